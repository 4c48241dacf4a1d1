/*
 * Provides a device-control facade that an app obtains through create(Context) and then uses for
 * power, display, storage, network, GPIO, EEPROM, audio, CAN and firewall operations. Most methods
 * forward to the JwsServiceManager, JwsNativeManager or JwsNetworkManager set up in the
 * constructor. Others write Android Settings or system properties, or read and write sysfs nodes.
 * Reads go through a cat subprocess, while writes go through the service manager's
 * writeStringToFile. Shell commands that need elevated rights run only while
 * persist.sys.root_access is temporarily set to "3", and its old value is restored afterwards.
 * Screenshot, silent install and OS update calls either complete asynchronously or end in a
 * reboot, and integer results mostly use SUCCEEDED (1) and FAILED (0), with -1 and -2 for
 * method-specific cases.
 */
package com.android.jws;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.SerialManager;
import android.jws.JwsServiceManager;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.net.InetAddresses;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.StaticIpConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;
import android.window.ScreenCapture;

import com.android.server.display.DisplayControl;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 製品用プラットフォームマネージャAPI
 *
 * @see JwsManager#create create
 */
public class JwsManager {

    public static final String TAG = "JwsManager";

    /**
     * コンテキスト
     */
    private Context mContext;

    /**
     * 製品用サービスマネージャ
     */
    private JwsServiceManager mServiceManager = null;

    /**
     * システム時刻設定時に使用
     */
    private Calendar mycalendar;

    /**
     * スクリーンショット処理時に使用
     */
    private Display mDisplay;

    /**
     * スクリーンショット処理時に使用
     */
    private WindowManager mWindowManager;

    /**
     * スクリーンショット処理時に使用
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * スクリーンショット処理時に使用
     */
    private Bitmap mScreenBitmap;

    /**
     * スクリーンショット処理時に使用
     */
    private Matrix mDisplayMatrix;

    /**
     * リカバリーディレクトリ
     */
    private static File RECOVERY_DIR = new File("/cache/recovery");

    /**
     * リカバリーコマンドファイル
     */
    private static File COMMAND_FILE = new File(RECOVERY_DIR, "command");

    /**
     * リカバリーログファイル
     */
    private static File LOG_FILE = new File(RECOVERY_DIR, "log");

    /**
     * イーサネットアドレス設定時IPアドレス設定に使用
     */
    private IpConfiguration mIpConfiguration;

    /**
     * イーサネットアドレス設定時IPアドレス設定に使用
     */
    private EthernetManager mEthManager;

    /**
     * イーサネットアドレス設定時IPアドレス設定に使用
     */
    private StaticIpConfiguration mStaticIpConfiguration;

    /**
     * シリアルマネージャ
     */
    private SerialManager mSerialManager;

    /**
     * ネットワーク設定マネージャ
     */
    private JwsNetworkManager mJwsNetworkManager;

    /**
     * ナビゲーションバーを隠す Intent
     */
    static final String HIDE_NAVIGATION_BAR = "android.intent.action.HIDE_NAVIGATION_BAR";

    /**
     * ナビゲーションバーを表示するIntent
     */
    static final String SHOW_NAVIGATION_BAR = "android.intent.action.SHOW_NAVIGATION_BAR";

    /**
     * IRIntent
     */
    private static final String ACTION_IR_STATE = "android.intent.action.IRDET_PLUGGED";

    /**
     * jwsSetHDMIOnOff writes "off" or "detect" into this node; jwsGetHDMIStatus reads the
     * connection state from a different node under /sys/class/drm.
     */
    private static final String SYS_NODE_HDMI_STATUS = "/sys/devices/platform/display-subsystem/drm/card0/card0-HDMI-A-1/status";

    private static final String SYS_TOUCH_SCREEN_DISABLE = "persist.sys.ts.disable";

    /**
     * サイレントインストールパス
     */
    private String mInstallFilePath = null;

    /**
     * 呼び出し成功
     */
    public static final int SUCCEEDED = 1;

    /**
     * 呼び出し失敗
     */
    public static final int FAILED = 0;

    /**
     * ロギング
     */
    private LogcatFileManager mLogcat;

    /**
     * IR検出状態をブロードキャストIntent登録フィルタ
     */
    private IntentFilter mIntentFilter;

    /**
     * シリアルIDの有効桁数（文字列）開始位置(address)
     */
    public static final int SERIALID_LEN_START_ADDRESS = 0;

    /**
     * シリアルIDのユニークID (UUID 16byteデータ)の開始位置(address)
     */
    public static final int SERIALID_UUID_START_ADDRESS = 2;
    /**
     * シリアルIDの桁数自身で使うサイズ
     */
    public static final int SERIALID_UUID_LEN_BYTE = 2;
    /**
     * ifconfigのレベル結果を保存するファイル
     */
    private static final String IFCONFIG_RESULT_FILE =  "IfconfigResult.txt";

    /**
     * canの情報結果を保存するファイル
     */
    private static final String CAN_INFO_FILE =  "CanInformation.txt";

    /**
     * CAN受信データのIntentアクション
     */
    public static final String ACTION_CAN_RECEIVED_DATA = "jws.intent.action.CAN_RECEIVED_DATA";


    /**
     * Private Force Root Access Property Name
     */
    private static final String ROOT_ACCESS_PROPERTY = "persist.sys.root_access";

    /**
     * 製品用プラットフォームマネージャAPIを呼び出すために使用されるメソッドのコンストラクタタイプ
     */
    public JwsManager() {

    }

    /**
     * 製品用プラットフォームマネージャAPIを呼び出すために使用されるメソッドのコンストラクタタイプ.
     *
     * @param context {@link android.content.Context}クラスのコンテキスト
     */
    public JwsManager(Context context) {
        // Every manager used by the instance methods is obtained here, so an instance made with
        // the no-argument constructor has all of them null. JwsServiceManager.create may yield
        // null, which create() below checks. The native control init runs once per constructed
        // instance.
        mContext = context;
        mServiceManager = JwsServiceManager.create(context);
        mSerialManager = (SerialManager) context.getSystemService(Context.SERIAL_SERVICE);
        JwsNativeManager.initJawestCtrl();
        mJwsNetworkManager = new JwsNetworkManager(context);
    }

    /**
     * 製品用プラットフォームマネージャAPIを呼び出すために使用されるメソッドのインスタンスを作成
     *
     * @param context Android {@link android.content.Context}クラスのコンテキスト
     * @return {@link com.android.jws.JwsManager#JwsManager(Context) Context }.
     * @see com.android.jws.JwsManager#JwsManager(Context) Context
     */
    public static JwsManager create(Context context) {
        // Returns null rather than a half-built instance when the service manager could not be
        // obtained, so callers must test the result before use; the native init in the constructor
        // has already run either way.
        JwsManager sm = new JwsManager(context);
        return sm.mServiceManager != null ? sm : null;
    }


    /**
     * IR検出状態をブロードキャストIntent受信登録（IntentFilter作成、IR検出受信処理登録）
     *
     */
    public void jwsRegisterIRListener() {
        // A fresh filter is built on every registration and matches only the IR detection action,
        // so IRReceiver receives no other broadcasts through it.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_IR_STATE);
        mContext.registerReceiver(IRReceiver, mIntentFilter);
    }

    /**
     * IR検出状態をブロードキャストIntent登録解除（IntentFilter破棄、IR検出受信処理解除）
     *
     */
    public void jwsUnregisterIRListener() {
        // Context.unregisterReceiver throws IllegalArgumentException when IRReceiver is not
        // currently registered, so this must follow a jwsRegisterIRListener call on the same
        // instance and must not be repeated.
        mContext.unregisterReceiver(IRReceiver);
    }

    /**
     * システムシャットダウン
     */
    public void jwsShutDown() {
        mServiceManager.jwsShutdown();
    }

    /**
     * システムリブート
     *
     * @param reason システムリブート時に設定するパラメータ
     */
    public void jwsReboot(String reason) {
        mServiceManager.jwsReboot(reason);
    }

    /**
     * ネットワーク接続状態取得.
     * ネットワーク接続状態を取得します
     *
     * @return ネットワーク接続状態
     */
    public String jwsGetCurrentNetType() {
        return mServiceManager.jwsGetCurrentNetType();
    }


    /**
     * SDカードパス取得.
     * SDカードのマウントポイントパスを取得します。
     *
     * @return mountpoint path
     */
    public String jwsGetSDcardPath() {
        return mServiceManager.jwsGetSDcardPath();
    }

    /**
     * USBドライブパス取得.
     * USBドライブのマウントポイントパスを取得します。
     *
     *
     * @param num USBドライブ番号
     * @return mountpoint path
     */
    public String jwsGetUSBPath(int num) {
        return mServiceManager.jwsGetUSBPath(num);
    }

    /**
     * カーネルバージョン取得.
     * カーネルバージョンを取得します。
     *
     * @return kernel_version カーネルバージョン
     */
    public String jwsGetFormattedKernelVersion() {
        return mServiceManager.jwsGetFormattedKernelVersion();
    }

    /**
     * ドライブメモリを取得.
     *
     * @return memory
     */
    public String jwsGetRunningMemory() {
        return mServiceManager.jwsGetRunningMemory();
    }

    /**
     * ストレージメモリを取得.
     *
     * @return memory
     */
    public String jwsGetInternalStorageMemory() {
        return mServiceManager.jwsGetInternalStorageMemory();
    }


