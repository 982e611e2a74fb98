/*
 * Spider role: instead of dying at the bottom of the screen, it hangs from the newest panel on a
 * damped spring and shows a line node drawn between the panel's body and its own. The line ends
 * when the player touches the screen again, when that panel is destroyed (through the destroy
 * listener) or when the role is destroyed, and each of these paths goes through removeSpiderLine.
 * It falls back to Cow's death only when there are no panels at all.
 */
package com.torterel.down.roles;

import android.view.MotionEvent;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.panels.Panel;
import com.torterel.down.utils.SpringNode;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Constraint;
import com.wiyun.engine.chipmunk.DampedSpring;
import com.wiyun.engine.chipmunk.Poly;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.types.WYPoint;

import java.util.List;

public class SpiderMan extends Cow implements Panel.PanelDestoryListener {
    private static final int ANIM_RUN = "spiderrun".hashCode();
    private Panel hangPanel;
    private Body panelBody;
    private Constraint constraint;
    private SpringNode spiderLine;

    public SpiderMan(Player player) {
        super(player);
        // This overrides the false set by Cow's constructor.
        spriteRight = true;
    }

    @Override
    protected Action createRunAction() {
        Animation anim = new Animation(ANIM_RUN);
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "spider_run1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.1f, "spider_run2.png"));
        Action act = RepeatForever.make(Animate.make(anim, false));
        act.setTag(2);
        return act;
    }

    @Override
    protected String getResetFrame() {
        return "spider_run1.png";
    }

    @Override
    protected String getStandFrame() {
        return "spider_run1.png";
    }

    @Override
    protected String getFlyingFrame() {
        return "spider_flying.png";
    }

    @Override
    protected void createShape() {
        float w = size.width / 2, h = size.height / 2;
        WYPoint[] verts = {WYPoint.make(-w, -h),
                WYPoint.make(-w, h),
                WYPoint.make(w, h),
                WYPoint.make(w, -h)};
        Shape shape = Poly.make(mBody, verts, WYPoint.makeZero());
        shape.setRestitution(1.0f);
        shape.setFriction(0f);
        shape.setCollisionType(mPlayer.getCollisionType());
        mPlayer.getSpace().addShape(shape);
    }

    @Override
    public void onPanelDestory() {
        removeSpiderLine();
    }

    @Override
    public void destory(boolean trans, boolean destroyShape) {
        // The line is taken down before Role removes the body's shapes.
        removeSpiderLine();
        super.destory(trans, destroyShape);
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        // A new touch first releases the hanging line, and then normal touch steering takes over.
        if (constraint != null) {
            removeSpiderLine();
        }
        return super.wyTouchesBegan(event);
    }

    @Override
    public void downToScreen() {
        // If the role is already hanging, nothing happens, so at most one spring exists at a time.
        if (constraint == null) {
            List<Panel> panels = mPlayer.getScene().getPanelManager().getPanels();
            if (panels.size() > 0) {
                Panel lastPanel = panels.get(panels.size() - 1);
                // Registered so the spring is removed when that panel is destroyed; removing the
                // spring unregisters it again.
                lastPanel.addDestoryListener(this);
                hangPanel = lastPanel;
                panelBody = lastPanel.getBody();
                // Both anchors sit at the bodies' origins. The remaining values are Chipmunk's
                // rest length 10, stiffness 20 and damping 0.5.
                constraint = DampedSpring.make(panelBody, mBody, WYPoint.make(0, 0), WYPoint.make(0, 0), 10.0f, 20.0f, 0.5f);
                mPlayer.getSpace().addConstraint(constraint);
                setFrame("spider_hang.png");
                spiderLine = new SpringNode(panelBody, mBody, mPlayer.getScene());
                mPlayer.getScene().addChild(spiderLine);
            } else
                super.downToScreen();
        }
    }

    /**
     * The constraint check makes a second call do nothing, for example when the panel and then the
     * role are destroyed. The node leaves the scene and the spring leaves the space before it is
     * destroyed, and all four fields are cleared together.
     */
    private synchronized void removeSpiderLine() {
        if (constraint != null) {
            mPlayer.getScene().removeChild(spiderLine, true);
            mPlayer.getSpace().removeConstraint(constraint);
            constraint.destroy();
            constraint = null;
            hangPanel.removeDestoryListener(this);
            hangPanel = null;
            panelBody = null;
            spiderLine = null;
        }
    }
}
