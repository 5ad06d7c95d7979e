// Stand-in for the ID-card reader module's SDK: what the reader reports, on the main thread.
package com.ks.serial.utils;

public interface ReadCardCallBack {
    void success(UserInfo userInfo);
    void readProgress(int i);
    void connectStatus(String str);
    void icCardRead(byte[] bytes);
}
