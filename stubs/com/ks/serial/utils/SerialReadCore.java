// Stand-in for the ID-card reader module's SDK and its serial port, a file or FIFO of cards (see README).
package com.ks.serial.utils;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class SerialReadCore {
    private static final SerialReadCore INSTANCE = new SerialReadCore();
    // The thread whose callbacks still run; release() clears it.
    private volatile Thread reader;

    public static SerialReadCore getInstance() {
        return INSTANCE;
    }

    public void init(String path, boolean a, String ip, String port, boolean b, int timeOut, ReadCardCallBack callBack) {
        reader = new Thread(() -> read(path, callBack));
        reader.start();
    }

    private void read(String path, ReadCardCallBack callBack) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            post(() -> callBack.connectStatus("串口已打开:" + path));
            for (String line; reader == Thread.currentThread() && (line = in.readLine()) != null; ) {
                if (!line.contains(",")) {
                    byte[] bytes = new byte[line.length() / 2];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
                    }
                    post(() -> callBack.icCardRead(bytes));
                    continue;
                }
                String[] f = Arrays.copyOf(line.split(","), 7);
                UserInfo info = new UserInfo();
                info.name = f[0];
                info.sex = f[1];
                info.nation = f[2];
                info.brithday = f[3];
                info.address = f[4];
                info.id = f[5];
                info.headBtm = f[6] == null ? null : BitmapFactory.decodeFile(f[6]);
                post(() -> {
                    callBack.readProgress(100);
                    callBack.success(info);
                });
            }
        } catch (IOException e) {
            post(() -> callBack.connectStatus("串口打开失败:" + path));
        }
    }

    private void post(Runnable r) {
        Thread self = Thread.currentThread();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reader == self) {
                r.run();
            }
        });
    }

    public String byteToString(byte[] bytes) {
        String s = "";
        for (byte b : bytes) {
            s += String.format("%02X", b);
        }
        return s;
    }

    public void release() {
        reader = null;
    }
}
