// Stand-in for WiGame's EventManager (the SDK cannot be had here): hands GameEvents to listeners on the main thread.
package com.wiyun.game.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private static final EventManager sInstance = new EventManager();

    private final List<GameEventListener> listeners = new CopyOnWriteArrayList<GameEventListener>();

    public static EventManager getInstance() {
        return sInstance;
    }

    public void addListener(GameEventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(GameEventListener l) {
        listeners.remove(l);
    }

    public void dispatch(final GameEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (GameEventListener l : listeners) {
                    l.onEvent(event);
                }
            }
        });
    }
}
