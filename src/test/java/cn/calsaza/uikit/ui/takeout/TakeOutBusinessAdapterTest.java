/*
 * Tests TakeOutBusinessAdapter inside a real RecyclerView. Each row is flattened into one string:
 * a "|" per RatingBar value and per TextView, with hidden TextViews written as "-". The test then
 * refreshes, appends, swaps the text templates and clicks, all on the same adapter in that order.
 */
package cn.calsaza.uikit.ui.takeout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.uikit.model.TakeOutBusiness;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Takeout shop rows in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutBusinessAdapterTest {

    /**
     * The promotions array holds null entries; the expected row skips them and joins only the two
     * real offers with "，".
     */
    private static final String FULL = "{businessName:A,rating:4.5,sale:120,startPrice:20,deliveryPrice:5,distance:1,"
            + "deliveryDuration:30,hasDiscount:true,discountValue:8.8,hasNewUserSpecial:true,firstDiscountDetail:10,"
            + "hasFullReduction:true,promotions:[null,{man:30,jian:5},null,{man:50,jian:10}],link:a}";
    /**
     * The blank rating gives a 0.0 bar and an empty rating text, and the optional extras it lacks
     * show as "-".
     */
    private static final String BARE = "{businessName:B,rating:'',sale:0,startPrice:15,deliveryPrice:0,distance:3,link:b}";

    /** Rows bind via the templates, hide missing extras but show them when reused, give links. */
    @Test
    public void bindsRows() {
        var app = RuntimeEnvironment.getApplication();
        var adapter = new TakeOutBusinessAdapter(app);
        var list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        adapter.refresh(shops(BARE));
        assertEquals("|B|0.0||月售0|3|起送¥15|配送¥0|-|-|-|-", row(list, 0));
        adapter.refresh(shops(FULL));
        // The holder at row 0 is reused for A, so extras hidden for B must be shown again.
        assertEquals("|A|4.5|4.5|月售120|1|起送¥20|配送¥5|30分钟|满30减5，满50减10|新用户立减10元|折扣8.8折", row(list, 0));
        // B is appended as row 1, so row 0 keeps A and the click below reports B's link.
        adapter.loadMore(shops(BARE));
        adapter.refreshText("s%s", null, "d%s", null, "%s-%s", null, "n%s");
        // New templates apply on rebinding: sale 120 through "s%s" reads s120, and a field whose
        // template is null shows empty but visible text.
        assertEquals("|A|4.5|4.5|s120|1||d5||30-5，50-10|n10|", row(list, 0));
        var links = new ArrayList<String>();
        adapter.setOnClickTakeOutBusinessListener(links::add);
        list.getChildAt(1).performClick();
        assertEquals(List.of("b"), links);
    }

    private static String row(RecyclerView list, int position) {
        // Measuring and laying out synchronously binds holders for the current data; without it
        // the lookup could return a stale holder or null. The 4000px height leaves room for both
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String texts(View view) {
        String text = "";
        // A RatingBar is not a TextView, so only its rating is recorded; children are then visited
        // depth-first in order.
        if (view instanceof RatingBar) {
            text = "|" + ((RatingBar) view).getRating();
        }
        if (view instanceof TextView) {
            text = "|" + (view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() : "-");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private static List<TakeOutBusiness> shops(String json) {
        return List.of(new Gson().fromJson("[" + json + "]", TakeOutBusiness[].class));
    }
}
