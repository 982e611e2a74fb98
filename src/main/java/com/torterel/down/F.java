/*
 * Names image asset files as string constants, grouped into nested classes such as objects2,
 * objects, menu, skin and menu_tryplay. Each group also has a _name_ constant giving the group's
 * own name, kept apart from the file names it lists. Every value is a bare file name with a .png
 * extension and no folder part. The classes hold only constants, so nothing here has state or
 * needs calls in any order; other code reads a file name and its group's _name_ together when it
 * needs an image.
 */
package com.torterel.down;

public final class F { // Asset file name list
    /**
     * Largest group. It mixes lock and sound icons, talk bubbles, many board images, digit and
     * result images, power levels, play and pause controls, item icons and a left button in three
     * frames.
     */
    public static final class objects2 {
        /**
         * The group's name string equals the class name here; this does not hold for every group
         * (see menu_tryplay).
         */
        public static final String _name_ = "objects2";

        /**
         * The "static final" and "final static" orders used across this file mean the same thing
         * in Java, so both kinds of line behave alike.
         */
        public static final String lock = "lock.png";
        public static final String voice_on = "voice_on.png";
        public static final String voice_mute = "voice_mute.png";

        public static final String talk_bubble = "talk_bubble.png";
        public static final String talk_bubble2 = "talk_bubble2.png";

        /**
         * Board images come in several families in this group. Some are a single image (nail,
         * sand, onehit, normal, seesaw); others have numbered frames listed further down.
         */
        public static final String board_electronic_disable = "board_electronic_disable.png";
        public static final String board_nail = "board_nail.png";
        public static final String board_spring1 = "board_spring1.png";
        public static final String board_spring2 = "board_spring2.png";
        public static final String board_sand = "board_sand.png";
        public static final String board_onehit = "board_onehit.png";
        /**
         * Java identifiers cannot start with a digit, so these get a num_ prefix while the file
         * names stay plain, for example num_7 maps to "7.png".
         */
        public static final String num_0 = "0.png";
        public static final String num_1 = "1.png";
        public static final String num_2 = "2.png";
        public static final String num_3 = "3.png";
        public static final String num_4 = "4.png";
        public static final String num_5 = "5.png";
        public static final String num_6 = "6.png";
        public static final String num_7 = "7.png";
        public static final String num_8 = "8.png";
        public static final String num_9 = "9.png";

        public static final String status_bar = "status_bar.png";
        public static final String props_aircraft = "props_aircraft.png";
        public static final String icon_level = "icon_level.png";

        /**
         * Ten numbered result images, 0 to 9, separate from the plain digit images above.
         */
        public static final String result_0 = "result_0.png";
        public static final String result_1 = "result_1.png";
        public static final String result_2 = "result_2.png";
        public static final String result_3 = "result_3.png";
        public static final String result_4 = "result_4.png";
        public static final String result_5 = "result_5.png";
        public static final String result_6 = "result_6.png";
        public static final String result_7 = "result_7.png";
        public static final String result_8 = "result_8.png";
        public static final String result_9 = "result_9.png";

        public static final String play = "play.png";
        public static final String pause = "pause.png";

        /**
         * Power images run from power_0 to power_6, seven steps in all, each its own file.
         */
        public static final String power_0 = "power_0.png";
        public static final String power_1 = "power_1.png";
        public static final String power_2 = "power_2.png";
        public static final String power_3 = "power_3.png";
        public static final String power_4 = "power_4.png";
        public static final String power_5 = "power_5.png";
        public static final String power_6 = "power_6.png";
        public static final String option_selected = "option_selected.png";

        /**
         * board_bomb and board_onespring exist here as single images and also, further down, as
         * three numbered frames each; both forms are separate files.
         */
        public final static String board_normal = "board_normal.png";
        public final static String board_bomb = "board_bomb.png";
        public final static String board_onespring = "board_onespring.png";

        /**
         * The seesaw uses two files, the board and its bar.
         */
        public final static String board_seesaw = "board_seesaw.png";
        public final static String board_seesaw_bar = "board_seesaw_bar.png";

