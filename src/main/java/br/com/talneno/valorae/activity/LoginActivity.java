/*
 * Login screen. On start it tries the stored username and password without showing the form when
 * both are non-empty; otherwise, or if that attempt fails, it reveals the form. A successful login
 * by either route marks the user as logged in, opens the main screen and finishes this one. A
 * failure shows a generic warning dialog.
 */
package br.com.talneno.valorae.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.model.UserModel;
import br.com.talneno.valorae.preferences.Preferences_;
import br.com.talneno.valorae.rest.API;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@Fullscreen
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseCompatActivity {

  @Pref
  Preferences_ mPref;

  @ViewById(R.id.username)
  EditText usernameView;

  @ViewById(R.id.password)
  EditText passwordView;

  @ViewById
  MaterialProgressBar loadingSpinner;

  @ViewById
  ViewGroup formWrapper;

  @ViewById
  Button login;

  @Bean
  API mApi;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fabric.with(this, new Crashlytics());
  }

  @AfterViews
  void fillEditText() {
    tryToAutoLogin();
  }

  @Click(R.id.login)
  void doLogin() {
    displayProgressDialog(getString(R.string.dialog_progress_logging_in));
    // bindToLifecycle ties the request to this activity's lifecycle, so its callbacks stop once
    // that lifecycle moves on; success and failure each hide the progress dialog.
    mApi.loginAndTouch(new UserModel(usernameView.getText().toString(), passwordView.getText().toString())).compose(bindToLifecycle()).subscribe(response -> openMainActivity(), throwable -> handleError(throwable));
  }

  private void showLoginForm() {
    loadingSpinner.setVisibility(View.GONE);
    formWrapper.setVisibility(View.VISIBLE);
  }

  private void tryToAutoLogin() {
    String username = mPref.username().get();
    String password = mPref.password().get();
    if (!username.isEmpty() && !password.isEmpty()) {
      // The spinner stays up while the saved credentials are tried. On failure, doOnError reveals
      // the form before handleError shows the warning, so the user can type the credentials again.
      mApi.loginAndTouch(new UserModel(username, password)).compose(bindToLifecycle()).doOnError(throwable -> showLoginForm()).subscribe(response -> openMainActivity(), throwable -> handleError(throwable));
    } else {
      showLoginForm();
    }
  }

  private void openMainActivity() {
    hideProgressDialog();
    // finish() removes the login screen from the back stack, so Back from the main screen does not
    // return here.
    mPref.isLoggedIn().put(true);
    MainActivity_.intent(this).start();
    finish();
  }

  /**
   * The throwable is not inspected, so every failure shows the same title and message.
   */
  final void handleError(Throwable t) {
    hideProgressDialog();
    displayWarnDialog(getString(R.string.error_generic_title), getString(R.string.error_login_message));
  }

}
