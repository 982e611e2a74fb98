package com.torterel.down.rulers;

import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.wiyun.engine.nodes.Director;

public class RandomRuler extends PanelRuler{

	public RandomRuler(PanelManager panelManager) {
		super(panelManager);
		// Static, so the last ruler built sets these for every instance; x then falls in [50dp,
		// window width - 50dp), where the widest panel's centre can stand.
		gapWidth =  Director.getInstance().getWindowSize().width - MAX_PANEL_WIDTH;
		startPos = MAX_PANEL_WIDTH * 0.5f;
	}

	private static double gapWidth;
	private static double startPos;
	private double lastPos = 0;
	@Override
	public boolean accept(PanelInfo info) {
		return true;
	}
	
	@Override
	public void next(PanelInfo info) {
		
		// A name already chosen by an earlier ruler is kept.
		if (info.name == null) {
			info.name = info.panelNames.get((int) (Math.random() * info.panelNames.size()));
		}
		
		// -1 marks a position not yet set.
		if (info.pos.x == -1) {
	        double pos = startPos + gapWidth * Math.random();
			double gap = MAX_PANEL_WIDTH * 0.33; // Minimum gap
			// Redraws until x is at least 33dp from the previous panel.
			while (Math.abs(pos - lastPos) < gap) {
				pos = startPos + gapWidth * Math.random();
			}
            info.pos.x = (int) pos;
            lastPos = pos;
		}
	}

}
