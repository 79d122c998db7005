/*
 * Shows only the fragment_faq layout, which Fragment inflates from the constructor's id.
 */
package com.alsario.fullparttimejobs.Fragment;

import androidx.fragment.app.Fragment;

import com.alsario.fullparttimejobs.R;

public class FAQFragment extends Fragment {

    public FAQFragment() {
        super(R.layout.fragment_faq);
    }
}
