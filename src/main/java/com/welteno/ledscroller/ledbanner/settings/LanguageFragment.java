/*
 * Lists the available languages in a vertical list that a presenter fills through setLanguageList.
 * onViewCreated wires the back button and the adapter before creating the presenter and requesting
 * its data, so the delivered languages find an adapter ready. Picking a language changes nothing
 * here: it is broadcast as a LanguageChangedEvent carrying the chosen Language, for whatever
 * listens for that event to apply. Clicks on the back view go to the presenter by view id.
 */
package com.welteno.ledscroller.ledbanner.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.adapter.LanguageListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import java.util.List;

import event.LanguageChangedEvent;

import settings.LanguagePresenter;

import ui.ledbanner.callback.LanguageListReceiver;

public class LanguageFragment extends BaseFragment implements LanguageListReceiver {
    private LanguagePresenter presenter;
    private LanguageListAdapter languageAdapter;
    private RecyclerView recyclerView;

    /**
     * Sends only the view id; the presenter maps ids to actions.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * The choice is not stored here but published as an event carrying the Language, so applying
     * it is left to whatever listens for LanguageChangedEvent.
     */
    private LanguageListAdapter.LanguageClickListener languageClickListener = new LanguageListAdapter.LanguageClickListener() {
        @Override
        public void onLanguageClicked(Language language) {
            new LanguageChangedEvent(language).send();
        }
    };

    /**
     * Views first, presenter second: setLanguageList writes straight to languageAdapter, so the
     * adapter must exist before initData runs.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new LanguagePresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(clickListener);

        recyclerView = getView().findViewById(R.id.language_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        languageAdapter = new LanguageListAdapter(getContext());
        // Registers languageClickListener so that taps in the list reach the event sender above.
        languageAdapter.setCallback(languageClickListener);
        recyclerView.setAdapter(languageAdapter);
    }

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize();
    }

    @Override
    public void setLanguageList(List<Language> languages) {
        languageAdapter.setLanguageList(languages);
    }
}
