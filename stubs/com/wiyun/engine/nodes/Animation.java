// Stand-in for WiEngine's Animation (the engine cannot be had here): a list of sprite frames.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class Animation {
    private final int id;
    private final List<SpriteFrame> frames = new ArrayList<>();

    public Animation(int id) {
        this.id = id;
    }

    public Animation(int id, float duration, int[] resIds) {
        this(id);
        for (int res : resIds) {
            addFrame(SpriteFrame.make(duration, Texture2D.makePNG(res)));
        }
    }

    public void addFrame(SpriteFrame frame) {
        frames.add(frame);
    }

    public List<SpriteFrame> getFrames() {
        return frames;
    }

    public void autoRelease() {
    }
}
