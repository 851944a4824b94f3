/*
 * Drives the app end to end under Robolectric, with the stub site started once before the test. It
 * can seed a user and a location from system properties, then opens the launch activity and waits
 * for it to finish. It follows the next started activity, tapping through the welcome screen if
 * shown. Finally it reads the home web view, plays the page calling qqLogin through the bridge,
 * and prints the callback. open and settle print each screen, each new dialog and each changed
 * toast along the way.
 */
package cn.calsaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import cn.calsaza.function.util.AccountUtils;
import cn.calsaza.nativeui.realm.HNUserInfo;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeFragment;
import cn.calsaza.uikit.ui.splash.WelcomeActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: runs the stub server, launches the launcher activity under Robolectric and
 * follows the app as a user would, printing each screen, page, dialog and toast. -Dstart.user=ID
 * saves a signed-in user first; -Dstart.place=province,city,district gives the device a location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.Places.class)
public class StartApp {

    /**
     * ShadowDialog returns every dialog shown so far, so this set keeps each one from printing
     * twice.
     */
    private final Set<Dialog> printed = new HashSet<>();
    /**
     * A toast prints only when its text differs from this one, so the same text twice in a row
     * prints once.
     */
    private String lastToast;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.startSite();
    }

    @Test
    public void start() {
        String user = System.getProperty("start.user");
        if (user != null) {
            HNUserInfo userInfo = new HNUserInfo();
            userInfo.setUserId(user);
            AccountUtils.saveHNUserInfo(userInfo);
        }
        String place = System.getProperty("start.place");
        if (place != null) {
            String[] parts = (place + ",,").split(",");
            Address address = new Address(Locale.CHINA);
            // The three parts fill the admin area, locality and sub-locality, in that order.
            address.setAdminArea(parts[0]);
            address.setLocality(parts[1]);
            address.setSubLocality(parts[2]);
            TestSupport.Places.list = List.of(address);
            // Also gives the GPS provider a last known location alongside the address list.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        }
        // Resolves the launcher activity from the manifest, the same entry a home screen would
        // start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.calsaza.uikit");
        Activity screen = open(launch);
        // The splash finishes only after its config request answers, so the test waits for that.
        TestSupport.waitFor(screen::isFinishing);
        // Takes the intent the splash started, which is WelcomeActivity or HomeActivity depending
        // on the first-launch flag.
        screen = open(shadowOf(screen).getNextStartedActivity());
        // A first launch shows the welcome screen, and its enter button is clicked as a user
        // would.
        if (screen instanceof WelcomeActivity) {
            print("tap: " + ((TextView) screen.findViewById(R.id.btn_enter)).getText());
            screen.findViewById(R.id.btn_enter).performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        BridgeWebView webView = ((HomeFragment) ((HomeActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.home_container)).getWebView();
        print("page: " + shadowOf(webView).getLastLoadedUrl());
        settle();
        // Then plays the page's side: it calls the qqLogin handler through the bridge's JavaScript
        // interface with empty JSON data and callback id cb1.
        print("page calls qqLogin");
        ((BridgeWebView.Entry) shadowOf(webView).getJavascriptInterface(BridgeWebView.INTERFACE_NAME))
                .callHandler("qqLogin", "{}", "cb1");
        settle();
        // Prints the last script the web view evaluated, where an answer sent back to the page
        // would show.
        print("page callback: " + shadowOf(webView).getLastEvaluatedJavascript());
    }

    private Activity open(Intent intent) {
        try {
            // The intent's component names the activity class, which is loaded by name and taken
            // through create, start and resume by setup.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            print("screen: " + type.getSimpleName());
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the server's answers arrive for two seconds, then prints the new dialogs and toast.
     */
    private void settle() {
        // A fixed two-second wall-clock wait lets server answers arrive. Idling the main looper
        // then runs whatever they posted to it.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for dialogs already seen. Only AlertDialogs print, since their
            // shadow exposes a title and message.
            if (printed.add(dialog) && dialog instanceof AlertDialog) {
                CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
                // An empty title is left out, so the untitled toggle-city dialog prints only
                // "dialog: " plus its message.
                print("dialog: " + (TextUtils.isEmpty(title) ? "" : title + " / ") + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) print("toast: " + toast);
        lastToast = toast;
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }
}
