package com.android.jws;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Static bridge to the jws_jni library. Every native method is static, so an instance is only
 * needed to supply the context used for CAN broadcasts.
 */
public class JwsNativeManager {
    public static final String TAG = "JwsNativeManager";
    public static Context mContext;

    static {
        /**
         * "jws_jni" is the library that registers JWS's JNI functions.
         * */
        System.loadLibrary("jws_jni");
    }

    public JwsNativeManager(Context context) {
        // The context goes into a static field, so each new instance replaces it and the latest
        // one wins. It stays null until the first instance is built.
        mContext = context;
    }
    /**
     * initializing for JawestCtrlService.
     * First step of powerController to get JawestCtrl instance.
     */
    public static native void initJawestCtrl();

    /**
     * Set Aotu-Backligt mode.
     * Using for IR-sense to power on or off screen.
     * 
     * @param mode 
     *     If ON supply or normal mode, mode should be 0x01;
     *     if OFF supply mode or power down mode, mode should be 0x00.
     * @return  0 OK
     *         -1 if fail finding the backlight.
     */
    public static native int setBackLight(int mode);

    /**
     * Get the mode of backlight.
     * Using for read the current state of backlight.
     * 
     * @return the state of backlight.
     *         1 means ON, 0 means OFF.
     */
    public static native int getLcdLight();

    /**
     * Set the state of USBx power out port.
     * Using for IR-sense to power on or off USB host port.
     * 
     * @param port On JWS platform, it should be 0x01 for USB host.
     * @param enabled 
     *     If ON supply, enabled should be 0x01;
     *     otherwise if OFF supply, enabled should be 0x00.
     * @param mode
     *     If enabled is 0x01, mode should be 0x01 for USB low speed mode.
     * @return  0 OK
     *         -1 if fail finding the USB out port.
     */
    public static native int setUSBPower(int port, int enabled, int mode);
    
    /**
     * Set the state of ignition signal or RTC mode to wakeup system.
     * Using for DVR to power on or off system.
     * 
     * @param mode ignition signal or RTC mode.
     *          If mode = 0x01, means ignition signal mode.
     *         if mode = 0x02, means RTC mode which is recommended for application manager.
     * @param state ignition signal state parameter.
     *         If mode = 0x01, it should be 0x00 or 0x01 which means ON or OFF.
     *         if mode = 0x02, it should be 0x00 which is recommended for application manager.
     * @param timeOut system time out.
     *         If mode = 0x01, it should be 0x00.
     *         if mode = 0x02, it should be the real time_t which is recommended for application manager.
     * @param sleepEnable
     *         if mode = 0x01, it means sleep enable if true and other mode keeping system power on.
     *         if mode = 0x02, it means sleep enable.
     * @return return error if result < 0, otherwise which means OK.
     *        
     */
    public static native int wakeupsystem(int mode, int state, int timeOut, int sleepEnable);
    public static native int watchDogAppFeed();
    public static native int watchDogFeed();
    public static native int watchDogKernelFeed();
    public static native int watchDogEnable(int enable);
    public static native int getControl(int type);
    public static native int setControl(int type, int value);
    public static native byte[] readEeprom(int romNum, int slave, int addr, int size);
    public static native int writeEeprom(int romNum, int slave, int addr, int size, byte[] data);
    public static native int socketcanOpen(String name);
    public static native int socketcanClose(int sock);
    public static native int socketcanWrite(int sock, long id, long type, long extra, int speed,
        int[] data);
    public static native long[] socketcanRead(int sock);
    public static native boolean OpenCan(boolean reset);
    public static native boolean OpenCanLoopback(boolean reset, int data);
    public static native void CloseCan();
    public static native int CanSendData(long jId, int jExtend, int jRtr, int jDataLen, byte[] jbData);
    public static native int setHwAddr(char[] mac);

    @TargetApi(9)
    public static void CanReceiveDataFromJNI(long jId, int jExtend, int jRtr, int jDataLen, byte[] jbData) {
        for (int i = 0; i < jbData.length; i++)
            Log.i(TAG, "CanReceiveDataFromJNI data[" + i+"] = " + jbData[i] + "\n");
        Log.i(TAG, "CanReceiveDataFromJNI id = " + jId);
        Log.i(TAG, "CanReceiveDataFromJNI len = " + jDataLen);

        String[] trDataStr;
        if (jRtr == 1) {
            trDataStr =  new String[] { "remote request" };
        } else {
            // jDataLen must not exceed jbData.length, or the indexing below throws
            // ArrayIndexOutOfBoundsException.
            trDataStr = new String[jDataLen];
            for (int i = 0; i < jDataLen; i++) {
                // Each byte becomes two uppercase hex digits plus a trailing space, negative bytes
                // included: {0x0A, (byte) 0xFF} gives {"0A ", "FF "}.
                trDataStr[i] = String.format("%02X ", jbData[i]);
                Log.i(TAG, "CanReceiveDataFromJNI strArr[" + i+"] = " + trDataStr[i] + "\n");
            }
        }

        Log.i(TAG, "CanReceiveDataFromJNI strArr.length = " + trDataStr.length);

        Intent intent = new Intent();
        intent.setAction(JwsIntents.ACTION_CAN_RECEIVED_DATA);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the broadcast reach apps that are in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND);

        // Receivers must read these keys with these types: id as long, receivedData as String[],
        // and Length, eff and rtr as int.
        intent.putExtra("id", jId);
        intent.putExtra("receivedData", trDataStr);
        intent.putExtra("Length", jDataLen);
        intent.putExtra("eff", jExtend);
        intent.putExtra("rtr", jRtr);
        Log.i(TAG, "CanReceiveDataFromJNI mContext = " + mContext);
        mContext.sendBroadcast(intent);
    }

}
