/*
 * Shows a date picker preset from a dd-MM-yyyy date of birth and falls back to 1 January 1990 when
 * that text cannot be parsed. The chosen date goes to the listener given through setCallBack.
 */
package com.ixsano.view.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.ixsano.presenter.DebugHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    DatePickerDialog.OnDateSetListener ondateSet;
    /**
     * Stays empty when the no-argument constructor is used, so parsing fails and the dialog opens
     * at the default date.
     */
    private String dob = "";

    public DatePickerFragment() {

    }

    public DatePickerFragment(String dob) {
        this.dob = dob;
        DebugHandler.Log("dobdob:" + dob);
    }

    /**
     * Must be called before the dialog is created, or the dialog gets a null listener.
     */
    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // For example, "15-08-2001" gives year 2001, month 7 (Calendar months start at 0) and
            // day 15. Text that cannot be parsed throws ParseException, which is logged before the
            // default below is used.
            Date dobDate = convertStringToCalender(dob);
            Calendar dateOfBirth = Calendar.getInstance();
            dateOfBirth.setTime(dobDate);

            if(dobDate != null) {
                return new DatePickerDialog(getActivity(), ondateSet, dateOfBirth.get(Calendar.YEAR), dateOfBirth.get(Calendar.MONTH), dateOfBirth.get(Calendar.DAY_OF_MONTH));
            }

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
        return new DatePickerDialog(getActivity(), ondateSet, 1990, 0, 1);
    }

    public Date convertStringToCalender(String dob) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        return formatter.parse(dob);
    }
}
