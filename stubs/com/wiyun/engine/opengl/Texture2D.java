// Stand-in for WiEngine's Texture2D (the engine cannot be had here): an image source whose size comes from its bounds.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
    private final int resId;
    private final String path;
    private final boolean file;
    private float width = -1, height = -1;
    private boolean antiAlias = true;

    private Texture2D(int resId, String path, boolean file) {
        this.resId = resId;
        this.path = path;
        this.file = file;
    }

    public static Texture2D makePNG(int resId) {
        return new Texture2D(resId, null, false);
    }

    public static Texture2D makeJPG(int resId) {
        return new Texture2D(resId, null, false);
    }

    public static Texture2D makePNG(String assetPath) {
        return new Texture2D(0, assetPath, false);
    }

    public static Texture2D makeJPG(String assetPath) {
        return new Texture2D(0, assetPath, false);
    }

    public static Texture2D makeFilePNG(String filePath) {
        return new Texture2D(0, filePath, true);
    }

    public static Texture2D makeFileJPG(String filePath) {
        return new Texture2D(0, filePath, true);
    }

    public synchronized void loadTexture() {
        if (width >= 0) {
            return;
        }
        // Only the image bounds are decoded, so no pixels are read and no OpenGL texture is
        // created, unlike WiEngine, where loading a Texture2D uploads the image to OpenGL.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Context context = Director.getInstance().getContext();
        if (file) {
            BitmapFactory.decodeFile(path, o);
        } else if (path == null) {
            BitmapFactory.decodeResource(context.getResources(), resId, o);
        } else {
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, o);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot open texture " + path, e);
            }
        }
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new IllegalArgumentException("cannot read texture " + (path != null ? path : "0x" + Integer.toHexString(resId)));
        }
        width = o.outWidth;
        height = o.outHeight;
    }

    public float getWidth() {
        loadTexture();
        return width;
    }

    public float getHeight() {
        loadTexture();
        return height;
    }

    /**
     * The flag is only stored and nothing here reads it, while WiEngine uses it to set the
     * texture's filtering.
     */
    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }
}
