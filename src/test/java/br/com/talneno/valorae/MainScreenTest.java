/*
 * Drives the main screen through Robolectric for the MANAGER and MEMBER accounts, each test
 * opening it through Screens.openMain, which stores credentials, builds the activity and waits
 * until three tabs exist. The tests check that the top tabs and the pager follow each other and
 * that the team reaches preferences as JSON. They also check that the team list filters on a typed
 * query after the search button is tapped, that an account without a team gets a single
 * all-workers page, and that a failed team load raises the generic warning.
 */
package br.com.talneno.valorae;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import br.com.talneno.valorae.activity.MainActivity_;
import br.com.talneno.valorae.adapter.AllUsersTabSearchPagerAdapter;
import br.com.talneno.valorae.model.WorkerModel;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import static br.com.talneno.valorae.Screens.firstText;
import static br.com.talneno.valorae.Screens.openMain;
import static br.com.talneno.valorae.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void managerGetsThreeTabsInStepWithThePagerAndTheTeamStored() {
        MainActivity_ main = openMain(MANAGER);
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.view_pager);

        // Tab labels are read from each tab's custom view, taking its first text.
        assertEquals(Arrays.asList("Pessoas", "Notificações", "Menu"), Arrays.asList(
                firstText(tabs.getTabAt(0).getCustomView()), firstText(tabs.getTabAt(1).getCustomView()),
                firstText(tabs.getTabAt(2).getCustomView())));
        // Selection is checked in both directions: picking a tab moves the pager, and moving the
        // pager selects the matching tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());

        // The team is parsed back from the JSON the app stored in preferences, so the order
        // checked is the stored order.
        WorkerModel team = new Gson().fromJson(prefs().team().get(), WorkerModel.class);
        assertEquals(Arrays.asList("Ana Souza", "Bruno Alves", "Diana Rocha"), Arrays.asList(
                team.getWorkersList().get(0).getName(), team.getWorkersList().get(1).getName(),
                team.getWorkersList().get(2).getName()));
        // A manager: the menu keeps its team entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.team_feedbacks).getVisibility());
    }

    @Test
    public void managerTeamTabListsTheTeamAndFiltersItByNameInAnyCase() {
        MainActivity_ main = openMain(MANAGER);
        // The first child of the team tab bar holds one view per tab; firstText reads each label
        // from it.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.team_tabs)).getChildAt(0);
        RecyclerView results = main.findViewById(R.id.results);

        assertEquals(View.VISIBLE, main.findViewById(R.id.team_tabs).getVisibility());
        assertEquals(Arrays.asList("Minha equipe", "Todos"),
                Arrays.asList(firstText(strip.getChildAt(0)), firstText(strip.getChildAt(1))));
        assertEquals(Arrays.asList("Ana Souza", "Bruno Alves", "Diana Rocha"), rows(results));

        searchTeam(main, "ANA");
        // Matching ignores case and looks inside names: "ANA" keeps Ana Souza and Diana Rocha and
        // drops Bruno Alves.
        assertEquals(Arrays.asList("Ana Souza", "Diana Rocha"), rows(results));
    }

    @Test
    public void teamSearchMatchesTheJobAndShowsAnEmptyListWhenNothingMatches() {
        MainActivity_ main = openMain(MANAGER);
        RecyclerView results = main.findViewById(R.id.results);

        searchTeam(main, "desenvolv");
        // No shown name contains "desenvolv", so Bruno Alves is kept through another field of the
        // worker.
        assertEquals(Collections.singletonList("Bruno Alves"), rows(results));

        searchTeam(main, "nobody");
        assertEquals(Collections.emptyList(), rows(results));
        // An empty result leaves the list view itself visible rather than hiding it.
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    @Test
    public void userWithoutTeamGetsTheAllWorkersPageAloneAndNoManagerMenu() {
        MainActivity_ main = openMain(MEMBER);
        ViewPager searchPager = main.findViewById(R.id.team_view_pager);

        assertEquals(View.GONE, main.findViewById(R.id.team_tabs).getVisibility());
        assertTrue(searchPager.getAdapter() instanceof AllUsersTabSearchPagerAdapter);
        assertEquals(1, searchPager.getAdapter().getCount());
        RecyclerView all = main.findViewById(R.id.all_workers_list);
        waitFor(() -> rows(all).size() == 2 + 1 + 20);
        assertEquals(Arrays.asList("Recentes", "Carlos Lima", "Todos"), rows(all).subList(0, 3));
        assertEquals(View.GONE, main.findViewById(R.id.team_feedbacks).getVisibility());
    }

    @Test
    public void aTeamThatCannotLoadShowsTheWarning() {
        storeCredentials(MANAGER);
        // The password is overwritten after the credentials are stored, and the team load then
        // fails with the generic error warning.
        prefs().password().put("errada");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        waitFor(() -> isWarningShown(main, R.string.error_generic_message));
    }

    /**
     * Types the query first and then taps the search button.
     */
    private static void searchTeam(MainActivity_ main, String text) {
        ((EditText) main.findViewById(R.id.search_team_field)).setText(text);
        main.findViewById(R.id.search_team).performClick();
    }
}
