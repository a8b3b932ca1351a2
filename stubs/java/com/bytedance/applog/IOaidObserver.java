/* Stand-in for the Toutiao AppLog SDK's IOaidObserver (vendor SDK, not served by any registry): called members only. */
package com.bytedance.applog;

public interface IOaidObserver {

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }

    void onOaidLoaded(Oaid oaid);
}
