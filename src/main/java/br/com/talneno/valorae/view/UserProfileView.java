package br.com.talneno.valorae.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.talneno.valorae.R;
import br.com.talneno.valorae.model.UserProfileModel;

import com.kennyc.view.MultiStateView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The menu's profile card: the user's name and job, shown once the profile has loaded.
 */
@EViewGroup(R.layout.user_entry_view)
public class UserProfileView extends RelativeLayout {

    @ViewById
    TextView name;
    @ViewById
    TextView job;

    @ViewById(R.id.user_entry_state_view)
    MultiStateView stateView;

    public UserProfileView(Context context) {
        super(context);
    }

    public UserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call only after inflation, because the injected views are null until then.
     */
    public void bind(UserProfileModel model) {
        name.setText(model.getName());
        job.setText(model.getJob());

        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }
}
