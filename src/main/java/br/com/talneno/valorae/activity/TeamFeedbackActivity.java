/*
 * Screen that fetches the team's feedback from the API, lists it in a RecyclerView, and filters
 * the loaded list locally. loadFeedbacks subscribes to the request, and handleSuccess keeps the
 * result in mModel and fills a new adapter. search reads only that stored model, so it does
 * nothing until a load has succeeded. stateView switches between content and empty layouts, and
 * errors only show a warning dialog.
 */
package br.com.talneno.valorae.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.TeamFeedbackAdapter;
import br.com.talneno.valorae.adapter.TeamFeedbackAdapter_;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.rest.API;

import com.kennyc.view.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity(R.layout.activity_team_feedback)
public class TeamFeedbackActivity extends BaseCompatActivity {

    @ViewById(R.id.team_feedback_state_view)
    MultiStateView stateView;

    @ViewById(R.id.feedbacks)
    RecyclerView recyclerView;

    @ViewById
    ImageView search;

    @ViewById
    EditText searchField;

    @Bean
    API mApi;

    /**
     * Null until the first successful response; search depends on this to know whether data
     * exists.
     */
    private FeedbackModel mModel;

    @AfterViews
    void initialize() {
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose clicks arrive as android.R.id.home and are handled by
        // pressedBack.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @OptionsItem(android.R.id.home)
    void pressedBack() {
        onBackPressed();
    }

    @AfterViews
    void loadFeedbacks() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mApi.getTeamFeedback()
                .compose(bindToLifecycle())
                .subscribe(this::handleSuccess, this::handleError);
    }

    /**
     * The search term arrives already lowercased, so only the field is lowered here; a null field
     * never matches.
     */
    private boolean notNullAndContainsText(String text, String search) {
        return text != null && text.toLowerCase().contains(search);
    }

    @Click(R.id.search)
    void search() {
        // Nothing to search until the feedbacks have been loaded
        if (mModel == null) {
            return;
        }
        String searchText = searchField.getText().toString().toLowerCase();
        Observable<FeedbackModel.Feedback> feedbacks = Observable.from(mModel.getFeedbackList());
        // Grab the items by sender name
        Observable.concat(feedbacks.filter(x -> notNullAndContainsText(x.getSender().getName(), searchText)),
                // Get by sender job
                feedbacks.filter(x -> notNullAndContainsText(x.getSender().getJob(), searchText)),
                // Then by receiver name
                feedbacks.filter(x -> notNullAndContainsText(x.getReceiver().getName(), searchText)),
                // Last, by receiver job
                feedbacks.filter(x -> notNullAndContainsText(x.getReceiver().getJob(), searchText)))
                //Remove dupes
                .distinct(x -> x.getId()).toList()
                .subscribe(x -> displayData(x, true));
    }

    private void displayData(List<FeedbackModel.Feedback> feedbacks, boolean isSearch) {
        // A search with no matches still shows the content view with an empty list instead of the
        // empty state.
        if (feedbacks.size() > 0 || isSearch) {
            stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            TeamFeedbackAdapter adapter = TeamFeedbackAdapter_.getInstance_(this);
            adapter.setItems(feedbacks);
            recyclerView.setAdapter(adapter);
        } else {
            stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    void handleSuccess(FeedbackModel model) {
        mModel = model;
        // Decides by the reported total rather than the list size.
        if (model.getTotal() > 0) {
            stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            TeamFeedbackAdapter adapter = TeamFeedbackAdapter_.getInstance_(this);
            adapter.setItems(model.getFeedbackList());
            recyclerView.setAdapter(adapter);
        } else {
            stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    void handleError(Throwable t) {
        displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message));
    }

}
