// Stand-in for WiEngine's Menu (the engine cannot be had here): a window-sized layer of menu items centred on its position.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Menu extends Layer {
    private final MenuItem[] items;

    protected Menu(MenuItem... items) {
        this.items = items;
        WYSize s = Director.getInstance().getWindowSize();
        setPosition(s.width / 2, s.height / 2);
        for (MenuItem item : items) {
            addChild(item);
        }
    }

    public static Menu make(MenuItem... items) {
        return new Menu(items);
    }

    public void alignItemsVertically() {
        alignItemsVertically(5);
    }

    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (MenuItem item : items) {
            height += item.getHeight() + padding;
        }
        float y = height / 2;
        for (MenuItem item : items) {
            item.setPosition(0, y - item.getHeight() / 2);
            y -= item.getHeight() + padding;
        }
    }

    MenuItem itemAt(float x, float y) {
        for (int i = items.length - 1; i >= 0; i--) {
            MenuItem item = items[i];
            if (item.isVisible() && item.isEnabled() && item.containsWorldPoint(x, y)) {
                return item;
            }
        }
        return null;
    }
}
