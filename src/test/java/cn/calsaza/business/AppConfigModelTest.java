/*
 * Checks how AppConfigModel reads the server's config JSON, falls back on its home skin, turns the
 * start-ad time into a number and renders its text form. parse builds one filled config, which the
 * key test and the text test share. The other tests drive setters on fresh models.
 */
package cn.calsaza.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cn.calsaza.business.model.AppConfigModel;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app config's JSON keys, skin fallback, ad time and text form. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigModelTest {

    private static AppConfigModel parse() {
        // Single quotes are swapped for double ones before fastjson parses, so no value here may
        // hold a quote of its own. The template key feeds the home skin and protocol feeds the
        // privacy object.
        return JSON.parseObject(("{'cfg_ios_index':'i','cfg_user_index':'u','cfg_android_index':'a',"
                + "'cfg_map_current':'baidu','cfg_basehost':'h','cfg_webname':'w','cfg_shortname':'s',"
                + "'cfg_loginconnect':{'qq':'q','wechat':'x','sina':'n'},'cfg_guide':{'android':['g1','g2']},"
                + "'cfg_startad':{'time':'3','src':'r','link':'l'},'template':'job','protocol':{'url':'p'}}")
                .replace('\'', '"'), AppConfigModel.class);
    }

    /** Every key, nested object and the protocol reach their fields. */
    @Test
    public void parsesConfigKeys() {
        AppConfigModel c = parse();
        AppConfigModel.Login l = c.getLoginConnect();
        AppConfigModel.Started s = c.getStarted();
        // One joined string checks every getter at once; the int time is appended to an empty
        // string so it can be joined.
        assertEquals("i u a baidu h w s job p q x n [g1, g2] 3 r l", String.join(" ", c.getIosIndex(),
                c.getUserIndex(), c.getAndroidIndex(), c.getCurrentMapType(), c.getBaseHost(), c.getWebName(),
                c.getShortName(), c.getHomeSkin(), c.getPrivacy().getString("url"), l.getQQ(), l.getWechat(),
                l.getSina(), c.getGuide().getAndroid().toString(), s.getTime() + "", s.getSrc(), s.getLink()));
    }

    /** Known skins are kept; null and unknown ones give skin1. */
    @Test
    public void homeSkinFallsBackToSkin1() {
        AppConfigModel c = new AppConfigModel();
        assertEquals("skin1", c.getHomeSkin());
        for (String skin : new String[] {"skin1", "skin2", "house", "job", "info", "tieba", "waimai", "article"}) {
            c.setHomeSkin(skin);
            assertEquals(skin, c.getHomeSkin());
        }
        // skin3 is not among the kept skins, so it falls back to skin1 just as null does.
        c.setHomeSkin("skin3");
        assertEquals("skin1", c.getHomeSkin());
    }

    /** The ad time reads digits, else 0. */
    @Test
    public void startedTimeReadsDigitsOnly() {
        AppConfigModel.Started started = new AppConfigModel.Started();
        started.setTime("15");
        assertEquals(15, started.getTime());
        // "15" gives 15, but null, an empty string, a signed number and a trailing unit each give
        // 0.
        for (String time : new String[] {null, "", "-5", "3s"}) {
            started.setTime(time);
            assertEquals(0, started.getTime());
        }
    }

    /** The text form lists the fields and needs a guide. */
    @Test
    public void toStringRendersFields() {
        AppConfigModel c = parse();
        // Exactly five fields appear, as name:value lines, although parse set more. Each list or
        // object entry is followed by four spaces, the last one included.
        assertEquals("androidIndex:a\ncurrentMapType:baidu\nguide:g1    g2    \nstarted:time=3    src=r    link=l    \n"
                + "loginConnect:qq=q    wechat=x    sina=n    \n", c.toString());
        c.setGuide(null);
        // A null guide makes toString throw rather than skip the guide line.
        assertThrows(NullPointerException.class, c::toString);
    }
}
