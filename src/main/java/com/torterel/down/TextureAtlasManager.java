/*
 * Lazy singleton that owns the game's texture atlases and builds sprites and sprite frames from
 * them. init registers four atlas descriptions with ZwoptexManager and loads a PNG texture for
 * each into a name-keyed map, so it must run before any lookup. Sprite lookups use the current
 * theme's skin texture when the atlas name matches the skin name. Frame lookups search the skin
 * first, then "objects", then "objects2".
 */
package com.torterel.down;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.HashMap;

public class TextureAtlasManager {
	private static TextureAtlasManager sInstance;

	private HashMap<String, Texture2D> textureAtlases;
	private Theme currentTheme;

	public static TextureAtlasManager getInstance() {
		synchronized (Director.class) {
			if (sInstance == null) {
				sInstance = new TextureAtlasManager();
			}
			return sInstance;
		}
	}

	/**
	 * Each name given to addZwoptex is also the map key of its texture, which is how
	 * findSpriteForName pairs a frame description with its texture. The game_logo texture is
	 * loaded but not put in the map.
	 */
	public void init() {
		ZwoptexManager.addZwoptex("objects2", R.raw.objects2);
		ZwoptexManager.addZwoptex("objects", R.raw.objects);
		ZwoptexManager.addZwoptex("menu", R.raw.menu);
		ZwoptexManager.addZwoptex("tryplay", R.raw.tryplay);
		textureAtlases = new HashMap<String, Texture2D>();
		Texture2D textureAtlas2 = Texture2D.makePNG(R.drawable.objects2);
		textureAtlas2.loadTexture();
		textureAtlases.put("objects2", textureAtlas2);

		Texture2D textureAtlas = Texture2D.makePNG(R.drawable.objects);
		textureAtlas.loadTexture();
		textureAtlases.put("objects", textureAtlas);

		textureAtlas = Texture2D.makePNG(R.drawable.menu);
		textureAtlas.loadTexture();
		textureAtlases.put("menu", textureAtlas);

		textureAtlas = Texture2D.makePNG(R.drawable.tryplay);
		textureAtlas.loadTexture();
		textureAtlases.put("tryplay", textureAtlas);

		Texture2D game_logo = Texture2D.makePNG(R.drawable.game_logo);
		game_logo.loadTexture();
	}

	/**
	 * An unknown name gives a null texture from the map, which is passed straight to makeSprite.
	 */
	public Sprite findSpriteForName(String name, String fileName) {
		Sprite s = null;
		if (currentTheme != null && name.equals(currentTheme.getSkinName())) {
			s = ZwoptexManager.makeSprite(currentTheme.getSkinName(), fileName,
					currentTheme.getSkinTexture());
		} else {
			s = ZwoptexManager.makeSprite(name, fileName, textureAtlases.get(name));
		}
		return s;
	}

	public Texture2D textureForName(String name) {
		return textureAtlases.get(name);
	}

	public static Sprite menu(String fileName) {
		return spriteForName("menu", fileName);
	}

	/**
	 * Unlike menu, this autoreleases the sprite before returning it.
	 */
	public static Sprite menuTry(String fileName) {
		Sprite sprite = spriteForName("tryplay", fileName);
		sprite.autoRelease();
		return sprite;
	}

	public void setCurrentTheme(Theme theme) {
		currentTheme = theme;
	}

	/**
	 * Returns the first frame found, with its texture and duration set, or null when no atlas has
	 * fileName; with no theme set, the search starts at "objects".
	 */
	public SpriteFrame findSpriteFrameForName(float duration, String fileName) {
		SpriteFrame frame = null;
		if (currentTheme != null) {
			frame = ZwoptexManager.getSpriteFrame(currentTheme.getSkinName(), fileName);
			if (frame != null) {
				frame.setTexture(currentTheme.getSkinTexture());
				frame.setDuration(duration);
				return frame;
			}
		}

		frame = ZwoptexManager.getSpriteFrame("objects", fileName);

		if (frame != null) {
			frame.setTexture(textureForName("objects"));
			frame.setDuration(duration);
		} else {
			frame = ZwoptexManager.getSpriteFrame("objects2", fileName);
			if (frame != null) {
				frame.setTexture(textureForName("objects2"));
				frame.setDuration(duration);
			}
		}
		return frame;
	}

	public static SpriteFrame spriteFrameForName(float duration, String fileName) {
		return TextureAtlasManager.getInstance().findSpriteFrameForName(duration, fileName);
	}

	public static Sprite spriteForName(String name, String fileName) {
		return TextureAtlasManager.getInstance().findSpriteForName(name, fileName);
	}
}
