/*
 * Runs one round of a vertical falling game as a layer that owns the HUD, a Chipmunk physics space
 * and a scrolling offset. While the state is PLAYING, update advances the game in fixed 1/60 s
 * steps. Each step runs physics, raises mOffset by the scroll speed, and passes the new offset to
 * the theme, panel manager and player. It then refreshes the floor count and power display and
 * compares the player's screen position with the top hazard, the top edge and the bottom edge.
 * Shape changes caused by reaching the top are deferred to Chipmunk post-step callbacks, so the
 * space is not modified during a step. The panel manager, award manager and result layer arrive
 * through setters and must be set before the first step, which calls them.
 */
package com.torterel.down.scenes;

import android.view.MotionEvent;

import com.torterel.down.GameSettings;
import com.torterel.down.Player;
import com.torterel.down.R;
import com.torterel.down.SoundManager;
import com.torterel.down.TextureAtlasManager;
import com.torterel.down.WiGameObj;
import com.torterel.down.awards.AwardManager;
import com.torterel.down.layers.ResultLayer;
import com.torterel.down.modes.ChallengeMode;
import com.torterel.down.modes.CommGameMode;
import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.chipmunk.Body;
import com.wiyun.engine.chipmunk.Chipmunk;
import com.wiyun.engine.chipmunk.Segment;
import com.wiyun.engine.chipmunk.Shape;
import com.wiyun.engine.chipmunk.Space;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Menu;
import com.wiyun.engine.nodes.MenuItemSprite;
import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.theme.Theme;
import com.wiyun.engine.transitions.LeftPushInTransition;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Acts as the post-step callback target and the Player's observer, and routes engine lifecycle
 * calls through the INodeVirtualMethods hooks below.
 */
public class PlayScene extends Layer implements Space.IPostStepCallback, Player.PlayerObserver, INodeVirtualMethods {
    
    public static final int PLAYING = 2;
    public static final int LOSS = 3;
    
    /**
     * RESUME is transient: changeToState turns it straight into PLAYING, while PAUSE stays stored
     * so update returns early.
     */
    static final int RESUME = 5;
    static final int PAUSE = 6;
    
    /**
     * Static, so every new instance overwrites it; holds a quarter of the window height after
     * resolveDp and becomes the starting mOffset of each round.
     */
    private static int SCREEN_START_HEIGHT;
    
    /**
     * Serves both as the walls' collision type and as the multiplier on their length, so with
     * value 1 each wall reaches 10000 window heights below the origin.
     */
    private static final int BORDER = 1;
    
    /**
     * Passed as the data argument of addPostStepCallback and compared in postStep to tell the two
     * top contacts apart.
     */
    private static final int TOUCH_TOP = 1;
    private static final int TOUCH_TOP_ELEC = 2;
    
    /**
     * Static flag set on entering PLAYING; the first physics step of the round sees it, resets the
     * offset, panels and awards, then clears it.
     */
    private static boolean JUST_BEGIN = true;
    
    private Chipmunk mChipmunk;
    private Space mSpace;
    private Body mStaticBody;
    private Theme theme;
    
    private Player mPlayer;
    
    private Sprite mPowerPad;
    
    private Label mFloorsLabel;
    
    private GameSettings mSettings;
    
    private MenuItemToggle audioSwitch;
    private MenuItemToggle pauseresumeSwitch;
    
    private PanelManager mPanelManager;
    
    private AwardManager mAwardManager;
    
    private ResultLayer mResultLayer;
    
    private int mState;
    
    private Menu mBackMenu;
    private WYSize mWinSize;
    
    private Sprite mTopElec;
    
    /**
     * Vertical scroll amount; the physics node sits at (0, mOffset), so a world y plus mOffset
     * gives the on-screen y.
     */
    private float mOffset;
    
    /**
     * Base scroll speed in pixels per second, 70 passed through resolveDp and truncated to an int.
     */
    private int screenSpeed;
    
