/*
 * Gives activities a shared way to show a blocking, non-cancelable progress dialog and an OK-only
 * warning dialog. Each dialog is kept in its own field so the matching hide method can dismiss it.
 * onPause hides both, so neither dialog stays up once the activity leaves the foreground; the
 * login screen shows the progress dialog before a request and hides it on success or error.
 */
package br.com.talneno.valorae.activity;

import br.com.talneno.valorae.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class BaseCompatActivity extends RxAppCompatActivity {

  private MaterialDialog mProgressDialog;

  private MaterialDialog mWarnDialog;

  protected void displayProgressDialog(String text) {
    // Each call builds a new dialog and replaces the field, so an earlier one still showing is
    // dismissed first.
    hideProgressDialog();
    // progress(true, 0) makes the bar indeterminate; the fixed string resource is the body and the
    // caller's text is the title.
    mProgressDialog = new MaterialDialog.Builder(this).content(R.string.progress_content).title(text).cancelable(false).progress(true, 0).build();
    mProgressDialog.show();
  }

  protected void hideProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  protected void displayWarnDialog(String title, String content) {
    mWarnDialog = new MaterialDialog.Builder(this).content(content).title(title).cancelable(false).positiveText(R.string.dialog_warn_ok).build();
    mWarnDialog.show();
  }

  protected void hideWarnDialog() {
    if (mWarnDialog != null && mWarnDialog.isShowing()) {
      mWarnDialog.dismiss();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    hideProgressDialog();
    hideWarnDialog();
  }

}
