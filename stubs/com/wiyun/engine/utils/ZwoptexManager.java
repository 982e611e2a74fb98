// Stand-in for WiEngine's ZwoptexManager (the engine cannot be had here): atlas plists (Zwoptex format 2) by name.
package com.wiyun.engine.utils;

import android.content.Context;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class ZwoptexManager {
    private static final Map<String, Map<String, WYRect>> atlases = new Hashtable<>();

    public static void addZwoptex(String name, int rawId) {
        add(name, context().getResources().openRawResource(rawId));
    }

    public static void addZwoptex(String name, String assetPath) {
        addZwoptex(name, assetPath, false);
    }

    public static void addZwoptex(String name, String path, boolean isFile) {
        try {
            add(name, isFile ? new FileInputStream(path) : context().getAssets().open(path));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot open atlas " + path, e);
        }
    }

    public static Sprite makeSprite(String name, String frameName, Texture2D tex) {
        WYRect r = getFrameRect(name, frameName);
        return r == null ? null : Sprite.make(tex, r);
    }

    public static SpriteFrame getSpriteFrame(String name, String frameName) {
        WYRect r = getFrameRect(name, frameName);
        return r == null ? null : SpriteFrame.make(0, null, r);
    }

    public static WYRect getFrameRect(String name, String frameName) {
        Map<String, WYRect> frames = atlases.get(name);
        WYRect r = frames == null ? null : frames.get(frameName);
        return r == null ? null : WYRect.make(r.origin, r.size);
    }

    public static String[] getFrames(String name) {
        Map<String, WYRect> frames = atlases.get(name);
        if (frames == null) {
            return new String[0];
        }
        String[] names = frames.keySet().toArray(new String[0]);
        Arrays.sort(names);
        return names;
    }

    @SuppressWarnings("unchecked")
    private static void add(String name, InputStream in) {
        Hashtable<String, Object> root = (Hashtable<String, Object>) new PListLoader().loadFromFileName(in);
        Hashtable<String, Object> frames = (Hashtable<String, Object>) root.get("frames");
        Map<String, WYRect> rects = new Hashtable<>();
        for (Map.Entry<String, Object> e : frames.entrySet()) {
            float[] v = numbers((String) ((Hashtable<String, Object>) e.getValue()).get("frame"));
            rects.put(e.getKey(), WYRect.make(v[0], v[1], v[2], v[3]));
        }
        atlases.put(name, rects);
    }

    private static float[] numbers(String s) {
        String[] parts = s.replace("{", "").replace("}", "").split(",");
        float[] v = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            v[i] = Float.parseFloat(parts[i].trim());
        }
        return v;
    }

    private static Context context() {
        return Director.getInstance().getContext();
    }
}
