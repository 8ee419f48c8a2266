package de.evbenia.tableview.entities;

/** The cell rule of one headline for one line type. */
public class ColumnDescription
{
	public String path = "";
	public boolean isEditEnabled;
	/** 1 left, 2 centre, 4 right. */
	public int hAlignment = 1;
	/** 8 top, 16 middle, 32 bottom. */
	public int vAlignment = 8;
	/** The formatter pattern, "multiline", or null for the default. */
	public String format;
	public boolean no0Values;
	/** Name of the on-cell-click action, or null. */
	public String action;
}
