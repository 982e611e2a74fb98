/*
 * Rebuilds a panel sequence from a record string and hands out one entry per panel, chosen by the
 * panel count, until the entries run out.
 */
package com.torterel.down.rulers;

import com.torterel.down.panels.PanelManager;
import com.torterel.down.panels.PanelManager.PanelInfo;
import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;
import java.util.List;

public class ReplayRuler extends PanelRuler{

	public ReplayRuler(PanelManager panelManager, String recordStr) {
		super(panelManager);
		
		float windowWidth = Director.getInstance().getWindowSize().width;
		// Entries are split on ';' and fields on ','. The second field is a percentage of window
		// width, so "block,50" on a 480-wide window gives x 240. Entries with fewer than two
		// fields are skipped.
		String[] entries = recordStr.split(";");
		for (int i = 0; i < entries.length; i++) {
			String[] fields = entries[i].split(",");
			if (fields.length > 1) {
				records.add(new RecordInfo(fields[0], (int) (Integer.parseInt(fields[1]) * windowWidth / 100f)));
				if (fields.length > 2) {
					String tags = fields[2];
				}
			}
		}
	}
	
	private List<RecordInfo> records = new ArrayList<RecordInfo>();
	private class RecordInfo {
		String name;
		int x;
		
		public RecordInfo(String name, int x) {
			this.name = name;
			this.x = x;
		}
	}

	@Override
	public boolean accept(PanelInfo info) {
		// Turns false once panelCount reaches the record count, the limit of what next can index.
		return records.size() > info.panelCount;
	}

	@Override
	public void next(PanelInfo info) {
		RecordInfo ri = records.get(info.panelCount);
		info.name = ri.name;
		info.pos.x = ri.x;
	}

}
