// Stand-in for WiGame's Item (the SDK cannot be had here): a purchased item, never made since nothing is sold here.
package com.wiyun.game.model;

public class Item {
}
