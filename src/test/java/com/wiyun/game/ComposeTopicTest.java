/*
 * Drives the ComposeTopic screen under Robolectric in its three post modes: 1 for a new topic, 2
 * for a reply and 3 for an activity post, as the titles the tests check show. WiGame is set up
 * before each test. open() starts the screen from intent extras and records each controller so
 * that @After can destroy them. Posts show up in ApiClient.getPosts() as soon as they are sent,
 * while the outcome (toast, broadcast, finish) only comes after answer() runs the main looper.
 * Views are found by resource name through ResourceHelper.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComposeTopicTest {
    private Application app;
    private ComposeTopic activity;
    /**
     * Every controller opened in a test, including the second screen in the reply test, so close()
     * can destroy them all.
     */
    private final List<ActivityController<ComposeTopic>> opened = new ArrayList<>();

    @Before
    public void initWiGame() {
        app = RuntimeEnvironment.getApplication();
        WiGame.init(app, "key", "secret", false, true); // as Main does before any WiGame screen
    }

    /**
     * setup() takes the screen through create, start and resume, so its views are ready when
     * open() returns. The extras may be null, as in mode 1.
     */
    private ComposeTopic open(int mode, String topicId, String title, String prefill) {
        Intent i = new Intent(app, ComposeTopic.class).putExtra("app_id", "app").putExtra("post_mode", mode)
                .putExtra("topic_id", topicId).putExtra("title", title).putExtra("prefill", prefill);
        opened.add(Robolectric.buildActivity(ComposeTopic.class, i).setup());
        // activity always points at the screen opened last, and view(), content() and click() act
        // on that screen.
        activity = opened.get(opened.size() - 1).get();
        return activity;
    }

    @After
    public void close() { // a closed screen stops listening for answers
        for (ActivityController<ComposeTopic> c : opened) {
            c.destroy();
        }
    }

    private View view(String name) {
        // Ids are looked up by name at run time through ResourceHelper, not taken from generated R
        // constants.
        return activity.findViewById(ResourceHelper.getViewId(name));
    }

    private EditText content() {
        return (EditText) view("wy_et_content");
    }

    private void click(String name) {
        view(name).performClick();
    }

    private String string(String name) {
        return ResourceHelper.getString(name);
    }

    /**
     * Runs the messages waiting on the main looper, which is where the service's answer to a post
     * gets handled.
     */
    private static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewTopicNeedsContentAndTitleThenPostsAndReloads() {
        open(1, null, null, null);
        assertEquals(string("wy_title_compose_topic"), ((TextView) view("wy_tv_title")).getText().toString());
        // Counting first means that, once the topic is posted, the new post sits at index posts.
        int posts = ApiClient.getPosts().size();
        // Content is checked before the title, and neither failed check sends anything, as the
        // unchanged post count shows.
        click("wy_b_post");
        assertEquals(string("wy_toast_content_cannot_be_empty"), ShadowToast.getTextOfLatestToast());
        content().setText(" hello ");
        click("wy_b_post");
        assertEquals(string("wy_toast_title_cannot_be_empty"), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, ApiClient.getPosts().size());

        ((EditText) view("wy_et_title")).setText("Hi");
        click("wy_b_post");
        // While the answer is pending, the progress panel shows and the input is disabled.
        assertEquals(View.VISIBLE, view("wy_ll_progress_panel").getVisibility());
        assertFalse(view("wy_et_content").isEnabled()); // panel locked
        ApiClient.Post post = ApiClient.getPosts().get(posts);
        assertEquals("Hi", post.title);
        // The content is trimmed before it is sent: " hello " goes out as "hello".
        assertEquals("hello", post.content);
        answer();
        assertEquals(string("wy_toast_post_topic_successful"), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Once the post succeeds, a RELOAD broadcast goes out and the screen closes.
        assertEquals("com.wiyun.game.RELOAD", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedReplyToastsTheErrorAndUnlocks() {
        // In reply mode the title extra becomes the hint and the title field is GONE.
        open(2, null, "Topic", "> "); // no topic id: the service refuses
        assertEquals("Topic", ((TextView) view("wy_tv_hint")).getText().toString());
        assertEquals(View.GONE, view("wy_et_title").getVisibility());
        content().setText("yes");
        click("wy_b_post");
        answer();
        // The service's error text is shown as is. The panel goes back to INVISIBLE, input is
        // enabled again and the screen stays open.
        assertEquals("no topic to reply to", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, view("wy_ll_progress_panel").getVisibility());
        assertTrue(view("wy_et_content").isEnabled());
        assertFalse(activity.isFinishing());
        click("wy_b_cancel");
        assertTrue(activity.isFinishing());

        open(2, "42", "Topic", "> ");
        content().setText("yes");
        click("wy_b_post");
        answer();
        // setText left only "yes" in the field, so the "> " in the sent content comes from the
        // prefill extra, which is added when posting.
        assertEquals("> yes", ApiClient.getPosts().get(ApiClient.getPosts().size() - 1).content);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // After a successful reply, the broadcast carries a url to topic 42 built from ApiClient's
        // host and port.
        assertEquals("http://" + ApiClient.host + ":" + ApiClient.port + "/m/topic?id=42&start=-1&last=true",
                sent.get(sent.size() - 1).getStringExtra("url"));
    }

    @Test
    public void smiliesGoInAsTokensAndDeleteWhole() {
        open(3, null, null, null);
        assertEquals(string("wy_title_compose_activity"), ((TextView) view("wy_tv_title")).getText().toString());
        click("wy_ib_smily");
        assertEquals(View.VISIBLE, view("wy_tl_smily_panel").getVisibility());
        content().setText("hi ");
        content().setSelection(3);
        // With the cursor at 3 after "hi ", this smiley button puts "[laugh]" there.
        activity.findViewById(10001).performClick();
        assertEquals("hi [laugh]", content().getText().toString());
        // "[laugh]" spans 3 to 10, so deleting only index 9 removes all seven characters and
        // leaves "hi ".
        content().getText().delete(9, 10); // the closing bracket
        assertEquals("hi ", content().getText().toString());
        content().setText("[smile] and [laugh]");
        // Likewise "[smile]" spans 0 to 7, and deleting index 6 removes the whole token.
        content().getText().delete(6, 7); // the first token's closing bracket
        assertEquals(" and [laugh]", content().getText().toString());
    }

    @Test
    public void aPictureIsCroppedToAThumbnailAndTheLocationAppended() {
        open(3, null, null, null);
        ShadowActivity shadow = shadowOf(activity);
        click("wy_ib_camera");
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data still goes on to a crop request.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // The file that the crop request pointed at is deleted once the crop result arrives.
        assertFalse(new File(crop.getData().getPath()).exists()); // the camera's photo is dropped
        ImageView picture = (ImageView) view("wy_iv_picture");
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The 320×480 crop result is shown as a 32 px wide thumbnail.
        assertEquals(32, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth()); // 32 dp at density 1
        click("wy_ib_images");
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivityForResult().intent.getAction());

        // The location button needs the fine location permission, plus an enabled GPS provider
        // that has a last known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(1);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        content().setText("at");
        click("wy_ib_my_location");
        // The location is added after a blank line, as the label followed by a
        // "[location=lat,lon]" token.
        assertEquals("at\n\n" + string("wy_label_my_location_is_colon") + " [location=39.9,116.4]",
                content().getText().toString());
    }
}
