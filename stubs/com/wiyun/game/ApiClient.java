// Stand-in for WiGame's ApiClient (the SDK cannot be had here): posts are kept in memory and answered through EventManager.
package com.wiyun.game;

import com.wiyun.game.event.EventManager;
import com.wiyun.game.event.GameEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiClient {
    public static String host = System.getProperty("wigame.api.host", "127.0.0.1");
    public static int port = Integer.getInteger("wigame.api.port", 8080);

    public static class Post {
        public final int type;
        public final String appId, topicId, title, content;
        public final byte[] picture;

        Post(int type, String appId, String topicId, String title, String content, byte[] picture) {
            this.type = type;
            this.appId = appId;
            this.topicId = topicId;
            this.title = title;
            this.content = content;
            this.picture = picture;
        }
    }

    private static final List<Post> sPosts = Collections.synchronizedList(new ArrayList<Post>());

    /** The accepted posts, oldest first. */
    public static List<Post> getPosts() {
        return sPosts;
    }

    public static void createTopic(String appId, String title, String content, byte[] picture) {
        post(new Post(GameEvent.TOPIC_CREATED, appId, null, title, content, picture), blank(title) ? "title is empty" : null);
    }

    public static void replyTopic(String appId, String topicId, String content, byte[] picture) {
        post(new Post(GameEvent.TOPIC_REPLIED, appId, topicId, null, content, picture), blank(topicId) ? "no topic to reply to" : null);
    }

    public static void createActivity(String content, byte[] picture) {
        post(new Post(GameEvent.ACTIVITY_CREATED, null, null, null, content, picture), null);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static void post(Post p, String error) {
        if (error == null && blank(p.content)) {
            error = "content is empty";
        }
        if (error == null) {
            sPosts.add(p);
        }
        EventManager.getInstance().dispatch(new GameEvent(p.type, error == null, error));
    }
}
