/*
 * Checks the login screen and the players that send the user to it, under Robolectric. One test
 * routes the app's HTTP through JVM proxy properties to a local server that answers the login with
 * a refused or malformed body. It then checks that the screen stays open, starts nothing and
 * stores nothing. The other test turns automatic time on and checks that two players start the
 * login screen once the expiry flag is set.
 */
package com.norletra.iptvhome.example.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import com.norletra.iptvhome.LocalServer;
import com.norletra.iptvhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaqaepareTest {

    @Test
    public void refusedOrMalformedLoginStaysOnTheLoginScreen() throws Exception {
        // Both bodies go through the same steps: one is a bare word, one is an HTML page, and the
        // screen must accept neither as a login.
        for (String reply : new String[] {"gabim", "<html>Server error</html>"}) {
            LocalServer server = new LocalServer(200, reply);
            // With the proxy pointed at the local server, whatever host the screen calls, the
            // request reaches that server and gets the reply body.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            try {
                Faqaepare activity = Robolectric.setupActivity(Faqaepare.class);
                ((EditText) activity.findViewById(R.id.editText1)).setText("user");
                ((EditText) activity.findViewById(R.id.editText2)).setText("pass");
                activity.findViewById(R.id.button1).performClick();
                // The assertions run only once the wait dialog has closed, that is once the reply
                // has been handled.
                LocalServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

                assertEquals(1, server.requests.size());
                assertTrue(server.requests.get(0).endsWith("username=user&password=pass"));
                assertFalse(activity.isFinishing());
                assertNull(shadowOf(activity).getNextStartedActivity());
                // Read with the same default it is compared against, so this passes when the data
                // preference is unset or unchanged.
                assertEquals("10/10/2010", PreferenceManager
                        .getDefaultSharedPreferences(activity).getString("data", "10/10/2010"));
            } finally {
                // Cleared in finally so a failed assertion does not leave later tests routed
                // through a stopped server.
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
                server.stop();
            }
        }
    }

    @Test
    public void playerPastTheDefaultExpiryDateOpensTheLogin() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AUTO_TIME, 1);
        // The first start finds today after the default date and sets the flag the next start reads.
        Robolectric.setupActivity(PlayerVet.class);
        // The second start, and then Aplayer, must start the login screen as their next activity.
        assertOpensLogin(Robolectric.setupActivity(PlayerVet.class));
        assertOpensLogin(Robolectric.setupActivity(Aplayer.class));
    }

    private static void assertOpensLogin(Activity player) {
        assertEquals(Faqaepare.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
