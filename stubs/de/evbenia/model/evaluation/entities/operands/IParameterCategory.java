// Stand-in for the host's parameter category: a parameter of a parametric view, chosen from values or typed in.
package de.evbenia.model.evaluation.entities.operands;

public interface IParameterCategory
{
	boolean hasParameterValues ();

	String getName ();
}
