/*
 * Inflates a legal-text screen, keeps its content container, empty-state text and progress bar in
 * public fields, and hands them with a lower-cased content key to PageRenderer.loadContent, which
 * fills the page. The key defaults to "terms", but a "fragment" argument replaces it and also
 * becomes the toolbar title. Each resume hides the activity's navigation through OrderUiUtils.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.settings.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.dialogs.PageRenderer;

import app.order.ui.OrderUiUtils;

import app.terms.TermsClickListener;

public class TermsAndConditionFragment extends Fragment {

    public LinearLayout mainView;
    public TextView emptyView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_terms_and_condition, container,
                false);

        mainView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.main_view);
        emptyView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.empty_view);
        progressBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.progressbar);

        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        // The back arrow's behaviour lives in TermsClickListener, which receives this fragment.
        toolbar.setNavigationOnClickListener(new TermsClickListener(this));

        String contentType = "terms";
        // The argument is shown unchanged as the title, while the loader gets it lower-cased:
        // "Privacy Policy" becomes the key "privacy policy".
        if (getArguments() != null && getArguments().containsKey("fragment")) {
            contentType = getArguments().getString("fragment");
            toolbar.setTitle(contentType);
        }
        PageRenderer.loadContent(contentType.toLowerCase(), progressBar, mainView, emptyView);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so navigation hidden earlier is hidden
        // again after returning from another screen.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
