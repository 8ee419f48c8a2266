// Stand-in for the host's simple filter condition: one column condition of a type filter (plain data).
package de.evbenia.model.filters.entities;

public class SimpleFilterCondition
{
	/** 0 first, 1 or, 2 and */
	public int grouping;
	/** the headline (column) id, -1 none */
	public int hlId = -1;
	/** index into the equation tokens */
	public int equation;
	/** the column's rule text */
	public String path;
	/** text 1, boolean 2, date 3, numeric 4 */
	public int type;
	/** the value's label */
	public String value;
}
