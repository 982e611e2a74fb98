// Stand-in for WiOffer (the SDK cannot be had here): no server; the wall is recorded as opened and no offer is ever completed.
package com.wiyun.offer;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WiOffer {
    private static String sAppId;
    private static int sShowCount;
    private static final List<WiOfferClient> sClients = new CopyOnWriteArrayList<WiOfferClient>();

    public static void init(Context context, String appId, String secretKey) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void addWiOfferClient(WiOfferClient client) {
        if (!sClients.contains(client)) {
            sClients.add(client);
        }
    }

    public static List<WiOfferClient> getClients() {
        return sClients;
    }

    public static void showOffers() {
        sShowCount++;
    }

    /** How many times the offer wall was opened. */
    public static int getShowCount() {
        return sShowCount;
    }
}
