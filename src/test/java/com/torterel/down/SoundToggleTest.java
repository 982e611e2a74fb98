package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the sound toggle in the menus and in play, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class SoundToggleTest {

    @Test
    public void muteIsStoredReadBackOnTheNextStartAndUndoneInPlay() {
        Host host = new Host();
        MenuItemToggle toggle = Host.field(Host.layer(), "audioSwitch");
        host.tap(toggle);
        assertEquals(1, toggle.getSelectedIndex());
        assertFalse(AudioManager.isBackgroundMusicPlaying());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host.main)
                .getBoolean(PrefUtil.P_ENABLE_SOUND, true));

        // Next start: still muted, music not playing, the menu shows the mute icon.
        Host again = new Host();
        assertFalse(AudioManager.isBackgroundMusicPlaying());
        assertEquals(1, Host.<MenuItemToggle>field(Host.layer(), "audioSwitch").getSelectedIndex());

        // In play the toggle shows mute too; a tap restores music and the stored preference.
        PlayScene play = Games.challenge("easy", "sky", "block,50;block,50;block,50");
        toggle = Host.field(play, "audioSwitch");
        assertEquals(1, toggle.getSelectedIndex());
        again.tap(toggle);
        assertTrue(AudioManager.isBackgroundMusicPlaying());
        assertTrue(SoundManager.getInstance().isSoundEnabled());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(again.main)
                .getBoolean(PrefUtil.P_ENABLE_SOUND, false));
    }
}
