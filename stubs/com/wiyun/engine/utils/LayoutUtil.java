// Stand-in for WiEngine's LayoutUtil (the engine cannot be had here): places nodes where an Android layout puts its views.
package com.wiyun.engine.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;

public class LayoutUtil {
    private static View root;

    public static void loadLayout(int layoutId) {
        Director d = Director.getInstance();
        WYSize s = d.getWindowSize();
        View v = LayoutInflater.from(d.getContext()).inflate(layoutId, null);
        v.measure(MeasureSpec.makeMeasureSpec((int) s.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) s.height, MeasureSpec.EXACTLY));
        v.layout(0, 0, (int) s.width, (int) s.height);
        root = v;
    }

    public static void bindNode(Node node, int viewId) {
        View v = root.findViewById(viewId);
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        for (View p = v; p != root; p = (View) p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        node.setPosition(x, root.getHeight() - y);
    }

    public static void releaseView() {
        root = null;
    }
}
