package com.solsavio.sdk.interfaces;

public interface GrUpdateListener {
	
	/**
	 * 判断服务器是否有更新。
	 * @param updatetype 更新标识
	 */
	void onResult(int updatetype);
	
}
