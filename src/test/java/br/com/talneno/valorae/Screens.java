package br.com.talneno.valorae;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.talneno.valorae.activity.MainActivity_;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Shared steps of the main-screen tests. */
final class Screens {

    private Screens() {
    }

    /** The main screen as a login leaves it, once the team has loaded and the tabs exist. */
    static MainActivity_ openMain(String email) {
        AppTest.storeCredentials(email);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        AppTest.waitFor(() -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 3);
        return main;
    }

    /** Each row of the list as its adapter shows it: its first text (a name or a header). */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(firstText(holder.itemView));
        }
        return out;
    }

    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
