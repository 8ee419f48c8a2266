package de.evbenia.tableview.entities;

import de.evbenia.model.evaluation.entities.variables.VariableDefinition;

import java.util.List;

/** A view shown in the view explorer. */
public interface IViewDescription
{
	int getID ();

	String getName ();

	/** The live list of the view's variables. */
	List<VariableDefinition> getVariables ();
}
