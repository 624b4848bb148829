package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.SearchDBInfo;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.ui.dialog.SearchDeleteDialog;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen as the find tab's search bar opens it: hot words, suggestions while typing, the server's
 * results for a word or a search tag, and the history that it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds on HomeFeedTest.news with an empty summary and a single tag of type "1"; the tag id
     * is what a search by tag matches.
     */
    private static JSONObject content(String id, long time, String title, String tagId, String tagName)
            throws Exception {
        return HomeFeedTest.news(id, time, title).put("summary", "")
                .put("tag", new JSONArray().put(new JSONObject().put("tag_id", tagId).put("tag_name", tagName)
                        .put("type", "1")));
    }

    @Before
    public void seed() throws Exception {
        // the search history's database helper is static: each test here is a fresh start of the app
        java.lang.reflect.Field helper = cn.prirator.news.db.SearchDBTools.class.getDeclaredField("mHelper");
        // The field is private and static, so it is opened by reflection and set to null on the
        // class, with no instance.
        helper.setAccessible(true);
        helper.set(null, null);
        // Two hot words, and two contents with tag ids 11 and 12; only "复古跑鞋回归" contains 跑鞋 and
        // only "原宿街拍" contains 街, so each search below has exactly one expected title.
        Screens.start(new JSONObject().put("hotTags", new JSONArray().put("跑鞋").put("街拍"))
                .put("contents", new JSONArray()
                        .put(content("501", 1488340000L, "复古跑鞋回归", "11", "sneakers"))
                        .put(content("502", 1488330000L, "原宿街拍", "12", "street"))).toString());
    }

    private static SearchActivity openFromFind() {
        Intent intent = new Intent(Screens.app(), SearchActivity.class);
        // search_from 1 marks the find tab as the opener.
        intent.putExtra("search_from", 1);
        return Screens.open(SearchActivity.class, intent);
    }

    private static ListView results(SearchActivity search) {
        return (ListView) search.findViewById(R.id.search_result_list);
    }

    /**
     * Joins each result's title with a trailing ';', e.g. one result gives "复古跑鞋回归;" and an empty
     * list gives "".
     */
    private static String resultTitles(SearchActivity search) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results(search).getAdapter().getCount(); i++) {
            sb.append(((ContentInfoV2) results(search).getAdapter().getItem(i)).getTitle()).append(';');
        }
        return sb.toString();
    }

    /**
     * Holds as soon as any result is listed; the tests then check the exact titles, so an extra
     * result still fails.
     */
    private static Callable<Boolean> hasResults(final SearchActivity search) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results(search).getAdapter().getCount() > 0;
            }
        };
    }

    @Test
    public void aHotWordListsTheContentsThatHoldItAndIsKeptInTheHistory() throws Exception {
        final SearchActivity search = openFromFind();
        final LinearLayout hot = (LinearLayout) search.findViewById(R.id.search_hot_layout);
        Reading.waitFor("the hot words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two views are expected, one for each seeded hot word.
                return hot.getChildCount() == 2;
            }
        });

        // Tapping the first hot word, 跑鞋, searches for it and records it as the first history
        // entry.
        hot.getChildAt(0).performClick();
        Reading.waitFor("the results", hasResults(search));

        assertEquals("复古跑鞋回归;", resultTitles(search));
        // With results listed, the no-result tip stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_result_tip).getVisibility());
        ListView history = (ListView) search.findViewById(R.id.search_history_list);
        assertEquals("跑鞋", ((SearchDBInfo) history.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void typingShowsSuggestionsAndASuggestionIsSearched() throws Exception {
        final SearchActivity search = openFromFind();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);

        // Typing one character asks for suggestions; the only seeded title holding 街 is "原宿街拍".
        edit.setText("街");
        final ListView suggestions = (ListView) search.findViewById(R.id.search_sug_list);
        Reading.waitFor("the suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1;
            }
        });
        assertEquals("原宿街拍", ((SearchDBInfo) suggestions.getAdapter().getItem(0)).getContent());

        // Choosing the suggestion searches for its text.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Reading.waitFor("the results", hasResults(search));
        assertEquals("原宿街拍;", resultTitles(search));
    }

    @Test
    public void aSearchTagOpensTheSearchOnTheContentsThatCarryIt() throws Exception {
        // a card's search tag opens the screen with the tag's id, as NewsViewHolder does
        SearchActivity search = Screens.open(SearchActivity.class,
                SearchActivity.getStartUpIntent(Screens.app(), "12"));

        // The tag id "12" belongs to content 502, so its title is the single result.
        Reading.waitFor("the results", hasResults(search));
        assertEquals("原宿街拍;", resultTitles(search));
    }

    @Test
    public void anEmptyWordIsNotSearchedAndTheScreenSaysSo() throws Exception {
        SearchActivity search = openFromFind();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);

        edit.setText("   ");
        // The search key on the keyboard is simulated through onEditorAction.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One idle is enough here, as no request is expected.
        Reading.idle();

        // A blank word only brings the empty-keyword toast: no result container, no history entry.
        assertEquals(search.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        assertEquals(0, ((ListView) search.findViewById(R.id.search_history_list)).getAdapter().getCount());
    }

    @Test
    public void aWordOfTheHistoryIsDeletedThroughTheDeleteDialog() throws Exception {
        SearchActivity search = openFromFind();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText("跑鞋");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Reading.waitFor("the results", hasResults(search));
        // Going back leaves the results and returns to the history, now holding one word.
        search.onBackPressed();
        ListView history = (ListView) search.findViewById(R.id.search_history_list);
        assertEquals(1, history.getAdapter().getCount());
        // Lets pending work run before the history's first row is read with getChildAt.
        Reading.idle();

        // The long-click listener is called directly to open the delete dialog.
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
        SearchDeleteDialog dialog = (SearchDeleteDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_btn).performClick();

        // Deleting the only word empties the history and closes the dialog, while the history area
        // stays shown.
        assertEquals(0, history.getAdapter().getCount());
        assertFalse(dialog.isShowing());
        assertTrue(search.findViewById(R.id.search_history_layout).isShown());
    }
}