        /**
         * board_transparent is one image, while board_tran1 to board_tran3 are three numbered
         * files of their own.
         */
        public final static String board_neg = "board_neg.png";
        public final static String board_transparent = "board_transparent.png";
        public final static String board_tran1 = "board_tran1.png";
        public final static String board_tran2 = "board_tran2.png";
        public final static String board_tran3 = "board_tran3.png";

        public final static String about = "about.png";
        public final static String help = "help.png";
        public final static String close = "close.png";
        /**
         * Item icons share the props_ prefix; props_aircraft, declared higher up, belongs to the
         * same family.
         */
        public final static String props_power = "props_power.png";
        public final static String props_runshoes = "props_runshoes.png";
        public final static String props_slider = "props_slider.png";
        public final static String props_spider = "props_spider.png";
        public final static String props_wukong = "props_wukong.png";
        public final static String props_speedup = "props_speedup.png";
        /**
         * The more-games icon has a normal and a pressed file, one per button state.
         */
        public final static String icon_moregames = "icon_moregames.png";
        public final static String icon_moregames_pressed = "icon_moregames_pressed.png";

        /**
         * Electronic boards have three board frames and three matching top frames, numbered 1 to 3
         * in both sets.
         */
        public final static String board_electronic1 = "board_electronic1.png";
        public final static String board_electronic2 = "board_electronic2.png";
        public final static String board_electronic3 = "board_electronic3.png";
        public final static String top_electronic1 = "top_electronic1.png";
        public final static String top_electronic2 = "top_electronic2.png";
        public final static String top_electronic3 = "top_electronic3.png";

        /**
         * Numbered frames 1 to 3 for the onespring board; the unnumbered board_onespring above is
         * a separate file.
         */
        public final static String board_onespring1 = "board_onespring1.png";
        public final static String board_onespring2 = "board_onespring2.png";
        public final static String board_onespring3 = "board_onespring3.png";

        /**
         * Numbered frames 1 to 3 for the bomb board, next to the single board_bomb image above.
         */
        public final static String board_bomb1 = "board_bomb1.png";
        public final static String board_bomb2 = "board_bomb2.png";
        public final static String board_bomb3 = "board_bomb3.png";

        /**
         * Three numbered files for the left button; the first has no number in its name.
         */
        public final static String btn_left = "btn_left.png";
        public final static String btn_left2 = "btn_left2.png";
        public final static String btn_left3 = "btn_left3.png";
    }

    /**
     * Character images: running frames, flying, hanging and joint poses for several characters,
     * plus shared player states such as death, bomb and electronic shock.
     */
    public static final class objects {
        public static final String _name_ = "objects";

        /**
         * Each runner has two run frames (run1, run2) and a flying image; the spider also has
         * joint and hang images.
         */
        public static final String wukong_run1 = "wukong_run1.png";
        public static final String wukong_run2 = "wukong_run2.png";
        public static final String wukong_flying = "wukong_flying.png";
        public static final String wukong_cloud = "wukong_cloud.png";
        public static final String skii_run1 = "skii_run1.png";
        public static final String skii_run2 = "skii_run2.png";
        public static final String skii_flying = "skii_flying.png";
        public static final String spider_run1 = "spider_run1.png";
        public static final String spider_run2 = "spider_run2.png";
        public static final String spider_joint = "spider_joint.png";
        public static final String spider_flying = "spider_flying.png";
        public static final String spider_hang = "spider_hang.png";
        public static final String player_aircraft = "player_aircraft.png";
        public static final String player_death = "player_death.png";
        public static final String player_bomb = "player_bomb.png";
        /**
         * Two electronic frames for the player, separate from the board_electronic and
         * top_electronic files in objects2.
         */
        public static final String player_electronic1 = "player_electronic1.png";
        public static final String player_electronic2 = "player_electronic2.png";

        /**
         * tran1 to tran6 are six files in this group; they differ from board_tran1 to board_tran3
         * in objects2, which have a board_ prefix and only three frames.
         */
        public final static String tran1 = "tran1.png";
        public final static String tran2 = "tran2.png";
        public final static String tran3 = "tran3.png";
        public final static String tran4 = "tran4.png";
        public final static String tran5 = "tran5.png";
        public final static String tran6 = "tran6.png";
    }

