// Stand-in for the shrunk base class of the app's activities: a plain android.app.Activity.
package e;

import android.app.Activity;

public class g extends Activity {
}
