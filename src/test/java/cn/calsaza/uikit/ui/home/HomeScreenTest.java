/*
 * Robolectric tests of the home screen against a stub site server that is started once and shared
 * by every test. Each start() sets the server's reported app version, the address the Places
 * shadow hands out and the GPS fix, then runs the activity through setup. Server answers arrive
 * off the main thread, so dialog() first waits until BaseServerClient's OkHttp client has no
 * running calls, then drains the main looper before looking up a dialog fragment by tag. click()
 * drains the looper too, so the button's effects are visible to the next check.
 */
package cn.calsaza.uikit.ui.home;

import static cn.calsaza.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import cn.calsaza.TestSupport;
import cn.calsaza.TestSupport.Places;
import cn.calsaza.nativeui.server.BaseServerClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.common.helper.LocationHelper;
import cn.calsaza.uikit.ui.update.UpdateChecker;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.SiteServer;

/** Home screen lookups, city toggle and update check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class HomeScreenTest {

    /**
     * Static and shared, so a later test sees whatever cfg_android_version an earlier one left;
     * start() and offersOnlyHigherVersions set it before each check.
     */
    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startSite();
    }

    /** Module and nav codes, and the first function of a code. */
    @Test
    public void moduleLookups() {
        var home = new HomeFragment();
        for (String code : "house job info waimai article tieba".split(" ")) {
            assertTrue(home.isOriginModuleCode(code));
        }
        assertTrue(home.isHomeNavCode("index") && home.isHomeNavCode("member"));
        // The || chain fails if any one call returns true: "index" is a nav code but not a module
        // code, and null is neither.
        assertFalse(home.isOriginModuleCode("index") || home.isOriginModuleCode(null) || home.isHomeNavCode(null));
        // Gson's fromJson accepts the unquoted keys and values leniently; the first entry has no
        // code field, so its code stays null.
        var funcs = List.of(new Gson().fromJson("[{url:n},{code:a,url:a1},{code:b,url:b1},{code:a,url:a2}]", FuncResp[].class));
        // Two entries share code "a" and the earlier one in list order wins, giving a1 not a2; an
        // unknown code gives an empty string, not null.
        assertEquals("a1", home.getSatisfiedFuncUrl(funcs, "a"));
        assertEquals("", home.getSatisfiedFuncUrl(funcs, "c"));
        // The match is the list's own element, checked by identity; no match gives null here
        // rather than an empty value.
        assertSame(funcs.get(2), home.getSatisfiedFunc(funcs, "b"));
        assertNull(home.getSatisfiedFunc(funcs, "c"));
    }

    /** The device's city is offered and yes takes it; then it, an unserved or no place offer nothing. */
    @Test
    public void cityToggle() throws Exception {
        var activity = start("1.2.9", "杭州市").get();
        assertTrue(shadowOf(dialog(activity, "ToggleCityDialogFragment")).getMessage().toString().contains("杭州"));
        click(dialog(activity, "ToggleCityDialogFragment"), AlertDialog.BUTTON_POSITIVE);
        // Pressing yes stores the offered city, which LocationHelper then reads back as site city
        // id 2.
        assertEquals(2, LocationHelper.getSiteCityId(activity));
        for (String city : new String[] {"杭州市", "温州市", null}) {
            // The city is the assertion message, so a failure names the case; with null, start()
            // sets no last-known location at all.
            assertNull(city, dialog(start("1.2.9", city).get(), "ToggleCityDialogFragment"));
        }
    }

    /** A higher version offers the update, which hands the downloaded package to the installer. */
    @Test
    public void updateInstallsDownload() throws Exception {
        // 1.2.10 offers the update while 1.2.9 does not, so versions compare number by number per
        // segment: as plain text "1.2.10" would sort below "1.2.9".
        var activity = start("1.2.10", null).get();
        click(dialog(activity, "UpdateDialogFragment"), AlertDialog.BUTTON_POSITIVE);
        // The package downloads in the background, so this polls until the install intent has been
        // started.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        var intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file the intent names, found by its last path segment under filesDir, must be
        // exactly as long as the fixture package.
        assertEquals(new File("stubs/data/calsaza.apk").length(),
                new File(activity.getFilesDir(), intent.getData().getLastPathSegment()).length());
    }

    /** Only a version higher by segment, digits only, offers the update, and only online. */
    @Test
    public void offersOnlyHigherVersions() throws Exception {
        var activity = start("1.2.9", null).get();
        String[] versions = {"2.0", "1.3-beta", "1.2.9", "1.2.9.0", "1.2.8.9", "", "beta", "9"};
        for (int i = 0; i < versions.length; i++) {
            // Entry 7, "9", beats 1.2.9 on the first segment; dropping the network before it shows
            // that being offline alone stops the offer.
            if (i == 7) {
                shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            }
            server.config().addProperty("cfg_android_version", versions[i]);
            new UpdateChecker(activity).checkForUpdates();
            assertEquals(versions[i], i < 2, dialog(activity, "UpdateDialogFragment") != null);
            if (i < 2) {
                // Dismissing the dialog keeps the next pass's tag lookup from finding this one
                // again.
                click(dialog(activity, "UpdateDialogFragment"), AlertDialog.BUTTON_NEGATIVE);
            }
        }
    }

    /** Answers reaching a stopped screen offer nothing and do not crash it. */
    @Test
    public void stoppedScreenOffersNothing() throws Exception {
        HomeActivity activity;
        // The activity starts, pauses and stops while this thread holds the server's lock, and the
        // dialog lookup runs only after the lock is released.
        synchronized (server) {
            activity = start("2.0", "杭州市").pause().stop().get();
        }
        assertNull(dialog(activity, "UpdateDialogFragment"));
    }

    /**
     * Order matters: the location must be in place before setup() runs the lifecycle. A null city
     * still geocodes to another city, but no last-known location is set.
     */
    private static ActivityController<HomeActivity> start(String version, String city) {
        server.config().addProperty("cfg_android_version", version);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality(city == null ? "北京市" : city);
        address.setSubLocality("区");
        Places.list = List.of(address);
        var controller = Robolectric.buildActivity(HomeActivity.class);
        // The system service comes from the built, not yet created activity, so the fix exists
        // before onCreate.
        shadowOf(controller.get().getSystemService(LocationManager.class))
                .setLastKnownLocation("gps", city == null ? null : new Location("gps"));
        return controller.setup();
    }

    private static AlertDialog dialog(HomeActivity activity, String tag) throws Exception {
        // sHttpClient is static, read by reflection with get(null), so this waits on the calls of
        // the client shared by every server request.
        var client = BaseServerClient.class.getDeclaredField("sHttpClient");
        client.setAccessible(true);
        var calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // Drains callbacks the finished calls posted to the main thread; a dialog they show is
        // only attached after this.
        shadowOf(Looper.getMainLooper()).idle();
        var fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment carries the tag.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posts, such as dismissal or the next request, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
