// Stand-in for WiEngine's Scene (the engine cannot be had here): window-sized root of a node tree.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
    protected Scene() {
        relativeAnchor = false;
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
    }

    public static Scene make() {
        return new Scene();
    }
}
