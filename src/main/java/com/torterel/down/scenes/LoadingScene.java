/*
 * Shows a white splash with a logo, a looping loading animation and a credit image. Meanwhile a
 * background thread loads textures, themes and sounds, then moves on to the main menu.
 */
package com.torterel.down.scenes;

import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.LayoutUtil;

public class LoadingScene extends ColorLayer {
	
	public static Scene scene() {

		Scene scene = Scene.make();

		LoadingScene layer = new LoadingScene();

		scene.addChild(layer);

		scene.autoRelease(true);

		return scene;
	}

	
	protected LoadingScene() {
		// Opaque white background, all four channels at full value.
		super(new WYColor4B(0xff, 0xff, 0xff, 0xff));
		// The layout is loaded only so bindNode can read the logo and loading positions from it,
		// and it is released right after.
		LayoutUtil.loadLayout(R.layout.loading);

		Sprite logo = Sprite.make(Texture2D
					.makeJPG(R.drawable.logo));
		addChild(logo);

		Sprite loading = Sprite.make(R.drawable.loading_0);
		addChild(loading);

		Sprite poweredBy = Sprite.make(Texture2D
					.makeJPG(R.drawable.powered_by));
		// Anti-aliasing is turned off on the credit texture, and the sprite is anchored at its
		// lower-left corner.
		poweredBy.getTexture().setAntiAlias(false);
		poweredBy.setAnchorPercent(0,0);
		addChild(poweredBy);

		LayoutUtil.bindNode(logo, R.id.logo);
		LayoutUtil.bindNode(loading, R.id.loading);
		LayoutUtil.releaseView();

		// Seven frames at 0.1 s each loop every 0.7 s.
		Animation anim =  new Animation(0, 0.1f, new int[] {
				R.drawable.loading_0,
				R.drawable.loading_1,
				R.drawable.loading_2,
				R.drawable.loading_3,
				R.drawable.loading_4,
				R.drawable.loading_5,
				R.drawable.loading_6,
		});
		
		Animate animate = Animate.make(anim);
		
		RepeatForever repeat = RepeatForever.make(animate);

		loading.runAction(repeat);

		anim.autoRelease();
		animate.autoRelease();
		repeat.autoRelease();

		// Loading runs on a new thread so the animation keeps playing. The three loads run in
		// sequence there, and the main menu scene is made only after all of them return.
		new Thread(new Runnable(){

			public void run() {
				loadResources();
			}
		}).start();

	}

	public void loadResources() {
		TextureAtlasManager.getInstance().init();

		ThemeManager.getInstance().loadThemes();
		
		SoundManager.getInstance().load();
		Director.getInstance().replaceScene(MainMenuScene.scene());
	}
}
