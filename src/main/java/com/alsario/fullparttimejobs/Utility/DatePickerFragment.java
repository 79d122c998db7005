package com.alsario.fullparttimejobs.Utility;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A date picker opened at the "year", "month" and "day" arguments; the picked date goes to the
 * listener given by setCallBack.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener ondateSet;

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new DatePickerDialog(requireActivity(), ondateSet, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
