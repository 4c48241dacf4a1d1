/*
 * Tests JwsManager's system calls. Power and reboot are checked through recorded shadow activities
 * and reboot reasons, and recovery updates through real files. Timers and time are checked through
 * Settings.Global, and device data through properties and the host. Silent install, system log
 * capture and root commands run end to end. Files placed outside the temporary folder are removed
 * in finally blocks.
 */
package com.android.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Power, update, timers, watchdog, device info, storage, time, install, logs and root commands. */
public class SystemJobsTest extends JwsTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shutDownAndRebootReachThePowerService() {
        jws.jwsShutDown();
        assertEquals(Intent.ACTION_REQUEST_SHUTDOWN, shadowOf(app).getNextStartedActivity().getAction());
        jws.jwsReboot("maintenance");
        assertEquals(List.of("maintenance"), shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons());
    }

    @Test
    public void rebootRecoveryUpdatesOnlyWithUpdateZipOnInternalStorage() throws Exception {
        PowerManager power = app.getSystemService(PowerManager.class);
        // Without update.zip on internal storage, nothing reboots.
        jws.jwsRebootRecovery();
        assertTrue(shadowOf(power).getRebootReasons().isEmpty());

        File update = new File("/storage/emulated/0/update.zip");
        File uncrypt = new File("/cache/recovery/uncrypt_file");
        // Creates the paths that the update check reads and the uncrypt file it writes; both are
        // deleted afterwards.
        update.getParentFile().mkdirs();
        uncrypt.getParentFile().mkdirs();
        update.createNewFile();
        try {
            jws.jwsRebootRecovery();
            assertEquals(List.of(PowerManager.REBOOT_RECOVERY_UPDATE), shadowOf(power).getRebootReasons());
            // The update path is written with /storage/emulated/0 replaced by /data/media/0 and
            // ends with a newline.
            assertEquals("/data/media/0/update.zip\n", Files.readString(uncrypt.toPath()));
        } finally {
            update.delete();
            uncrypt.delete();
        }
    }

    @Test
    public void powerOnOffTimesAreStoredAndWakeUpClearsTheTimer() {
        ContentResolver cr = app.getContentResolver();
        // The first time goes to jws_off_time and the second to jws_on_time, and the flag 1 is
        // stored as jws_enable.
        assertEquals(1, jws.jwsSetPowerOnOff("22:00", "07:00", 1));
        assertEquals("22:00", Settings.Global.getString(cr, "jws_off_time"));
        assertEquals("07:00", Settings.Global.getString(cr, "jws_on_time"));
        assertEquals(1, Settings.Global.getInt(cr, "jws_enable", -1));

        assertEquals(0, jws.jwswakeupsystem(1, 7, 0, 0));
        // Waking the system clears the enable flag to 0.
        assertEquals(0, Settings.Global.getInt(cr, "jws_enable", -1));

        // With enable 0 the times are not stored, so the off time stays 22:00.
        jws.jwsSetPowerOnOff("23:00", "08:00", 0);
        assertEquals("22:00", Settings.Global.getString(cr, "jws_off_time"));
    }

    @Test
    public void watchdogCallsReachTheDevice() {
        assertEquals(0, jws.jwsWatchDogEnable(1));
        assertEquals(0, jws.jwsWatchDogFeed());
        assertEquals(0, jws.jwsWatchDogKernelFeed());
    }

    @Test
    public void deviceInfoComesFromPropertiesAndThisMachine() {
        // The overrides supply the firmware and API properties, while model, version and display
        // come from Build.
        ShadowSystemProperties.override("ro.product.firmware", "FW-2.1");
        ShadowSystemProperties.override("ro.jws.api", "12");
        assertEquals(Build.MODEL, jws.jwsGetAndroidModel());
        assertEquals(Build.VERSION.RELEASE, jws.jwsGetAndroidVersion());
        assertEquals(Build.DISPLAY, jws.jwsGetAndroidDisplay());
        assertEquals("FW-2.1", jws.jwsGetFirmwareVersion());
        assertEquals("12", jws.jwsGetAPIVersion());
        // The kernel version starts with the host's os.version, and each memory figure is a number
        // followed by B with an optional unit prefix.
        assertTrue(jws.jwsGetFormattedKernelVersion().startsWith(System.getProperty("os.version")));
        assertTrue(jws.jwsGetRunningMemory().matches("[\\d.,]+ [KMGT]?B"));
        assertTrue(jws.jwsGetInternalStorageMemory().matches("[\\d.,]+ [KMGT]?B"));
    }

    @Test
    public void storagePathsAreNullWithoutRemovableVolumes() {
        // No removable volumes exist here, so both paths are null.
        assertNull(jws.jwsGetSDcardPath());
        assertNull(jws.jwsGetUSBPath(0));
    }

    @Test
    public void setTimeRefusesFebruaryThirtiethAndSetsAutoTime() throws Exception {
        // Months count from 1. 2026, 2, 30 is the 30th of February and is refused with -1, while
        // 3, 1 is valid.
        assertEquals(-1, jws.jwsSetTime(app, 2026, 2, 30, 10, 0));
        assertEquals(JwsManager.SUCCEEDED, jws.jwsSetTime(app, 2026, 3, 1, 10, 0));

        // The return value echoes the flag, and AUTO_TIME is written as 1 or 0.
        assertTrue(jws.jwsSetTimeFromNetwork(true, app));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AUTO_TIME));
        assertFalse(jws.jwsSetTimeFromNetwork(false, app));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AUTO_TIME));
    }

    @Test
    public void silentInstallCommitsASessionForAnExistingApk() throws Exception {
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        List<Boolean> finished = new ArrayList<>();
        // Collects each session's finished result on the main looper.
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override public void onCreated(int id) { }
            @Override public void onBadgingChanged(int id) { }
            @Override public void onActiveChanged(int id, boolean active) { }
            @Override public void onProgressChanged(int id, float progress) { }
            @Override public void onFinished(int id, boolean success) { finished.add(success); }
        }, new Handler(Looper.getMainLooper()));

        // A missing file creates no session, so exactly one finished result is expected, and it
        // comes from the real file.
        jws.jwsSilentInstall(tmp.getRoot() + "/missing.apk", app);
        File apk = tmp.newFile("app.apk");
        Files.write(apk.toPath(), new byte[] {0x50, 0x4b, 3, 4});
        jws.jwsSilentInstall(apk.getPath(), app);
        await(() -> !finished.isEmpty());
        assertEquals(List.of(true), finished);
    }

    @Test
    public void systemLogIsCapturedIntoTheFolderUntilStopped() throws Exception {
        File dir = new File(tmp.getRoot(), "logs");
        jws.jwsStartSystemLog(dir.getPath());
        jws.jwsStartSystemLog(dir.getPath());
        // The second start is ignored while logcat runs, so exactly one file appears. The wait
        // lasts until that file has content.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        jws.jwsStopSystemLog();
        File log = dir.listFiles()[0];
        // After stop, the file size must not change between two checks 500 ms apart.
        Thread.sleep(500);
        long size = log.length();
        Thread.sleep(500);
        assertEquals(size, log.length());
        // The captured text must include a line tagged logcat at info level.
        assertTrue(Files.readString(log.toPath()).contains("I/logcat"));
    }

    @Test
    public void execRootCmdReturnsOutputAndRestoresRootAccess() {
        SystemProperties.set("persist.sys.root_access", "1");
        // The command's output is returned without its trailing newline, and root access is
        // expected to stay 1 afterwards.
        assertEquals("jws", JwsManager.execRootCmd("echo jws"));
        assertEquals("1", SystemProperties.get("persist.sys.root_access"));
    }
}