    /**
     * Multiplier on screenSpeed; returns to 1 when mDelayTime runs out.
     */
    private int screenSpeedFactor;
    
    // remaining time before the speed factor goes back to 1
    private float mDelayTime;
    
    private int mCompetitorFloors;
    
    private boolean showTopElec = false;
    
    /**
     * Set in postStep once the top-hazard reaction has run, and cleared when the player leaves the
     * hazard band, so the reaction is queued again only after a fresh entry.
     */
    private boolean onTopElec = false;
    
    /**
     * Highest floor reached this round; it only grows during a round and is reset to 0 on PLAYING.
     */
    private int mFloors;
    
    /**
     * Starts at -1, which no real health matches, so the first step always draws the power pad.
     */
    private int mOldHealth;
    
    private WiGameObj wigameObj;
    
    /**
     * Time carried between frames that is not yet a whole 1/60 s step.
     */
    float deltaRemain = 0;
    /**
     * Calls update(float) once per frame while scheduled; schedule and unschedule with this
     * selector switch the game loop on and off.
     */
    private TargetSelector targetSelector;
    
    /**
     * Picks the mode builder from settings.isChallenging() and wraps the layer it returns in a new
     * scene.
     */
    public static Scene scene(GameSettings settings) {
        
        Scene scene = Scene.make();
        
        Layer layer;
        
        if (!settings.isChallenging()) {
            layer = new CommGameMode().makeGame(settings);
        } else {
            layer = new ChallengeMode().makeGame(settings);
        }
        
        scene.addChild(layer);
        layer.autoRelease(true);
        
        return scene;
    }
    
    public PlayScene(GameSettings settings) {
        super();
        
        setKeyEnabled(true);
        setTouchEnabled(true);
        
        this.mSettings = settings;
        theme = settings.getTheme();
        
        // The theme has to be handed to the atlas manager before createElements looks up sprites
        // by name.
        TextureAtlasManager.getInstance().setCurrentTheme(theme);
        mWinSize = Director.getInstance().getWindowSize();
        // Example: an 800-pixel-high window gives 800 / 4 = 200, which resolveDp converts and the
        // cast truncates.
        SCREEN_START_HEIGHT = (int) ResolutionIndependent.resolveDp(mWinSize.height / 4);
        screenSpeed = (int) ResolutionIndependent.resolveDp(70);
        screenSpeedFactor = 1;
        // Must run before initPhysics; the HUD, including the power pad and top hazard that update
        // uses, exists once physics starts.
        createElements();
        initPhysics();
        
        wigameObj = new WiGameObj();
        
        targetSelector = new TargetSelector(this, "update(float)", new Object[]{0f});
        
        // Registers this object so the engine's enter, exit and draw events reach the jOn...
        // methods below.
        setJavaVirtualMethods(this);
        
    }
    
