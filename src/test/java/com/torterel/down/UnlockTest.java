package com.torterel.down;

import static com.torterel.down.ThemeChoiceTest.left;
import static com.torterel.down.ThemeChoiceTest.lockMenuUp;
import static com.torterel.down.ThemeChoiceTest.locked;
import static com.torterel.down.ThemeChoiceTest.openThemeChoice;
import static com.torterel.down.ThemeChoiceTest.right;
import static com.torterel.down.ThemeChoiceTest.shown;
import static com.torterel.down.ThemeChoiceTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterel.down.scenes.GameSelectScene;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.offer.WiOffer;
import com.wiyun.offer.WiOfferClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: unlocking a theme by the offer wall, and the lock state kept per theme. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Test
    public void aCompletedOfferUnlocksTheShownThemeOnlyAndIsStored() {
        Host host = new Host();
        GameSelectScene select = openThemeChoice(host);
        step(host, right(select));
        assertEquals("trees", shown(select));
        assertTrue(locked(select));

        int offers = WiOffer.getShowCount();
        Menu lockMenu = Host.field(select, "lockMenu");
        host.tap(lockMenu.getChild(1)); // unlock: the offer wall opens
        assertEquals(offers + 1, WiOffer.getShowCount());
        Host.idle(500);
        assertTrue(locked(select)); // the wall completes nothing by itself

        // The offer SDK reports a completed offer to the client Main registered.
        List<WiOfferClient> clients = WiOffer.getClients();
        clients.get(clients.size() - 1).wyOfferCompleted("offer", "an offer", 10);
        assertFalse(lockMenuUp(select));
        assertEquals("trees", shown(select));

        step(host, right(select));
        assertEquals("ocean", shown(select));
        assertTrue(locked(select));
        step(host, left(select));
        assertFalse(locked(select)); // trees stays unlocked: stored
        step(host, left(select));
        assertEquals("sky", shown(select));
        assertFalse(locked(select));

        // A new theme choice reads the stored unlock too.
        host.back();
        GameSelectScene again = openThemeChoice(host);
        step(host, right(again));
        assertEquals("trees", shown(again));
        assertFalse(locked(again));
    }
}
