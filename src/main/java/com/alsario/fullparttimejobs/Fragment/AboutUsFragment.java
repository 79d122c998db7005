/*
 * Shows only the fragment_about_us layout, which Fragment inflates from the constructor's id.
 */
package com.alsario.fullparttimejobs.Fragment;

import androidx.fragment.app.Fragment;

import com.alsario.fullparttimejobs.R;

public class AboutUsFragment extends Fragment {

    public AboutUsFragment() {
        super(R.layout.fragment_about_us);
    }
}