    private void createElements() {
        
        theme.applyBackGround(this);
        
        Sprite switchOn = TextureAtlasManager.spriteForName("objects2", "voice_on.png");
        Sprite switchOff = TextureAtlasManager.spriteForName("objects2", "voice_mute.png");
        
        // Index 0 is the sound-on image and index 1 the muted one; onSwitchSound relies on this
        // order.
        audioSwitch = MenuItemToggle.make(null, new TargetSelector(this, "onSwitchSound", null),
            MenuItemSprite.make(switchOn, switchOn, null, null),
            MenuItemSprite.make(switchOff, switchOff, null, null));
        
        Menu menu = Menu.make(audioSwitch);
        // Centers the toggle half its size in from the left and top edges, placing it in the
        // top-left corner.
        menu.setPosition(switchOn.getWidth() / 2, mWinSize.height - switchOn.getHeight() / 2);
        addChild(menu, 10);
        
        if (SoundManager.getInstance().isSoundEnabled()) {
            audioSwitch.setSelectedIndex(0);
        } else {
            audioSwitch.setSelectedIndex(1);
        }
        
        Sprite pause = TextureAtlasManager.spriteForName("objects2", "pause.png");
        Sprite resume = TextureAtlasManager.spriteForName("objects2", "play.png");
        
        pauseresumeSwitch = MenuItemToggle.make(null, new TargetSelector(this, "onPauseResume", null),
            MenuItemSprite.make(pause, pause, null, null), MenuItemSprite.make(resume, resume, null, null));
        
        menu = Menu.make(pauseresumeSwitch);
        // Mirrors the sound toggle into the top-right corner. Index 0 shows the pause image while
        // playing, and index 1 the play image while paused.
        menu.setPosition(mWinSize.width - pause.getWidth() / 2, mWinSize.height - pause.getHeight() / 2);
        addChild(menu, 10);
        
        Sprite statusbar = TextureAtlasManager.spriteForName("objects2", "status_bar.png");
        statusbar.setPosition(mWinSize.width / 2, mWinSize.height - statusbar.getHeight() / 2);
        addChild(statusbar, 10);
        
        mTopElec = TextureAtlasManager.spriteForName("objects2", "top_electronic1.png");
        
        // Three frames of 0.2 s each, looped forever by the RepeatForever action below.
        Animation anim = new Animation(0);
        
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "top_electronic1.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "top_electronic2.png"));
        anim.addFrame(TextureAtlasManager.spriteFrameForName(0.2f, "top_electronic3.png"));
        
        mTopElec.runAction(RepeatForever.make(Animate.make(anim, false)));
        
        // Anchored at top center and placed on the window's top edge, so the sprite hangs down
        // from the top; its height sets the hazard band checked in updateRealDelta.
        mTopElec.setAnchorPercent(0.5f, 1);
        mTopElec.setPosition(mWinSize.width / 2, mWinSize.height);
        
        mTopElec.setVisible(showTopElec);
        
        addChild(mTopElec);
        
        mPowerPad = TextureAtlasManager.spriteForName("objects2", "power_6.png");
        // Placed three quarters of its own width from the status bar's left edge and centered
        // vertically within it.
        mPowerPad.setPosition((mPowerPad.getWidth() * 3) / 4, statusbar.getHeight() / 2);
        statusbar.addChild(mPowerPad);
        
        // Width kept free at the right end of the status bar for the floor number; the level icon
        // sits just left of it.
        float floorLabelBoundWidthPXs = ResolutionIndependent.resolveDp(60);
        
        Sprite floorBG = TextureAtlasManager.spriteForName("objects2", "icon_level.png");
        floorBG.setPosition(statusbar.getWidth() - floorLabelBoundWidthPXs - (floorBG.getWidth() / 2),
            statusbar.getHeight() / 2);
        statusbar.addChild(floorBG);
        
        mFloorsLabel = Label.make("", 18f);
        mFloorsLabel.setColor(new WYColor3B(0, 0, 0));
        mFloorsLabel.setPosition(statusbar.getWidth() - floorLabelBoundWidthPXs / 2, statusbar.getHeight() / 2);
        mFloorsLabel.setContentSize(floorLabelBoundWidthPXs, statusbar.getHeight());
        statusbar.addChild(mFloorsLabel);
        
        MenuItemSprite resume_item = MenuItemSprite.make(TextureAtlasManager.menu("btn_resumegame_normal.png"),
            TextureAtlasManager.menu("btn_resumegame_pressed.png"),
            null, new TargetSelector(this, "onResumeGame", null));
        
        MenuItemSprite mainMenu_item = MenuItemSprite.make(TextureAtlasManager.menu("btn_mainmenu_normal.png"),
            TextureAtlasManager.menu("btn_mainmenu_pressed.png"),
            null, new TargetSelector(this, "onMainMenu", null));
        
        // Pause menu (resume, main menu), drawn at z 20 above the HUD's z 10 and hidden until a
        // pause.
        mBackMenu = Menu.make(resume_item, mainMenu_item);
        mBackMenu.alignItemsVertically();
        addChild(mBackMenu, 20);
        
        hideBackMenu();
    }
    
