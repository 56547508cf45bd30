// Stand-in for the support library's AppCompatActivity (ProGuard name android.support.v7.a.q); hands on to android.app.Activity.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.u;
import android.support.v7.widget.Toolbar;

public class q extends Activity {

    /** setSupportActionBar: the toolbar becomes the activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar: a wrapper of the activity's action bar, null while there is none. */
    public a_2 g() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    /** getSupportFragmentManager: a wrapper of the activity's fragment manager. */
    public u f() {
        return new u(getFragmentManager());
    }

    /** supportInvalidateOptionsMenu. */
    public void d() {
        invalidateOptionsMenu();
    }
}
