/*
 * Drives the home search entry screen and checks four things: the hot-word tags, the refusal of an
 * empty keyword, and the typed-word history both on screen and in DbHelper. history() reads the
 * words the list shows, and storedHistory() counts the store's keys with the "history:" prefix.
 * The single test runs as one chain, and the counts it asserts (8 rows, 9 stored) come from every
 * search made earlier in the same method.
 */
package com.lanvitor.hnc.controller.ui.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class SearchAllFragmentTest {

    /**
     * Reads the adapter's items in position order, which the assertions treat as newest first; an
     * empty list gives an empty result.
     */
    static List<String> history(MainActivity main) {
        ListView l = (ListView) Steps.view(main, R.id.all_search_history_list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) words.add((String) l.getItemAtPosition(i));
        return words;
    }

    /**
     * Counts every stored key with the "history:" prefix, not just the rows the list shows, so
     * nine stored words can appear as eight rows.
     */
    static int storedHistory() {
        return DbHelper.getInstance(RuntimeEnvironment.getApplication()).findKeys("history:").length;
    }

    /** Home search box: an empty keyword is refused with a toast (the screen stays, nothing is stored); hot words
     *  from the server, typed words kept newest first (at most 8 shown, a repeat moves up), a typed word, a hot word
     *  or a history row opens its results. */
    @Test
    public void emptyKeywordRefusedHotWordsAndHistoryOpenResults() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.homepage_search).performClick();
        // Lets the fragment transaction and the hot-word request run on the main looper before the
        // top fragment is checked.
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof SearchAllFragment);
        TagFlowLayout tags = (TagFlowLayout) Steps.view(main, R.id.all_search_lable);
        // The hot words arrive from the server later, so the test waits for at least one tag
        // before asserting there are no more than 10.
        Steps.until(() -> tags.getChildCount() > 0);
        assertTrue(tags.getChildCount() <= 10);
        Steps.search(main, "");
        assertEquals("请输入要搜索的产品", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.top(main) instanceof SearchAllFragment);
        // The refused keyword adds nothing to the list or to the store.
        assertEquals(0, history(main).size());
        assertEquals(0, storedHistory());

        Steps.search(main, "面膜");
        assertTrue(Steps.top(main) instanceof SearchFragment);
        assertEquals("面膜", Steps.text(Steps.page(main), R.id.search_name));
        assertEquals(2, Steps.titles(main).size());
        // These eight words follow 面膜, making nine distinct searches, one more than the list
        // shows.
        String[] words = {"口红", "奶粉", "眼影", "饼干", "湿巾", "鱼油", "钙片", "洁面"};
        for (String w : words) {
            AppDriver.click(main, R.id.search_back);
            Steps.search(main, w);
        }
        AppDriver.click(main, R.id.search_back);
        // The order is newest first. 面膜, the first word searched, has dropped off the eight rows
        // but is still counted in the store below.
        assertEquals("[洁面, 钙片, 鱼油, 湿巾, 饼干, 眼影, 奶粉, 口红]", history(main).toString());
        Steps.search(main, "眼影");
        AppDriver.click(main, R.id.search_back);
        // Searching 眼影 again moves it to the top instead of adding a row, and the stored count
        // stays at 9.
        assertEquals("[眼影, 洁面, 钙片, 鱼油, 湿巾, 饼干, 奶粉, 口红]", history(main).toString());
        assertEquals(9, storedHistory());

        // A new entry screen reads the same history back from the store.
        AppDriver.click(main, R.id.all_search_back);
        main.findViewById(R.id.homepage_search).performClick();
        AppDriver.settle(300);
        assertEquals("[眼影, 洁面, 钙片, 鱼油, 湿巾, 饼干, 奶粉, 口红]", history(main).toString());

        // A history row and a hot word search without storing the word again.
        Steps.tapItem((ListView) Steps.view(main, R.id.all_search_history_list), 1);
        assertEquals("洁面", Steps.text(Steps.page(main), R.id.search_name));
        assertEquals(1, Steps.titles(main).size());
        AppDriver.click(main, R.id.search_back);
        TagFlowLayout shown = (TagFlowLayout) Steps.view(main, R.id.all_search_lable);
        Steps.until(() -> shown.getChildCount() > 0);
        // The first tag's text is read at run time, so the result title can be compared without
        // fixing the server's hot-word list here.
        String hot = ((TextView) shown.getChildAt(0)).getText().toString();
        shown.getChildAt(0).performClick();
        AppDriver.settle(300);
        assertEquals(hot, Steps.text(Steps.page(main), R.id.search_name));
        assertTrue(Steps.titles(main).size() > 0);
        // Still 9, so neither the history row nor the hot word added a stored entry.
        assertEquals(9, storedHistory());
    }
}
