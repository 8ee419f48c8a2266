package de.evbenia.tableview.entities;

/** A column headline of a view. */
public class HeadlineDescription
{
	/** 0 = not assigned yet. */
	public int id;
	public String title;
	public int width = 100;
	public boolean fix;
	public boolean expand;
}