    /**
     * Menu and result screen images.
     */
    public static final class menu {
        public static final String _name_ = "menu";

        /**
         * Result images for win, fail and tie, plus separate back and front layers for the result
         * label.
         */
        public static final String result_win = "result_win.png";
        public static final String result_fail = "result_fail.png";
        public static final String result_label_back = "result_label_back.png";
        public static final String result_label_front = "result_label_front.png";
        public static final String result_tie = "result_tie.png";
        /**
         * Most buttons here come in pairs, a _normal and a _pressed file; the about and help icons
         * have a single file each.
         */
        public final static String btn_start_normal = "btn_start_normal.png";
        public final static String btn_start_pressed = "btn_start_pressed.png";
        public final static String icon_about = "icon_about.png";
        public final static String icon_help = "icon_help.png";
        public final static String btn_high_scores_normal = "btn_high_scores_normal.png";
        public final static String btn_high_scores_pressed = "btn_high_scores_pressed.png";
        public final static String btn_unlock_normal = "btn_unlock_normal.png";
        public final static String btn_unlock_pressed = "btn_unlock_pressed.png";
        public final static String btn_wigame_normal = "btn_wigame_normal.png";
        public final static String btn_wigame_pressed = "btn_wigame_pressed.png";
        public final static String btn_moregames_normal = "btn_moregames_normal.png";
        public final static String btn_moregames_pressed = "btn_moregames_pressed.png";

        public final static String btn_resumegame_normal = "btn_resumegame_normal.png";
        public final static String btn_resumegame_pressed = "btn_resumegame_pressed.png";
        public final static String btn_mainmenu_normal = "btn_mainmenu_normal.png";
        public final static String btn_mainmenu_pressed = "btn_mainmenu_pressed.png";
        /**
         * Level buttons are numbered 1 to 3, each with normal and pressed files.
         */
        public final static String btn_level1_normal = "btn_level1_normal.png";
        public final static String btn_level1_pressed = "btn_level1_pressed.png";
        public final static String btn_level2_normal = "btn_level2_normal.png";
        public final static String btn_level2_pressed = "btn_level2_pressed.png";
        public final static String btn_level3_normal = "btn_level3_normal.png";
        public final static String btn_level3_pressed = "btn_level3_pressed.png";
        public final static String btn_play_again_normal = "btn_play_again_normal.png";
        public final static String btn_play_again_pressed = "btn_play_again_pressed.png";
        public final static String btn_send_challenge_normal = "btn_send_challenge_normal.png";
        public final static String btn_send_challenge_pressed = "btn_send_challenge_pressed.png";
    }

    /**
     * Player images with no character prefix: idle, still, hit, two run frames, flying and floor.
     */
    public static final class skin {
        public static final String _name_ = "skin";

        public static final String player_idle = "player_idle.png";
        public static final String player_still = "player_still.png";
        public static final String player_hit = "player_hit.png";
        public static final String player_run1 = "player_run1.png";
        public static final String player_run2 = "player_run2.png";
        public static final String player_flying = "player_flying.png";
        public static final String player_floor = "player_floor.png";
    }

    /**
     * The class is named menu_tryplay but its _name_ string is "tryplay", so code that uses the
     * class name as the group name would not match.
     */
    public static final class menu_tryplay {
        public static final String _name_ = "tryplay";

        /**
         * Two buttons, each in three states (normal, pressed, disabled), for six files in all.
         */
        public static final String btn_normal_shiwan = "btn_normal_shiwan.png";
        public static final String btn_pressed_shiwan = "btn_pressed_shiwan.png";
        public static final String btn_disabled_shiwan = "btn_disabled_shiwan.png";
        public static final String btn_normal_zaishi = "btn_normal_zaishi.png";
        public static final String btn_pressed_zaishi = "btn_pressed_zaishi.png";
        public static final String btn_disabled_zaishi = "btn_disabled_zaishi.png";
    }
}
