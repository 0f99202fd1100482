/*
 * Drives MainActivity's search end to end against the local DictionarySite server, loaded from
 * stubs/words.txt. The server starts once per class, and JVM-wide proxy properties send the app's
 * HTTP requests to it whatever host they name. Each test types into searchET, waits on every task
 * MainActivity put in searchRequests, and drains the main looper before inspecting the list.
 * Expected headings, definitions and examples come from that word list.
 */
package uk.me.lewisdeane.holodictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dictionary.DictionarySite;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Searches through MainActivity against the dictionary site's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static HttpServer site;
    private MainActivity activity;
    private ListView list;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // for the proxy setting.
        site = DictionarySite.start(0, Paths.get("stubs/words.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    @Before
    public void openApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.mainLV);
    }

    /**
     * Setting the text alone starts the search. get then blocks on each queued GetSearchResults
     * for up to 20 seconds, throwing on timeout. Finally idle runs whatever those tasks posted
     * back to the main thread, so their results reach the list before any assertion.
     */
    private void type(String word) throws Exception {
        activity.searchET.setText(word);
        for (Object task : activity.searchRequests)
            ((MainActivity.GetSearchResults) task).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void typingAWordListsEachSense() throws Exception {
        type("Bank");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bank, Noun", text(0, R.id.lv_heading));
        assertEquals("Definition: An organization where people keep their money.", text(0, R.id.lv_definition));
        assertEquals("Usage: I must take this cheque to the bank", text(0, R.id.lv_example));
        assertEquals("Definition: The land along the side of a river.", text(1, R.id.lv_definition));
        // The river sense has no example in the word list, so its usage line is hidden rather than
        // shown empty.
        View noExample = list.getAdapter().getView(1, null, list).findViewById(R.id.lv_example);
        assertEquals(View.GONE, noExample.getVisibility());

        type("ice cream");
        assertEquals(1, list.getAdapter().getCount());
        // Only the first letter of a multi-word entry is capitalised in the heading, giving Ice
        // cream.
        assertEquals("Ice cream, Noun", text(0, R.id.lv_heading));
        assertEquals("Usage: The children ate ice cream in the park", text(0, R.id.lv_example));
    }

    @Test
    public void anUnknownWordSaysNoResultsAndClearingStartsNoSearch() throws Exception {
        type("zzyzx");
        // The server answers 404 for a word it does not hold, which must give no rows and a
        // message quoting the typed text.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noResultsTV.getVisibility());
        assertEquals("No results for 'zzyzx'.", activity.noResultsTV.getText().toString());

        type("run");
        assertEquals(3, list.getAdapter().getCount());
        // An empty query must start no request, so searchRequests ends up empty and both the
        // previous three rows and the message are cleared.
        type("");
        assertTrue(activity.searchRequests.isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.noResultsTV.getVisibility());
    }

    @Test
    public void tappingAResultOpensItsDialogAndCopyCopiesTheDefinition() throws Exception {
        type("run");
        // Row 2 is the third sense of run, here the noun; its dialog joins definition and usage
        // with a blank line.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Run, Noun", shadowOf(dialog).getTitle().toString());
        assertEquals("Definition: A time spent running.\n\nUsage: I go for a run before breakfast",
                shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A time spent running.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aDefinitionGetsOneFullStopAndTheTypeIsTheWordAfterTheWord() {
        // trim keeps the text between meaning: and the last colon, trims spaces, capitalises the
        // first letter and ends it with exactly one full stop. For example, feeling pleased.:
        // gives Feeling pleased., and  to go : gives To go. Without a closing colon, or on empty
        // input, it returns an empty string.
        assertEquals("Feeling pleased.", activity.trim("happy adjective meaning: feeling pleased.:"));
        assertEquals("To go.", activity.trim("go verb meaning:  to go :"));
        assertEquals("", activity.trim("go verb meaning: to go"));
        assertEquals("", activity.trim(""));
        // getWordType takes the word after the searched word, skipping repeated spaces, and
        // capitalises it, so go  verb gives Verb.
        assertEquals("Verb", activity.getWordType("go  verb meaning: to go:", "go"));
    }
}
