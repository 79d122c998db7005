/*
 * Shows only the fragment_contact_us layout, inflated by Fragment from the id given to its
 * constructor.
 */
package com.alsario.fullparttimejobs.Fragment;

import androidx.fragment.app.Fragment;

import com.alsario.fullparttimejobs.R;

public class ContactUsFragment extends Fragment {

    public ContactUsFragment() {
        super(R.layout.fragment_contact_us);
    }
}
