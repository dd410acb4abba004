/*
 * Shows the current user's feedbacks in a list with a text search. After views are bound, it turns
 * on the action bar's up button and requests the feedbacks. The response is kept in mModel as the
 * full list, while mFeedbacks holds whichever list is on screen: the full one or the latest search
 * result. When the answer screen reports success, the matching displayed feedback is updated in
 * place with the new answer and reactions. Load failures show a generic warning dialog.
 */
package br.com.talneno.valorae.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.FeedbackAdapter;
import br.com.talneno.valorae.adapter.FeedbackAdapter_;
import br.com.talneno.valorae.constants.Communication;
import br.com.talneno.valorae.model.Answer;
import br.com.talneno.valorae.model.FeedbackModel;
import br.com.talneno.valorae.rest.API;

import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity(R.layout.activity_my_feedback)
public class MyFeedbackActivity extends BaseCompatActivity {

    @ViewById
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
     * Holds the full response from the last successful load; it is null until then, which makes
     * search do nothing.
     */
    private FeedbackModel mModel;
    /**
     * Holds the list currently shown. Search results hold the same Feedback objects as mModel's
     * list, so changes made through it are visible in both.
     */
    private List<FeedbackModel.Feedback> mFeedbacks;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Communication.SEND_ANSWER.ordinal()) {
            if(resultCode == Communication.ANSWER_SENT_SUCCESS.ordinal()) {
                Toast.makeText(MyFeedbackActivity.this, R.string.answer_sent_success, Toast.LENGTH_SHORT).show();
                // Before any load finishes there is nothing to update, so the returned extras are
                // not read.
                if ( mFeedbacks != null) {
                    String refreshId = data.getExtras().getString("answerId");
                    String answerText = data.getExtras().getString("answerText");
                    String continueStatus = data.getExtras().getString("continueStatus");
                    String improveStatus = data.getExtras().getString("improveStatus");
                    // Ids are compared with equals and the loop stops at the first match. If the
                    // answered feedback is not in the displayed list, for example because a search
                    // filtered it out, nothing is changed.
                    for (FeedbackModel.Feedback feedback :  mFeedbacks) {
                        if (refreshId.equals(feedback.getId())) {
                            // The answer is stored as the JSON string of an Answer built from the
                            // returned text, not as the plain text.
                            feedback.setAnswer(new Gson().toJson(new Answer(answerText)));
                            feedback.setContinueReaction(continueStatus);
                            feedback.setChallengeReaction(improveStatus);
                            break;
                        }
                    }
                }
            }
        }
    }

    @AfterViews
    void initialize() {
        ActionBar actionBar = getSupportActionBar();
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

        mApi.getMyFeedbacks()
                .compose(bindToLifecycle())
                .subscribe(
                    model -> handleSuccess(model),
                    throwable -> handleError(throwable)
                );
    }

    private boolean notNullAndContainsText(String text, String search) {
        // The match is case-insensitive because both sides are lower case: the caller lowers the
        // search text and this lowers the field. A null field never matches.
        return text != null && text.toLowerCase().contains(search);
    }

    @Click(R.id.search)
    void search() {
        // Nothing to search until the feedbacks have been loaded
        if (mModel == null) {
            return;
        }
        // An empty field matches every feedback with at least one non-null name or job, since
        // every string contains the empty string. With "ana", a feedback whose sender is named Ana
        // and whose receiver's job also contains "ana" is listed once, among the sender-name
        // matches, because distinct keeps the first occurrence of each id.
        String searchText = searchField.getText().toString().toLowerCase();

        // Search always filters the full loaded list, not the last result.
        Observable<FeedbackModel.Feedback> feedbacks = Observable.from(mModel.getFeedbackList());

        // Matches by sender name, sender job, receiver name and receiver job in that order, keeping each feedback once
        Observable.concat(
                feedbacks
                    .filter(x -> notNullAndContainsText(x.getSender().getName(), searchText)),
                feedbacks
                    .filter(x -> notNullAndContainsText(x.getSender().getJob(), searchText)),
                feedbacks
                    .filter(x -> notNullAndContainsText(x.getReceiver().getName(), searchText)),
                feedbacks
                    .filter(x -> notNullAndContainsText(x.getReceiver().getJob(), searchText))
        )
        .distinct(x -> x.getId())
        .toList()
        .subscribe(list -> displayData(list, true));
    }

    private void displayData(List<FeedbackModel.Feedback> feedbacks, boolean isSearch) {
        mFeedbacks = feedbacks;
        // An empty first load shows the empty state. A search with no hits instead shows the
        // content view with an empty list.
        if(feedbacks.size() <= 0 && !isSearch) {
            stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // A fresh adapter is set for every display, replacing the previous list rather than
            // updating it.
            FeedbackAdapter adapter = FeedbackAdapter_.getInstance_(MyFeedbackActivity.this);
            adapter.setItems(feedbacks);
            recyclerView.setAdapter(adapter);
        }
    }

    final void handleSuccess(FeedbackModel model) {
        mModel = model;
        // The full list is shown as a non-search display, so an empty response gives the empty
        // state.
        displayData(model.getFeedbackList(), false);
    }

    final void handleError(Throwable t) {
        displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message));
    }

}
