/*
 * Base layer for menu screens. It draws a full-window background anchored at the origin and a
 * sound toggle in the top-left corner that reflects and sets SoundManager's enabled state.
 * Subclasses add their content on top.
 */
package com.torterel.down.scenes;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class MainLayer extends Layer {
	
	private MenuItemToggle audioSwitch;

	public MainLayer() {
		
		WYSize winSize = Director.getInstance().getWindowSize();

		// get the background
		Sprite bg = Sprite.make(R.drawable.bg);
		bg.setAnchorPercent(0, 0);
		bg.setPosition(0, 0);
		addChild(bg);
		

		// add sound toggle
		
		Sprite voiceon = TextureAtlasManager.spriteForName("objects2", "voice_on.png");
		Sprite voicemute = TextureAtlasManager.spriteForName("objects2", "voice_mute.png");
		
		// Toggle item 0 is the sound-on image and item 1 the mute image; each tap calls
		// onSwitchSound.
		audioSwitch = MenuItemToggle.make(
				null,
				new TargetSelector(this, "onSwitchSound", null),
				MenuItemSprite.make(voiceon, voiceon, null, null),
				MenuItemSprite.make(voicemute, voicemute, null, null)
				);
		
		Menu menu = Menu.make(audioSwitch);
		// Places the one-item menu half an icon in from the left and top edges, so the icon sits
		// in the corner.
		menu.setPosition(
				voiceon.getWidth() / 2.0f, 
				winSize.height - voiceon.getHeight() / 2.0f);
		// Z order 10 keeps the toggle above the background and content added at the default order.
		addChild(menu, 10);
		
		// Starts on the image that matches SoundManager's current setting.
		if(SoundManager.getInstance().isSoundEnabled()) {
			audioSwitch.setSelectedIndex(0);
		} else {
			audioSwitch.setSelectedIndex(1);
		}
	}
	
	public void onSwitchSound() {
		audioSwitch.setSelectedIndex(audioSwitch.getSelectedIndex());
		// Index 0 means sound on and 1 means muted.
		if(audioSwitch.getSelectedIndex() == 0) {
			SoundManager.getInstance().setSoundEnabled(true);
		} else {
			SoundManager.getInstance().setSoundEnabled(false);
		}
	}
}
