package de.evbenia.tableview.entities;

import de.evbenia.model.evaluation.entities.variables.VariableDefinition;

import java.util.ArrayList;
import java.util.List;

/** A tree-table view: line rules, headlines, columns per line type and variables. */
public class TableDescription implements IViewDescription
{
	/** Value of {@link #state} once the content is loaded. */
	public static final int LOADED = 2;

	public int id;
	public String name = "";
	/** 2 = loaded, anything else = only the header is known. */
	public transient int state;
	public String description;
	public String responsibility;
	public LineDescription rootLine = new LineDescription();
	public List<LineDescription> childLines = new ArrayList<LineDescription>();
	public List<HeadlineDescription> headlines = new ArrayList<HeadlineDescription>();
	public List<ColumnContainer> columns = new ArrayList<ColumnContainer>();
	public List<VariableDefinition> variables = new ArrayList<VariableDefinition>();

	public int getID ()
	{
		return id;
	}

	public String getName ()
	{
		return name;
	}

	public List<VariableDefinition> getVariables ()
	{
		return variables;
	}

	@Override
	public String toString ()
	{
		return name;
	}
}
