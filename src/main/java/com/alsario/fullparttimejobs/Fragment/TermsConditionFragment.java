/*
 * Shows only the fragment_terms_condition layout, which Fragment inflates from the id given to its
 * constructor.
 */
package com.alsario.fullparttimejobs.Fragment;

import androidx.fragment.app.Fragment;

import com.alsario.fullparttimejobs.R;

public class TermsConditionFragment extends Fragment {

    public TermsConditionFragment() {
        super(R.layout.fragment_terms_condition);
    }
}
