/*
 * Starts the location library through TestSdk, registers phone-status listeners with bit masks of
 * the actions they want, sends system broadcasts and advances the main looper's clock, then
 * compares the change codes each listener recorded. The tests cover delivery by mask, removal of
 * listeners, and a burst of broadcasts collapsing into one change. The listeners run on the work
 * looper, which TestSdk sets to the main looper, so idling that looper delivers them.
 */
package phonestat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkinit.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatDispatcherTest {
    private Application app;
    private IPhoneStatManager phoneStat;

    @Before
    public void setUp() {
        // Each test gets freshly reset providers and a new init.
        app = TestSdk.init();
        phoneStat = AmapContext.getSignalManager().getPhoneStat();
    }

    /**
     * Records each reported change code in order; the tests compare the list's toString, such as
     * "[32, 2]".
     */
    static class Changes implements PhoneStatListener {
        /**
         * The mask the manager reads through getAction to choose which changes this listener gets.
         */
        final long action;
        final List<Long> changes = new ArrayList<>();

        Changes(long action) {
            this.action = action;
        }

        @Override
        public void onChange(long changed, JSONObject extras) {
            changes.add(changed);
        }

        @Override
        public long getAction() {
            return action;
        }
    }

    /** The provider waits a second for a burst of the same change to settle. */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Advancing 1.5 seconds moves past the settle wait, so the delayed dispatch runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void changesReachTheListenersThatAskedForThemUntilRemoved() {
        Changes screen = new Changes(PhoneStatListener.STATUS_ACTION_SCREEN_ONOFF);
        Changes screenAndAirplane = new Changes(PhoneStatListener.STATUS_ACTION_SCREEN_ONOFF
                | PhoneStatListener.STATUS_ACTION_AIRPLANE_MODE);
        phoneStat.addStatusListener(screen, AmapContext.getWorkLooper());
        phoneStat.addStatusListener(screenAndAirplane, AmapContext.getWorkLooper());

        broadcast(Intent.ACTION_SCREEN_OFF);
        // Both masks include the screen action, so both listeners get the screen change, reported
        // as 32.
        assertEquals("[32]", screen.changes.toString());
        assertEquals("[32]", screenAndAirplane.changes.toString());

        broadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        assertEquals("[32]", screen.changes.toString());
        // Only the listener whose mask also has the airplane action gets the 2.
        assertEquals("[32, 2]", screenAndAirplane.changes.toString());

        phoneStat.removeStatusListener(screen);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Once removed, screen gets nothing further, while the other listener still gets 32.
        assertEquals("[32]", screen.changes.toString());
        assertEquals("[32, 2, 32]", screenAndAirplane.changes.toString());

        phoneStat.removeStatusListener(screenAndAirplane);
        broadcast(Intent.ACTION_SCREEN_ON);
        // With both listeners removed, the broadcast changes no list.
        assertEquals("[32, 2, 32]", screenAndAirplane.changes.toString());
    }

    @Test
    public void aBurstOfTheSameChangeArrivesOnce() {
        Changes screen = new Changes(PhoneStatListener.STATUS_ACTION_SCREEN_ONOFF);
        phoneStat.addStatusListener(screen, AmapContext.getWorkLooper());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen off and screen on are sent before any idling, so they fall in one settle window
        // and arrive as a single 32.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("[32]", screen.changes.toString());
    }
}
