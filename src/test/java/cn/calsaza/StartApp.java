package cn.calsaza;

import static cn.calsaza.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeFragment;
import cn.calsaza.uikit.ui.splash.WelcomeActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SiteServer;

/**
 * The README's start: runs the stub server, launches the launcher activity under Robolectric and
 * follows the app as a user would, printing each screen, page, dialog and toast.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("site.address", SiteServer.start(0).url());
    }

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.calsaza.uikit");
        Activity screen = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        print("screen: " + screen.getClass().getSimpleName());
        waitFor(screen::isFinishing);
        screen = next(screen);
        if (screen instanceof WelcomeActivity) {
            print("tap: " + ((TextView) screen.findViewById(R.id.btn_enter)).getText());
            screen.findViewById(R.id.btn_enter).performClick();
            screen = next(screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) ((HomeActivity) screen).getSupportFragmentManager().findFragmentById(R.id.home_container);
        BridgeWebView webView = home.getWebView();
        print("page: " + shadowOf(webView).getLastLoadedUrl());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
        ((BridgeWebView.Entry) shadowOf(webView).getJavascriptInterface(BridgeWebView.INTERFACE_NAME))
                .callHandler("qqLogin", "{}", "cb1");
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        print("page callback: " + shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getTextOfLatestToast() != null) print("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static Activity next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
        print("screen: " + activity.getClass().getSimpleName());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }
}
