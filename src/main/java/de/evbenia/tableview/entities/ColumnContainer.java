package de.evbenia.tableview.entities;

import java.util.ArrayList;
import java.util.List;

/** The columns of one line type, parallel by index to the headlines of the view. */
public class ColumnContainer
{
	public String typeName;
	public List<ColumnDescription> columns = new ArrayList<ColumnDescription>();
	public List<SubTableDescription> subviews = new ArrayList<SubTableDescription>();
}
