/*
 * Shows identity details from a serial-port card reader. The server address, port and serial path
 * come from the launching intent's extras, with the field defaults kept for any missing or empty
 * extra. onCreate binds the views and then registers a callback with the SerialReadCore singleton;
 * the callback's methods fill the text fields, photo, progress bar and status text. onDestroy
 * releases the singleton. setting_click hands over to SettingActivity, which starts a fresh
 * MainActivity with new extras, so init runs again with the new values.
 */
package com.example.serialnoblockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.serial.utils.ReadCardCallBack;
import com.ks.serial.utils.SerialReadCore;
import com.ks.serial.utils.UserInfo;

public class MainActivity extends AppCompatActivity {
    //读卡模块的串口地址
    private String pathName = "/dev/ttyS4";
    /**
     * Default server address and port, replaced in onCreate only by non-empty "ip" and "port"
     * extras.
     */
    String ip = "203.0.113.10";
    String port = "9977";

    //读卡超时
    private int timeOut = 35;


    ImageView headIv;
    TextView readerStatusText;
    TextView nameTv;
    TextView serverTv;
    private TextView sexTV;
    private TextView nationTv;
    private TextView birTV;
    private TextView addTV;
    private TextView idTV;
    private EditText editText;
    //读卡进度条
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        String ipStr = intent.getStringExtra("ip");
        String portStr = intent.getStringExtra("port");

        String ttlAddress = intent.getStringExtra("ttlAddressEt");
        // A null or empty extra keeps the default, so a first launch without extras reads from
        // "/dev/ttyS4".
        if (ipStr != null && !"".equals(ipStr)) {
            ip = ipStr;
        }
        if (portStr != null && !"".equals(portStr)) {
            port = portStr;
        }
        if (ttlAddress != null && !"".equals(ttlAddress)) {
            pathName = ttlAddress;
        }

        serverTv = findViewById(R.id.tv_server);
        serverTv.setText(String.format("当前服务器地址:%s:%s:%s", ip, port, pathName));
        readerStatusText = findViewById(R.id.readerStatusText);
        progressBar = findViewById(R.id.progressBar);
        nameTv = findViewById(R.id.nameTV);
        headIv = findViewById(R.id.headIV);
        sexTV = findViewById(R.id.sexTV);
        birTV = findViewById(R.id.birTV);
        addTV = findViewById(R.id.addTV);
        nationTv = findViewById(R.id.nationTV);
        idTV = findViewById(R.id.idTV);

        // Runs after every findViewById above, because the callback methods write into these view
        // fields.
        SerialReadCore.getInstance().init(pathName, false, ip, port, true, timeOut, new ReadCardCallBack() {
            @Override
            public void success(UserInfo userInfo) {
                //文字信息显示
                nameTv.setText(userInfo.name);
                //图片信息显示
                headIv.setImageBitmap(userInfo.headBtm);
                nationTv.setText(userInfo.nation);
                sexTV.setText(userInfo.sex);
                idTV.setText(userInfo.id);
                birTV.setText(userInfo.brithday);
                addTV.setText(userInfo.address);
            }

            @Override
            public void readProgress(int i) {
                progressBar.setProgress(i);
            }

            @Override
            public void connectStatus(String str) {
                readerStatusText.setText(str);
            }

            @Override
            public void icCardRead(byte[] bytes) {
                // IC card bytes are turned into text by the singleton's byteToString and shown in
                // the name field, overwriting any name from an earlier identity read.
                String s = SerialReadCore.getInstance().byteToString(bytes);
                nameTv.setText(s);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init in onCreate, so each instance releases the singleton it set up.
        SerialReadCore.getInstance().release();
    }

    public void setting_click(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        // Finishing here leaves a single MainActivity, since SettingActivity starts a new one when
        // it saves.
        finish();
    }
}
