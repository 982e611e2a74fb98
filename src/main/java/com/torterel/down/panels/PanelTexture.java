/*
 * Fetches a named sprite from the "objects2" texture atlas for panels.
 */
package com.torterel.down.panels;

import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.nodes.Sprite;

public class PanelTexture {
	
	public static Sprite getAtlasSprite(String name){
		return TextureAtlasManager.spriteForName("objects2", name);
	}

}
