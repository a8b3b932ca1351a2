/*
 * Keeps a static registry of GUI observers and pushes every state object given to notifyData to
 * each registered observer. Entries are keyed by the observer's class name, so at most one
 * observer per concrete class is held at a time. The map is created lazily by whichever method
 * touches it first, and removeAll swaps in an empty one.
 */
package com.solsavio.sdk.base;

import com.solsavio.sdk.interfaces.GrGUIObserver;
import com.solsavio.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 目标类(观察者)
 *
 */
public class GrGUIConcrete{


	private static Map<String, GrGUIObserver> GUIs;
	
	
	public static void addObserver(GrGUIObserver guiObj) {
		if (GUIs == null) {
			GUIs = new HashMap<String, GrGUIObserver>();
		}
		GUIs.remove(guiObj.getClass().getName());
		// Adding a second instance of the same class replaces the first, because both map to the
		// same key.
		GUIs.put(guiObj.getClass().getName(), guiObj);
	}

	public static void removeObserver(GrGUIObserver guiObj) {
		removeObserver(guiObj.getClass());
	}
	
	/**
	 * Removal goes by class name, so any registered instance of this class is dropped, not only a
	 * particular object.
	 */
	public static void removeObserver(Class cls){
		if (GUIs == null) {
			GUIs = new HashMap<String, GrGUIObserver>();
		}
		GUIs.remove(cls.getName());
	}
	
	public static void removeAll() {
		GUIs = new HashMap<String, GrGUIObserver>();
	}

	public static void notifyData(Object state) {
		// A null state throws a NullPointerException here, before any observer is called.
		LogUtil.e(state.toString());
		if (GUIs == null)
			GUIs = new HashMap<String, GrGUIObserver>();
		// An observer must not add or remove observers from inside OnDataUpdate, since changing
		// the HashMap during this loop makes its iterator throw.
		for (String key : GUIs.keySet()) {
			GUIs.get(key).OnDataUpdate(state);
		}
	}
	
	public static GrGUIObserver getObserver(Class cls){
		if (GUIs == null)
			GUIs = new HashMap<String, GrGUIObserver>();
		// Returns null when no observer of exactly this class is registered; a subclass or
		// superclass is a different key.
		return GUIs.get(cls.getName());
	}
}
