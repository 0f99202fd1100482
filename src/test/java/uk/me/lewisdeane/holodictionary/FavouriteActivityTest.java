/*
 * Robolectric tests of favourites. Words are stored through MainActivity's dialog or
 * addToFavourites, then a freshly built FavouriteActivity reads them back, so these checks rely on
 * favourites outliving the activity that wrote them. Rows are tapped through the list's adapter
 * and the resulting dialog is fetched from ShadowAlertDialog. Its buttons are pressed with the
 * main looper drained, so any deferred work such as list refreshes and clipboard writes has run
 * before the assertions.
 */
package uk.me.lewisdeane.holodictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    /**
     * Stores favourites from a flat argument list read in threes (title, definition, example), so
     * its length must be a multiple of three or words[i + 2] overruns the array. With no arguments
     * it just returns a started MainActivity.
     */
    private MainActivity keep(String... words) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < words.length; i += 3)
            main.addToFavourites(new String[] {words[i], words[i + 1], words[i + 2]});
        return main;
    }

    /**
     * Builds the row view at the given position from the adapter and clicks it, which reaches
     * FavouriteActivity's item listener without a laid-out screen. The dialog returned is
     * whichever was shown last.
     */
    private AlertDialog tapRow(FavouriteActivity activity, int position) {
        ListView list = activity.mListView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aResultCanBeFavouritedAndUnfavouritedFromItsDialog() {
        MainActivity main = keep();
        main.openAlertDialog("Run, Verb", "To move fast.", "She runs.");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A word not yet kept offers Favourite on the negative button. Once it is kept, the same
        // button reads Unfavourite and removes it again, and isFav is asked by definition rather
        // than by title.
        assertEquals("Favourite", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFav("To move fast."));

        main.openAlertDialog("Run, Verb", "To move fast.", "She runs.");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unfavourite", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFav("To move fast."));
    }

    @Test
    public void theFavouritesItemOpensTheFavouritesScreen() {
        MainActivity main = keep();
        shadowOf(main).clickMenuItem(R.id.fav_menu);
        assertEquals(FavouriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoFavouritesTheScreenSaysSo() {
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.noResultsTV.getVisibility());
        assertEquals("No favourite words yet.", activity.noResultsTV.getText().toString());
        assertEquals(0, activity.mListView.getAdapter().getCount());
    }

    @Test
    public void favouritesAreListedByTitleIgnoringCase() {
        // Titles are stored out of order and in mixed case. The list must show apple, Bank, Run,
        // which only a case-insensitive sort gives, since a plain sort would put lowercase apple
        // last. Empty examples stand for words with no usage.
        keep("Run, Verb", "To move fast.", "She runs.", "apple, Noun", "A fruit.", "", "Bank, Noun", "A river side.", "");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ListView list = activity.mListView;
        assertEquals(3, list.getAdapter().getCount());
        String[] headings = {"apple, Noun", "Bank, Noun", "Run, Verb"};
        for (int i = 0; i < 3; i++)
            assertEquals(headings[i], text(list.getAdapter().getView(i, null, list), R.id.lv_heading));
        // Run is row 2 after sorting, and its definition and example are shown with the
        // Definition: and Usage: prefixes.
        View run = list.getAdapter().getView(2, null, list);
        assertEquals("Definition: To move fast.", text(run, R.id.lv_definition));
        assertEquals("Usage: She runs.", text(run, R.id.lv_example));
        assertEquals(View.GONE, activity.noResultsTV.getVisibility());
    }

    @Test
    public void aFavouriteCanBeCopiedAndUnfavouritedFromItsDialog() {
        // Apple's example is a single space, and its dialog below shows no Usage line, so a blank
        // example counts as no example.
        keep("Run, Verb", "To move fast.", "She runs.", "Apple, Noun", "A fruit.", " ");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();

        AlertDialog dialog = tapRow(activity, 0);
        assertEquals("Apple, Noun", shadowOf(dialog).getTitle().toString());
        assertEquals("Definition: A fruit.", shadowOf(dialog).getMessage().toString());
        // Row 1 is Run after sorting. The positive button copies only the bare definition, without
        // its Definition: prefix.
        dialog = tapRow(activity, 1);
        assertEquals("Definition: To move fast.\n\nUsage: She runs.", shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("To move fast.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Unfavouriting from the dialog refreshes the list at once. One row remains and the empty
        // message stays hidden until the last row is removed.
        press(tapRow(activity, 1), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, activity.mListView.getAdapter().getCount());
        assertEquals(View.GONE, activity.noResultsTV.getVisibility());
        press(tapRow(activity, 0), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, activity.mListView.getAdapter().getCount());
        assertEquals("No favourite words yet.", activity.noResultsTV.getText().toString());
        assertEquals(View.VISIBLE, activity.noResultsTV.getVisibility());
    }

    @Test
    public void upAndTheTitleEachGoBack() {
        FavouriteActivity up = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Both the home menu item and a click on the custom action-bar title must finish the
        // activity.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());

        FavouriteActivity title = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        title.getActionBar().getCustomView().findViewById(R.id.title).performClick();
        assertTrue(title.isFinishing());
    }
}
