/*
 * Shows a speech bubble next to the player for a message given as a string resource id or any
 * object's text. The bubble scales and fades out over 1.5 seconds while following the player
 * through the player update listener. When the action stops, the bubble is removed and the
 * listener unregistered, the busy flag is reset, and the done callback fires.
 */
package com.torterel.down.actors;

import android.content.Context;

import com.torterel.down.Player;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.roles.Role;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;

public class TalkActor extends PlayerActor<Role> implements Action.Callback,
    	Player.PlayerUpdateListener {

    /**
     * The flag is static, so only one bubble shows at a time across all talk actors; a request
     * made while one is showing is dropped, not queued.
     */
    private static boolean talking = false;

    private float windowWidth = Director.getInstance().getWindowSize().width;
    private Sprite talkSprite = TextureAtlasManager.spriteForName(
    		"objects2", "talk_bubble2.png");
    private Label mLabel = Label.make("", 14f);
    private PlayScene scene;
    private Action talkAction;

    public TalkActor(Role role) {
        super(role);
        mLabel.setAnchorPercent(0.5f, 0.5f);
        mLabel.setColor(new WYColor3B(0, 0x42, 0x63));
        scene = mPlayer.getScene();
        talkAction = Spawn.make(ScaleTo.make(1.5f, 1f, 1.3f),
                FadeOut.make(1.5f));
        talkAction.setCallback(this);

        // Constructing any TalkActor resets the shared flag, even if another bubble is still on
        // screen.
        talking = false;
    }

    @Override
    public void execute(Object obj) {
        // A null message shows nothing and leaves the flag unchanged.
        if (talking || obj == null) {
            return;
        }
        talking = true;

        String msg = "";
        // An Integer is treated as a string resource id and looked up through the director's
        // context.
        if (obj instanceof Integer) {
            Context context = Director.getInstance().getContext();
            msg = context.getResources().getString((Integer)obj);
        } else {
            msg = obj.toString();
        }

        talkPos();
        mLabel.setText(msg);
        talkSprite.addChild(mLabel);
        scene.addChild(talkSprite);
        talkSprite.runAction(talkAction);
        // The listener calls talkPos on every player update, so the bubble tracks a moving player
        // until onStop removes it.
        mPlayer.addPlayerUpdateListener(this);
    }

    // places the bubble beside the player, on the side facing the screen centre
	private void talkPos() {
        WYPoint playerpos = mPlayer.getScenePosition();
        // Left means the player's x is in the left half of the window: with width 480, x 200 gives
        // 400, which is at most 480, so left.
        boolean isLeft = (mPlayer.getPositionX() * 2 <= windowWidth);
        // The bubble sits one bubble-height above the player's scene position.
        int y = (int) (playerpos.y + talkSprite.getHeight());
        float w = 30 + talkSprite.getWidth() + mRole.getWidth();
        // The centre is moved by half the combined widths plus 30: a 100-wide bubble and a 40-wide
        // role give w = 170, so x is the player's x plus 85 when on the left, or minus 85
        // otherwise.
        int x = (int) (playerpos.x + (isLeft ? w : -w) / 2);

        // On the right side the bubble is mirrored so that its tail points back at the player.
        talkSprite.setFlipX(!isLeft);
        talkSprite.setPosition(x, y);
        // The label is nudged 6 px toward the side the bubble faces and 4 px up from the bubble's
        // centre.
        mLabel.setPosition(talkSprite.getWidth() / 2 + 6 * (isLeft ? 1 : -1),
                talkSprite.getHeight() / 2 + 4);
    }

    @Override
    public TalkActor create() {
        return new TalkActor(mRole);
    }
	
	@Override
	public String getName() {
		return "talk";
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onStop(int actionId) {
		// The label stays a child of the bubble, so removing the bubble removes both.
		scene.removeChild(talkSprite, true);
		mPlayer.removePlayerUpdateListener(this);
		talking = false;
		if (mCallback != null) {
			mCallback.onDone(this);
		}
		
	}

	@Override
	public void onUpdate(int actionId, float duration) {
	}

	@Override
	public void playerUpdate(Player player, float curSpeed, float newPosY) {
		talkPos();
	}
}
