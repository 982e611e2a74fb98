/*
 * Ties an offer wall to theme unlocking through static state shared by every caller. initWiOffer
 * must run first, because it stores the context that every preference read and write later uses.
 * It also registers a client that caches the coin balance and unlocks the theme last given to
 * setActiveTheme when an offer completes. An unlock is kept as a boolean preference, and a
 * registered select scene is told about it once.
 */
package com.torterel.down;

import android.content.Context;

import com.torterel.down.scenes.GameSelectScene;
import com.wiyun.engine.theme.Theme;
import com.wiyun.offer.WiOffer;
import com.wiyun.offer.WiOfferClient;

public class WiOfferManager {
	private static Context s_context = null;
	private static int s_coins = 0;
	private static Theme s_activeTheme = null;
	public static final boolean useWiOfferToPurchase = true;
	private static GameSelectScene s_gameSelectScene = null;
	
	public static void initWiOffer(Context context) {
		s_context = context;
		WiOffer.init(context, "YOUR_APP_ID", "YOUR_SECRET_KEY");
		WiOffer.addWiOfferClient(new WiOfferClient() {

			@Override
			public void wyAddCoinsFailed(String error) {
			}

			@Override
			public void wyCoinsAdded(int balance) {
			}

			@Override
			public void wyCoinsGot(int balance) {
				// Only this callback updates the cached balance, so getCoins returns 0 until a
				// balance has been reported.
				s_coins = balance;
			}

			@Override
			public void wyCoinsUsed(int balance) {
			}

			@Override
			public void wyGetCoinsFailed(String error) {
			}

			@Override
			public void wyOfferCompleted(String key, String name, int award) {
				// Any completed offer unlocks the theme last passed to setActiveTheme, whatever
				// its key or award, so the active theme must be set before the offer wall is
				// shown.
				unlockTheme(s_activeTheme);
			}

			@Override
			public void wyUseCoinsFailed(String error) {
			}
		});
	}
	
	public static int getCoins() {
		return s_coins;
	}
	
	public static void unlockTheme(Theme theme) {
		PrefUtil.setBoolPref(s_context, "com.torterel.jump." + theme.getKey(), true);
		if (s_gameSelectScene != null) {
			s_gameSelectScene.onUnlockSuc();
			// The scene is cleared after notifying, so a later unlock does not notify it again
			// unless setGameSelectScene is called again.
			s_gameSelectScene = null;
		}
	}
	
	public static boolean isThemeUnlocked(Theme theme) {
		// the default "sky" theme is always available
		if ("sky".equals(theme.getKey())) {
			return true;
		} else {
			// The key must match the one written in unlockTheme; a theme never unlocked reads as
			// false.
			return PrefUtil.getBoolPref(s_context, "com.torterel.jump." + theme.getKey(), false);
		}
	}
	
	public static void setActiveTheme(Theme theme) {
		s_activeTheme = theme;
	}
	
	public static void showOffer() {
		WiOffer.showOffers();
	}
	
	public static void setGameSelectScene(GameSelectScene scene) {
		s_gameSelectScene = scene;
	}
}
