// Stand-in for WiEngine's ParticleSystem (the engine cannot be had here): an emitter node that runs for its duration, then leaves its parent.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class ParticleSystem extends Node {
    private Texture2D texture;
    private float duration = -1, life, elapsed;

    ParticleSystem() {
        schedule(new TargetSelector(this, "update(float)", new Object[] { 0f }));
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    void setLife(float life) {
        this.life = life;
    }

    private void update(float dt) {
        elapsed += dt;
        if (duration >= 0 && elapsed >= duration + life) {
            elapsed = 0;
            getParent().removeChild(this, false);
        }
    }
}
