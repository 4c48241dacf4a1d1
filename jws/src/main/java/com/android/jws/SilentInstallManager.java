/*
 * Installs an APK without a user prompt by streaming the file into a new full-install
 * PackageInstaller session, which is then committed. The outcome arrives later as a broadcast
 * addressed to this package only, and nothing here waits for it. A missing file or an I/O error is
 * only logged.
 */
package com.android.jws;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * サイレントインストール（ユーザー確認なしで PackageInstaller によりAPKをインストール）
 */
public class SilentInstallManager {

    private static final String TAG = "SilentInstallManager";

    /**
     * インストール結果のIntentアクション
     */
    private static final String ACTION_INSTALL_RESULT = "com.android.jws.action.SILENT_INSTALL_RESULT";

    /**
     * APKをサイレントインストール
     *
     * @param context Context
     * @param path    APKファイルのパス
     */
    public static void silentInstallApk(Context context, String path) {
        File apk = new File(path);
        if (!apk.isFile()) {
            Log.e(TAG, "silentInstallApk: no such file " + path);
            return;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // Tells the installer the total size ahead of the data.
        params.setSize(apk.length());
        try {
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = session.openWrite(apk.getName(), 0, apk.length())) {
                    byte[] buffer = new byte[65536];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // Forces the written bytes to storage before the stream closes and the session
                    // is committed.
                    session.fsync(out);
                }
                Intent result = new Intent(ACTION_INSTALL_RESULT).setPackage(context.getPackageName());
                // Using the session id as the request code keeps each install's PendingIntent
                // distinct, so FLAG_UPDATE_CURRENT never replaces another install's intent. It
                // must be mutable so the installer can add its result extras.
                PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, result,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pending.getIntentSender());
            }
        } catch (IOException e) {
            Log.e(TAG, "silentInstallApk: " + e);
        }
    }
}
