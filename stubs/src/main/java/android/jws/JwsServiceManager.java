/*
 * Stand-in for the vendor ROM's JwsServiceManager, the client of the board's JWS system service.
 * It does the work through the host where the host can (PowerManager, ConnectivityManager,
 * StorageManager, /proc, Settings, files) and keeps the Ethernet state, the SSID white list and
 * the wake-on-LAN tables itself. create() also registers the system services that Robolectric
 * lacks (see SystemServiceStandIns), so JwsManager.create works with nothing else supplied.
 */
package android.jws;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each call either goes to the host through the context, Settings or a file, or uses state kept
 * only in this instance: an interface never set reports Ethernet as off, and the SSID white list
 * keeps insertion order, skips duplicates on add and hands out copies. The wake-on-LAN calls only
 * log the first length table entries and change nothing. A failed read is logged and gives null,
 * so the kernel and memory queries then return null; a failed write is only logged.
 */
public class JwsServiceManager {
    private static final String TAG = "JwsServiceManager";

    private final Context mContext;
    private final Map<String, Boolean> mEthernetStates = new HashMap<>();
    private final List<String> mWifiSSIDWhiteList = new ArrayList<>();

    private JwsServiceManager(Context context) {
        mContext = context;
    }

    public static JwsServiceManager create(Context context) {
        SystemServiceStandIns.register();
        return new JwsServiceManager(context);
    }

    public void jwsShutdown() {
        Intent intent = new Intent(Intent.ACTION_REQUEST_SHUTDOWN);
        intent.putExtra(Intent.EXTRA_KEY_CONFIRM, false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void jwsReboot(String reason) {
        mContext.getSystemService(PowerManager.class).reboot(reason);
    }

    public String jwsGetCurrentNetType() {
        NetworkInfo info = mContext.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info == null ? null : ConnectivityManager.getNetworkTypeName(info.getType());
    }

    public String jwsGetSDcardPath() {
        List<String> paths = removablePaths(true);
        return paths.isEmpty() ? null : paths.get(0);
    }

    public String jwsGetUSBPath(int num) {
        List<String> paths = removablePaths(false);
        return num >= 0 && num < paths.size() ? paths.get(num) : null;
    }

    private List<String> removablePaths(boolean sd) {
        List<String> paths = new ArrayList<>();
        for (VolumeInfo volume : mContext.getSystemService(StorageManager.class).getVolumes()) {
            DiskInfo disk = volume.getDisk();
            if (disk != null && (sd ? disk.isSd() : disk.isUsb()) && volume.getPath() != null) {
                paths.add(volume.getPath().getAbsolutePath());
            }
        }
        return paths;
    }

    /** The kernel release and build from /proc/version, as Settings shows them. */
    public String jwsGetFormattedKernelVersion() {
        String version = readFile("/proc/version");
        if (version == null) {
            return null;
        }
        Matcher m = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\).*?(#\\d+)").matcher(version);
        return m.find() ? m.group(1) + "\n" + m.group(2) + " " + m.group(3) : version.trim();
    }

    public String jwsGetRunningMemory() {
        String meminfo = readFile("/proc/meminfo");
        Matcher m = Pattern.compile("MemTotal:\\s+(\\d+) kB").matcher(meminfo == null ? "" : meminfo);
        return m.find() ? Formatter.formatFileSize(mContext, Long.parseLong(m.group(1)) * 1024) : null;
    }

    public String jwsGetInternalStorageMemory() {
        return Formatter.formatFileSize(mContext, Environment.getDataDirectory().getTotalSpace());
    }

    /** Rotation in degrees (0, 90, 180, 270) becomes the fixed user rotation. */
    public void jwsSetRotation(String str) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.USER_ROTATION,
                Integer.parseInt(str.trim()) / 90 % 4);
    }

    public void jwsSetEthernetState(String iface, boolean enabled) {
        mEthernetStates.put(iface, enabled);
    }

    public boolean jwsGetEthernetState(String iface) {
        return mEthernetStates.getOrDefault(iface, false);
    }

    public void writeStringToFile(String path, String value) {
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(value);
        } catch (IOException e) {
            Log.w(TAG, "writeStringToFile " + path + ": " + e.getMessage());
        }
    }

    public void jwsDeleWifiSSIDWhiteList() {
        mWifiSSIDWhiteList.clear();
    }

    public List<String> jwsGetWifiSSIDWhiteList() {
        return new ArrayList<>(mWifiSSIDWhiteList);
    }

    public void jwsRemoveWifiSSIDWhiteList(List<String> list) {
        mWifiSSIDWhiteList.removeAll(list);
    }

    public void jwsAddWifiSSIDWhiteList(List<String> list) {
        for (String ssid : list) {
            if (!mWifiSSIDWhiteList.contains(ssid)) {
                mWifiSSIDWhiteList.add(ssid);
            }
        }
    }

    public boolean jwsIsWifiSSIDControl(String ssid) {
        return mWifiSSIDWhiteList.contains(ssid);
    }

    public void wakeOnLanEnable(String[] ethtoolTables, int length) {
        Log.i(TAG, "wakeOnLanEnable " + Arrays.toString(Arrays.copyOf(ethtoolTables, length)));
    }

    public void wakeOnLanDisable(String[] ethtoolTables, int length) {
        Log.i(TAG, "wakeOnLanDisable " + Arrays.toString(Arrays.copyOf(ethtoolTables, length)));
    }

    private static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            Log.w(TAG, "read " + path + ": " + e.getMessage());
            return null;
        }
    }
}
