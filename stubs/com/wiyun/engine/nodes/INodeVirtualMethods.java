// Stand-in for WiEngine's INodeVirtualMethods (the engine cannot be had here): Java overrides of a node's draw and life cycle.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
    void jDraw();

    void jOnEnter();

    void jOnExit();

    void jOnEnterTransitionDidFinish();
}
