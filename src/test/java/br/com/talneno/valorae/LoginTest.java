package br.com.talneno.valorae;

import android.view.View;

import br.com.talneno.valorae.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    @Test
    public void startWithNothingStoredShowsTheForm() {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_wrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
    }
}
