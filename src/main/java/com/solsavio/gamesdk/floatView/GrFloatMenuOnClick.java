/*
 * Click listener that reports behavior event 16 to the platform, then, if a menu dialog is
 * available for the stored activity, sets the dialog's red-packet mode and shows it.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.view.View;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;

public class GrFloatMenuOnClick implements View.OnClickListener { 

	/**
	 * Set once in the constructor and passed to startRedPacketModel on every click.
	 */
	private boolean isRedPacket;

	private Activity activity;

	public GrFloatMenuOnClick(boolean isRedPacket,Activity activity) {
		this.isRedPacket = isRedPacket;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GrPlatform.newInstance().uploadSDKBehavior(16);
		if (GrFloatMenuDialog.getInstance(activity) != null) {
			GrFloatMenuDialog.getInstance(activity).startRedPacketModel(isRedPacket);
			GrFloatMenuDialog.getInstance(activity).show();
		}
	}
}