    /**
     * システム画面回転設定
     *
     * @param str 回転設定値
     */
    public void jwsSetRotation(String str) {
        mServiceManager.jwsSetRotation(str);
    }

    /**
     * Ethernetのイネーブル・ディセーブル
     *
     * @param iface Etherデバイス名 "eth0"
     * @param enabled Etherをイネーブルする。falseはイネーブルしない
     */
    public void jwsSetEthernetState(String iface, boolean enabled) {
        mServiceManager.jwsSetEthernetState(iface, enabled);
    }

    /**
     * Ethernetの現在の状態を取得する
     *
     * @param iface Etherデバイス名
     * @return Ethernetが有効である true Ethernetが無効である false
     */
    public boolean jwsGetEthernetState(String iface) {
        return mServiceManager.jwsGetEthernetState(iface);
    }

    /**
     * LCDバックライト状態の設定
     *
     * @param values 0 または 1
     * @return 値 -1 values Error
     * それ以外はネイティブ設定結果
     *
     */
    public int jwsSetLcdBackLight(int values) {
        // Only 0 and 1 reach the native call. Any other value, for example 2 or -1, returns -1
        // without touching the backlight; otherwise the native result is returned as is.
        if (values == 1) {
            return JwsNativeManager.setBackLight(1);
        } else if (values == 0) {
            return JwsNativeManager.setBackLight(0);
        } else {
            return -1;
        }
    }

    /**
     * Etherアドレス変更
     *
     * @param hwaddr アドレス
     * @return ネイティブ設定結果
     */
    public int jwsSetHwAddr(char[] hwaddr) {
        return JwsNativeManager.setHwAddr(hwaddr);
    }

    /**
     * LCDバックライト状態の取得
     *
     * @return バックライト状態
     */
    public int jwsGetLcdLightStatus() {
        return JwsNativeManager.getLcdLight();
    }

    /**
     * USB ポワー設定
     *
     * @param type USBタイプ
     * @param number USB Number
     * @param onff オン/オフ
     * @return ネイティブ設定結果
     */
    public int jwsSetUsbPower(int type, int number, int onff) {
        return JwsNativeManager.setUSBPower(type, number, onff);
    }

    /**
     * LCD ON/OFFタイマ設定
     *
     * @param offTime LCDオフ時間
     * @param onTime LCDオン時間
     * @param enable 0:無効 1,2:有効（時間も保存）
     * @return 値 1 成功
     */
    public int jwsSetPowerOnOff(String offTime, String onTime, int enable) {
        Log.d(TAG, "offTime==" + offTime + "  OnTime==" + onTime + "  enable==" + enable);
        // jws_enable is a Global setting that jwswakeupsystem reads and clears from 1 to 0. Enable
        // 0 writes only the flag and leaves any stored on and off times in place.
        if (enable == 0) {
            Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", enable);
        } else if (enable == 1 || enable == 2) {
            // For 1 and 2 the flag and both time strings are stored exactly as given; their format
            // is not checked here.
            Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", enable);
            Settings.Global.putString(mContext.getContentResolver(), "jws_off_time", offTime);
            Settings.Global.putString(mContext.getContentResolver(), "jws_on_time", onTime);
        }
        // Any enable value other than 0, 1 or 2 writes nothing, yet SUCCEEDED is still returned.
        return SUCCEEDED;
    }

    /**
     * アプリWDTタイマーのエサやり
     *
     * @return ネイティブ処理結果
     */

    public int jwsWatchDogFeed() {
        return JwsNativeManager.watchDogAppFeed();
    }

    /**
     * カーネルWDTタイマーのエサやり
     *
     * @return ネイティブ処理結果
     */

    public int jwsWatchDogKernelFeed() {
        return JwsNativeManager.watchDogKernelFeed();
    }

    /**
     * WDTタイマー ON/OFF
     *
     * @return ネイティブ処理結果
     */
    public int jwsWatchDogEnable(int value) {
        return JwsNativeManager.watchDogEnable(value);
    }

    /**
     * 制御パラメータ取得
     *
     * @param value 制御するポート
     * @return control ネイティブ取得結果
     */
    public int jwsgetControl(int value) {
        return JwsNativeManager.getControl(value);
    }

    /**
     * 制御パラメータ設定
     *
     * @param id    制御するパラメータ番号（3～18）
     * @param value 設定値
     * @return 値 -2 設定を実行した
     * 値 -1 パラメータ番号が不正
     */
    public int jwsSetControl(int id, int value) {
        // Ids 3, 4 and 6 to 18 are forwarded to the native setControl with the same id, and id 5
        // instead drives both LED sysfs nodes through jwsLEDControl. The native return value is
        // discarded, so the method returns -2 after any dispatch and -1 for ids outside 3 to 18,
        // for example 2 or 19.
        if (id == 3) {
            JwsNativeManager.setControl(3, value);
        } else if (id == 4) {
            JwsNativeManager.setControl(4, value);
        } else if (id == 5) {
            jwsLEDControl(value);
        } else if (id == 6) {
            JwsNativeManager.setControl(6, value);
        } else if (id == 7) {
            JwsNativeManager.setControl(7, value);
        } else if (id == 8) {
            JwsNativeManager.setControl(8, value);
        } else if (id == 9) {
            JwsNativeManager.setControl(9, value);
        } else if (id == 10) {
            JwsNativeManager.setControl(10, value);
        } else if (id == 11) {
            JwsNativeManager.setControl(11, value);
        } else if (id == 12) {
            JwsNativeManager.setControl(12, value);
        } else if (id == 13) {
            JwsNativeManager.setControl(13, value);
        } else if (id == 14) {
            JwsNativeManager.setControl(14, value);
        } else if (id == 15) {
            JwsNativeManager.setControl(15, value);
        } else if (id == 16) {
            JwsNativeManager.setControl(16, value);
        } else if (id == 17) {
            JwsNativeManager.setControl(17, value);
        } else if (id == 18) {
            JwsNativeManager.setControl(18, value);
        } else {
            return -1;
        }
        return -2;
    }

    /**
     * 外部GPIO 読む
     *
     * @param external_gpio 0 -> 14
     * @return 値 0 low
     * 値 1 hi
     * 値 -1 fail
     */
    public int jwsReadExtrnalGpioValue(int external_gpio) {
        String directionpath = null;
        String valuepath = null;
        String rvalue;
        int retval = -1;

        // getgpiodirectionpath accepts only 0 to 14, so any other number skips all I/O and returns
        // -1.
        directionpath = getgpiodirectionpath(external_gpio);
        if (directionpath != null) {
            //input mode
            writeStringToFile(directionpath, "0");

            valuepath = getgpiovaluepath(external_gpio);

            // The value node is read with a cat subprocess, and only its first line is parsed, so
            // "1" followed by a newline gives 1. A null read, meaning empty output or an I/O
            // error, keeps -1.
            rvalue = readStringFromFile(valuepath);

            if (rvalue != null) {
                retval = Integer.parseInt(rvalue);
            }
        }
        return retval;
    }

    /**
     * 外部GPIO 設定
     *
     * @param external_gpio 0 -> 14
     * @param value         true hi
     *                      false low
     * @return 値 1 成功
     * 値 -1 fail
     */
    public int jwsSetExtrnalGpioValue(int external_gpio, boolean value) {
        String directionpath = null;
        String valuepath = null;
        int retval = -1;

        directionpath = getgpiodirectionpath(external_gpio);
        // Both paths come from the same 0 to 14 range check, so either both are null or neither
        // is. The direction node gets "1" before the level is written, so the pin is switched to
        // output before its value is set.
        valuepath = getgpiovaluepath(external_gpio);
        if ((directionpath != null) && (valuepath != null)) {
            //output mode
            writeStringToFile(directionpath, "1");

            writeStringToFile(valuepath, value ? "1" : "0");

            // SUCCEEDED is returned once both writes have been issued; the service manager writes
            // report no status back here.
            retval = SUCCEEDED;
        }
        return retval;
    }

    /**
     * 内部GPIO 読む
     *
     * @param internal_gpio GPIO番号
     * @return 値 0 low
     * 値 1 hi
     * 値 -1 fail
     */

    public int jwsReadInputGpioValue(int internal_gpio) {
        String directionpath = null;
        String valuepath = null;
        String rvalue;
        int retval = -1;

        // Uses the same 0 to 14 node paths and the same input-mode write as
        // jwsReadExtrnalGpioValue, so both methods return the same result for the same number.
        directionpath = getgpiodirectionpath(internal_gpio);
        if (directionpath != null) {
            writeStringToFile(directionpath, "0");

            valuepath = getgpiovaluepath(internal_gpio);

            rvalue = readStringFromFile(valuepath);
            if (rvalue != null) {
                retval = Integer.parseInt(rvalue);
            }
            return retval;
        }
        return -1;
    }

