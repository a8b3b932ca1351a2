/*
 * Base activity that runs a subclass setup hook, registers itself with GrGUIConcrete as an
 * observer while alive, and passes outgoing data to it.
 */
package com.solsavio.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.interfaces.GrGUIObserver;

public abstract class GrActivity extends Activity implements GrGUIObserver {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subclass hook runs before registration and before super.onCreate.
        createActivity(savedInstanceState);
        GrGUIConcrete.addObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters by class rather than by instance.
        GrGUIConcrete.removeObserver(this.getClass());
        super.onDestroy();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void OnDataUpdate(Object uiModel) {

    }
    @Override
    public void notifyData(Object obj) {
        GrGUIConcrete.notifyData(obj);
    }

    protected abstract void createActivity(Bundle savedInstanceState);

}
