/*
 * Holds the options one game starts with: difficulty level, try mode, challenge data (competitor
 * floor, ctuId, panel records) and theme. Main fills one from a challenge request and passes it to
 * PlayScene.scene. Two static methods keep the number of tries left for each theme in preferences.
 */
package com.torterel.down;

import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.utils.PrefUtil;

/**
 * 游戏启动前的一些设置
 */
public class GameSettings {
    /**
     * Level codes stored in level; Main maps mode "easy", "normal" and any other string to these
     * three.
     */
    public final static int LEVEL_EASY = 0;
    public final static int LEVEL_NORMAL = 1;
    public final static int LEVEL_HARD = 2;

    /**
     * Tries a theme starts with when no count has been stored yet.
     */
    private static final int MAX_TRIES = 3;

    /**
     * Level is normal until setLevel is called.
     */
    private int level = LEVEL_NORMAL;
    private boolean tryMode = false;
    private boolean challenging;
    private int competitorFloor;
    private String ctuId;
    private String panelRecords;
    private Theme theme;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTryMode(boolean tryMode) {
        this.tryMode = tryMode;
    }

    public boolean getTryMode() {
        return tryMode;
    }

    public boolean isChallenging() {
        return challenging;
    }

    public void setChallenging(boolean challenging) {
        this.challenging = challenging;
    }

    public int getCompetitorFloor() {
        return competitorFloor;
    }

    public void setCompetitorFloor(int competitorFloor) {
        this.competitorFloor = competitorFloor;
    }

    public String getCtuId() {
        return ctuId;
    }

    public void setCtuId(String ctuId) {
        this.ctuId = ctuId;
    }

    public String getPanelRecords() {
        return panelRecords;
    }

    public void setPanelRecords(String panelRecords) {
        this.panelRecords = panelRecords;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public static int getTryTimesOfTheme(Theme theme) {
        String prefKeyName = "TryTimesLeft_" + theme.getKey();
        // -1 means no stored value, so a new theme reports 3; a stored 0 stays 0.
        int tryTimes = PrefUtil.getIntPref(prefKeyName, -1);
        if ( tryTimes == -1 ) {
            tryTimes = MAX_TRIES;
        }
        return tryTimes;
    }

    /**
     * Stores under the same key getTryTimesOfTheme reads, so a count written here replaces the
     * default of 3.
     */
    public static void setTryTimesOfTheme(Theme theme, int times) {
        String prefKeyName = "TryTimesLeft_" + theme.getKey();
        PrefUtil.setIntPref(prefKeyName, times);
    }
}
