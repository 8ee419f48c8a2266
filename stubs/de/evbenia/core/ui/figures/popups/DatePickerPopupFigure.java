// Stand-in for the host's date picker: works on the given calendar; selectDate() is a user's pick.
package de.evbenia.core.ui.figures.popups;

import java.util.Calendar;

public abstract class DatePickerPopupFigure extends ExpandingPopupFigure
{
	public Calendar date;

	public void setDate (Calendar date)
	{
		this.date = date;
	}

	// what picking a day does: writes it into the same calendar, then informs the subclass
	public void selectDate (int year, int month, int day)
	{
		date.set (year, month, day);
		dateSelected ();
		close ();
	}

	protected void dateSelected ()
	{
	}
}
