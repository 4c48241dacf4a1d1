/*
 * Configures a serial device with the stty tool (given baud rate, raw mode, echo off) and then
 * opens it for reading and writing. The device is opened only when stty exits with status 0.
 */
package com.android.jws;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * シリアルポート（指定されたボーレートで読み書き用に開く）
 */
public class JwsSerialPort {

    /**
     * 開いたシリアルデバイス
     */
    private RandomAccessFile mPort;

    /**
     * シリアルポートを開く
     *
     * @param device シリアルデバイス
     * @param speed  ボーレート
     * @throws IOException       デバイスを設定または開けない場合
     * @throws SecurityException デバイスを読み書きできない場合
     */
    public JwsSerialPort(File device, int speed) throws IOException, SecurityException {
        Process stty = new ProcessBuilder("stty", "-F", device.getPath(), String.valueOf(speed), "raw", "-echo")
                .redirectErrorStream(true)
                .start();
        try {
            if (stty.waitFor() != 0) {
                throw new IOException("stty failed for " + device);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping the exception, so callers can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        mPort = new RandomAccessFile(device, "rw");
    }
}
