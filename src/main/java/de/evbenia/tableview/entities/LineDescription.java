package de.evbenia.tableview.entities;

/** A line rule of a view: the rule text, editability, related-type edit levels and colour. */
public class LineDescription
{
	public String path = "";
	public boolean isEditEnabled;
	/** Pairs "typeId,level,typeId,level" of related types that may be edited. */
	public String relEdit = "";
	/** RGB or null. */
	public int[] lineColor;
}
