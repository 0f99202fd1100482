/*
 * Checks that the launcher intent starts MainActivity on an empty search screen with no dialog,
 * and that a missing network is reported as soon as the activity is set up.
 */
package uk.me.lewisdeane.holodictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheSearchScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry, so this fails if MainActivity is not the
        // activity the launcher starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView title = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.title);
        assertEquals("Dicto", title.getText().toString());
        assertEquals("", activity.searchET.getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.mainLV)).getAdapter().getCount());
        assertEquals(View.GONE, activity.noResultsTV.getVisibility());
        // Robolectric reports a connected network by default, so no dialog should appear here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutNetworkADialogSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network before setup makes MainActivity find no connection during
        // creation, which must raise the warning dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network available!", shadowOf(dialog).getTitle().toString());
    }
}
