package com.android.jws;

/**
 * Native methods bind by name and signature, so renaming one breaks its link.
 */
public class JwsNativeManager
{

    static
    {
        // Runs once on first use of the class. If loading fails, the class cannot initialize and
        // none of these methods can be called.
        System.loadLibrary("jws_jni");
    }

    public static native void initJawestCtrl();

    public static native int setBackLight(int flash);
    
    public static native int getLcdLight();

    public static native int setUSBPower(int chid,int on,int current);

    public static native int wakeupsystem(int hour,int minute,int second,int week);

    public static native int watchDogFeed();

    public static native int watchDogEnable(int on);

    public static native int getControl(int id);

    public static native int setControl(int id,int cmd);

    public static native byte[] readEeprom(int bus, int chip, int slaveaddr, int size);

    public static native int writeEeprom(int bus, int chip, int slaveaddr, int size, byte[] data);

    public static native int setHwAddr(char[] data);
}
