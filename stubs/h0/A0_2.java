// Stand-in for the shrunk window bars controller on API 30 and up, through WindowInsetsController.
package h0;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class A0_2 extends W1.d_2 {
    private final WindowInsetsController controller;
    public Window h;

    public A0_2(WindowInsetsController controller, B.d_2 keyboard) {
        this.controller = controller;
    }

    @Override
    public void I(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void H(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void u() {
        controller.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void J() {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
