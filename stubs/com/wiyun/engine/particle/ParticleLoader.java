// Stand-in for WiEngine's ParticleLoader (the engine cannot be had here): a particle-designer plist into a ParticleSystem.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.PListLoader;

import java.util.Hashtable;

public class ParticleLoader {
    @SuppressWarnings("unchecked")
    public static ParticleSystem load(int rawId) {
        Hashtable<String, Object> d = (Hashtable<String, Object>) new PListLoader()
                .loadFromFileName(Director.getInstance().getContext().getResources().openRawResource(rawId));
        // Only duration and lifespan are read here, and the other plist keys, which WiEngine
        // applies to the system, are ignored.
        ParticleSystem ps = new ParticleSystem();
        ps.setDuration(number(d, "duration"));
        ps.setLife(number(d, "particleLifespan") + number(d, "particleLifespanVariance"));
        return ps;
    }

    private static float number(Hashtable<String, Object> d, String key) {
        Object v = d.get(key);
        return v == null ? 0 : Float.parseFloat(v.toString());
    }
}
