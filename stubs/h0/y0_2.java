// Stand-in for the shrunk window bars controller below API 30, through system UI visibility flags.
package h0;

import android.view.View;
import android.view.Window;

@SuppressWarnings("deprecation")
public final class y0_2 extends W1.d_2 {
    private final View decor;

    public y0_2(Window window, B.d_2 keyboard) {
        this.decor = window.getDecorView();
    }

    private void set(int flags, boolean on) {
        int now = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? now | flags : now & ~flags);
    }

    @Override
    public void I(boolean light) {
        set(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void H(boolean light) {
        set(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    @Override
    public void u() {
        set(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }

    @Override
    public void J() {
        set(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
        set(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }
}
