// Stand-in for WiGame's GameEvent (the SDK cannot be had here): the answer to an ApiClient call.
package com.wiyun.game.event;

public class GameEvent {
    public static final int TOPIC_CREATED = 55;
    public static final int TOPIC_REPLIED = 58;
    public static final int ACTIVITY_CREATED = 60;

    public final int type;
    public final boolean succeeded;
    /** The error message when the call failed. */
    public final Object data;

    public GameEvent(int type, boolean succeeded, Object data) {
        this.type = type;
        this.succeeded = succeeded;
        this.data = data;
    }
}
