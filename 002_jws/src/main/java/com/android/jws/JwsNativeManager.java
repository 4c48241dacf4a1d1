package com.android.jws;

public class JwsNativeManager {
    static {
        // Loaded once when the class initializes; if jws_jni cannot be loaded, the first use of
        // this class throws UnsatisfiedLinkError.
        System.loadLibrary("jws_jni");
    }
    
    public static native int wakeupsystem(int wakeType, int t, int second, int amSleep);
    
    public static native int watchDogFeed();
    
    public static native int watchDogEnable(int time);
    
    public static native int getControl(int request);
    
    public static native int setControl(int request, int value);
    
    public static native byte[] readEeprom(int i2cBus, int i2cAddr, int length, int offset);
    
    public static native int writeEeprom(int i2cBus, int i2cAddr, int length, int offset, byte[] data);

	public static native int setUSBPower(int enable, int tryCount, int tryPeriodMs);

    public static native int setBackLight(int iBackLight);
	public static native int getLcdLight();
}
