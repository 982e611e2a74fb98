// Stand-in for WiEngine's Chipmunk collision handler interface (the engine cannot be had here).
package com.wiyun.engine.chipmunk;

public interface ICollisionHandler {
    int begin(int arbiter, int space, Object data);

    int preSolve(int arbiter, int space, Object data);

    void postSolve(int arbiter, int space, Object data);

    void separate(int arbiter, int space, Object data);
}
