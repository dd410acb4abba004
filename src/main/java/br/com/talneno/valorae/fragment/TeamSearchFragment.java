/*
 * Shows a team's workers in a list and filters them locally as the user searches. After the views
 * are bound, initialize creates the preferences helper, gives the RecyclerView a vertical layout
 * manager and shows the full list from the teamWorkers argument. A click on the search icon
 * lowercases the field text and keeps workers whose name or label contains it, dropping repeats by
 * id. The filtered list goes back through displayData, which switches the MultiStateView and
 * installs a new adapter.
 */
package br.com.talneno.valorae.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.TeamSearchAdapter;
import br.com.talneno.valorae.adapter.TeamSearchAdapter_;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;

import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EFragment(R.layout.fragment_team_user_search)
public class TeamSearchFragment extends BaseCompatFragment {

    private static final Gson GSON = new Gson();

    // ANNOTATED FIELDS

    @ViewById
    MultiStateView teamStateView;

    @ViewById
    RecyclerView results;

    @ViewById(R.id.search_team)
    ImageView search;

    @ViewById(R.id.search_team_field)
    EditText searchField;

    @FragmentArg
    WorkerModel teamWorkers;

    @Bean
    API mApi;

    // UNANNOTATED FIELDS
    private Preferences_ mPreferences;


    @AfterViews
    void initialize() {
        mPreferences = new Preferences_(getContext());
        results.setLayoutManager(new LinearLayoutManager(getContext()));
        displayData(teamWorkers.getWorkersList(), false);
    }

    /**
     * Only the text side is lowercased, so the caller must pass an already lowercased query. A
     * null name or label counts as no match instead of throwing. Example: name "Ana Souza" with
     * query "souza" matches.
     */
    private boolean notNullAndContainsText(String text, String search) {
        return text != null && text.toLowerCase().contains(search);
    }

    @Click(R.id.search_team)
    void search() {
        String searchText = searchField.getText().toString().toLowerCase();
        Observable<WorkerModel.Worker> workers = Observable.from(teamWorkers.getWorkersList());
        // Name matches are emitted before label matches, and distinct keeps the first occurrence
        // of each id. Example: A matches by name, and B and A match by label, giving [A, B]. An
        // empty query matches every worker with a non-null name or label.
        Observable.concat(workers.filter(x -> notNullAndContainsText(x.getName(), searchText)),
                workers.filter(x -> notNullAndContainsText(x.getLabel(), searchText)))
                .distinct(x -> x.getId())
                .toList()
                .subscribe(filtered -> displayData(filtered, true));
    }

    private void displayData(List<WorkerModel.Worker> workers, boolean isSearch) {
        // An empty list shows the empty state only on first load. An empty search result (isSearch
        // true) shows content with an empty adapter.
        if(workers.size() <= 0 && !isSearch) {
           teamStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            teamStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // A fresh adapter is set on every display, so the list shows exactly the workers
            // passed in.
            TeamSearchAdapter adapter = TeamSearchAdapter_.getInstance_(getContext());
            adapter.setItems(workers);
            results.setAdapter(adapter);
        }
    }
}
