/*
 * Stand-ins for the system services that Robolectric's SDK 35 lacks and the project's paths call:
 * "serial" (this machine's serial devices), "ethernet" (this machine's interfaces; configurations
 * logged), "recovery" (accepts and logs) and "mount" (no removable volumes here). They
 * are registered with Robolectric's ShadowServiceManager, before the context's first lookup.
 */
package android.jws;

import android.hardware.ISerialManager;
import android.net.IEthernetManager;
import android.net.IpConfiguration;
import android.os.IRecoverySystem;
import android.os.storage.IStorageManager;
import android.os.storage.VolumeInfo;
import android.util.Log;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;

final class SystemServiceStandIns {
    private static final String TAG = "SystemServiceStandIns";

    private SystemServiceStandIns() {
    }

    static void register() {
        ShadowServiceManager.addBinderService("serial", ISerialManager.class, new ISerialManager.Default() {
            @Override
            public String[] getSerialPorts() {
                String[] names = new File("/dev").list((dir, name) -> name.matches("tty(S|USB|ACM)\\d+"));
                String[] ports = names == null ? new String[0] : names;
                Arrays.sort(ports);
                for (int i = 0; i < ports.length; i++) {
                    ports[i] = "/dev/" + ports[i];
                }
                return ports;
            }
        });
        ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class, new IEthernetManager.Default() {
            @Override
            public boolean isAvailable(String iface) {
                try {
                    return NetworkInterface.getByName(iface) != null;
                } catch (SocketException e) {
                    return false;
                }
            }

            @Override
            public void setConfiguration(String iface, IpConfiguration config) {
                Log.i(TAG, "ethernet setConfiguration " + iface + ": " + config);
            }
        });
        ShadowServiceManager.addBinderService("recovery", IRecoverySystem.class, new IRecoverySystem.Default() {
            @Override
            public boolean allocateSpaceForUpdate(String packageFile) {
                Log.i(TAG, "recovery allocateSpaceForUpdate " + packageFile);
                return true;
            }

            @Override
            public boolean setupBcb(String command) {
                Log.i(TAG, "recovery setupBcb " + command);
                // Returns true without writing the bootloader control block, while the system
                // service writes it and can return false.
                return true;
            }
        });
        ShadowServiceManager.addBinderService("mount", IStorageManager.class, new IStorageManager.Default() {
            @Override
            public VolumeInfo[] getVolumes(int flags) {
                // Always empty, so StorageManager.getVolumes lists no volumes here, while a
                // device's storage service lists each mounted volume, internal emulated storage
                // included.
                return new VolumeInfo[0];
            }
        });
    }
}
