/*
 * Spawns, updates and retires the platform panels of a scrolling play field. update() drops panels
 * outside a band around the screen, creates new panels one PANEL_HEIGHT below the last one until
 * the gap is filled, then updates each remaining panel. createPanel fills a PanelInfo by passing
 * it through the registered rulers in list order, and the first ruler that completes it decides
 * the panel's name and position. Panels are built by reflection from the name-to-class map exposed
 * by getPanelClasses(), and every creation is counted and appended to a text record. initPanel
 * must run before update so that mLastPanelPos holds a real starting height.
 */
package com.torterel.down.panels;

import android.util.Log;

import com.torterel.down.DevConfig;
import com.torterel.down.Player;
import com.torterel.down.rulers.PanelRuler;
import com.torterel.down.scenes.PlayScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PanelManager {
	private PlayScene mPlayScene;
	/**
	 * Static, but reassigned by every constructor, so the manager created last sets the spacing
	 * seen by all code that reads it.
	 */
	public static int PANEL_HEIGHT = 0;
	private WYSize mWinSize;
	private ArrayList<Panel> mPanels;
	private Map<String, Class<? extends Panel>> mPanelClasses = null;
	private List<PanelRuler> mRulers = null;
	/**
	 * Y of the most recently spawned panel's body; update() spawns the next panel one PANEL_HEIGHT
	 * below it.
	 */
	private int mLastPanelPos;
	/**
	 * Entries have the form "name,xPercent" and are joined by getPanelRecord().
	 */
	private List<String> panelRecord;
	private int panelCount;

	public PanelManager(PlayScene playScene) {
		mPanelClasses = new HashMap<String, Class<? extends Panel>>();
		mRulers = new ArrayList<PanelRuler>();
		mPanels = new ArrayList<Panel>();
		panelRecord = new ArrayList<String>();
		PANEL_HEIGHT = (int) ResolutionIndependent.resolveDp(120);
		mPlayScene = playScene;
		mWinSize = Director.getInstance().getWindowSize();
		panelCount = 0;
	}

	public Panel createDefaultPanel(int deep) {
		return createDefaultPanel(WYPoint.make(mWinSize.width / 2, deep));
	}

	public Panel createDefaultPanel(WYPoint pos) {
		return createPanelByName("block", pos);
	}

	/**
	 * The class must have a (PlayScene, WYPoint) constructor. An unregistered name makes get()
	 * return null, and the resulting exception falls back to "block" at the same position. In that
	 * case the finally block runs twice, inner call first, so an unknown "x" at half width records
	 * "block,50" and then "x,50", and the count goes up by two.
	 */
	public Panel createPanelByName(String panelName, WYPoint pos) {
		try {
			return mPanelClasses.get(panelName)
					.getConstructor(PlayScene.class, WYPoint.class)
					.newInstance(mPlayScene, pos);
		} catch (Exception e) {
			Log.e(DevConfig.LOG, e.getMessage());
			return createDefaultPanel(pos);
		} finally {
			++panelCount;
			// x is stored as a percentage of the window width: x 240 on a 480-wide window gives
			// 50.
			panelRecord.add(panelName + "," + (int) (pos.x / mWinSize.width * 100));
		}
	}

	public int getPanelCount() {
		return panelCount;
	}

	public Panel createPanel(int deep) {

		// The names are a copy, so rulers can narrow the list without touching the class map.
		PanelInfo info = new PanelInfo(deep,
				mPlayScene.getFloors(), panelCount, new ArrayList<String>(
						mPanelClasses.keySet()));

		Iterator<PanelRuler> i = mRulers.iterator();
		Panel panel = null;
		while (i.hasNext()) {
			PanelRuler ruler = i.next();
			if (!ruler.accept(info)) {
				continue;
			}
			ruler.next(info);
			// isFinish() also adopts the only remaining name when the rulers have narrowed the
			// list to one.
			if (info.isFinish()) {
				panel = createPanelByName(info.name, info.pos);
				break;
			}

		}

		// Every ruler gets onNext, including rulers that rejected the info and rulers after the
		// one that finished it.
		i = mRulers.iterator();
		while (i.hasNext()) {
			PanelRuler ruler = i.next();
			ruler.onNext(info);
		}

		// With no finished info, the first remaining name is used at info.pos, whose x may still
		// be the -1 marker. An empty name list falls back to a block centred at deep.
		return (panel == null ? (info.panelNames.size() > 0 ? createPanelByName(
				info.panelNames.get(0), info.pos) : createDefaultPanel(deep))
				: panel);

	}

	/**
	 * Decrementing i after each removal keeps the index on the element that moved into the freed
	 * slot. mLastPanelPos is left as it is, so initPanel must run again before update.
	 */
	public void cleanPanels() {
		for (int i = 0; i < mPanels.size(); i++) {
			Panel p = mPanels.get(i);
			p.destory();
			mPanels.remove(i);
			i--;
		}
		panelCount = 0;
		panelRecord.clear();
	}

	public void initPanel() {
		Player player = mPlayScene.getPlayer();
		// The first panel sits at the player's feet: a player at y 400 with height 60 gives 370.
		int firstPosY = (int) player.getPositionY() - player.getHeight() / 2;
		Panel firstPanel = createDefaultPanel(firstPosY);
		mLastPanelPos = firstPosY;
		mPanels.add(firstPanel);
	}

	/**
	 * Joins entries with ';' and no trailing separator, for example "block,50;sand,30"; it returns
	 * "" when the record is empty.
	 */
	public String getPanelRecord() {
		Iterator<String> i = panelRecord.iterator();
		StringBuilder sb = new StringBuilder();
		while (i.hasNext()) {
			sb.append(i.next());
			if (!i.hasNext())
				break;
			sb.append(";");
		}
		return sb.toString();
	}

	public void update(float delta, float offset) {

		// The keep-band is the window shifted by offset and widened by PANEL_HEIGHT on both sides.
		// With height 800, PANEL_HEIGHT 120 and offset 0 it runs from -120 to 920.
		float topLine = mWinSize.height + PANEL_HEIGHT - offset;
		float bottomLine = -offset - PANEL_HEIGHT;

		for (int i = 0; i < mPanels.size(); i++) {
			Panel p = mPanels.get(i);
			if (p.checkRemove(topLine, bottomLine))
				mPanels.remove(i--);
		}

		// A new panel is spawned while the slot below the last panel would sit above -10 on
		// screen. With last 100, PANEL_HEIGHT 120 and offset 0, -20 is not above -10, so nothing
		// spawns. With offset 50 the test value is 30, so a panel is spawned at -20.
		while (mLastPanelPos + offset - PANEL_HEIGHT > -10) {
			Panel newPanel = createPanel(mLastPanelPos - PANEL_HEIGHT);
			// The body's actual y is read back because a ruler may have moved the panel from the
			// requested depth.
			mLastPanelPos = (int) newPanel.getBody().getPositionY();
			mPanels.add(newPanel);
			onNewPanel(newPanel);
		}

		for (int i = 0; i < mPanels.size(); i++) {
			mPanels.get(i).update(delta, offset);
		}

	}

	private void onNewPanel(Panel newPanel) {
		mPlayScene.getAwardManager().newAward(this, newPanel);
	}

	/**
	 * A mutable request that rulers fill in; pos.x of -1 and pos.y of 0 count as not yet chosen.
	 */
	public class PanelInfo {
		public WYPoint pos = WYPoint.makeZero();
		public String name;
		public int floor;
		public int panelCount;
		public List<String> panelNames;
		public PanelInfo(int deep, int floor, int panelCount,
				List<String> panelNames) {
			pos.y = deep;
			pos.x = -1;
			this.panelNames = panelNames;
			this.floor = floor;
			this.panelCount = panelCount;
		}

		/**
		 * This check has a side effect: it sets name when exactly one candidate is left.
		 */
		public boolean isFinish() {
			if(panelNames.size() == 1) name = panelNames.get(0);
			return name != null && pos.x != -1 && pos.y != 0;
		}

	}

	public ArrayList<Panel> getPanels() {
		return mPanels;
	}

	public Map<String, Class<? extends Panel>> getPanelClasses() {
		return mPanelClasses;
	}

	public List<PanelRuler> getRulers() {
		return mRulers;
	}

	public PlayScene getPlayScene() {
		return mPlayScene;
	}

}
