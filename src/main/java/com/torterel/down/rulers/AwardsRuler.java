/*
 * Produces a run of ten panels alternating between two names and two positions either side of the
 * window centre. The run starts when setSlideOn is called and switches itself off when done. While
 * it is off, accept returns false and next changes nothing.
 */
package com.torterel.down.rulers;

import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;
import java.util.List;

public class AwardsRuler extends PanelRuler{

	private static final int MAX_PANELS = 10;
	private boolean isSlide;
	private List<Integer> slidePositions = new ArrayList<Integer>();
	private List<String> slideNames;
	private int slideIndex;
	
	public AwardsRuler(PanelManager panelManager) {
		super(panelManager);
		int x = (int) (Director.getInstance().getWindowSize().width / 2f) ;
		slidePositions.add(x - (int) ResolutionIndependent.resolveDp(26));
		slidePositions.add((int) ResolutionIndependent.resolveDp(26) + x);
		slideNames = new ArrayList<String>();
		slideNames.add("scrollright");
		slideNames.add("scrollleft");
		isSlide = false;
	}

	@Override
	public boolean accept(PanelInfo info) {
		return isSlide;
	}

	@Override
	public void next(PanelInfo info) {
		if (isSlide) {
			info.name = slideNames.get(slideIndex % slideNames.size());
			// Even indices give "scrollright" at centre minus 26dp, odd ones "scrollleft" at
			// centre plus 26dp.
			info.pos.x = slidePositions.get(slideIndex % slidePositions.size());
			slideIndex ++;
			if (slideIndex >= MAX_PANELS) {
				isSlide = false;
				slideIndex = 0;
			}
		}
	}
	
	public boolean isSlide() {
		return isSlide;
	}
	
	/**
	 * A call during a run leaves the count as it is, so it cannot lengthen the run.
	 */
	public void setSlideOn() {
		if (!isSlide) {
			isSlide = true;
			slideIndex = 0;
		}
	}
}
