/*
 * Holds the WifiManager system service, looked up from the given Context at construction, and
 * nothing else.
 */
package com.android.jws;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fiユーティリティ
 */
public class WifiUtils {

    /**
     * Wi-Fiマネージャ
     */
    private WifiManager mWifiManager;

    /**
     * @param context Context
     */
    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
