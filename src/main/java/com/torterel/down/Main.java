/*
 * Runs as the Android activity: it loads the native engine libraries, places a full-screen GL
 * surface under a bottom-aligned ad banner, starts the engine Director on a loading scene and
 * initializes WiGame with a listener. When WiGame delivers a challenge request, the listener
 * decodes its JSON blob into a GameSettings and switches the Director to a PlayScene. Lifecycle
 * callbacks pause and resume the Director and the background music, and onDestroy shuts WiGame
 * down before ending the Director. Static members (the ad view, the scene visibility flag, an HTTP
 * client builder and a device id helper) are reachable without an activity reference.
 */
package com.torterel.down;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torterel.down.scenes.LoadingScene;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.ad.AdView;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.theme.ThemeManager;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.game.WiGame;
import com.wiyun.game.WiGameClient;
import com.wiyun.game.model.ChallengeRequest;
import com.wiyun.game.model.Item;
import com.wiyun.game.model.ItemAttachment;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity implements AdView.AdListener {
    static {
        // Runs once, when the class is initialized, so the native libraries are loaded before
        // onCreate makes any engine call.
        System.loadLibrary("xml2");
        System.loadLibrary("wiengine");
        System.loadLibrary("wisound");
        System.loadLibrary("chipmunk");
    }
    /**
     * Read by onPause to decide whether to pause the Director; it is set outside this class.
     */
    public static boolean MAIN_SCENE_VISIBLE = false;
    /**
     * Set in onCreate. setAdView uses it from posted runnables, so it must not be called before
     * onCreate has run.
     */
    public static AdView sAdView = null;

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String EASY_LEADERBOARD_ID = "c9884f1dd1b573db";
    public static final String NOMRAL_LEADERBOARD_ID = "f910a5ddc301ea9a";
    public static final String HARD_LEADERBOARD_ID = "982800510e640733";

    public static final String ACHIEVEMENT_ELEC = "83d9e4f794eae628";
    public static final String ACHIEVEMENT_FIRE = "5214c058f47a1f75";
    public static final String ACHIEVEMENT_H_50 = "fbea30de2a80bddf";
    public static final String ACHIEVEMENT_H_100 = "11dd0d3817fb07f6";
    public static final String ACHIEVEMENT_N_50 = "a4cf794e58085e36";
    public static final String ACHIEVEMENT_N_100 = "2c3d7fd62df95463";
    public static final String ACHIEVEMENT_HEALTH = "007b9bcce8ff56f3";
    public static final String ACHIEVEMENT_E_50 = "38f669f0c8aa471d";

    public static final String CHALLENGE_DEFINTION_ID = "de4916ae4953af2c";

    /**
     * Set to true by onAdLoaded and to false by onAdLoadFailed, so it reflects the last ad load
     * result.
     */
    private static boolean sHasAdShow = false;

    private WYGLSurfaceView mGLSurfaceView;
    /**
     * Registered with WiGame in onCreate. Of its callbacks, only wyPlayChallenge does any work.
     */
    private WiGameClient mClient = new WiGameClient() {

        @Override
        public void wyLoggedIn(String sessionId) {
        }

        @Override
        public void wyLogInFailed() {
        }

        // Starts a challenge game from the received request
        @Override
        public void wyPlayChallenge(ChallengeRequest request) {
            // The request's score is the floor the competitor reached; it becomes the floor this
            // game is measured against.
            int floor = request.getScore();
            String ctuId = request.getCtuId();
            String panelRecords = null;
            String mode = null;
            String skin = null;
            String skinName = null;

            // Decodes the blob with the platform default charset before parsing it as JSON.
            String data = new String(request.getBlob());
            try {
                // Fields are read in order. If one is missing, the exception stops the reading and
                // every later field stays null. A missing data, mode or skin then fails the check
                // below; a missing skinName alone does not, since skinName is not checked.
                JSONObject json = new JSONObject(data);
                panelRecords = json.getString("data");
                mode = json.getString("mode");
                skin = json.getString("skin");
                skinName = json.getString("skinName");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // No game starts unless ctuId, the records, mode and skin are all non-empty.
            if ( !TextUtils.isEmpty(ctuId) && !TextUtils.isEmpty(panelRecords) && !TextUtils.isEmpty(mode)
                    && !TextUtils.isEmpty(skin) ) {
                Director director = Director.getInstance();
                GameSettings s = new GameSettings();
                s.setChallenging(true);
                s.setCompetitorFloor(floor);
                s.setCtuId(ctuId);
                s.setPanelRecords(panelRecords);
                // Only "easy" and "normal" are matched by name; "hard" or any other mode string
                // gives LEVEL_HARD.
                if ( mode.equals("easy") ) {
                    s.setLevel(GameSettings.LEVEL_EASY);
                } else if ( mode.equals("normal") ) {
                    s.setLevel(GameSettings.LEVEL_NORMAL);
                } else {
                    s.setLevel(GameSettings.LEVEL_HARD);
                }
                // "sky" needs no purchase. Any other skin needs item "com.torterel.jump." plus the
                // skin name; without it, a purchase dialog opens and the challenge does not start.
                if ( skin.equals("sky") || WiGame.isItemPurchased("com.torterel.jump." + skin) ) {
                    // If the theme manager has no theme for this skin, no scene is started and
                    // nothing else happens.
                    Theme theme = ThemeManager.getInstance().getTheme(skin);
                    if ( theme != null ) {
                        s.setTheme(theme);
                        Scene scene = PlayScene.scene(s);
                        // Replaces the current scene with the play scene through a 0.4-second
                        // right push-in transition.
                        director.replaceScene(RightPushInTransition.make(0.4f,
                                scene));
                    }
                } else {
                    WiGame.showPurchaseDialog("com.torterel.jump." + skin, 1);
                }
            }
        }

        @Override
        public void wyPortraitGot(String portraitId) {
        }

        @Override
        public void wyItemPurchased(Item item) {
        }

        @Override
        public void wyItemAttachmentsGot(List<ItemAttachment> attachments) {
        }

        @Override
        public void wyItemUsed(String itemKey,String itemName, HashMap<String,String> properties) {

        }

        @Override
        public void wyGameSaveFailed(String name) {
        }

        @Override
        public void wyGameSaveProgress(String name, int progress) {
        }

        @Override
        public void wyGameSaveStart(String name, int len) {
        }

        @Override
        public void wyGameSaved(String name) {
        }

        @Override
        public void wyLoadGame(String s) {
        }
    };

    /**
     * Builds an HTTP client that registers only the "http" scheme on port 80, uses HTTP 1.1 with
     * UTF-8 content and turns off Expect: 100-continue.
     */
    static DefaultHttpClient createHttpClient() {
        // The wifi state is read once, at the start, and decides the proxy step at the end.
        final boolean wifi = NetworkWatcher.isWifiConnected();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, false);

        // Both the connect timeout and the socket read timeout are 30 000 ms.
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);

        // The thread-safe connection manager lets one client serve requests from several threads.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(ccm, params);

        // A proxy is set only when not on wifi, when NetworkWatcher reports one and when it
        // returns a non-null host; otherwise connections are direct.
        if ( !wifi && NetworkWatcher.hasProxy() ) {
            HttpHost proxy = NetworkWatcher.getProxy();
            if ( proxy != null ) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        proxy);
            }
        }

        return client;
    }

    /**
     * Returns the telephony device id when READ_PHONE_STATE is granted and the id is available.
     */
    public static String getUserId(Context ctx) {
        String result = null;
        if ( ctx.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED ) {
            TelephonyManager manager = (TelephonyManager) ctx
                    .getSystemService(TELEPHONY_SERVICE);
            if ( manager != null ) {
                result = manager.getDeviceId();
            }
        }

        // Falls back to a fixed string when the permission is missing, no TelephonyManager is
        // returned or getDeviceId returns null, so the result is never null.
        if ( result == null ) {
            result = "888888888888888";
        }
        return result;
    }

    public void sendActivateIndicator() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView is called, which happens
        // just below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mGLSurfaceView = new WYGLSurfaceView(this);
        // The GL surface becomes the base content view before the Director is given its first
        // scene.
        setContentView(mGLSurfaceView);
        Director.getInstance().runWithScene(LoadingScene.scene());

        // WiOffer and WiGame are set up with the Director's context, which is valid once the
        // surface exists.
        WiOfferManager.initWiOffer(Director.getInstance().getContext());
        WiGame.init(Director.getInstance().getContext(), APP_KEY, SECRET_KEY,
                false, true);
        // Once added, the client receives WiGame callbacks such as challenge requests.
        WiGame.addWiGameClient(mClient);
        WiGame.setHintLogin(true);

        // The banner sits in a full-size RelativeLayout added over the GL view with
        // addContentView, aligned to the bottom edge.
        AdView adView = new AdView(this);
        adView.setResId("YOUR_AD_RES_ID");
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);

        adView.setLayoutParams(params);
        relativeLayout.addView(adView);

        RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(relativeLayout, contentViewParam);
        adView.setListener(this);
        // Kept in a static field so the static setAdView can reach it.
        sAdView = adView;

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendActivateIndicator();
            }
        }).start();

        // Hardware volume keys then change the music stream the game audio uses.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPause() {
        // The Director is paused only while MAIN_SCENE_VISIBLE is true; the music is always
        // paused.
        if ( MAIN_SCENE_VISIBLE ) {
            Director.getInstance().pause();
        }
        SoundManager.getInstance().pauseBackgroundMusic();

        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume always resumes the Director, even if onPause did not pause it.
        super.onResume();

        SoundManager.getInstance().resumeBackgroundMusic();
        Director.getInstance().resume();
    }

    @Override
    public void onDestroy() {
        // WiGame is shut down before the Director ends and before the activity's own onDestroy
        // runs.
        WiGame.destroy(this);

        Director.getInstance().end();
        super.onDestroy();
    }

    /**
     * Appends the localized floor string to the number; for example 12 gives "12" followed by
     * R.string.floor.
     */
    public String scoreToString(int score) {
        StringBuilder buf = new StringBuilder();
        buf.append(score).append(getString(R.string.floor));
        return buf.toString();
    }

    /**
     * Both branches post their view changes to the UI thread with runOnUiThread, through the
     * Director's context cast to an Activity.
     */
    public static void setAdView(boolean visible) {
        if ( visible ) {
            Activity act = (Activity) Director.getInstance().getContext();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing resets the bottom margin to 0, makes the banner visible and requests
                    // a new ad.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(0, 0, 0, 0);

                    sAdView.setLayoutParams(params);
                    sAdView.setVisibility(View.VISIBLE);
                    sAdView.requestAd();
                }
            });
        } else {
            Activity act = (Activity) Director.getInstance().getContext();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Hiding sets the bottom margin to minus the banner's current height, which
                    // moves it below the screen edge, and also marks it INVISIBLE.
                    params.setMargins(0, 0, 0, -sAdView.getHeight());

                    sAdView.setLayoutParams(params);
                    sAdView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLoadFailed() {
        sHasAdShow = false;
    }

    @Override
    public void onAdLoaded() {
        sHasAdShow = true;
    }

    @Override
    public void onExitButtonClicked() {
    }
}
