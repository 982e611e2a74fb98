// Stand-in for WiOffer's client callbacks (the SDK cannot be had here): what the offer wall reports to the game.
package com.wiyun.offer;

public interface WiOfferClient {
    void wyAddCoinsFailed(String error);

    void wyCoinsAdded(int balance);

    void wyCoinsGot(int balance);

    void wyCoinsUsed(int balance);

    void wyGetCoinsFailed(String error);

    void wyOfferCompleted(String key, String name, int award);

    void wyUseCoinsFailed(String error);
}
