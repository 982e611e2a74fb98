// Stand-in for WiEngine's MoveTo (the engine cannot be had here): moves a node from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends Action {
    private final float startX, startY, endX, endY;

    protected MoveTo(float duration, float startX, float startY, float endX, float endY) {
        super(duration);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
        return new MoveTo(duration, startX, startY, endX, endY);
    }

    @Override
    public void update(float t) {
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
    }
}