    /**
     * EEPROM read
     *
     * @param rom_num   ROM種類
     * @param slave     領域番号
     * @param addr      ROM開始アドレス
     * @param size      読取サイズ
     * @return 値 バイトバッファ
     */
    public byte[] jwsReadExtROM(int rom_num, int slave, int addr, int size) {
        byte buf[] = null;

        try {
            // The caller's slave number is shifted up by one before the native call, so slave 0
            // reaches the native layer as 1. Any exception is printed, and the method then returns
            // null.
            buf = JwsNativeManager.readEeprom(rom_num, slave + 1, addr, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buf;
    }

    /**
     * EEPROM Write
     *
     * @param rom_num   ROM種類
     * @param slave     領域番号
     * @param addr      ROM開始アドレス
     * @param size      書き込みサイズ
     * @param buf       書き込むバイトバッファ
     * @return 値 0 失敗
     * 値 1 成功
     * 値 -1 例外
     */
    public int jwsWriteExtROM(int rom_num, int slave, int addr, int size, byte buf[]) {
        int ret = 0;

        try {
            // A non-zero native result maps to SUCCEEDED (1) and zero maps to FAILED (0). A thrown
            // exception is printed and mapped to -1.
            ret = JwsNativeManager.writeEeprom(rom_num, slave + 1, addr, size, buf);
            if (ret != 0) {
                return SUCCEEDED;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return FAILED;
    }

    /**
     * EEPROM read（専用シリアルIDとして読取）
     *
     * @param addr      ROM開始アドレス
     * @param size      読取サイズ
     * @return 値 バイトバッファ
     */
    public byte[] jwsReadExtROMForSerialID(int addr, int size) {
        byte buf[] = null;

        try {
            // Fixed to ROM 0 and native slave 1, so this equals jwsReadExtROM(0, 0, addr, size).
            // Per the SERIALID constants, the length field takes addresses 0 and 1 and the UUID
            // starts at address 2.
            buf = JwsNativeManager.readEeprom(0, 1, addr, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return buf;
    }

    /**
     * EEPROM Write（専用シリアルIDとして書き込み）
     *
     * @param addr      ROM開始アドレス
     * @param size      書き込みサイズ
     * @param buf       書き込むバイトバッファ
     * @return 値 0 失敗
     * 値 1 成功
     * 値 -1 例外
     */
    public int jwsWriteExtROMForSerialID(int addr, int size, byte buf[]) {
        int ret = 0;
        try {
            // Targets the same fixed ROM 0 and native slave 1 as the serial ID read, with the same
            // 1, 0 and -1 result mapping as jwsWriteExtROM.
            ret = JwsNativeManager.writeEeprom(0, 1, addr, size, buf);
            if (ret != 0) {
                return SUCCEEDED;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return FAILED;
    }

    /**
     * WifiUtils　クラスを取得
     *
     * @param context　Context
     * @return WifiUtils
     */
    public WifiUtils getWifiInterface(Context context) {

        // A new WifiUtils is built from the given context on every call; nothing is cached on this
        // manager.
        WifiUtils wifiUtils = new WifiUtils(context);

        return wifiUtils;

    }

    /**
     * 機器モデル取得
     *
     * @return モデル
     */
    public String jwsGetAndroidModel() {
        String strModel = "ro.product.model";
        // SystemProperties.get returns the supplied default, here null, when the property is unset
        // or empty, so callers must allow a null model.
        return SystemProperties.get(strModel, null);
    }

    /**
     * Androidのバージョン取得
     *
     * @return revision Androidのバージョン
     */
    public String jwsGetAndroidVersion() {
        String strAndroid = "ro.build.version.release";
        // Returns null when the release property is unset or empty.
        return SystemProperties.get(strAndroid, null);
    }

    /**
     * ファームウェアバージョン取得
     *
     * @return firmwareversion ファームウェアバージョン
     */
    public String jwsGetFirmwareVersion() {
        String strFirmware = "ro.product.firmware";
        // Returns null when the firmware property is unset or empty.
        return SystemProperties.get(strFirmware, null);
    }

    /**
     * Android表示のバージョン取得
     *
     * @return Displayversion　Android表示バージョン
     */
    public String jwsGetAndroidDisplay() {
        String strDisplay = "ro.build.display.id";
        // Returns null when the display id property is unset or empty.
        return SystemProperties.get(strDisplay, null);
    }

    /**
     * スクリーンショット取り
     *
     * @param path     保存のパス
     * @param filename 保存のファイル名
     * @param context  return画面のアクティビティー
     */
    public void jwsTakeScreenshot(String path, String filename, Context context) {
        // Capture completes asynchronously through a listener, so the file is usually written
        // after this call has returned.
        TakeScreenshot(path, filename, context);
    }

    /**
     * Spawns the screencap tool with the output path. The process exit is not awaited; the method
     * only sleeps 200 ms before returning, and any exception is printed and dropped.
     */
    private void TakeScreenshotRuntime(String path, String filename, Context context) {
        try {
            if (path != null) {
                File picturceFile = new File(path);
                if (null != picturceFile) {
                    if (!picturceFile.exists()) {
                        picturceFile.mkdirs();
                    }
                    if (picturceFile.canWrite()) {
                        path = picturceFile.getPath();
                    }
                }
                // The command is built by simple concatenation; for example, path /sdcard/shots
                // and filename a.png give screencap -p /sdcard/shots/a.png.
                String picturePath = path + File.separator + filename;
                String cmd3 = "screencap -p " + picturePath;

                Runtime.getRuntime().exec(cmd3);

                Thread.sleep(200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the capture listener with the native-orientation image already in mScreenBitmap.
     * When rotation is needed, it draws that image, turned by degrees, into a new bitmap of the
     * current display size and replaces mScreenBitmap with it. It then writes a PNG to
     * path/filename.
     */
    private void SaveScreenBitmap(String path, String filename, boolean requiresRotation, float degrees, float dims[]) {
        if (requiresRotation) {
            // Rotate the bitmap for the screenshot
            Bitmap ss = Bitmap.createBitmap(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(ss);
            // The canvas origin is moved to the output centre, rotated, then shifted back by half
            // the native size, so the source turns about its own centre. For example, a 1080x1920
            // native image turned 270 degrees fills a 1920x1080 output exactly.
            c.translate(ss.getWidth() / 2, ss.getHeight() / 2);
            c.rotate(degrees);
            c.translate(-dims[0] / 2, -dims[1] / 2);
            // copy turns the hardware-backed capture into a software ARGB_8888 bitmap that a
            // software Canvas can draw.
            c.drawBitmap(mScreenBitmap.copy(Bitmap.Config.ARGB_8888, false), 0, 0, null);
            // Detaches ss from the canvas before ss becomes the shared screen bitmap.
            c.setBitmap(null);
            mScreenBitmap = ss;
        }

        // Handles a capture that produced no bitmap; in that case nothing is written.
        if (mScreenBitmap == null) {
            return;
        }

        // Optimizations
        mScreenBitmap.setHasAlpha(false);
        mScreenBitmap.prepareToDraw();

        try {
            // This is the output file path/filename; an existing file is truncated and overwritten
            // by the stream.
            File pathDir = new File(path, filename);
            if (!pathDir.exists()) {
                pathDir.createNewFile();
            }
            try (FileOutputStream os = new FileOutputStream(pathDir)) {
                // PNG is lossless, so Bitmap.compress ignores the quality value 70. flush runs
                // only when encoding succeeded, and try-with-resources closes the stream in every
                // case.
                if (mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 70, os)) {
                    os.flush();
                }
            }
        } catch (FileNotFoundException e) {
            // File errors are printed and otherwise dropped, since the original caller has usually
            // returned by this time.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the real display and works out how far the current rotation is from the panel's
     * native orientation. It then requests a capture of the first physical display at native size
     * and hands the result to SaveScreenBitmap inside the listener. mDisplayMatrix, mDisplay and
     * mDisplayMetrics are overwritten on every call.
     */
    private void TakeScreenshot(String path, String filename, Context context) {

        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();

        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);

        // dims starts as the current real size; for rotated displays it is remapped below to the
        // native size.
        final float[] dims = {mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels};

        // Determine the dimensions of the device in a neutral, original rotation
        int realRotation = mDisplay.getRotation();

        // Compensate for a hardware rotation of 90 or 270 degrees
        String value = SystemProperties.get("persist.sys.hwrotation", "0");
        if (value.equals("270") || value.equals("90")) {
            // For example, Surface.ROTATION_90 (1) becomes (1 + 3) % 4 = 0, and ROTATION_0 (0)
            // becomes 3.
            realRotation = (realRotation + 3) % 4;
        }

        final float degrees = getDegreesForRotation(realRotation);
        // Only ROTATION_0 maps to 0 degrees, so every other rotation takes the rotate path both
        // here and in SaveScreenBitmap.
        final boolean requiresRotation = (degrees > 0);

        if (requiresRotation) {
            // Get the dimensions of the device in its native orientation
            mDisplayMatrix.reset();
            // Rotating the size vector by -degrees swaps width and height for quarter turns and
            // can make them negative, hence abs. For example, 1920x1080 at 270 degrees maps to
            // (-1080, 1920) and then to 1080x1920.
            mDisplayMatrix.preRotate(-degrees);
            mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }

        // Always targets the first id from getPhysicalDisplayIds, whatever display the passed
        // context belongs to.
        final IBinder iDisplayToken = DisplayControl.getPhysicalDisplayToken(DisplayControl.getPhysicalDisplayIds()[0]);
        final ScreenCapture.DisplayCaptureArgs.Builder builder = new ScreenCapture.DisplayCaptureArgs.Builder(iDisplayToken);
        builder.setSize((int) dims[0], (int) dims[1]);

        ScreenCapture.ScreenCaptureListener listener = new ScreenCapture.ScreenCaptureListener((hardwareBuffer, status) -> {
                // Stores the capture in the shared mScreenBitmap field, which SaveScreenBitmap
                // reads and may replace with the rotated copy.
                mScreenBitmap = hardwareBuffer.asBitmap();
                SaveScreenBitmap(path, filename, requiresRotation, degrees, dims);

                Log.i(TAG, "onScreenCaptureComplete: " + hardwareBuffer.asBitmap());
                Log.i(TAG, "onScreenCaptureComplete: " + hardwareBuffer.getHardwareBuffer());
                Log.i(TAG, "onScreenCaptureComplete: " + hardwareBuffer.getColorSpace());
        });

        // Returns immediately; the listener runs when the capture completes.
        ScreenCapture.captureDisplay(builder.build(), listener);
    }

    /**
     * Maps a Surface rotation to a rotation angle: ROTATION_90 gives 270, ROTATION_180 gives 180,
     * ROTATION_270 gives 90, and ROTATION_0 or any unknown value gives 0.
     */
    private float getDegreesForRotation(int value) {
        switch (value) {
            case Surface.ROTATION_90:
                return 360f - 90f;
            case Surface.ROTATION_180:
                return 360f - 180f;
            case Surface.ROTATION_270:
                return 360f - 270f;
        }
        return 0f;
    }

    /**
     * サイレントインストール
     *
     * @param filepathname サイレントインストール時のパス
     * @param context      return画面におけるコンテキスト
     */
    public void jwsSilentInstall(String filepathname, Context context) {

        // The install runs on a new, unmanaged thread, so this call returns at once and no result
        // or failure is reported back to the caller.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                SilentInstallManager.silentInstallApk(context, filepathname);
            }
        });

        t.start();
    }

    /**
     * ログを停止
     */
    public void jwsStopSystemLog() {
        // LogcatFileManager.getInstance is fetched lazily and kept, so start and stop on this
        // instance share one manager even when stop is called first.
        if (mLogcat == null) {
            mLogcat = LogcatFileManager.getInstance(mContext);
        }

        mLogcat.stopLogcatManager();
    }

    /**
     * ログ取得を開始
     *
     * @param path ログ取得の種類
     */
    public void jwsStartSystemLog(String path) {
        if (mLogcat == null) {
            mLogcat = LogcatFileManager.getInstance(mContext);
        }
        mLogcat.startLogcatManager(path);
    }

    /**
     * OSのバージョンアップ
     *
     */
    public void jwsRebootRecovery() {
        // Sources are tried in the order internal storage, SD card, USB drive, and the first
        // update.zip found is passed to RecoverySystem.installPackage, which reboots into recovery
        // when it succeeds. When no source has the file, the call does nothing and reports
        // nothing.
        if (!UpdateFromInternal()) {
            if (!UpdateFromSD()) {
                UpdateFromUsb();
            }
        }
    }

    /**
     * 内部ストレージからバージョンアップを試み
     *
     * @result バージョンアップ 成功 true; バージョンアップ 失敗 false
     */
    private boolean UpdateFromInternal() {
        String recoveryPath = "/data/media/0/update.zip";
        String appPath = recoveryPath;
        // From Android R the file is looked up at the app-visible /storage/emulated/0 path.
        // installPackage always receives the /data/media/0 path of the same primary storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            appPath = "/storage/emulated/0/update.zip";
        }
        File file = new File(appPath);
        if (file.exists()) {
            try {
                File recoveryfile = new File(recoveryPath);
                RecoverySystem.installPackage(mContext, recoveryfile);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * SDカードからバージョンアップを試み
     *
     */
    private boolean UpdateFromSD() {
        String SDCardPath = null;
        StorageManager storageManager = StorageManager.from(mContext);
        List<VolumeInfo> volumeInfos = storageManager.getVolumes();
        // Only volumes backed by a disk are considered. The loop skips SD volumes that lack
        // update.zip but stops at the first install attempt and returns false if that attempt
        // throws.
        for (VolumeInfo volumeInfo : volumeInfos) {
            DiskInfo diskInfo = volumeInfo.getDisk();
            if (diskInfo == null)
                continue;
            if (diskInfo.isSd()) {
                SDCardPath = volumeInfo.getPath().getAbsolutePath();
                String updatePath = SDCardPath + "/update.zip";
                // Rewrites the public mount path to its raw mount; for example,
                // /storage/ABCD-1234/update.zip becomes /mnt/media_rw/ABCD-1234/update.zip.
                updatePath = updatePath.replace("/storage", "/mnt/media_rw");
                File file = new File(updatePath);
                if (file.exists()) {
                    try {
                        RecoverySystem.installPackage(mContext, file);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * USBドライブからバージョンアップを試み
     *
     */
    private boolean UpdateFromUsb() {
        String USBPath = null;
        StorageManager storageManager = StorageManager.from(mContext);
        List<VolumeInfo> volumeInfos = storageManager.getVolumes();
        for (VolumeInfo volumeInfo : volumeInfos) {
            DiskInfo diskInfo = volumeInfo.getDisk();
            if (diskInfo == null)
                continue;
            // Same search as UpdateFromSD but over USB disks, with the same /storage to
            // /mnt/media_rw rewrite and the same stop at the first install attempt.
            if (diskInfo.isUsb()) {
                USBPath = volumeInfo.getPath().getAbsolutePath();
                String updatePath = USBPath + "/update.zip";
                updatePath = updatePath.replace("/storage", "/mnt/media_rw");
                File file = new File(updatePath);
                if (file.exists()) {
                    try {
                        RecoverySystem.installPackage(mContext, file);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Writes each non-empty argument as its own line into the recovery command file, then asks
     * PowerManager to reboot into recovery. The throw is reached only when the reboot call
     * returns, so the method never completes normally.
     */
    private static void bootCommand(Context context, String... args) throws IOException {
        RECOVERY_DIR.mkdirs();  // In case we need it
        COMMAND_FILE.delete();  // In case it's not writable
        // Removes any previous recovery log before the new command is written.
        LOG_FILE.delete();
        FileWriter command = new FileWriter(COMMAND_FILE);
        try {
            for (String arg : args) {
                if (!TextUtils.isEmpty(arg)) {
                    command.write(arg);
                    command.write("\n");
                }
            }
        } finally {
            // Closing in finally flushes the command file and releases it even when a write fails.
            command.close();
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.reboot(PowerManager.REBOOT_RECOVERY);

        throw new IOException("Reboot failed (no permissions?)");
    }

    /**
     * システム時刻設定
     *
     * @param year      年
     * @param month     月
     * @param day       日にち
     * @param hourofday  時間
     * @param minute    分
     * @param context   return画面の設定コンテキスト
     * @return 値 1 成功 値 -1 日付不正
     */
    public int jwsSetTime(Context context, int year, int month, int day, int hourofday, int minute) {

        if (month == 2 && day == 30) {
            return -1;
        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so the one-based argument is shifted; for example,
            // 12 becomes Calendar.DECEMBER (11).
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, hourofday);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds are not set and keep the current values from getInstance.
            // Strict mode makes the next getTimeInMillis throw IllegalArgumentException for
            // out-of-range fields, such as month 4 with day 31 or minute 60, and that case is
            // returned as -1.
            calendar.setLenient(false);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            try {
                calendar.getTimeInMillis();
            } catch (IllegalArgumentException e) {
                return -1;
            }
            Date date = new Date(calendar.getTimeInMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The formatted local time is used only for the log line below.
            String format = sdf.format(date);

            Log.i(TAG, "onClick: format " + format);
            // AlarmManager.setTime changes the system clock and needs the platform permission for
            // that; the argument is the local fields converted to epoch milliseconds.
            am.setTime(calendar.getTimeInMillis());

            return SUCCEEDED;
        }
    }


    /**
     * ネットワークからシステム時刻の設定
     *
     * @param autotiestatus true：ネットワークからシステム時刻の設定可 false：ネットワークからシステム時刻の設定不可
     * @param context       return 画面
     * @return autotiestatus と同じ値
     */
    public boolean jwsSetTimeFromNetwork(boolean autotiestatus, Context context) {
        if (autotiestatus) {

            // Writes Settings.Global.AUTO_TIME as 1 or 0 and echoes the flag back to the caller.
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
            return true;
        } else {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
            return false;
        }

    }


    /**
     * ナビゲーションバーを制御
     *
     * @param ctx    Context
     * @param enable true：表示 false：非表示
     * @return 1: 表示 0: 非表示
     */
    public int jwsSetStatusBar(Context ctx, boolean enable) {


        if (enable) {

            Intent shownav = new Intent(SHOW_NAVIGATION_BAR);
            mContext.sendBroadcast(shownav);
            return SUCCEEDED;
        } else {
            Intent hidenav = new Intent(HIDE_NAVIGATION_BAR);
            mContext.sendBroadcast(hidenav);
            return FAILED;
        }

    }

    /**
     * 画面明るさの設定
     *
     * @param resolver Android システム設定コンテキスト
     * @param brightness 画面明るさ値
     */
    public void jwsSetBrightness(ContentResolver resolver, int brightness) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // The value is stored without a range check. notifyChange on the brightness URI then
        // informs content observers of that setting.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(uri, null);
    }

    /**
     * 画面明るさの取得
     *
     * @param context android システム設定コンテキスト
     * @return 画面明るさ
     *
     */
    public int jwsGetScreenBrightness(Context context) {
        int screen_brightness = 0;
        try {
            // A missing setting is printed, and 0 is returned in that case.
            screen_brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screen_brightness;
    }

    /**
     * 音量の設定
     *
     * @param context android システム設定コンテキスト
     * @param vol      音量の値：0-15
     * @return        設定結果: true：設定した。false：設定しない。
     */
    public boolean jwsSetVolume(Context context, int vol) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only 0 to 15 is accepted, so 16 returns false and changes nothing. Flag 0 sets the music
        // stream without showing volume UI.
        if(vol>=0 && vol<16){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            return true;
        }
        return false;
    }

    /**
     * 音量の取得

     * @param context android システム設定コンテキスト
     * @return        現在値
     */
    public int jwsGetVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }

    /**
     * get eth MacAddress
     *
     *
     * @param void
     * @return mac address
     */
    public String jwsGetEthMacAddress() {
        try {
            /*
             * Ethernet的MAC地址文件
             */
            String macSerial = null;
            String fileName = "/sys/class/net/eth0/address";

            // The sysfs file holds the address followed by a newline. The first 17 characters are
            // the six colon-separated hex pairs, which are upper-cased here.
            macSerial = loadFileAsString(fileName).toUpperCase().substring(0, 17);
            return macSerial;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole file in 1024-character chunks and returns it unchanged, including any
     * trailing newline; the reader is closed only after a complete read.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        String result = null;
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        result = fileData.toString();
        return result;
    }

    /**
     * set DHCP address
     *
     * @param iface_name ethname
     * @return void
     */
    public void jwsSetEthDHCPAddress(String iface_name) {
        if (mEthManager == null) {
            // EthernetManager is fetched lazily and cached in the field for later DHCP or static
            // calls.
            mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
        }

        mEthManager.isAvailable(iface_name);
        // Both branches apply the same DHCP configuration with no proxy. For any interface other
        // than eth0, persist.eth.ext.mode is also set to "0", where the static path sets "1".
        if (iface_name.equals("eth0")) {

            IpConfiguration ipConfiguration = new IpConfiguration();
            ipConfiguration.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
            ipConfiguration.setProxySettings(IpConfiguration.ProxySettings.NONE);

            mEthManager.setConfiguration(iface_name, ipConfiguration);
        } else {

            IpConfiguration ipConfiguration = new IpConfiguration();
            ipConfiguration.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
            ipConfiguration.setProxySettings(IpConfiguration.ProxySettings.NONE);

            mEthManager.setConfiguration(iface_name, ipConfiguration);

            SystemProperties.set("persist.eth.ext.mode", "0");
        }
    }

    /**
     * set eth Static address
     *
     * @param iface_name ethname
     * @return void
     */
    public void jwsSetEthStaticIPAddress(String iface_name, String ethIpAddress, String ethNetmask, String ethGateway, String ethDns1, String ethDns2) {
        if (mEthManager == null) {
            mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
        }

        if (iface_name.equals("eth0")) {

            // setStaticIpConfiguration must succeed first, because it fills mIpConfiguration. On
            // invalid input the method returns before touching the interface or the mode property.
            if (!setStaticIpConfiguration(ethIpAddress, ethNetmask, ethGateway, ethDns1, ethDns2)) {
                return;
            }

            mEthManager.isAvailable(iface_name);
            mEthManager.setConfiguration(iface_name, mIpConfiguration);

        } else {

            if (!setStaticIpConfiguration(ethIpAddress, ethNetmask, ethGateway, ethDns1, ethDns2)) {
                return;
            }

            mEthManager.isAvailable(iface_name);
            mEthManager.setConfiguration(iface_name, mIpConfiguration);

            SystemProperties.set("persist.eth.ext.mode", "1");
        }
    }

    /*
     * Builds the static IP configuration used for the Ethernet interface
     */
    private boolean setStaticIpConfiguration(String ethIpAddress, String ethNetmask, String ethGateway, String ethDns1,
                                             String ethDns2) {
        // Parses and validates every field, records the values in persist.eth.ext.staticinfo, then
        // builds a STATIC IpConfiguration with no proxy into mIpConfiguration for the caller to
        // apply.
        Inet4Address ip = getIPv4Address(ethIpAddress);
        int netMask = maskStr2InetMask(ethNetmask);
        InetAddress gateway = getIPv4Address(ethGateway);
        InetAddress dns1 = getIPv4Address(ethDns1);
        InetAddress dns2;
        String staticinfo;

        Log.v(TAG, "mEthIpAddress:" + ethIpAddress + "mEthNetmask:" + ethNetmask
                + " mEthGateway:" + ethGateway + " mEthdns1:" + ethDns1
                + " mEthdns2:" + ethDns2);

        // IP, mask, gateway and first DNS are required. A malformed field parses to null, or to a
        // mask of 0, and the method returns false before any property or field is changed.
        if (null == ip || ip.getAddress().toString().isEmpty() || 0 == netMask ||
                null == gateway || gateway.toString().isEmpty() ||
                null == dns1 || dns1.toString().isEmpty()) {
            Log.v(TAG, "ip,mask or dnsAddr is wrong");
            return false;
        }
        List<InetAddress> dnsServers = new ArrayList<>();
        dnsServers.add(dns1);
        // A second DNS server is optional, so null or empty text is skipped. Non-empty text that
        // is not an IPv4 address fails the whole call.
        if (ethDns2 != null && !ethDns2.isEmpty()) {
            dns2 = getIPv4Address(ethDns2);
            if (null == dns2) {
                Log.v(TAG, "ip,mask or dnsAddr is wrong");
                return false;
            }
            dnsServers.add(dns2);
        }

        staticinfo = String.format("%s,%d,%s,%s,%s", ethIpAddress, netMask, ethNetmask, ethGateway, ethDns1);
        SystemProperties.set("persist.eth.ext.staticinfo", staticinfo);

        // The prefix length from maskStr2InetMask becomes the LinkAddress prefix, next to the
        // gateway and the one or two DNS servers.
        mStaticIpConfiguration = new StaticIpConfiguration.Builder()
                .setIpAddress(new LinkAddress(ip, netMask))
                .setGateway(gateway)
                .setDnsServers(dnsServers)
                .build();

        mIpConfiguration = new IpConfiguration();
        mIpConfiguration.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
        mIpConfiguration.setProxySettings(IpConfiguration.ProxySettings.NONE);
        mIpConfiguration.setStaticIpConfiguration(mStaticIpConfiguration);
        return true;
    }

    /**
     * Yields null for text that is not a numeric address, and, through the failed cast, for IPv6
     * text, so only IPv4 addresses get through.
     */
    private Inet4Address getIPv4Address(String text) {
        try {
            return (Inet4Address) InetAddresses.parseNumericAddress(text);
        } catch (IllegalArgumentException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Returns the prefix length for either a dotted mask or a plain number string, and returns 0
     * when the text matches neither form.
     */
    private int maskStr2InetMask(String maskStr) {
        StringBuffer sb;
        String str;
        int inetmask = 0;
        int count = 0;
        // Accepts either a dotted netmask or a prefix length (0-32)
        Pattern pattern = Pattern.compile("(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$");
        if (!pattern.matcher(maskStr).matches()) {
            Log.e(TAG, "subMask is error");
            return 0;
        }
        // A plain number is already the prefix; "0" returns 0, which setStaticIpConfiguration
        // treats as invalid.
        if (!maskStr.contains(".")) {
            // prefix length form
            return Integer.parseInt(maskStr);
        }
        String[] ipSegment = maskStr.split("\\.");
        for (int n = 0; n < ipSegment.length; n++) {
            sb = new StringBuffer(Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
            str = sb.reverse().toString();
            count = 0;
            for (int i = 0; i < str.length(); i++) {
                // indexOf moves i to the next 1 and the loop's i++ steps past it, so each 1 is
                // counted exactly once.
                i = str.indexOf("1", i);
                if (i == -1)
                    break;
                count++;
            }
            inetmask += count;
        }
        return inetmask;
    }

    /**
     * get eth IP address
     *
     *
     * @param iface_name ethname
     * @return IP address
     */
    public String jwsGetEthIPAddress(String iface_name) {
        // Returns the first address on the named interface that is neither loopback nor
        // link-local, in enumeration order and of either IP family. Returns null when the
        // interface is absent, has no such address, or enumeration fails.
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                if (intf.getName().equals(iface_name)) {

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        if (!inetAddress.isLoopbackAddress()
                                && !inetAddress.isLinkLocalAddress()
                        ) {

                            return inetAddress.getHostAddress();

                        }
                    }
                }

            }

        } catch (SocketException ex) {

            Log.e(TAG, ex.toString());

        }
        return null;
    }

    /**
     * 画面画素横幅のサイズを取得
     *
     * @param c　Context
     * @return screenwidth
     */
    public int jwsGetScreenWidth(Context c) {

        // Uses the real metrics, meaning the full display size, and overwrites the same display
        // fields that the screenshot code assigns.
        mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();

        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);

        int width = mDisplayMetrics.widthPixels;
        return width;
    }

    /**
     * 画面画素縦幅のサイズを取得
     *
     * @param c　Context
     * @return screenheight
     */
    public int jwsGetScreenHeight(Context c) {

        // Same measurement as jwsGetScreenWidth, returning the real height instead.
        mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();

        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);

        int height = mDisplayMetrics.heightPixels;
        return height;

    }

    /**
     * APIバージョンを取得
     *
     * @param void
     * @return apiversion
     */
    public String jwsGetAPIVersion() {
        String strapi = "ro.jws.api";
        // Returns null when the API version property is unset or empty.
        return SystemProperties.get(strapi, null);
    }


    /**
     * ヘッドセットマイクON/OFF設定
     *
     * @param enable マイクオンオフの状態
     * @return result
     */
    public int jwsSetHeadsetMicOnOff(int enable) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // 1 unmutes and 0 mutes the microphone. Any other value, or a missing AudioManager, leaves
        // it unchanged, and SUCCEEDED is returned in every case.
        if (audioManager != null) {
            if (enable == 1) {
                audioManager.setMicrophoneMute(false);
            } else if (enable == 0) {
                audioManager.setMicrophoneMute(true);
            }
        }

        return SUCCEEDED;
    }

    /**
     * Execute system shell command directly
     *
     * @param command     Shell command
     * @return result     Shell information output after executing the command
     */
    public static String execRootCmd(String command) {
        // Sets the root access property to "3" only when it holds another value, and waits 100 ms
        // before running the command. Afterwards the previous value is written back; an unset
        // property reads as "0", so it is written back as "0" rather than left unset.
        String oldValue = SystemProperties.get(ROOT_ACCESS_PROPERTY, "0");
        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, "3");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        String result = execCmd(command);

        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
        }
        return result;
    }
    
    /**
     * Starts su, writes the command and then exit to its stdin, and collects stdout until the
     * shell closes it; stderr is not read. Lines are concatenated without separators, so output
     * "a", newline, "b" returns "ab". On failure the error is printed and whatever was collected
     * is returned, at least "".
     */
    private static String execCmd(String command) {
        String result = "";
        DataOutputStream dos = null;
        DataInputStream dis = null;
        String line = null;
        try {
            Process p = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(p.getOutputStream());
            dis = new DataInputStream(p.getInputStream());
            Log.i(TAG, command);
            dos.writeBytes(command + "\n");
            dos.flush();
            dos.writeBytes("exit\n");
            dos.flush();
            while ((line = dis.readLine()) != null) {
                Log.d(TAG, line);
                result += line;
            }
            // waitFor runs only after stdout has reached end of stream, so all output is collected
            // before the exit is awaited.
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }


    /**
     * シリアルポート一覧を取得
     *
     * @return シリアルポート名の配列
     */
    public String[] jwsGetSerialPorts() {
        return mSerialManager.getSerialPorts();
    }

    /**
     * 指定されたポートとbaudrateでシリアル通信を開始します
     * @param name  シリアルポート名
     * @param speed ボーレート
     */
    public JwsSerialPort jwsOpenSerialPort(String name, int speed) {
        // Returns null when the port cannot be opened; the exception is only printed.
        JwsSerialPort serialPort = null;
        try {
            serialPort = new JwsSerialPort(new File(name), speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialPort;
    }

    /**
     * SDカードパス取得.
     * SDカードのマウントポイントパスを取得します。
     *
     *
     * @param cxt  Context
     * @return mountpoint path
     */
    private String getSDcardPath(Context cxt) {
        // Returns the mount path of the first volume whose disk is an SD card, or null when there
        // is none.
        String path = null;
        StorageManager storageManager = StorageManager.from(cxt);
        List<VolumeInfo> volumeInfos = storageManager.getVolumes();
        for (VolumeInfo volumeInfo : volumeInfos) {
            DiskInfo diskInfo = volumeInfo.getDisk();
            if (diskInfo == null)
                continue;
            if (diskInfo.isSd()) {
                path = volumeInfo.getPath().getAbsolutePath();
                break;
            }
        }
        return path;
    }

    /**
     * USBドライブパス取得.
     * USBドライブのマウントポイントパスを取得します。
     *
     *
     * @param cxt  Context
     * @return mountpoint path
     */
    private String getUSBPath(Context cxt) {
        // Returns the mount path of the first volume whose disk is USB, or null when there is
        // none.
        String path = null;
        StorageManager storageManager = StorageManager.from(cxt);
        List<VolumeInfo> volumeInfos = storageManager.getVolumes();
        for (VolumeInfo volumeInfo : volumeInfos) {
            DiskInfo diskInfo = volumeInfo.getDisk();
            if (diskInfo == null)
                continue;
            if (diskInfo.isUsb()) {
                path = volumeInfo.getPath().getAbsolutePath();
                break;
            }
        }
        return path;
    }

    /*
     * Reads the first line of the given file via "cat"
     */
    private String readStringFromFile(String filepath){
        // Returns null for empty output or an IOException. The cat process is destroyed in finally
        // on every path, including after a successful read.
        String msg ="" ;
        Process process = null;
        InputStream is = null;
        InputStreamReader isr = null;

        try{
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("cat " + filepath);
            is =process.getInputStream();
            isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            msg =br.readLine();
            if (null == msg){
                return null;
            }
            return msg;
        }catch(IOException ioEx){
            ioEx.printStackTrace();
        }finally{
            if (process != null){
                process.destroy();
            }
        }
        return null;
    }

    private String getgpiodirectionpath(int gpio){
        String directionPath = null;
        // Only 0 to 14 map to a node; for example, 3 gives /sys/external_gpio/jwsioc_inout_gpio3.
        // Other numbers give null, which every caller treats as failure.
        if ((gpio>=0) && (gpio<15)){
            directionPath = "/sys/external_gpio/jwsioc_inout_gpio" + Integer.toString(gpio);
        }
        return directionPath;
    }

    private String getgpiovaluepath(int gpio){
        String valuePath = null;
        // Uses the same 0 to 14 range as the direction path; for example, 3 gives
        // /sys/external_gpio/jwsioc_gpio3.
        if ((gpio>=0) && (gpio<15)){
            valuePath = "/sys/external_gpio/jwsioc_gpio" + Integer.toString(gpio);
        }
        return valuePath;
    }

    private void writeStringToFile(String filepath, String value){
        Log.d(TAG, "filepath==" + filepath + "  string==" + value);
        // Writes are delegated to the service manager, unlike reads, which run cat through
        // readStringFromFile.
        mServiceManager.writeStringToFile(filepath, value);
    }

    /**
     * get HDMI status
     * @param no parameter
     * @return result
     */
    public int jwsGetHDMIState() {
        String state = "";
        final String stateNode = "/sys/devices/virtual/switch/hdmi/state";
        // The switch state node's first line is parsed as an int, and a null read returns -1.
        state = readStringFromFile(stateNode);
        int retval = -1;

        if (state != null){
            retval =  Integer.parseInt(state);
        }

        return retval;
    }

    private void jwsLEDControl(int value) {
        // Control id 5 writes the same value to both LED nodes.
        writeStringToFile("/sys/class/jawest_led/jawest_ledr", String.valueOf(value));
        writeStringToFile("/sys/class/jawest_led/jawest_ledb", String.valueOf(value));
    }
    /**
     * system wake up setting
     * @param day day
     * @param hour hour
     * @param minute minute
     * @param second second
     * @return result
     */
    public int jwswakeupsystem(int day, int hour, int minute, int second) {
        // jws_enable is the flag stored by jwsSetPowerOnOff. A value of 1 is cleared to 0 before
        // the native wake-up is set, while 0 and 2 are left as they are.
        int enable = Settings.Global.getInt(mContext.getContentResolver(), "jws_enable", 0);
        Log.d(TAG, "day==" + day + "  hour==" + hour + "  minute==" + minute + "  second==" + second + "  enable==" + enable);
        if(enable == 1){
            Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", 0);
        }
        return JwsNativeManager.wakeupsystem(day, hour, minute, second);
    }

    /**
     * Relays each IR detection broadcast as a sticky broadcast to all users, carrying the boolean
     * state extra, or false when it is missing. FLAG_RECEIVER_REPLACE_PENDING lets a newer state
     * replace an undelivered older one, and stickiness lets receivers that register later still
     * get the latest state.
     */
    private BroadcastReceiver IRReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_IR_STATE)) {
                Intent i = new Intent(JwsIntents.REQUEST_RESPONSE_IR_STATE_ACTION);
                i.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                i.putExtra(JwsIntents.EXTRA_IR_STATE_RESPONSE, intent.getBooleanExtra("state", false));
                mContext.sendStickyBroadcastAsUser(i, UserHandle.ALL);
            }
        }
    };

    /**
     * 0 forces media output to the speaker and 1 clears the forcing. Other values are only logged,
     * and SUCCEEDED is returned regardless.
     */
    public int jwsAudioOutputDeviceStrategy(int para) {
        if (para == 0) {
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_SPEAKER);
        } else if (para == 1) {
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_NONE);
        } else {
            Log.e(TAG, "card is invalid (card must set 0 or 1)");
        }
        return SUCCEEDED;
    }

    /**
     * Uses the opposite mapping to jwsAudioOutputDeviceStrategy: 0 clears the forcing and 1 forces
     * the speaker. 2 to 5 are accepted without effect, anything else is logged, and all cases
     * return SUCCEEDED.
     */
    public int jwsAudioOutputDeviceSetForceUse(int para) {
        if (para == 0) {
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_NONE);
        } else if (para == 1) {
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_SPEAKER);
        } else if (para == 2 || para == 3 || para == 4 || para == 5) {
            // 2～5は何もしない
        } else {
            Log.e(TAG, "card is invalid (card must set 0 or 1)");
        }
        return SUCCEEDED;
    }


    /**
     * Type 2 maps to control id 17 and type 3 to id 18 through jwsSetControl, whose -2 result is
     * ignored. Any other type returns FAILED.
     */
    public int jwsUSBEnable(int type, int enable) {
        if (type == 2) {                                            //usb1
            jwsSetControl(17, enable);
        } else if (type == 3) {                                     //usb2
            jwsSetControl(18, enable);
        } else {
            Log.e(TAG, "jwsUSBEnable error usb type " + type);
            return FAILED;
        }
        return SUCCEEDED;
    }

    /**
     * Opens the node read-write and writes the low byte of each char, with no newline. Failures,
     * including a missing node, are printed and swallowed, so callers never learn of them.
     */
    public static void write2Node(String node, String values) {
        Log.v(TAG, "write " + node + " " + values);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(node, "rw");
            raf.writeBytes(values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public int jwsSetHDMIOnOff(int enable) {
        Log.d(TAG, "jwsSetHDMIOnOff set " + enable);
        // 0 writes "off" and any positive value writes "detect". Negative values write nothing,
        // and SUCCEEDED is returned in all cases.
        if (enable == 0) {
            write2Node(SYS_NODE_HDMI_STATUS, "off");
        } else if (enable >= 1) {
            write2Node(SYS_NODE_HDMI_STATUS, "detect");
        }
        return SUCCEEDED;
    }

    public int jwsGetHDMIStatus() {
        String status = "";
        final String statusNode = "/sys/class/drm/card0-HDMI-A-1/status";
        status = readStringFromFile(statusNode);
        int retval = -1;
        // Exact strings are compared, so "connected" gives 1 and "disconnected" gives 0. Any other
        // content, or a failed read, gives -1.
        if (status != null) {
            if (status.compareTo("connected") == 0)
                retval = 1;
            else if (status.compareTo("disconnected") == 0)
                retval = 0;
        }
        Log.d(TAG, "jwsGetHDMIStatus: " + status + "value: " + retval);
        return retval;
    }

    public int jwsGetHDMIINStatus(Context context) {
        int retval = 0;
        final String hdmiInProperty = "media.audio.hdmiin";
        // SystemProperties.getInt returns 0, the given default, when the property is unset or not
        // a number.
        retval = SystemProperties.getInt(hdmiInProperty, 0);
        Log.d(TAG, "jwsGetHDMIINStatus: " + retval);
        return retval;
    }

    public String jwsGetOtgMode() {
        String mode = "";
        final String otgModeNode = "/sys/devices/platform/fe8a0000.usb2-phy/otg_mode";
        // Returns the raw first line of the node, or null when it could not be read.
        mode = readStringFromFile(otgModeNode);
        Log.d(TAG, "jwsGetOtgMode: " + mode);
        return mode;
    }

    public int jwsSetOtgMode(String mode_param) {
        String host_mode = "host";
        String slave_mode = "peripheral";
        int retval = -1;

        /*only host mode and peripheral mode are accepted*/
        Log.d(TAG, "jwsSetOtgMode: " + mode_param);
        // Only "host" or "peripheral" is written. persist.usb.mode then records 1 for host and 0
        // for peripheral. Success returns 0, not SUCCEEDED, and any other mode returns -1.
        if (host_mode.equals(mode_param) || slave_mode.equals(mode_param)){
            writeStringToFile("/sys/devices/platform/fe8a0000.usb2-phy/otg_mode", mode_param);
            SystemProperties.set("persist.usb.mode", mode_param.equals(host_mode) ? "1" : "0");
            retval = 0;
        } else {
            Log.e(TAG, "jwsSetOtgMode: invalid otg mode");
        }

        return retval;
    }

    public int jwsSetTouchScreenDisable(int disable) {
        // Stores the value unchecked in the disable_touches system setting and echoes it back;
        // jwsGetTouchScreenDisable reads it with default 0.
        Settings.System.putInt(mContext.getContentResolver(), "disable_touches", disable );
        return disable;
    }

    public int jwsGetTouchScreenDisable() {
        return Settings.System.getInt(mContext.getContentResolver(), "disable_touches", 0);
    }

    /**
     * SSIDホワイトリストをされる 消去
     *
     */
    public void jwsDeleWifiSSIDWhiteList() {
        // The SSID list methods forward their arguments unchanged to the service manager.
        mServiceManager.jwsDeleWifiSSIDWhiteList();
    }

    /**
     * SSIDホワイトリストされる取得
     *
     * @return list
     */
    public List<String> jwsGetWifiSSIDWhiteList() {
        Log.e(TAG, "jwsGetWifiSSIDWhiteList");
        return mServiceManager.jwsGetWifiSSIDWhiteList();
    }

    /**
     * 制御するSSIDホワイトリスト削除.
     * removeWifiSSIDWhiteList：配列の要素値はSSID値
     *
     *
     * @param wifiSSIDList　[入力/出力値] SSID値
     */
    public void jwsRemoveWifiSSIDWhiteList(List<String> wifiSSIDList) {
        Log.e(TAG, "jwsRemoveWifiSSIDWhiteList: wifiSSIDList:" + wifiSSIDList);
        mServiceManager.jwsRemoveWifiSSIDWhiteList(wifiSSIDList);
    }

    /**
     * 制御するSSIDホワイトリスト追加.
     * addWifiSSIDWhiteList：配列の要素値はSSID値
     *
     *
     * @param wifiSSIDList　[入力/出力値] SSID値
     */
    public void jwsAddWifiSSIDWhiteList(List<String> wifiSSIDList) {
        Log.e(TAG, "jwsAddWifiSSIDWhiteList: wifiSSIDList:" + wifiSSIDList);
        mServiceManager.jwsAddWifiSSIDWhiteList(wifiSSIDList);
    }

    /**
     * SSIDが制御リストに存在するか確認.
     *
     * @param wifiSSID　SSID値
     * @return　リターンtrueは制御リストに存在した場合、 リターンfalseは制御リストに存在しなかった場合
     */
    public boolean jwsIsWifiSSIDControl(String wifiSSID) {
        Log.e(TAG, "jwsIsWifiSSIDControl: wifiSSID");
        return mServiceManager.jwsIsWifiSSIDControl(wifiSSID);

    }

    /*
        ファイヤーウォールを開く、または閉じる

          @param enabled 「true」 ファイルヤーウォールを開く ，「false」 ファイルヤーウォールを閉じる　
       */
    public void jwsSetFirewallEnabled(boolean enabled){
        // Firewall and list calls delegate to the JwsNetworkManager built in the constructor.
        mJwsNetworkManager.setFirewallEnabled(enabled);
    }

    /*
        モバイルネットワークの接続ルールを無効にする
       */
    public void jwsSetMobileRuleDisabled(){
        // The rule and chain methods select the network by index: 0 for mobile, 1 for Wi-Fi and 2
        // for Ethernet, matching their method names.
        mJwsNetworkManager.setFirewallNetRuleDisabled(0);
    }

    /*
        Wifiの接続ルールを無効にする
       */
    public void jwsSetWifiRuleDisabled(){
        mJwsNetworkManager.setFirewallNetRuleDisabled(1);
    }

    /*
        イーサネットネットワークの接続ルールを無効にする
       */
    public void jwsSetEthRuleDisabled(){
        mJwsNetworkManager.setFirewallNetRuleDisabled(2);
    }

    /*
        モバイルネットワークのファイヤーウォールチェーンをクリアします
       */
    public void jwsClearMobileFirewallChain(){
        mJwsNetworkManager.clearFirewallChain(0);
    }

    /*
        Wifiネットワークのファイヤーウォールチェーンをクリアします
       */
    public void jwsClearWifiFirewallChain(){
        mJwsNetworkManager.clearFirewallChain(1);
    }

    /*
        Ethネットワークのファイヤーウォールチェーンをクリアします
       */
    public void jwsClearEthFirewallChain(){
        mJwsNetworkManager.clearFirewallChain(2);
    }

     /*
        @param whitelistApp アプリホワイトリスト
       */
    public void jwsSetNetAppWhiteList(ArrayList<String> whitelistApp){

        mJwsNetworkManager.setNetAppWhiteListExt(whitelistApp);
    }

    /*
        @param addrList ネットワークホワイトリスト
       */
    public void jwsSetNetWhiteList(ArrayList<String> addrList){
        mJwsNetworkManager.setNetWhiteListExt(addrList);
    }

    /*
        @param blacklistApp アプリブラックリスト
       */
    public void jwsSetNetAppBlackList(ArrayList<String> blacklistApp){
        mJwsNetworkManager.setNetAppBlackListExt(blacklistApp);
    }

     /*
        @param addrList ネットワークブラックリスト
       */
    public void jwsSetNetBlackList(ArrayList<String> addrList){
        mJwsNetworkManager.setNetBlackListExt(addrList);
    }

    public String[] jwsGetNetWhiteList(){
        // The four list getters pass selectors 1 to 4 to getNetList, for the address whitelist,
        // address blacklist, app whitelist and app blacklist respectively.
        return mJwsNetworkManager.getNetList(1);
    }

    public String[] jwsGeNetBlackList(){
        return mJwsNetworkManager.getNetList(2);
    }

    public String[] jwsGetNetAppWhiteList(){
        return mJwsNetworkManager.getNetList(3);
    }

    public String[] jwsGetNetAppBlackList(){
        return mJwsNetworkManager.getNetList(4);
    }

    public void jwsSetNetTimeLimit(String startTime, String endTime){
        // Start and end strings are passed unchanged; no format check is made here.
        mJwsNetworkManager.setNetTimeLimit(startTime,endTime);
    }

    public void jwsSetNetWeekdaysLimit(String startTime, String endTime, String weekdays){
        mJwsNetworkManager.setNetWeekdaysLimit(startTime, endTime,weekdays);
    }

    /**
     * イーサネットリソースを検出
     */
    public String jwsQueryNetworkDevice(){
        // The shell redirect writes the ifconfig -a output into this app's external files
        // directory, and the file is then read back whole. The command's own returned output is
        // not used.
        String filepathname = mContext.getExternalFilesDir(null) + File.separator + IFCONFIG_RESULT_FILE;
        execRootCmd("ifconfig -a > " + filepathname);
        String line = null;
        Path path= null;
        // Files and Paths need API 26, so older releases return null; a read failure also returns
        // null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            path = Paths.get(filepathname);
            //data record  byte[]
            byte[] data = new byte[0];
            try {
                data = Files.readAllBytes(path);
                line  = new String(data,"utf-8");
                return line;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * canの情報結果を取得する　
     *
     * @return canの情報結果
     */
    public String jwsShowCanInformation() {
        // Follows the same write-then-read pattern as jwsQueryNetworkDevice, but stores ip
        // -details link show output for can0 in CanInformation.txt.
        String filepathname = mContext.getExternalFilesDir(null) + File.separator + CAN_INFO_FILE;
        Log.i(TAG, "jwsShowCanInformation filePath = " + filepathname);

        execRootCmd("ip -details link show can0 > " + filepathname);

        String line = null;
        Path path= null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            path = Paths.get(filepathname);
            //data record  byte[]
            byte[] data = new byte[0];
            try {
                data = Files.readAllBytes(path);
                line  = new String(data,"utf-8");
                return line;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * CAN初期化
     *
     * @param bitrate canのレート 可変　
     * @return canの初期化結果
     */
    public boolean jwsOpenCan(int bitrate) {
        // Uses the same root access property switch as execRootCmd, but calls execCmd directly, so
        // the property is raised only once for all three ip commands.
        String oldValue = SystemProperties.get(ROOT_ACCESS_PROPERTY, "0");
        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, "3");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The native handle is closed and can0 taken down first, so the bitrate is set while the
        // interface is down. The interface is then brought up again before the native open.
        JwsNativeManager.CloseCan();
        execCmd("ip link set can0 down");
        execCmd("ip link set can0 type can bitrate " + bitrate);
        execCmd("ip link set can0 up");
        boolean ret = JwsNativeManager.OpenCan(true);
        Log.i(TAG, "JwsNativeManager.OpenCan " + ret);

        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
        }

        // A JwsNativeManager is constructed with the context after the property is restored; the
        // instance is not stored here.
        new JwsNativeManager(mContext);

        return ret;
    }


    /**
     * 自動自己受信テスト。
     */
    public boolean jwsOpenCanLoopBack(int bitrate) {
        // Same sequence as jwsOpenCan, but loopback is enabled on can0 and OpenCanLoopback is used
        // for the native open.
        String oldValue = SystemProperties.get(ROOT_ACCESS_PROPERTY, "0");
        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, "3");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        JwsNativeManager.CloseCan();

        execCmd("ip link set can0 down");
        execCmd("ip link set can0 type can bitrate " + bitrate
                + " loopback on" );
        execCmd("ip link set can0 up");

        boolean ret = JwsNativeManager.OpenCanLoopback(true, 1);
        Log.i(TAG, "JwsNativeManager.jwsOpenCanLoopBack " + ret);

        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
        }

        new JwsNativeManager(mContext);

        return ret;
    }

    /**
     * CAN通信切断
     */
    public void jwsCloseCan() {
        // Closes the native handle before taking can0 down, under the same property switch as the
        // open methods.
        String oldValue = SystemProperties.get(ROOT_ACCESS_PROPERTY, "0");
        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, "3");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        JwsNativeManager.CloseCan();
        execCmd("ip link set can0 down");
        Log.i(TAG, "JwsNativeManager.CloseCan");

        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
        }
    }

    /**
     * CANデータの送信
     *
     * @param canid         オリジンID
     * @param eff,          0：標準フレーム
     *                      1：拡張フレーム
     * @param rtr,          0：データフレーム
     *                      1：リモートフレーム
     * @param len      データの長さ(1～8)
     * @param strDataArr データの中身（16進文字列、R を含む場合はリモートフレーム）
     * @return ネイティブ送信結果
     * @return -1 入力不正
     */
    public int jwsCanSendData(long canid, int eff, int rtr, int len, String[] strDataArr) {
        int ret = 0;

        // The id must fit in the unsigned 32-bit range, 0 to 4294967295. An out-of-range id, a
        // length outside 1 to 8, or an array whose size differs from len shows a toast and returns
        // -1 before the root property is touched.
        if (canid < 0 || canid > 4294967295L) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.can_id_vaild), Toast.LENGTH_SHORT).show();
            return -1;
        }

        if (len <1 || len > 8) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.can_data_short), Toast.LENGTH_SHORT).show();
            return -1;
        }

        if (strDataArr == null || strDataArr.length != len) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.can_data_vaild), Toast.LENGTH_SHORT).show();
            return -1;
        }

        String oldValue = SystemProperties.get(ROOT_ACCESS_PROPERTY, "0");
        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, "3");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        StringBuffer sendData = new StringBuffer();

        //'0' prefix is added for two hex happens.
        for (int i = 0; i < strDataArr.length ;i++) {
            // Each element is rewritten in the caller's own array: 0x or 0X is stripped and a
            // one-digit value is left-padded, so "0xA" becomes "0A".
            strDataArr[i] = strDataArr[i].replace("0x", "");
            strDataArr[i] = strDataArr[i].replace("0X", "");
            if (strDataArr[i].length() < 2) {
                strDataArr[i] = "0" + strDataArr[i];
            }
            sendData.append(strDataArr[i]);
        }
        // Spaces are removed only after padding, so the joined string must still hold exactly two
        // hex digits per byte.
        String strSendData = sendData.toString().replace(" ", "");
        Log.i(TAG, "strSendData = " + strSendData + "\n");
        byte[] byteDataArr ;

        // Any R in the payload turns the frame into a remote frame. The payload becomes the single
        // byte of "R", 0x40000000 is ORed into the id, and the hex check is skipped.
        if (strSendData.contains("R") || strSendData.contains("r")) { //remote frame
            byteDataArr = "R".getBytes();
            canid |= 0x40000000;
        }  else if (!strSendData.matches("([0-9a-fA-F]{2}){" + len + "}")){
            Toast.makeText(mContext, mContext.getResources().getString(R.string.can_data_vaild), Toast.LENGTH_SHORT).show();
            if (!oldValue.equals("3")) {
                SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
            }
            return -1;
        } else {
            byteDataArr = hex2BytesArr(strSendData);
        }

        for (int i = 0; i < byteDataArr.length;i++) {
            Log.i(TAG, "Send byteDataArr[" + i + "] = " + byteDataArr[i] + "\n");
        }
        Log.i(TAG, "jwsCanSendData  canid = " + canid);
        // eff, rtr and len are passed unchanged. For a remote frame, len keeps the caller's value
        // while the array holds one byte.
        ret = JwsNativeManager.CanSendData(canid, eff, rtr, len, byteDataArr);

        if (!oldValue.equals("3")) {
            SystemProperties.set(ROOT_ACCESS_PROPERTY, oldValue);
        }
        return ret;
    }

    /**
     * 16進文字列をバイト配列に変換
     * @param hexString 16進文字列
     * @return バイト配列
     */
    public static byte[] hex2BytesArr(String hexString) {
        // Each pair of characters becomes one byte, high digit first; for example, "1a2B" is
        // lower-cased and yields 0x1A and 0x2B (26 and 43). An odd trailing character is dropped,
        // because the array length is length / 2.
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte)(Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte)(Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            // high << 4 | low joins the two 4-bit digits, so f and f give 0xFF, which is stored as
            // byte -1.
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     *JwswakeOnLanEnable処理
     *
     *
     * @param ethtooltables ethtool設定テーブル
     * @param length テーブルのサイズ
     */
    public void JwswakeOnLanEnable(String[] ethtooltables, int length) {
        // The ethtool table and its length are forwarded unchanged to the service manager.
        mServiceManager.wakeOnLanEnable(ethtooltables,length);
    }


    /**
     *JwswakeOnLanDisable処理
     *
     *
     * @param ethtooltables ethtool設定テーブル
     * @param length テーブルのサイズ
     */
    public void JwswakeOnLanDisable(String[] ethtooltables, int length) {
        // The same table and length forwarding as JwswakeOnLanEnable, but to the disable call.
        mServiceManager.wakeOnLanDisable(ethtooltables,length);
    }

}
