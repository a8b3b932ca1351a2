/*
 * Base class for listeners that take android.os.Message objects and handle them.
 */
package com.solsavio.sdk.interfaces;

import android.os.Message;

public abstract class GrCallBackBaseListener {

    public abstract void handleMessage(Message msg);
}
