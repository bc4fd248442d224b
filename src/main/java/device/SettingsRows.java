package device;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 设置页式的分组、行、分隔线、间隔与小标题。 */
public final class SettingsRows {
    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    /** A white grouped container. */
    public static ViewGroup section(Context context) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setBackgroundColor(Color.WHITE);
        return section;
    }

    /** A row showing title and value. */
    public static View row(Context context, String title, String value) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(dp(context, 16), dp(context, 14), dp(context, 16), dp(context, 14));
        row.addView(text(context, title, Color.BLACK, 16), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(text(context, value, Color.DKGRAY, 16));
        return row;
    }

    public static View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    public static View spacer(Context context, String text) {
        TextView spacer = text(context, text, Color.GRAY, 13);
        spacer.setPadding(0, dp(context, 8), 0, dp(context, 8));
        return spacer;
    }

    public static View header(Context context, String text) {
        TextView header = text(context, text, Color.GRAY, 13);
        header.setPadding(dp(context, 16), 0, 0, dp(context, 6));
        return header;
    }
}
