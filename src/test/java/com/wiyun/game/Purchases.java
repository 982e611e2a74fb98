package com.wiyun.game;

/** Test-only: marks WiGame items paid, which the stand-in itself never does. Shared by the tests. */
public class Purchases {
    public static void pay(String itemId) {
        WiGame.sPurchased.add(itemId);
    }

    public static void clear() {
        WiGame.sPurchased.clear();
    }
}