    /**
     * Turns off both visibility and enabled state, so the hidden buttons also stop reacting to
     * touches.
     */
    private void hideBackMenu() {
        
        mBackMenu.setVisible(false);
        mBackMenu.setEnabled(false);
    }
    
    private void showBackMenu() {
        
        mBackMenu.setVisible(true);
        mBackMenu.setEnabled(true);
    }
    
    /**
     * Sets the toggle back to index 0 so it shows pause again, then restarts the loop through
     * RESUME.
     */
    public void onResumeGame() {
        
        pauseresumeSwitch.setSelectedIndex(0);
        pauseresumeSwitch.setVisible(true);
        
        changeToState(RESUME);
        hideBackMenu();
    }
    
    public void onMainMenu() {
        
        Director.getInstance().replaceScene(LeftPushInTransition.make(0.5f, MainMenuScene.scene()));
    }
    
    /**
     * Player is created only after the space and static body exist, since it receives this scene.
     * Shape ids are reset before any shape of the new space is made.
     */
    private void initPhysics() {
        
        mChipmunk = Chipmunk.make();
        addChild(mChipmunk);
        
        mSpace = mChipmunk.getSpace();
        mSpace.setIterations(5);
        
        Shape.resetShapeIdCounter();
        
        mStaticBody = Body.makeStatic();
        
        createBorders();
        
        mPlayer = new Player(this);
        mPlayer.addObserver(this);
        
        mOldHealth = -1;
        
        // Gravity pulls toward negative y, so the player's world y drops below zero as it falls.
        mSpace.setGravity(0f, ResolutionIndependent.resolveDp(-1000f));
    }
    
    /**
     * Two vertical segments of radius 0 at x = 0 and x = window width, running from y = 0
     * downward. Restitution 0 means no bounce, and the layer mask sets every bit except the sign
     * bit, so the walls meet shapes on any of those layers.
     */
    private void createBorders() {
        
        Shape leftBorder = Segment.make(mStaticBody, 0, 0, 0, -mWinSize.height * (BORDER * 10000), 0);
        leftBorder.setRestitution(0);
        leftBorder.setFriction(1);
        
        leftBorder.setLayerMask(Integer.MAX_VALUE);
        leftBorder.setCollisionType(BORDER);
        
        mSpace.addStaticShape(leftBorder);
        
        Shape rightBorder = Segment.make(mStaticBody, mWinSize.width, 0, mWinSize.width,
            (BORDER * 10000) * -mWinSize.height, 0);
        rightBorder.setRestitution(0);
        rightBorder.setFriction(1);
        
        rightBorder.setLayerMask(Integer.MAX_VALUE);
        rightBorder.setCollisionType(BORDER);
        
        mSpace.addStaticShape(rightBorder);
    }
    
    @Override
    public void jOnEnter() {
    }
    
    /**
     * Play starts only after the entry transition, so physics and scrolling do not run during the
     * animation.
     */
    @Override
    public void jOnEnterTransitionDidFinish() {
        
        changeToState(PLAYING);
    }
    
    @Override
    public void jOnExit() {
        
        // Unscheduling the selector stops update from running once the children it uses are
        // removed.
        theme.onExit();
        removeAllChildren(true);
        unschedule(targetSelector);
    }
    
    @Override
    public void jDraw() {
    }
    
    /**
     * Floors are four panel heights tall and counted downward from y = 0. Example with panel
     * height h: y = -9h gives 9h / 4h = 2.25, truncated to 2, plus 1 = floor 3. Any y near or
     * above 0 gives floor 1. Returns true only when the floor exceeds the best so far.
     */
    private boolean calculateFloors() {
        
        float floorHeight = PanelManager.PANEL_HEIGHT * 4;
        int floor = (int) (-mPlayer.getPositionY() / floorHeight) + 1;
        
        boolean changed = false;
        
        if (floor > mFloors) {
            changed = true;
        }
        
        if (changed) {
            mFloors = floor;
        }
        
        return changed;
    }
    
