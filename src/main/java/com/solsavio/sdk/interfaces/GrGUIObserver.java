/*
 * Both methods take an untyped Object, so implementers must cast it themselves.
 */
package com.solsavio.sdk.interfaces;

public interface GrGUIObserver {
	
	public  void notifyData(Object obj);
	public  void OnDataUpdate(Object obj);
	
}
