/*
 * Handles clicks on the floating menu button: each click reports behavior 16, then shows the float
 * menu dialog for the held activity.
 */
package com.solsavio.sdk.floatView;

import android.app.Activity;
import android.view.View;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;

public class GrFloatMenuOnClick implements View.OnClickListener {
	private Activity activity;

	public GrFloatMenuOnClick(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// behavior 16: toolbar clicked
		GrAPI.getInstance().grUploadSDKBehavior(16);
		// Skips showing when no dialog instance exists for this activity.
		if(GrFloatMenuDialog.getInstance(activity) != null){
			GrFloatMenuDialog.getInstance(activity).show();
		}
	}

}
