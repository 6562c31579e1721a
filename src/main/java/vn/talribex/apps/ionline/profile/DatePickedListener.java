package vn.talribex.apps.ionline.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/** Keeps the picked birthday in the picker's Calendar and shows it in the form. */
final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	private final ProfileInfoFragment fragment;
	private final Calendar date;

	DatePickedListener(ProfileInfoFragment fragment, Calendar date) {
		this.fragment = fragment;
		this.date = date;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		date.set(year, month, day);
		fragment.birthdayInput.setText(ProfileInfoFragment.formatDate(day, month, year));
	}
}
