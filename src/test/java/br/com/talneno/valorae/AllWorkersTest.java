/*
 * UI tests of the all-workers list on the main screen: its recent and all sections, loading
 * further pages by scrolling, server-side search, and an empty search bringing back the first
 * list. The search and scrollToEnd helpers drive the screen, and Screens.rows reads the texts of
 * the list's rows.
 */
package br.com.talneno.valorae;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.fragment.AllWorkersFragment_;
import br.com.talneno.valorae.model.FeedbackCreateModel;
import br.com.talneno.valorae.rest.API_;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static br.com.talneno.valorae.Screens.openMain;
import static br.com.talneno.valorae.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AllWorkersTest extends AppTest {

    /** With 3 recent receivers the first page's rows (2 headers + 3 + 20) outnumber the 24 people. */
    @Test
    public void listsRecentThenAllAndLoadsPagesUntilEveryoneIsListed() {
        storeCredentials(MANAGER);
        // Counts finished createFeedback calls, so the main screen opens only after both feedbacks
        // are stored and can show up as recent.
        AtomicInteger sent = new AtomicInteger();
        for (String id : new String[] {"7", "9"}) {
            API_.getInstance_(RuntimeEnvironment.getApplication())
                    .createFeedback("publico", new FeedbackCreateModel(id, false, "Bom trabalho", ""))
                    .subscribe(f -> sent.incrementAndGet());
        }
        waitFor(() -> sent.get() == 2);
        MainActivity_ main = openMain(MANAGER);
        RecyclerView list = main.findViewById(R.id.all_workers_list);
        waitFor(() -> list.getChildCount() > 0);

        List<String> first = rows(list);
        // 2 section headers, 3 recent rows and the 20 workers of the first page make 25 rows.
        assertEquals(2 + 3 + 20, first.size());
        assertEquals("Recentes", first.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Eduardo Pereira", "Gabriel Santos", "Joao Oliveira")),
                new HashSet<>(first.subList(1, 4)));
        // Index 4 is the second header, and index 5 is the first worker of the all section.
        assertEquals(Arrays.asList("Todos", "Carlos Lima"), first.subList(4, 6));

        scrollToEnd(list);
        // Checked right after the scroll, before the looper has delivered the next page, so the
        // loading indicator must still be up.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_more_layout).getVisibility());
        // All 24 workers give 2 + 3 + 24 = 29 rows; indices 25 to 28 are the four rows of the
        // second page.
        waitFor(() -> rows(list).size() == 2 + 3 + 24);
        assertEquals(Arrays.asList("Lucas Pinto", "Camila Nunes", "Rodrigo Azevedo", "Helena Costa"),
                rows(list).subList(25, 29));
        assertEquals(View.GONE, main.findViewById(R.id.loading_more_layout).getVisibility());
    }

    /** After an empty search paging goes on from the first page, whatever ran while the search list showed. */
    @Test
    public void searchListsWhatTheServerFindsAndAnEmptySearchBringsBackTheFirstList() {
        MainActivity_ main = openMain(MANAGER);
        RecyclerView list = main.findViewById(R.id.all_workers_list);
        waitFor(() -> list.getChildCount() > 0);
        List<String> first = rows(list);

        search(main, "dia");
        View loading = main.findViewById(R.id.loading_more_layout);
        // Waiting for the indicator to go as well keeps the assertion from reading a list that is
        // still being filled.
        waitFor(() -> list.getChildCount() == 2 && loading.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Diana Rocha", "Vanessa Dias"), rows(list));
        // An upper-case query still expects three rows, so the search must not depend on letter
        // case.
        search(main, "DESENV");
        waitFor(() -> list.getChildCount() == 3 && loading.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Bruno Alves", "Gabriel Santos", "Lucas Pinto"), rows(list));

        search(main, "");
        // The comparison runs with no wait, so the first list must come back without waiting for a
        // new request.
        assertEquals(first, rows(list));
        scrollToEnd(list);
        // Here the recent section has one row, so 2 + 1 + 24 = 27 rows, and index 26 is the last
        // one.
        waitFor(() -> rows(list).size() == 2 + 1 + 24);
        assertEquals("Helena Costa", rows(list).get(26));
    }

    /** Without credentials the first load fails; an empty search then has no first list to bring back. */
    @Test
    public void anEmptySearchAfterTheFirstLoadFailedShowsNothing() {
        // No credentials are stored, so the fragment's first load fails.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // commitNow adds the fragment synchronously, so its search field and button exist on the
        // next line.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AllWorkersFragment_.builder().build()).commitNow();

        search(main, "");
        // No adapter was ever set, since the first list never loaded.
        assertNull(((RecyclerView) main.findViewById(R.id.all_workers_list)).getAdapter());
    }

    private static void search(MainActivity_ main, String text) {
        ((EditText) main.findViewById(R.id.search_all_workers_field)).setText(text);
        // The search runs on the button click, not while typing.
        main.findViewById(R.id.search_all_workers).performClick();
    }

    private static void scrollToEnd(RecyclerView list) {
        // 100000 px is far past the end of any page here, so the last row comes into view.
        list.scrollBy(0, 100000);
    }
}
