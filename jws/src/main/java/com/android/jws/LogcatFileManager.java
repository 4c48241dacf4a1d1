/*
 * Captures the device log by running one logcat process with time-stamped lines and redirecting
 * its output into a new file in a given folder, until it is stopped. A single shared instance owns
 * that process. Start and stop are synchronized on it, so a start while the process is alive is
 * ignored, and stop both ends the process and forgets it.
 */
package com.android.jws;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * システムログ（logcat）をファイルに保存するマネージャ
 */
public class LogcatFileManager {

    private static final String TAG = "LogcatFileManager";

    /**
     * 唯一のインスタンス
     */
    private static LogcatFileManager sInstance;

    /**
     * ログ取得中の logcat プロセス
     */
    private Process mLogcatProcess;

    private LogcatFileManager() {
    }

    /**
     * インスタンスを取得
     *
     * @param context Context
     * @return LogcatFileManager
     */
    public static synchronized LogcatFileManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogcatFileManager();
        }
        return sInstance;
    }

    /**
     * ログ取得を開始（「logcat -v time」の出力を path フォルダの新しいファイルに保存）
     * ログ取得中は何もしない
     *
     * @param path ログ保存フォルダ
     */
    public synchronized void startLogcatManager(String path) {
        // An exited process does not block a new start, so capture resumes after logcat dies on
        // its own.
        if (mLogcatProcess != null && mLogcatProcess.isAlive()) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "logcat_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            mLogcatProcess = new ProcessBuilder("logcat", "-v", "time")
                    .redirectErrorStream(true)
                    .redirectOutput(new File(dir, name))
                    .start();
        } catch (IOException e) {
            Log.e(TAG, "startLogcatManager: " + e);
        }
    }

    /**
     * ログ取得を停止
     */
    public synchronized void stopLogcatManager() {
        if (mLogcatProcess != null) {
            mLogcatProcess.destroy();
            // Cleared so that the next start launches a fresh process.
            mLogcatProcess = null;
        }
    }
}
