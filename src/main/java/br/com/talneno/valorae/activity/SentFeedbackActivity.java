/*
 * Shows the feedback the user has sent and lets them search it locally. Once the views are bound,
 * the list is requested from the API with its subscription tied to the activity lifecycle. A
 * successful response is cached in mModel and rendered, while a failure shows a generic warning
 * dialog. Searching never calls the API again: it filters the cached list by sender or receiver
 * name or job and rebuilds the adapter with the matches.
 */
package br.com.talneno.valorae.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.SentFeedbackAdapter;
import br.com.talneno.valorae.adapter.SentFeedbackAdapter_;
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

@EActivity(R.layout.activity_sent_feedback)
public class SentFeedbackActivity extends BaseCompatActivity {

    @Bean
    API mApi;
    @ViewById(R.id.feedbacks)
    RecyclerView recyclerView;
    @ViewById
    MultiStateView stateView;
    @ViewById
    EditText searchField;
    @ViewById
    ImageView search;

    /**
     * Holds the last successful API response and stays null until handleSuccess runs, so search
     * does nothing before that.
     */
    private FeedbackModel mModel;

    @AfterViews
    void initialize() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
    }

    @OptionsItem(android.R.id.home)
    void pressedBack() {
        onBackPressed();
    }

    @AfterViews
    void loadFeedbacks() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // bindToLifecycle ties the subscription to this activity's lifecycle, so the request is
        // dropped when that lifecycle ends.
        mApi.getSentFeedback().compose(bindToLifecycle())
                .subscribe(this::handleSuccess, this::handleError);
    }

    /**
     * Callers pass text that is already lower-cased, so the match is case-insensitive; an empty
     * text matches every non-null field.
     */
    private boolean notNullAndContainsText(String field, String text) {
        return field != null && field.toLowerCase().contains(text);
    }

    @Click(R.id.search)
    void search() {
        // Nothing to search until the feedbacks have been loaded
        if (mModel == null) {
            return;
        }
        // The query is lower-cased once here, so "Ana" finds a sender named "ANA MARIA".
        String text = searchField.getText().toString().toLowerCase();
        Observable<FeedbackModel.Feedback> observable = Observable.from(mModel.getFeedbackList());
        Observable<FeedbackModel.Feedback> senderObservable = observable.filter(v -> notNullAndContainsText(v.getSender().getName(), text));
        Observable<FeedbackModel.Feedback> senderJobObservable = observable.filter(v -> notNullAndContainsText(v.getSender().getJob(), text));
        Observable<FeedbackModel.Feedback> receiverObservable = observable.filter(v -> notNullAndContainsText(v.getReceiver().getName(), text));
        Observable<FeedbackModel.Feedback> receiverJobObservable = observable.filter(v -> notNullAndContainsText(v.getReceiver().getJob(), text));

        // A feedback that matches several filters is emitted once per match, and distinct by id
        // keeps only its first copy. Results therefore list sender-name matches first, then
        // sender-job, receiver-name and receiver-job matches.
        Observable.concat(senderObservable, senderJobObservable, receiverObservable, receiverJobObservable)
                .distinct(FeedbackModel.Feedback::getId)
                .toList()
                .subscribe(feedbacks -> displayData(feedbacks, true));

    }

    private void displayData(List<FeedbackModel.Feedback> feedbacks, boolean showWhenEmpty) {
        // The initial load passes false, so an empty list shows the empty state. A search passes
        // true, so no matches shows an empty list instead.
        if (feedbacks.size() > 0 || showWhenEmpty) {
            stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            SentFeedbackAdapter adapter = SentFeedbackAdapter_.getInstance_(this);

            adapter.setItems(feedbacks);
            recyclerView.setAdapter(adapter);
        } else {
            stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    void handleSuccess(FeedbackModel response) {
        mModel = response;
        displayData(mModel.getFeedbackList(), false);
    }

    void handleError(Throwable t) {
        // The throwable itself is not shown. mModel is left unchanged, so search stays a no-op if
        // nothing has loaded.
        displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message));
    }

}
