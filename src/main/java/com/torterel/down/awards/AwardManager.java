/*
 * Keeps one prototype award per name and places fresh copies on new panels. Every path ends in the
 * Award overload, which shows award.create() on the panel and records it so that cleanAwards can
 * tear down all shown awards.
 */
package com.torterel.down.awards;

import com.torterel.down.panels.Panel;
import com.torterel.down.panels.PanelManager;
import com.torterel.down.scenes.PlayScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AwardManager {
	/**
	 * Keyed by getName, so adding a second award with the same name replaces the first.
	 */
	private Map<String, Award> mAwards = null;
	private List<Award> showAwards = null;

	public AwardManager(PlayScene scene) {
		super();
		this.mAwards = new HashMap<String, Award>();
		this.showAwards = new ArrayList<Award>();
	}
	
	public void addAward(Award award) {
		mAwards.put(award.getName(), award);
	}
	
	public void newAward(PanelManager pm, Panel np) {
		
		int len = mAwards.values().size();
		if(len > 0) {
			
			List<Award> list = new ArrayList<Award>(mAwards.values());
			Set<Award> set = new HashSet<Award>();

			// try random awards until one shows or all have been tried
			while(true) {
				// Index in 0..len-1; picks can repeat, so the set skips awards already asked.
				int randomNumber = ((int)Math.floor(Math.random() * len));
				Award award = list.get(randomNumber);
				if(!set.contains(award)) {
					set.add(award);
					if(award.isShow(pm, np)) {
						newAward(pm, np, award);
						break;
					}
				}
				
				// With three awards that all refuse, the loop stops once each has been drawn at
				// least once.
				if(set.size() >= list.size()) {
					break;
				}
				
			}
			
		}
	}
	
	public void newAward(PanelManager pm, Panel np , String awardName) {
		if(mAwards.containsKey(awardName)) {
			newAward(pm, np, mAwards.get(awardName));
		}
	}
	
	public void newAward(PanelManager pm, Panel np, Award award) {
		Award newAward = award.create();
		newAward.show(np);	
		showAwards.add(newAward);
	}
	
	public void cleanAwards() {
		for(Award a : showAwards) {
			a.destorySelf();
		}
		showAwards.clear();
	}
}
