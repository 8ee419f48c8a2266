// Stand-in for the host's variable row of a view's variable table: wraps one variable definition.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;

public class VariableFacade implements ITreeTableElement
{
	final VariableDefinition var;

	VariableFacade (VariableDefinition var)
	{
		this.var = var;
	}

	@Override
	public Object getData ()
	{
		return var;
	}

	public IOperand getCorrectPath ()
	{
		return var.getCorrectPath ();
	}
}