    /**
     * Each multiple of four heals 1 point. This runs only when a new floor is reached, so each
     * such floor heals once per round; floor 0, shown at round start, is excluded.
     */
    private void updateFloorLabel(int floor) {
        
        mFloorsLabel.setText("" + floor);
        
        if (floor > 0 && floor % 4 == 0) {
            mPlayer.changeHealth(1);
        }
    }
    
    /**
     * Health 0 to 5 picks the matching frame; any other value, above 5 or negative, shows the full
     * power_6 frame. Each change also runs a two-part pulse, scaling 1.0 to 1.3 and back.
     */
    private void updatePowerPad(int health) {
        
        String item;
        switch (health) {
            case 0:
                item = "power_0.png";
                break;
            
            case 1:
                item = "power_1.png";
                break;
            
            case 2:
                item = "power_2.png";
                break;
            
            case 3:
                item = "power_3.png";
                break;
            
            case 4:
                item = "power_4.png";
                break;
            
            case 5:
                item = "power_5.png";
                break;
            
            default:
                item = "power_6.png";
                break;
        }
        
        mPowerPad.setDisplayFrame(TextureAtlasManager.spriteFrameForName(0, item));
        mPowerPad.runAction(Sequence.make(ScaleTo.make(0.5f, 1.0f, 1.3f),
            ScaleTo.make(0.1f, 1.3f, 1.0f)));
    }
    
    /**
     * Pauses only while the pause toggle is visible, that is while a round is running; returns
     * true in every case.
     */
    @Override
    protected boolean onBackButton() {
        
        if (pauseresumeSwitch.isVisible()) {
            changeToState(PAUSE);
            showBackMenu();
            pauseresumeSwitch.setVisible(false);
        }
        
        return true;
    }
    
    /**
     * Observer callback from Player; health at or below zero plays the death sound and ends the
     * round.
     */
    @Override
    public void healthChange(int health) {
        
        if (health <= 0) {
            
            SoundManager.getInstance().playEffect(R.raw.death);
            changeToState(LOSS);
        }
    }
    
    /**
     * Example: a 0.04 s frame gives two steps of 1/60 s (about 0.0333 s) and carries about 0.0067
     * s to the next frame. If a step leaves PLAYING, for example through healthChange, the loop
     * stops and drops the remainder, so no step runs after a loss.
     */
    public void update(float delta) {
        
        if (mState != PLAYING) {
            return;
        }
        
        final float TIME_STEP = 1 / 60f;
        
        deltaRemain += delta;
        
        while (deltaRemain >= TIME_STEP) {
            
            updateRealDelta(TIME_STEP);
            
            if (mState != PLAYING) {
                deltaRemain = 0;
                break;
            }
            
            deltaRemain -= TIME_STEP;
        }
        
    }
    
