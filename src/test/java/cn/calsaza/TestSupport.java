package cn.calsaza;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.SiteServer;

/**
 * Lets the main looper run the answers that the server clients post to it.
 */
public class TestSupport {

    /**
     * Starts the stub site server and points the app (site.address, read when it starts) at it.
     */
    public static SiteServer startSite() throws IOException {
        SiteServer server = SiteServer.start(0);
        System.setProperty("site.address", server.url());
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The device's place: every Geocoder answers with list.
     */
    @Implements(Geocoder.class)
    public static class Places {
        public static List<Address> list;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return list;
        }
    }
}
