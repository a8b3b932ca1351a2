/*
 * Resolves the OAID in two steps. OaidReader is tried first, synchronously. Only when that gives
 * an empty string does it fall back to the asynchronous service bind in OaidFetcher. Either way
 * the value ends up in the static oaid field and is sent to the listener.
 */
package com.baidu.mobads.action.oaid;

import android.content.Context;
import android.text.TextUtils;

public class OaidManager {

    private static String oaid = "";
    private static OaidManager instance = new OaidManager();

    public static OaidManager getInstance() {
        return instance;
    }

    /**
     * The listener is called before this method returns on a read hit, later from the service
     * callback on a fetched value, and not at all if both give nothing.
     */
    public void requestOaid(final Context context, final OaidListener listener) {

        oaid = OaidReader.readOaid(context);
        if (!TextUtils.isEmpty(oaid)){
            if (listener != null) {
                listener.onOaidReceived(oaid);
            }
            return;
        }

        OaidFetcher.fetchOaid(context, new OaidCallback() {
            @Override
            public void onOaidReceived(String oaidInfo) {
                if (!TextUtils.isEmpty(oaidInfo)) {
                    oaid = oaidInfo;
                    if (listener != null){
                        listener.onOaidReceived(oaid);
                    }
                }
            }
        });
    }
}
