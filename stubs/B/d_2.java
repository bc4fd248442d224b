// Stand-in for the shrunk keyboard controller of a view: it only holds the view.
package B;

import android.view.View;

public final class d_2 {
    public final View view;

    public d_2(View view) {
        this.view = view;
    }
}
