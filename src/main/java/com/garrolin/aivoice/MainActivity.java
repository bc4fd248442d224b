package com.garrolin.aivoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceSetupTask;
import app.device.VoiceSession;

/** 主页面：打开时在后台准备设备，显示当前智能体或失败原因。 */
public final class MainActivity extends Activity {
    public static String agentName = "";
    public final Requests requests = new Requests();
    private TextView status;

    /** Marks this screen's HTTP calls. */
    public static final class Requests {
        public final Object tag = new Object();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        if ((Boolean) new DeviceSetupTask(this, 1).invoke()) {
            ((LinearLayout) findViewById(R.id.rows)).setGravity(Gravity.BOTTOM);
        }
        this.status = findViewById(R.id.status);
        this.status.setText("连接中…");
        findViewById(R.id.about).setOnClickListener(view -> startActivity(new Intent(this, AboutActivity.class)));
        new Thread(() -> {
            Object result;
            try {
                result = new DeviceSetupTask(this, 0).invoke();
            } catch (Throwable thrown) {
                Log.w("AssistantLog", "设备准备失败", thrown);
                result = thrown;
            }
            Object shown = result;
            runOnUiThread(() -> show(shown));
        }).start();
    }

    private void show(Object result) {
        if (result instanceof VoiceSession) {
            agentName = ((VoiceSession) result).name;
            this.status.setText(agentName);
        } else {
            this.status.setText(((Throwable) result).getMessage());
        }
    }
}
