// Stand-in for WiEngine's Animate (the engine cannot be had here): shows an animation's frames on a sprite, each for its duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;

import java.util.List;

public class Animate extends Action {
    private final List<SpriteFrame> frames;
    private final boolean restore;
    private SpriteFrame original;
    private int shown;

    protected Animate(Animation animation, boolean restore) {
        super(total(animation.getFrames()));
        frames = animation.getFrames();
        this.restore = restore;
    }

    private static float total(List<SpriteFrame> frames) {
        float sum = 0;
        for (SpriteFrame f : frames) {
            sum += f.getDuration();
        }
        return sum;
    }

    public static Animate make(Animation animation) {
        return make(animation, true);
    }

    public static Animate make(Animation animation, boolean restore) {
        return new Animate(animation, restore);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        Sprite s = (Sprite) target;
        original = SpriteFrame.make(0, s.getTexture(), s.getTextureRect());
        shown = -1;
    }

    @Override
    public void update(float t) {
        float time = t * duration, end = 0;
        int index = frames.size() - 1;
        for (int i = 0; i < frames.size(); i++) {
            end += frames.get(i).getDuration();
            if (time < end) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index != shown) {
            shown = index;
            ((Sprite) target).setDisplayFrame(frames.get(index));
        }
    }

    @Override
    public void finish() {
        if (restore) {
            ((Sprite) target).setDisplayFrame(original);
        }
        super.finish();
    }
}
