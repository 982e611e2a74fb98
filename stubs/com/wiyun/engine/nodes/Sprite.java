// Stand-in for WiEngine's Sprite (the engine cannot be had here): a node showing a texture rect.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
    private Texture2D texture;
    private WYRect rect;
    private boolean flipX;

    protected Sprite() {
    }

    public static Sprite make(Texture2D tex) {
        return make(tex, WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
    }

    public static Sprite make(Texture2D tex, WYRect rect) {
        Sprite s = new Sprite();
        s.texture = tex;
        s.setTextureRect(rect);
        return s;
    }

    public static Sprite make(int resId) {
        return make(Texture2D.makePNG(resId));
    }

    public Texture2D getTexture() {
        return texture;
    }

    public void setTexture(Texture2D tex) {
        texture = tex;
    }

    public WYRect getTextureRect() {
        return rect;
    }

    public void setTextureRect(WYRect r) {
        rect = r;
        setContentSize(r.size.width, r.size.height);
    }

    public void setDisplayFrame(SpriteFrame frame) {
        texture = frame.getTexture();
        setTextureRect(frame.getRect());
    }

    /**
     * The flag is only stored and nothing here reads it, whereas WiEngine draws the sprite
     * mirrored.
     */
    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }
}
