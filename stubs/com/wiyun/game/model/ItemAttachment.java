// Stand-in for WiGame's ItemAttachment (the SDK cannot be had here): only named in a client callback.
package com.wiyun.game.model;

public class ItemAttachment {
}
