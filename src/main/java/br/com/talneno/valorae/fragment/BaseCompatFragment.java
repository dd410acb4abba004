package br.com.talneno.valorae.fragment;

import br.com.talneno.valorae.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base fragment that gives subclasses a modal progress dialog and a warning dialog. It keeps one
 * reference to each and dismisses both in onPause, so neither stays showing after the fragment
 * pauses.
 */
public class BaseCompatFragment extends RxFragment {

  private MaterialDialog mProgressDialog;
  private MaterialDialog mWarnDialog;

  /**
   * Indeterminate spinner the user cannot cancel; each call dismisses the earlier one and replaces
   * the stored reference.
   */
  protected void displayProgressDialog(String text) {
    hideProgressDialog();
    this.mProgressDialog =
        new MaterialDialog.Builder(getContext()).content(R.string.progress_content)
            .title(text)
            .cancelable(false)
            .progress(true, 0)
            .build();

    this.mProgressDialog.show();
  }

  /**
   * Does nothing when no dialog was ever shown or it is already dismissed.
   */
  protected void hideProgressDialog() {
    if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
      this.mProgressDialog.dismiss();
    }
  }

  /**
   * Unlike displayProgressDialog, this does not dismiss an earlier warning first; the reference is
   * simply overwritten.
   */
  protected void displayWarnDialog(String title, String content) {
    this.mWarnDialog =
        new MaterialDialog.Builder(getContext()).content(content)
            .title(title)
            .cancelable(false)
            .positiveText(R.string.dialog_warn_ok)
            .build();

    this.mWarnDialog.show();
  }

  protected void hideWarnDialog() {
    if (this.mWarnDialog != null && this.mWarnDialog.isShowing()) {
      this.mWarnDialog.dismiss();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Only the most recently stored dialog of each kind can be dismissed here.
    this.hideProgressDialog();
    this.hideWarnDialog();
  }
}
