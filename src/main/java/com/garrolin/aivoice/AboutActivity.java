/*
 * Shows the About page. It inflates its layout, goes full-screen with the system bars hidden, and
 * fills a version section and a device section that holds the current agent name and the device
 * number. Tapping the top row closes the page with a custom exit animation. The bar setup is
 * applied in onCreate and again each time the window regains focus.
 */
package com.garrolin.aivoice;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.device.DeviceRegistry;

import data.DeviceCredentials;

import device.SettingsRows;

/** 关于页面：版本、编译时间与设备信息。 */
public final class AboutActivity extends Activity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Holds the inflated views: productKey is the root frame, deviceAuth the title, deviceId the
     * tappable top row, and deviceMac the column the rows are added to.
     */
    public DeviceCredentials binding;

    @Override
    public final void finish() {
        super.finish();
        // From API 34 the close animation is set with overrideActivityTransition, and on older
        // versions with overridePendingTransition, in both cases after super.finish().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.page_close_enter, R.anim.page_close_exit);
        } else {
            overridePendingTransition(R.anim.page_close_enter, R.anim.page_close_exit);
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.binding = DeviceCredentials.inflate(getLayoutInflater());
        FrameLayout root = (FrameLayout) this.binding.productKey;
        setContentView(root);
        // Lets the layout extend beneath the system bars, which are then hidden; a swipe shows
        // them only transiently.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // From API 30 up the controller works through the window's insets controller, below it
        // through system UI flags.
        WindowInsetsControllerCompat windowBarsController = new WindowInsetsControllerCompat(getWindow(), root);
        windowBarsController.setAppearanceLightStatusBars(true);
        windowBarsController.setAppearanceLightNavigationBars(true);
        windowBarsController.hide(WindowInsetsCompat.Type.systemBars());
        windowBarsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        ((TextView) this.binding.deviceAuth).setText(getString(R.string.about_title));
        LinearLayout topRow = (LinearLayout) this.binding.deviceId;
        topRow.setOnClickListener(view -> finish());
        LinearLayout content = (LinearLayout) this.binding.deviceMac;
        ViewGroup section = SettingsRows.section(this);
        section.addView(SettingsRows.row(this, "版本", "2.0（14）"));
        section.addView(SettingsRows.divider(this));
        section.addView(SettingsRows.row(this, "编译时间", "2026-10-19 19:49"));
        content.addView(section);
        content.addView(SettingsRows.spacer(this, ""));
        content.addView(SettingsRows.header(this, "设备"));
        ViewGroup deviceSection = SettingsRows.section(this);
        String agent = MainActivity.agentName;
        // An empty agent name is shown as not connected.
        if (agent.length() == 0) {
            agent = "未连接";
        }
        deviceSection.addView(SettingsRows.row(this, "智能体", agent));
        deviceSection.addView(SettingsRows.divider(this));
        DeviceCredentials credentials = DeviceRegistry.loadCredentials(this);
        String deviceNumber;
        // When there are no stored credentials or no device id, the row shows the identity code
        // instead.
        if (credentials == null || (deviceNumber = (String) credentials.deviceId) == null) {
            deviceNumber = "未激活（识别码 " + DeviceRegistry.identityCode(this) + "）";
        }
        deviceSection.addView(SettingsRows.row(this, "设备号", deviceNumber));
        content.addView(deviceSection);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Repeats the onCreate window setup whenever focus is regained, so bars shown while focus
        // was elsewhere are hidden again.
        if (hasFocus) {
            FrameLayout root = (FrameLayout) this.binding.productKey;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowInsetsControllerCompat windowBarsController = new WindowInsetsControllerCompat(getWindow(), root);
            windowBarsController.setAppearanceLightStatusBars(true);
            windowBarsController.setAppearanceLightNavigationBars(true);
            windowBarsController.hide(WindowInsetsCompat.Type.systemBars());
            windowBarsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
