// Stand-in for WiGame's GameEventListener (the SDK cannot be had here).
package com.wiyun.game.event;

public interface GameEventListener {
    void onEvent(GameEvent event);
}
