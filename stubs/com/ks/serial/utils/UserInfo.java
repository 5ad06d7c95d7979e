// Stand-in for the ID-card reader module's SDK: one card.
package com.ks.serial.utils;

import android.graphics.Bitmap;

public class UserInfo {
    public String name, sex, nation, brithday, address, id;
    public Bitmap headBtm;
}
