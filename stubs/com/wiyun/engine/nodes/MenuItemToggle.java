// Stand-in for WiEngine's MenuItemToggle (the engine cannot be had here): cycles through items, advancing before its selector runs.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemToggle extends MenuItem {
    private final MenuItem[] items;
    private int selectedIndex;

    protected MenuItemToggle(TargetSelector downSelector, TargetSelector upSelector, MenuItem... items) {
        super(downSelector, upSelector);
        this.items = items;
        for (MenuItem item : items) {
            addChild(item);
        }
        setSelectedIndex(0);
    }

    public static MenuItemToggle make(TargetSelector downSelector, TargetSelector upSelector, MenuItem... items) {
        return new MenuItemToggle(downSelector, upSelector, items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        MenuItem current = items[index];
        setContentSize(current.getWidth(), current.getHeight());
        for (MenuItem item : items) {
            item.setVisible(item == current);
            item.setPosition(getWidth() / 2, getHeight() / 2);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    void setSelected(boolean selected) {
        super.setSelected(selected);
        items[selectedIndex].setSelected(selected);
    }

    @Override
    void activate() {
        setSelectedIndex((selectedIndex + 1) % items.length);
        super.activate();
    }
}
