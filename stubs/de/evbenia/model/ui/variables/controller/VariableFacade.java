// Stand-in for the host's variable row of a view's variable table: one variable definition and the manager of its rule.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.process.NavRuleManager;

public class VariableFacade implements ITreeTableElement
{
	final VariableDefinition var;

	final NavRuleManager ruleMgr;

	VariableFacade (VariableDefinition var, ValidationContext ctx)
	{
		this.var = var;
		ruleMgr = new NavRuleManager (ctx);
		ruleMgr.setInitialText (var.path);
		var.rule = ruleMgr.getParsedRule ();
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

	/** The rule the user typed. */
	void applyRule (String text)
	{
		ruleMgr.applyText (text);
		var.rule = ruleMgr.getParsedRule ();
		var.path = ruleMgr.getTextForSave ();
	}

	/** Parses the rule again, taking over renamed names. @return whether the rule changed */
	boolean updatePath ()
	{
		boolean changed = ruleMgr.takeOverActivatedIndentString ();
		var.rule = ruleMgr.getParsedRule ();
		var.path = ruleMgr.getTextForSave ();
		return changed;
	}
}
