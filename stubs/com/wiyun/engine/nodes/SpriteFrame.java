// Stand-in for WiEngine's SpriteFrame (the engine cannot be had here): a texture rect shown for a duration.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class SpriteFrame {
    private float duration;
    private Texture2D texture;
    private WYRect rect;

    public static SpriteFrame make(float duration, Texture2D tex) {
        return make(duration, tex, WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
    }

    public static SpriteFrame make(float duration, Texture2D tex, WYRect rect) {
        SpriteFrame f = new SpriteFrame();
        f.duration = duration;
        f.texture = tex;
        f.rect = rect;
        return f;
    }

    public Texture2D getTexture() {
        return texture;
    }

    public void setTexture(Texture2D tex) {
        texture = tex;
    }

    public WYRect getRect() {
        return rect;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
