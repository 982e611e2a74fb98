/*
 * Keeps a process-wide registry of named factories that build engine actions from parameter maps.
 * The factory for the repeating fade is registered when the shared instance is made. Callers add
 * more with putAction and build a fresh action per call with getAction.
 */
package com.wiyun.engine.theme;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;

import java.util.HashMap;
import java.util.Map;

public class Actions  {
	private static Actions sInstance;
	public static Actions getInstance(){
		if (sInstance == null){
			sInstance = new Actions();
		}
		return sInstance;
	}
	private Map<String, ActionCreator> actions = new HashMap<String, ActionCreator>();
	
	/**
	 * Being a non-static inner class, a creator must be made from an Actions instance, for example
	 * Actions.getInstance().new ActionCreator(){...}.
	 */
	public abstract class ActionCreator{
		 public abstract Action createAction(Map<String, Object> params);
	}
	
	public Actions(){
		initNativeActions();
	}
	
	private void initNativeActions(){
		actions.put("fadeinout", new ActionCreator(){
			public Action createAction(Map<String, Object> params){
				float fadeinTime = 1.5f;
				if (params.containsKey("fadein_time")){
					// Values are parsed from their string form, so both 0.5 and "0.5" give 0.5
					// seconds; a missing key keeps 1.5.
					fadeinTime = Float.parseFloat(params.get("fadein_time").toString());
				}
				
				float fadeoutTime = 1.5f;
				if (params.containsKey("fadeout_time")){
					fadeoutTime = Float.parseFloat(params.get("fadeout_time").toString());
				}
				return RepeatForever.make(Sequence.make(FadeIn.make(fadeinTime), FadeOut.make(fadeoutTime)));
			}
		});
	}
	
	public void putAction(String name, ActionCreator ac){
		actions.put(name, ac);
	}
	
	public Action getAction(String name){
		return getAction(name, new HashMap<String, Object>());
	}
	
	public Action getAction(String name, Map<String, Object> params){
		// An unregistered name yields null rather than an action.
		return actions.containsKey(name) ? actions.get(name).createAction(params) : null;
	}
	
	
}
