// Stand-in for WiEngine's TiledSprite (the engine cannot be had here): a sprite repeating its texture, with a scroll offset.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class TiledSprite extends Sprite {
    private boolean tileX = true, tileY;
    private int offsetX;

    public static TiledSprite make(Texture2D tex) {
        TiledSprite s = new TiledSprite();
        s.setTexture(tex);
        s.setTextureRect(WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
        return s;
    }

    public void setTileDirection(boolean horizontal, boolean vertical) {
        tileX = horizontal;
        tileY = vertical;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
