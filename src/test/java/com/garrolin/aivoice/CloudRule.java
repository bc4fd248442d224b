package com.garrolin.aivoice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.DeviceRegistry;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Gives each test this device's identity code and fresh app state; start() puts the stand-in cloud up. */
public final class CloudRule extends ExternalResource {
    public static final String IDENTITY = "identity-1";
    public static final String[] MOTHER = {"agent-1", "安全妈妈", "voice-1", "bot-1"};
    public static final String[] TEACHER = {"agent-2", "英语老师", "voice-2", "bot-2"};
    public CloudServer server;

    @Override
    protected void before() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, IDENTITY);
        DeviceRegistry.cached = null;
        MainActivity.agentName = "";
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("backend.url");
    }

    /** Starts the cloud with this catalogue (its first agent current) and points the app at it. */
    public CloudServer start(String[]... catalogue) throws Exception {
        server = new CloudServer(catalogue);
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** Runs the main looper until the main screen's setup has ended; returns its status text. */
    public static String awaitSetup(MainActivity activity) throws InterruptedException {
        TextView status = activity.findViewById(R.id.status);
        for (int i = 0; i < 500 && status.getText().toString().equals("连接中…"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return status.getText().toString();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
