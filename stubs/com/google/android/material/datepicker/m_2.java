// Stand-in for a shrunk click listener: kind 4 finishes the target activity.
package com.google.android.material.datepicker;

import android.app.Activity;
import android.view.View;

public final class m_2 implements View.OnClickListener {
    private final int kind;
    private final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            ((Activity) target).finish();
        }
    }
}
