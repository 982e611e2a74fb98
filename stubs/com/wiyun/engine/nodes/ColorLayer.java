// Stand-in for WiEngine's ColorLayer (the engine cannot be had here): a layer filled with one colour.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
    public ColorLayer(WYColor4B color) {
        setColor(new WYColor3B(color.r, color.g, color.b));
        setOpacity(color.a);
    }
}
