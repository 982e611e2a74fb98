/*
 * Holds compile-time distribution flags, each set to false, and the distribution channel name as
 * static final constants.
 */
package com.wiyun.distribute;

public class DistributeConfig {
	public static final boolean disableInAppPurchase = false;
	public static final boolean disableCharge = false;
	public static final boolean disableAdvertise = false;
	public static final boolean disableAppRecommendation = false;

	public static final boolean checkRomInfo = false;
	public static final String channelName = "wiyun";
}
