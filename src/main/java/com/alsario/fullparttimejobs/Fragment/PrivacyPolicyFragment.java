/*
 * Shows only the fragment_privacy_policy layout, which Fragment inflates from the id given to its
 * constructor.
 */
package com.alsario.fullparttimejobs.Fragment;

import androidx.fragment.app.Fragment;

import com.alsario.fullparttimejobs.R;

public class PrivacyPolicyFragment extends Fragment {

    public PrivacyPolicyFragment() {
        super(R.layout.fragment_privacy_policy);
    }
}
