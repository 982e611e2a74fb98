/*
 * Drives the main menu's Help and About pages through real taps on the GL view. Opening a page
 * fades and disables the main menu and hides its two corner buttons. The help text scrolls and
 * wraps, the corner buttons flip between the two pages, and close restores the menu. Each page is
 * found as the layer's newest child, so every step idles long enough for a transition to finish
 * before it looks.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the About and Help pages of the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    /**
     * Pages are added on top of the layer, so the last child is the one just opened; an empty
     * child list makes get throw.
     */
    private static Node page(Node layer) {
        List<Node> children = Host.field(layer, "children");
        return children.get(children.size() - 1);
    }

    @Test
    public void cornerButtonsOpenAndFlipThePagesAndTheHelpTextScrollsAround() {
        Host host = new Host();
        Node layer = Host.layer();
        Menu menu = Host.field(layer, "mMainmenu");
        Node about = Host.field(layer, "mAboutButton");
        Node help = Host.field(layer, "mHelpButton");

        host.tap(help);
        Host.idle(600);
        Node helpPage = page(layer);
        assertEquals("HelpPage", helpPage.getClass().getSimpleName());
        assertFalse(menu.isEnabled());
        assertEquals(0, menu.getOpacity());
        assertFalse(about.isVisible() || help.isVisible());

        // The text window (bg, title, demo, close, about, text) scrolls up and wraps around.
        Sprite text = (Sprite) helpPage.getChild(5);
        // Scrolling shows as the text sprite's texture rect growing; a drop of more than 20 units
        // from one step to the next counts as one wrap.
        float last = text.getTextureRect().size.height;
        int grown = 0;
        int wraps = 0;
        for (int i = 0; i < 320; i++) {
            Host.idle(100);
            float h = text.getTextureRect().size.height;
            grown += h > last ? 1 : 0;
            wraps += h < last - 20 ? 1 : 0;
            last = h;
        }
        // Over 320 steps of 100 ms (32 s of play time) the text must grow more than ten times and
        // wrap exactly once.
        assertTrue(grown > 10);
        assertEquals(1, wraps);

        host.tap(helpPage.getChild(4)); // about corner: flips to the About page
        Host.idle(1100);
        Node aboutPage = page(layer);
        assertEquals("AboutPage", aboutPage.getClass().getSimpleName());
        // A flip replaces the page rather than stacking a new one on it, so the old page must be
        // gone from the layer.
        assertFalse(Host.<List<Node>>field(layer, "children").contains(helpPage));
        host.tap(aboutPage.getChild(3)); // help corner: flips back
        Host.idle(1100);
        helpPage = page(layer);
        assertEquals("HelpPage", helpPage.getClass().getSimpleName());
        assertFalse(menu.isEnabled());

        host.tap(helpPage.getChild(3)); // close
        Host.idle(1100);
        assertFalse(Host.<List<Node>>field(layer, "children").contains(helpPage));
        assertTrue(menu.isEnabled() && about.isVisible() && help.isVisible());
        assertEquals(255, menu.getOpacity());
    }
}
