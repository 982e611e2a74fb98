// Stand-in for WiEngine's Button (the engine cannot be had here): a stand-alone touchable sprite node.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends MenuItemSprite {
    protected Button(Sprite normal, Sprite selected, Sprite disabled, TargetSelector selector) {
        super(normal, selected, disabled, selector);
    }

    public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, Object target,
            String selector) {
        return new Button(normal, selected, disabled, new TargetSelector(target, selector, null));
    }
}
