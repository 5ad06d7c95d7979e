/*
 * Collects server ip, port and serial address and passes them to a fresh MainActivity as intent
 * extras. save_click checks the three fields in order and stops at the first empty one with a
 * toast, so nothing is passed on unless all three hold text.
 */
package com.example.serialnoblockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {

    private EditText ipEt;
    private EditText portEt;
    private EditText ttlAddressEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ipEt = findViewById(R.id.et_ip);
        portEt = findViewById(R.id.et_port);
        ttlAddressEt = findViewById(R.id.et_address);
    }

    public void save_click(View view) {
        // Only an empty string is rejected, so input of just spaces passes this check.
        String ip = String.valueOf(ipEt.getText());
        if (ip.equals("")) {
            Toast.makeText(this, "ip不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String port = String.valueOf(portEt.getText());
        if (port.equals("")) {
            Toast.makeText(this, "port不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String ttlAddress = String.valueOf(ttlAddressEt.getText());
        if (ttlAddress.equals("")) {
            Toast.makeText(this, "串口地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        // The key "ttlAddressEt" has to match the key MainActivity reads for the serial path.
        intent.putExtra("ttlAddressEt", ttlAddress);
        startActivity(intent);
        // Finishing means the back button does not return to this settings screen.
        finish();
    }
}
