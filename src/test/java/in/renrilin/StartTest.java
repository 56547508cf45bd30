/*
 * Checks that the manifest's launcher activity shows the start button when no location is saved,
 * and that tapping it opens the location screen.
 */
package in.renrilin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import in.renrilin.activities.LocationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsStartButtonThatOpensLocationWithoutSavedLocation() throws Exception {
        // The launcher is resolved from the manifest instead of being named, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(shown(splash, R.id.start_shopping));
        tap(splash, R.id.start_shopping);
        assertEquals(LocationActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
