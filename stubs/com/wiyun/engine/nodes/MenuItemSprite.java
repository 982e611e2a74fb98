// Stand-in for WiEngine's MenuItemSprite (the engine cannot be had here): a menu item showing a sprite per state.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemSprite extends MenuItem {
    private final Sprite normal, selected, disabled;

    protected MenuItemSprite(Sprite normal, Sprite selected, Sprite disabled, TargetSelector selector) {
        super(null, selector);
        this.normal = normal;
        this.selected = selected;
        this.disabled = disabled;
        setContentSize(normal.getWidth(), normal.getHeight());
        for (Sprite s : new Sprite[] { normal, selected, disabled }) {
            if (s != null && s.getParent() != this) {
                addChild(s);
                s.setPosition(getWidth() / 2, getHeight() / 2);
            }
        }
        updateImage();
    }

    public static MenuItemSprite make(Sprite normal, Sprite selected, Sprite disabled, TargetSelector selector) {
        return new MenuItemSprite(normal, selected, disabled, selector);
    }

    public static MenuItemSprite make(Sprite normal, Sprite selected, Sprite disabled, Object target,
            String selector) {
        return make(normal, selected, disabled, new TargetSelector(target, selector, null));
    }

    public static MenuItemSprite make(int normal, int selected, int disabled, Object target, String selector) {
        return make(Sprite.make(normal), selected == 0 ? null : Sprite.make(selected),
                disabled == 0 ? null : Sprite.make(disabled), target, selector);
    }

    @Override
    void updateImage() {
        Sprite shown = !isEnabled() && disabled != null ? disabled
                : isSelected() && selected != null ? selected : normal;
        for (Sprite s : new Sprite[] { normal, selected, disabled }) {
            if (s != null) {
                s.setVisible(s == shown);
            }
        }
    }
}
