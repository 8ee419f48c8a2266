package de.evbenia.tableview.entities;

/** A subview of a line type: a view evaluated on one element of that type. */
public class SubTableDescription extends TableDescription
{
	/** Rule, from the element of the line type, whose result the subview shows as its title. */
	public String basedOn = "";
}
