/*
 * Shows the reminders loaded from the API as a list and lets the user search them by receiver name
 * or job. After the views bind, the loaded model is kept in mModel as the full set, and its list
 * is displayed. A search filters mModel and displays the matches, while mFeedbacks always holds
 * whatever list is currently shown. When a reminder is removed on another screen, the result
 * callback drops it from both lists.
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
import br.com.talneno.valorae.adapter.RemindersAdapter;
import br.com.talneno.valorae.adapter.RemindersAdapter_;
import br.com.talneno.valorae.constants.Communication;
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

@EActivity(R.layout.activity_reminders)
public class RemindersActivity extends BaseCompatActivity {

	@Bean
	API mApi;

	@ViewById(R.id.feedbacks)
	RecyclerView recyclerView;

	@ViewById
	EditText searchField;

	@ViewById
	ImageView search;

	@ViewById
	MultiStateView stateView;

	private FeedbackModel mModel;
	private List<FeedbackModel.Feedback> mFeedbacks;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes are compared with enum ordinals, so the screen that removes the reminder must
		// be started and must answer with those same ordinals.
		if (requestCode == Communication.REMOVE_REMINDER.ordinal() && resultCode == Communication.REMINDER_REMOVE_SUCCESS.ordinal()) {
			Toast.makeText(this, R.string.reminder_remove_success, Toast.LENGTH_SHORT).show();
			// mFeedbacks stays null until a first display; once set, mModel is also set, since
			// every display path runs only after the load succeeds.
			if (mFeedbacks != null) {
				// Drops it from the loaded model, which later searches read, and from the list
				// currently shown, which may be a search result.
				final String removedId = data.getExtras().getString("reminderId");
				// The matches are first collected with toList, which emits only after iteration
				// ends, so removeAll never changes the list while it is being walked.
				Observable.from(mModel.getFeedbackList())
						.filter(x -> removedId.equals(x.getId()))
						.toList()
						.subscribe(mModel.getFeedbackList()::removeAll);
				// This redisplays with fromSearch false, so removing the last shown item switches
				// to the empty state even during a search.
				Observable.from(mFeedbacks)
						.filter(x -> !removedId.equals(x.getId()))
						.toList()
						.subscribe(x -> displayData(x, false));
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
		mApi.getReminders()
				.compose(bindToLifecycle())
				.subscribe(this::handleSuccess, this::handleError);
	}

	private boolean notNullAndContainsText(String text, String search) {
		// Only text is lowercased here; callers pass search already lowercased, and a null field
		// never matches.
		return text != null && text.toLowerCase().contains(search);
	}

	@Click(R.id.search)
	void search() {
		// Nothing to search until the reminders have been loaded
		if (mModel == null) {
			return;
		}
		// For the input "Ana", a receiver named "Ana" whose job is "Analyst" passes both filters,
		// and distinct keeps one copy.
		final String searchText = searchField.getText().toString().toLowerCase();
		final Observable<FeedbackModel.Feedback> feedbacks = Observable.from(mModel.getFeedbackList());
		// Name matches come first, then job matches; duplicates are dropped by id
		Observable.concat(
				feedbacks.filter(x -> notNullAndContainsText(x.getReceiver().getName(), searchText)),
				feedbacks.filter(x -> notNullAndContainsText(x.getReceiver().getJob(), searchText)))
				.distinct(x -> x.getId())
				.toList()
				.subscribe(x -> displayData(x, true));
	}

	private void displayData(List<FeedbackModel.Feedback> list, boolean fromSearch) {
		mFeedbacks = list;
		// An empty search result still shows the content state with an empty adapter, so the empty
		// view appears only when nothing was loaded.
		if (list.size() <= 0 && !fromSearch) {
			stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
		} else {
			stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
			RemindersAdapter adapter = RemindersAdapter_.getInstance_(this);
			adapter.setItems(list);
			recyclerView.setAdapter(adapter);
		}
	}

	final void handleSuccess(FeedbackModel model) {
		// mModel must be set before displaying, because search and removal read it.
		mModel = model;
		displayData(model.getFeedbackList(), false);
	}

	final void handleError(Throwable t) {
		displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message));
	}
}
