/*
 * Finds theme folders in the app's assets, parses each folder's property list into a Theme and
 * keeps the results by key in a shared map, then answers lookups and purchase-based unlock checks.
 * loadThemes walks the folder list and hands each parsed root to loadTheme. loadTheme loads the
 * skin atlas and textures through a ResourceLoader and converts each layer and object entry,
 * filling in defaults for missing keys. The map is null until loadThemes has run.
 */
package com.wiyun.engine.theme;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.theme.Theme.Alignment;
import com.wiyun.engine.theme.Theme.BackGround;
import com.wiyun.engine.theme.Theme.Item;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PListLoader;
import com.wiyun.engine.utils.ZwoptexManager;
import com.wiyun.game.WiGame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ThemeManager {
	/**
	 * Resolves names relative to basePath inside the APK assets; FileResourceLoader overrides the
	 * same three reads to use file-system paths instead.
	 */
	static class ResourceLoader{
		private String basePath;
		private Context context;
		public ResourceLoader(Context context, String basePath) {
			this.basePath = basePath;
			this.context = context;
		}
		protected String fullName(String name){
			return this.basePath + "/" + name;
		}
		public Texture2D texture(String name){
			String extName = "png";
			// The extension is everything after the first dot, and only "png" picks the PNG
			// loader. "bg.png" is PNG, while "bg.jpg" and "a.b.png" (extension "b.png") are JPG. A
			// name with no dot, or one starting with a dot, counts as PNG.
			if (name.indexOf(".") > 0){
				extName = name.substring(name.indexOf(".") + 1);
			}
			
			return extName.equals("png") ? Texture2D.makePNG(fullName(name)) : Texture2D.makeJPG(fullName(name));
		}
		
		public InputStream input(String name)
				throws IOException {
			return context.getAssets().open(fullName(name));
		}
		
		public void addZwoptex(String name, String fileName){
			ZwoptexManager.addZwoptex(name, fullName(fileName));
		}	
	}
	
	static class FileResourceLoader extends ResourceLoader{
		public FileResourceLoader(Context context, String basePath) {
			super(context, basePath);
		}
	
		public Texture2D texture(String name){
			String extName = "png";
			if (name.indexOf(".") > 0){
				extName = name.substring(name.indexOf(".") + 1);
			}
			
			return extName.equals("png") ? Texture2D.makeFilePNG(fullName(name)) : Texture2D.makeFileJPG(fullName(name));
		}
		
		public InputStream input(String name)
				throws IOException {
			return new FileInputStream(fullName(name));
		}
		
		public void addZwoptex(String name, String fileName){
			ZwoptexManager.addZwoptex(name, fullName(fileName), true);
		}		
	}

	private static ThemeManager sInstance;
	private Map<String, Theme> mThemes;

	public static ThemeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThemeManager();
		}

		return sInstance;
	}
	
	public Map<String, Theme> getThemes(){
		return mThemes;
	}
	
	/**
	 * Each folder in assets/themes is a theme, described by themes/<name>/<name>.plist. The map is
	 * replaced on every call. The first exception is logged and stops the loop, so only the themes
	 * loaded before it remain.
	 */
	public void loadThemes(){
		PListLoader pListLoader = new PListLoader();
		mThemes = new HashMap<String, Theme>();
		String[] themeNames;
		Context context = Director.getInstance().getContext();
		try {
			themeNames = context.getAssets().list("themes");
			for (String entry : themeNames){
				// A device lists the theme folders; Robolectric lists nested paths such as
				// "sky/sky.plist". The first path segment is the theme, loaded once.
				String themeName = entry.split("/")[0];
				if (mThemes.containsKey(themeName)) {
					continue;
				}
				ResourceLoader rl = new ResourceLoader(context, "themes/" + themeName);
				@SuppressWarnings("unchecked")
				Hashtable<String, Object> result = (Hashtable<String, Object>) pListLoader.loadFromFileName(rl.input(themeName + ".plist"));
				Theme theme = loadTheme(context, pListLoader, rl, themeName, result);
				// Stored under the theme's key, which is its folder name, so a later getTheme with
				// that name finds it.
				mThemes.put(theme.getKey() , theme);
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter err  = new PrintWriter(sw);
			e.printStackTrace(err);
			Log.e("libwiengine", sw.toString());
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private Theme loadTheme(Context context, PListLoader pListLoader
			, ResourceLoader rl, String name, Hashtable<String, Object> root) throws Exception{
		
		Theme t = new Theme(name);
		
		String skin_texture_name = (String) root.get("skin_texture");
		// The skin atlas is named after the texture without its extension: "skin.png" gives the
		// skin name "skin", whose frames come from "skin.plist", registered before the frame list
		// is read.
		String skin_name = skin_texture_name.substring(0, skin_texture_name.indexOf('.'));
		t.skinName = skin_name;
		rl.addZwoptex(t.skinName, skin_name + ".plist");
		Texture2D skinTexture = rl.texture(skin_texture_name);
		skinTexture.loadTexture();
		t.skinTexture = skinTexture;
		t.skinFrameNames = ZwoptexManager.getFrames(t.skinName);
		t.setDisplayName((String)root.get("display_name"));
		// The logo is <theme>.png inside the theme folder.
		t.logo = rl.texture(name + ".png");
		List<Hashtable<String, Object>> layersNodes = (List<Hashtable<String, Object>>) root.get("layers");
		List<BackGround> bgs = new ArrayList<Theme.BackGround>();
		// Layers keep the plist order in bgs. Unrecognised alignment strings fall back to CENTER,
		// and a missing ratio gives 0, so that layer does not scroll.
		for (Hashtable<String, Object> item : layersNodes) {
			BackGround bg = new BackGround();
			bg.order = (Integer) item.get("order");
			String alignment = (String) item.get("alignment");
			if (alignment.equals("top")) {
				bg.alignment = Alignment.TOP;
			} else if (alignment.equals("bottom")) {
				bg.alignment = Alignment.BOTTOM;
			} else if (alignment.equals("left")) {
				bg.alignment = Alignment.LEFT;
			} else if (alignment.equals("right")) {
				bg.alignment = Alignment.RIGHT;
			} else if (alignment.equals("center")) {
				bg.alignment = Alignment.CENTER;
			} else {
				bg.alignment = Alignment.CENTER;
			}
			
			if (item.containsKey("ratio")){
				bg.ratio = Float.parseFloat(item.get("ratio").toString());
			}else{
				bg.ratio = 0;
			}

			String textureName = (String) item.get("texture");
			Texture2D texture = rl.texture(textureName);
			texture.loadTexture();
			texture.setAntiAlias(false);
			bg.texture = texture;
			if (item.containsKey("direction")) {
				bg.direction = (String) item.get("direction");
			} else {
				// Without a direction key, a layer tiles vertically.
				bg.direction = "vertical";
			}

			// The frame is "{x, y, w, h}" as fractions of the texture size: "{0, 0.5, 1, 0.5}" on
			// a 512 by 256 texture gives the rect (0, 128, 512, 128). Any other number of parts
			// leaves rect null, so the whole texture is used.
			if (item.containsKey("frame")) {
				float width = texture.getWidth();
				float height = texture.getHeight();
				String frameString = ((String) item.get("frame")).replace("{",
						"");
				frameString = frameString.replace("}", "");
				List<Float> ps = new ArrayList<Float>();
				String[] frameParts = frameString.split(",");
				for (String s : frameParts) {
					ps.add(Float.parseFloat(s.trim()));
				}
				if (ps.size() == 4) {

					bg.rect = WYRect.make(ps.get(0) * width, ps.get(1) * height,
							ps.get(2) * width, ps.get(3) * height);
				}
			}
			
			if (item.containsKey("action")){
				// The whole layer entry is passed as the action's parameters, so keys such as
				// fadein_time sit beside texture and order; an unregistered action name leaves
				// action null.
				bg.action = Actions.getInstance().getAction(item.get("action").toString(), item);
			}
			bgs.add(bg);
		}
		t.bgs = bgs;
		List<Hashtable<String, Object>> objNodes = (List<Hashtable<String, Object>>) root.get("objects");
		List<Item> obs = new ArrayList<Item>();
		// The objects list is optional; without it the theme has no items.
		if (objNodes != null){
			for (Hashtable<String, Object> item : objNodes) {
				Item obj = new Item();
				// Missing keys default to order 11 and type "follow"; Item's own initialisers give
				// ratio 1 and zero times.
				if (item.containsKey("order")) {
					obj.order = (Integer) item.get("order");
				} else {
					obj.order = 11;
				}
				
				if (item.containsKey("ratio")){
					obj.ratio = Float.parseFloat(item.get("ratio").toString()); 
				}
				
				if (item.containsKey("type")){
					obj.type = item.get("type").toString(); 
				}else{
					obj.type = "follow";
				}
				

				String textureName = (String) item.get("texture");
				Texture2D texture = rl.texture(textureName);
				texture.loadTexture();
				obj.texture = texture;
				
				WYSize winSize = Director.getInstance().getWindowSize();
				//"{0.75, 1}"
				if (item.containsKey("appearPosition")){
					
					// Both points are fractions of the window size: "{0.75, 1}" on a 480 by 800
					// window gives (360, 800). Any other part count leaves the point null.
					String s = ((String) item.get("appearPosition")).replace("{","").replace("}", "");
					String[] ps = s.split(",");
					if (ps.length == 2){
						obj.appearPosition = WYPoint.make(Float.parseFloat(ps[0]) * winSize.width, Float.parseFloat(ps[1]) * winSize.height);
					}
					
				}
				
				if (item.containsKey("moveOffset")){
					
					String s = ((String) item.get("moveOffset")).replace("{","").replace("}", "");
					String[] ps = s.split(",");
					if (ps.length == 2){
						obj.moveOffset = WYPoint.make(Float.parseFloat(ps[0]) * winSize.width, Float.parseFloat(ps[1]) * winSize.height);
					}
					
				}
				
				if (item.containsKey("separationTime")){
					obj.separationTime = Float.parseFloat(item.get("separationTime").toString());
				}
				
				if (item.containsKey("lifeTime")){
					obj.lifeTime = Float.parseFloat(item.get("lifeTime").toString());
				}
				
				obs.add(obj);
			}
		}
		t.items = obs;
		return t;
	}

	public Theme getTheme(String name) {
		return mThemes.get(name);
	}
	
	/**
	 * Opens the store purchase for the item id formed from a fixed prefix and the theme key.
	 */
	public static void unLockTheme(Theme theme){
		WiGame.showPurchaseDialog("com.torterel.jump." + theme.getKey(), 1);
	}
	
	public static boolean isThemeUnlocked(Theme theme){
		// The "sky" theme is always unlocked; any other theme is unlocked only when its item id is
		// reported as purchased.
		if ("sky".equals(theme.getKey())){
			return true;
		}
		return WiGame.isItemPurchased("com.torterel.jump." + theme.getKey());
	}
}
