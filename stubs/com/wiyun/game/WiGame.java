// Stand-in for WiGame (the SDK cannot be had here): no server; scores, achievements, challenges and opened screens are kept in memory.
package com.wiyun.game;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.wiyun.game.model.ChallengeRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WiGame {
    /** A submitted score, a sent challenge (leaderboardId set) or a challenge result (ctuId and result set). */
    public static class Record {
        public final String id, leaderboardId, ctuId;
        public final int score, result;
        public final byte[] blob;

        Record(String id, String leaderboardId, String ctuId, int score, int result, byte[] blob) {
            this.id = id;
            this.leaderboardId = leaderboardId;
            this.ctuId = ctuId;
            this.score = score;
            this.result = result;
            this.blob = blob;
        }
    }

    public static boolean fullscreen;

    /** Items paid for; nothing here adds to it, so every item is unpaid. */
    static final Set<String> sPurchased = Collections.synchronizedSet(new HashSet<String>());

    private static Context sContext;
    private static String sAppKey;
    private static boolean sHintLogin;
    private static final List<WiGameClient> sClients = new CopyOnWriteArrayList<WiGameClient>();
    private static final Map<String, List<Record>> sScores = Collections.synchronizedMap(new HashMap<String, List<Record>>());
    private static final Set<String> sAchievements = Collections.synchronizedSet(new HashSet<String>());
    private static final List<Record> sChallenges = Collections.synchronizedList(new ArrayList<Record>());
    private static final List<Record> sChallengeResults = Collections.synchronizedList(new ArrayList<Record>());
    private static final List<String> sPurchaseRequests = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> sOpened = Collections.synchronizedList(new ArrayList<String>());
    private static List<Record> sShownBoard = Collections.emptyList();

    public static void init(Context context, String appKey, String secretKey, boolean landscape, boolean fullscreen) {
        sContext = context;
        sAppKey = appKey;
        WiGame.fullscreen = fullscreen;
    }

    static Context getContext() {
        return sContext;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void addWiGameClient(WiGameClient client) {
        if (!sClients.contains(client)) {
            sClients.add(client);
        }
    }

    public static List<WiGameClient> getClients() {
        return sClients;
    }

    public static void setHintLogin(boolean hint) {
        sHintLogin = hint;
    }

    public static void destroy(Context context) {
        sClients.clear();
        sContext = null;
    }

    /** How the SDK delivers a received challenge: every registered client gets it. */
    public static void receiveChallenge(ChallengeRequest request) {
        for (WiGameClient c : sClients) {
            c.wyPlayChallenge(request);
        }
    }

    public static void submitScore(String leaderboardId, int score, byte[] blob, boolean notify) {
        synchronized (sScores) {
            if (!sScores.containsKey(leaderboardId)) {
                sScores.put(leaderboardId, Collections.synchronizedList(new ArrayList<Record>()));
            }
            sScores.get(leaderboardId).add(new Record(null, leaderboardId, null, score, 0, blob));
        }
    }

    /** The scores submitted to a leaderboard, oldest first. */
    public static List<Record> getScores(String leaderboardId) {
        List<Record> l = sScores.get(leaderboardId);
        return l == null ? Collections.<Record>emptyList() : l;
    }

    public static void unlockAchievement(String achievementId) {
        sAchievements.add(achievementId);
    }

    public static Set<String> getUnlockedAchievements() {
        return sAchievements;
    }

    public static void sendChallenge(String definitionId, int score, byte[] blob, String leaderboardId) {
        sChallenges.add(new Record(definitionId, leaderboardId, null, score, 0, blob));
    }

    public static List<Record> getSentChallenges() {
        return sChallenges;
    }

    public static void submitChallengeResult(String ctuId, int result, int score, byte[] blob) {
        sChallengeResults.add(new Record(null, null, ctuId, score, result, blob));
    }

    public static List<Record> getChallengeResults() {
        return sChallengeResults;
    }

    public static void startUI() {
        sOpened.add("ui");
    }

    public static void openLeaderboards() {
        sOpened.add("leaderboards");
    }

    public static void openLeaderboard(String leaderboardId) {
        sOpened.add("leaderboard " + leaderboardId);
        sShownBoard = new ArrayList<Record>(getScores(leaderboardId));
    }

    public static void openDeveloperGames() {
        sOpened.add("developer games");
    }

    /** The screens opened, oldest first: "ui", "leaderboards", "leaderboard ID", "developer games". */
    public static List<String> getOpenedScreens() {
        return sOpened;
    }

    /** The scores the last opened leaderboard held when it was opened. */
    public static List<Record> getShownLeaderboard() {
        return sShownBoard;
    }

    public static boolean isItemPurchased(String itemId) {
        return sPurchased.contains(itemId);
    }

    /** Records the request; nothing is sold here, so no item becomes purchased. */
    public static void showPurchaseDialog(String itemId, int count) {
        sPurchaseRequests.add(itemId);
    }

    public static List<String> getPurchaseRequests() {
        return sPurchaseRequests;
    }

    public static boolean isLocationEnabled() {
        return lastLocation() != null;
    }

    public static double getLatitude() {
        Location l = lastLocation();
        return l == null ? 0 : l.getLatitude();
    }

    public static double getLongitude() {
        Location l = lastLocation();
        return l == null ? 0 : l.getLongitude();
    }

    private static Location lastLocation() {
        LocationManager lm = sContext == null ? null : (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
