/*
 * Lists workers in a RecyclerView. When the views are ready, it requests the recent workers and
 * the first page of all workers together, zips them into one model and shows them merged, recent
 * first. Scrolling then pulls further pages through the Calbedor callbacks. The search button runs
 * a one-shot query of up to 100 results into a separate adapter, and searching with empty text
 * restores the cached merged model. mCurrentPage, isLoading and mMaxItems are shared by paging,
 * success and error handling.
 */
package br.com.talneno.valorae.fragment;

import android.app.SearchManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.adapter.AllWorkersSearchAdapter;
import br.com.talneno.valorae.adapter.AllWorkersSearchAdapter_;
import br.com.talneno.valorae.adapter.TeamSearchAdapter;
import br.com.talneno.valorae.adapter.TeamSearchAdapter_;
import br.com.talneno.valorae.model.AllUsersHolderModel;
import br.com.talneno.valorae.model.WorkerModel;
import br.com.talneno.valorae.rest.API;

import com.kennyc.view.MultiStateView;
import com.calbedor.Calbedor;
import com.calbedor.CalbedorCallbacks;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EFragment(R.layout.fragment_all_workers) public class AllWorkersFragment
    extends BaseCompatFragment implements CalbedorCallbacks {

  @SystemService SearchManager mSearchManager;
  @Bean API mApi;
  @ViewById(R.id.search_all_workers) ImageView search;
  @ViewById(R.id.search_all_workers_field) EditText searchField;
  @ViewById(R.id.all_workers_state_view) MultiStateView stateView;
  @ViewById(R.id.all_workers_list) RecyclerView workersList;
  @ViewById ViewGroup loadingMoreLayout;

  private AllWorkersSearchAdapter mAdapter;
  private AllUsersHolderModel mModel;

  /**
   * Pages start at 1, and onLoadMore increments before requesting, so the first scroll fetches
   * page 2.
   */
  private int mCurrentPage = 1;
  /**
   * Stays -1 until the first zipped result copies in the total from the all-workers response.
   */
  private int mMaxItems = -1;
  /**
   * Set by onLoadMore and cleared on completion or error; Calbedor reads it through isLoading().
   */
  private boolean isLoading = false;

  /**
   * While mMaxItems is -1 loading never counts as finished, and the && skips mAdapter then; an
   * empty first result (no mAdapter) has nothing more to load.
   */
  @Override public boolean hasLoadedAllItems() {
    return mMaxItems != -1 && (mAdapter == null || mAdapter.getAllSize() >= mMaxItems);
  }

  @Override public boolean isLoading() {
    return isLoading;
  }

  @Override public void onLoadMore() {
    isLoading = true;
    loadingMoreLayout.setVisibility(View.VISIBLE);
    // Incremented before the request; handleError takes it back if the request fails.
    mCurrentPage++;
    mApi.getWorkerTotalList(searchField.getText().toString(), mCurrentPage)
        .compose(this.<WorkerModel>bindToLifecycle())
        .subscribe(workers -> {
          // Without a merged adapter (an empty first result) the page is dropped.
          if (mAdapter != null) {
            mAdapter.addItems(workers.getWorkersList());
          }
        },
            e -> handleError(e),
            () -> {
              // Only completion clears the flag here; on failure handleError does it instead.
              isLoading = false;
              loadingMoreLayout.setVisibility(View.GONE);
            });
  }

  @AfterViews void initialize() {
    this.stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

    workersList.setLayoutManager(new LinearLayoutManager(getContext()));

    Calbedor.with(workersList, this).start();

    // zip emits only when both requests succeed. mergeAndCreateObservable records the total before
    // handleSuccess builds the adapter.
    Observable.zip(mApi.getWorkerRecentList(),
        mApi.getWorkerTotalList(searchField.getText().toString(), mCurrentPage),
        (recent, all) -> mergeAndCreateObservable(recent, all))
        .compose(this.<AllUsersHolderModel>bindToLifecycle())
        .subscribe(allUsers -> handleSuccess(allUsers), e -> handleError(e));
  }

  @Click(R.id.search_all_workers) void search() {
    // The lowercased text serves only the emptiness test; requests send the field text as typed.
    String searchText = searchField.getText().toString().toLowerCase();

    // Empty text restores the cached first result without a request, and paging starts over
    // after its first page; before that result has arrived there is nothing to restore.
    if (searchText.length() == 0) {
      if (mModel != null) {
        mCurrentPage = 1;
        handleSuccess(mModel);
      }
      return;
    }

    displayProgressDialog(getString(R.string.searching_progress) + " " + searchField.getText().toString());
    // Asks for page 1 with 100 items in one request. Results go to a TeamSearchAdapter, so
    // mAdapter and the paging counters stay untouched.
    mApi.getWorkerTotalList(searchField.getText().toString(), 1, 100)
        .compose(this.<WorkerModel>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribe(workers ->  displayData(workers.getWorkersList()),
            e -> handleError(e));
  }

  final AllUsersHolderModel mergeAndCreateObservable(WorkerModel recent, WorkerModel all) {
    // This total bounds paging: with a total of 45 and 20 loaded, hasLoadedAllItems is false, so
    // more pages are requested.
    mMaxItems = all.getTotal();
    return new AllUsersHolderModel(recent.getWorkersList(), all.getWorkersList());
  }

  private void displayData(List<WorkerModel.Worker> workers) {
    hideProgressDialog();
    this.stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    TeamSearchAdapter adapter = TeamSearchAdapter_.getInstance_(getContext());
    adapter.setItems(workers);

    workersList.setAdapter(adapter);
  }

  final void handleSuccess(AllUsersHolderModel workers) {
    mModel = workers;
    // Recent entries come first, then all; for example, 3 recent and 20 all give 23 rows, while
    // allSize stays 20 for the paging check.
    List<WorkerModel.Worker> merged = new ArrayList<>();
    merged.addAll(workers.getRecent());
    merged.addAll(workers.getAll());

    if (merged.size() == 0) {
      stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    } else {
      stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

      // A new adapter replaces any earlier one, so previously appended pages are discarded and
      // allSize restarts from this model.
      mAdapter = AllWorkersSearchAdapter_.getInstance_(getContext());
      mAdapter.setAllSize(workers.getAll().size());
      mAdapter.setRecentSize(workers.getRecent().size());
      mAdapter.setItems(merged);

      workersList.setAdapter(mAdapter);
    }
  }

  /**
   * The page is undone only when a load-more was in flight, so the next scroll refetches that
   * page; its footer is hidden too.
   */
  final void handleError(Throwable e) {
    if (isLoading()) {
      mCurrentPage--;
      isLoading = false;
      loadingMoreLayout.setVisibility(View.GONE);
    }

    // Also closes the search progress dialog; no error message is shown to the user.
    hideProgressDialog();
  }
}