    /**
     * Order matters: physics steps first, then the offset grows, then every consumer gets the same
     * new offset for this step.
     */
    public void updateRealDelta(float delta) {
        
        if (JUST_BEGIN) {
            mOffset = SCREEN_START_HEIGHT;
            mPanelManager.cleanPanels();
            mPanelManager.initPanel();
            
            mAwardManager.cleanAwards();
            
            JUST_BEGIN = false;
        }
        
        mSpace.step(delta);
        
        // A delay of 0 passed to setScreenSpeedFactor skips this block, so that factor lasts until
        // the next call. Example: factor 2 with delay 1.0 runs for about 60 steps, then drops back
        // to 1.
        if (mDelayTime > 0) {
            mDelayTime -= delta;
            if (mDelayTime < 0) {
                mDelayTime = 0;
                screenSpeedFactor = 1;
            }
        }
        
        // With factor 1, each 1/60 s step raises the offset by screenSpeed / 60 pixels.
        mOffset += (screenSpeed) * delta * (screenSpeedFactor);
        
        theme.update(delta, mOffset);
        
        mChipmunk.setPosition(0, mOffset);
        
        mPanelManager.update(delta, mOffset);
        
        mPlayer.update(delta, mOffset);
        
        if (calculateFloors()) {
            updateFloorLabel(mFloors);
            wigameObj.addHealthFloors();
        }
        
        if (mPlayer.getHealth() != mOldHealth) {
            mOldHealth = mPlayer.getHealth();
            updatePowerPad(mPlayer.getHealth());
        }
        
        // Player's on-screen y; the three tests below compare it with the hazard band, the top
        // edge and the bottom edge.
        float cowY = mPlayer.getPositionY() + mOffset;
        
        if (mTopElec.isVisible() && cowY > mWinSize.height - mTopElec.getHeight()) {
            
            if (!onTopElec) {
                // Queued until postStep sets onTopElec, which runs the "elec" actor.
                mSpace.addPostStepCallback(this, null, TOUCH_TOP_ELEC);
            }
            
        } else {
            onTopElec = false;
        }
        
        // True when the player's top reaches the top of the window; the panel under the player is
        // released in postStep.
        if (mPlayer.getHeight() / 2 + cowY >= mWinSize.height) {
            mSpace.addPostStepCallback(this, null, TOUCH_TOP);
        }
        
        // Player's center is more than half its height below the bottom of the screen.
        if (cowY < -mPlayer.getHeight() / 2) {
            mPlayer.downToScreen();
        }
    }
    
    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        
        return mPlayer.wyTouchesBegan(event);
    }
    
    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        
        return mPlayer.wyTouchesEnded(event);
    }
    
    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        
        return mPlayer.wyTouchesCancelled(event);
    }
    
    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        
        return mPlayer.wyTouchesMoved(event);
    }
    
    /**
     * Runs after a space step, where changing shapes is allowed. The Integer data unboxes for the
     * == checks.
     */
    @Override
    public void postStep(Object obj, Object data) {
        
        final Integer id = (Integer) data;
        
        if (id == TOUCH_TOP_ELEC) {
            onTopElec = true;
            mPlayer.getCurrentRole().runActor("elec");
        } else if (id == TOUCH_TOP) {
            
            // Turning every shape of the player's current panel into a sensor removes its
            // collision response, so the player drops through it.
            if (mPlayer.getCurrentRole().isOnPanel()) {
                
                Panel panel = mPlayer.getCurrentRole().currentPanel();
                
                if (panel != null) {
                    
                    for (Shape shape : mSpace.getShapesOfBody(panel.getBody())) {
                        shape.setIsSensor(true);
                    }
                    
                }
            }
        }
    }
    
    /**
     * Scheduling, touch input and the toggle's visibility follow the state. PLAYING starts a fresh
     * round with the player at horizontal center and world y 0. RESUME keeps the round and its
     * JUST_BEGIN value and only restarts the loop.
     */
    public void changeToState(int state) {
        
        mState = state;
        
        switch (mState) {
            
            case PLAYING:
                
                JUST_BEGIN = true;
                
                mFloors = 0;
                
                mPlayer.reset();
                mPlayer.setPosition(mWinSize.width / 2, 0.0f);
                
                mChipmunk.setNoDraw(false);
                
                pauseresumeSwitch.setVisible(true);
                pauseresumeSwitch.setEnabled(true);
                
                updateFloorLabel(mFloors);
                
                schedule(targetSelector);
                
                break;
            
            case LOSS:
                
                mPlayer.stopAllActions();
                
                setTouchEnabled(false);
                
                unschedule(targetSelector);
                
                mChipmunk.setNoDraw(true);
                
                // Hands control to the result layer; the loop is already unscheduled and touches
                // are off.
                mResultLayer.show();
                
                pauseresumeSwitch.setVisible(false);
                pauseresumeSwitch.setEnabled(false);
                
                break;
            
            case RESUME:
                
                setTouchEnabled(true);
                schedule(targetSelector);
                
                mState = PLAYING;
                
                break;
            case PAUSE:
                
                setTouchEnabled(false);
                unschedule(targetSelector);
                
                break;
            
        }
    }
    
    /**
     * Reads the index the toggle moved to on the tap; 0 (sound-on image) enables sound, anything
     * else mutes.
     */
    public void onSwitchSound() {
        
        audioSwitch.setSelectedIndex(audioSwitch.getSelectedIndex());
        
        if (audioSwitch.getSelectedIndex() == 0) {
            SoundManager.getInstance().setSoundEnabled(true);
        } else {
            SoundManager.getInstance().setSoundEnabled(false);
        }
    }
    
    /**
     * Index 1 means the player chose pause: the loop stops, the pause menu shows and the toggle
     * hides until onResumeGame sets it back to index 0.
     */
    public void onPauseResume() {
        
        pauseresumeSwitch.setSelectedIndex(pauseresumeSwitch.getSelectedIndex());
        
        if (pauseresumeSwitch.getSelectedIndex() == 0) {
            changeToState(RESUME);
            pauseresumeSwitch.setVisible(true);
        } else {
            changeToState(PAUSE);
            showBackMenu();
            pauseresumeSwitch.setVisible(false);
        }
    }
    
    public Space getSpace() {
        
        return mSpace;
    }
    
    public Player getPlayer() {
        
        return mPlayer;
    }
    
    public Body getStaticBody() {
        
        return mStaticBody;
    }
    
    public int getFloors() {
        
        return mFloors;
    }
    
    public PanelManager getPanelManager() {
        
        return mPanelManager;
    }
    
    public void setPanelManager(PanelManager mPanelManager) {
        
        this.mPanelManager = mPanelManager;
    }
    
    public AwardManager getAwardManager() {
        
        return mAwardManager;
    }
    
    public void setAwardManager(AwardManager mAwardManager) {
        
        this.mAwardManager = mAwardManager;
    }
    
    public ResultLayer getResultLayer() {
        
        return mResultLayer;
    }
    
    public void setResultLayer(ResultLayer mResultLayer) {
        
        this.mResultLayer = mResultLayer;
    }
    
    public int getState() {
        
        return mState;
    }
    
    /**
     * Writes the field only, without the scheduling and visibility changes that changeToState
     * makes.
     */
    public void setState(int mState) {
        
        this.mState = mState;
    }
    
    public WYSize getWinSize() {
        
        return mWinSize;
    }
    
    public void setWinSize(WYSize mWinSize) {
        
        this.mWinSize = mWinSize;
    }
    
    public float getOffset() {
        
        return mOffset;
    }
    
    public void setCompetitorFloors(int floors) {
        
        mCompetitorFloors = floors;
    }
    
    public int getCompetitorFloors() {
        
        return mCompetitorFloors;
    }
    
    public GameSettings getSettings() {
        
        return mSettings;
    }
    
    public int getScreenSpeed() {
        
        return screenSpeed;
    }
    
    public int getScreenSpeedFactor() {
        
        return screenSpeedFactor;
    }
    
    /**
     * The factor applies from the next step and lasts delayTime seconds of game steps; paused time
     * does not count.
     */
    public void setScreenSpeedFactor(int screenSpeedFactor, float delayTime) {
        
        this.screenSpeedFactor = screenSpeedFactor;
        this.mDelayTime = delayTime;
    }
    
    /**
     * Changes only visibility, but updateRealDelta tests that visibility, so hiding the sprite
     * also turns off its hazard check.
     */
    public void showTopElec(boolean visible) {
        
        mTopElec.setVisible(visible);
    }
    
    public WiGameObj getWigameObj() {
        
        return wigameObj;
    }
    
    public Theme getTheme() {
        
        return theme;
    }
}
