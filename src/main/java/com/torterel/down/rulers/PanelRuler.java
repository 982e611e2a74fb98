package com.torterel.down.rulers;

import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.List;

public abstract class PanelRuler {
	/**
	 * Static and rewritten by every ruler constructor, so all rulers share one value.
	 */
	public static int MAX_PANEL_WIDTH; // 100dp
	public static int PANEL_GAP_COUNT = 8;
	
	protected PanelManager mPanelManager;
	
	public PanelRuler(PanelManager panelManager) {
		mPanelManager = panelManager;
		MAX_PANEL_WIDTH = (int) ResolutionIndependent.resolveDp(100);
	}
	
	/**
	 * Check whether this ruler accept to recording info.
	 */
	public abstract boolean accept(PanelInfo info);
	
	/**
	 * Set record info next panel.
	 */
	public abstract void next(PanelInfo info);
	
	/**
	 * Called once per panel; does nothing unless a subclass overrides it.
	 */
	public void onNext(PanelInfo info) {
		
	}
	
	/**
	 * Limit floor panel in info, by specify a list panel names.
	 */
	protected void limitPanels(PanelInfo info, String... names) {
		// The result follows the order of names, keeps only names already offered in info, and may
		// be empty.
		List<String> newNames = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (info.panelNames.contains(name)) {
				newNames.add(name);
			}
		}
		info.panelNames = newNames;
	}
	
	/**
	 * Remove penalty panel, when panel consecution same.
	 */
	protected void removeDuplicate(PanelInfo info, String name, Class componentCls, int consecution) {
		List<Panel> panels = mPanelManager.getPanels();
		int len = panels.size();
		// Needs strictly more panels than consecution; with consecution 2, at least three panels
		// must already exist.
		if (len > consecution) {
			boolean isMatch = true;
			for (int i = 0; i < consecution; i++) {
				// Exact class match, so a subclass of componentCls breaks the run.
				if (panels.get(len - i - 1).getClass() != componentCls) {
					isMatch = false;
					break;
				}
			}
			if (isMatch) {
				info.panelNames.remove(name);
			}
		}
	}
}
