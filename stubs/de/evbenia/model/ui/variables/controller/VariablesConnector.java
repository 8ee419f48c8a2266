// Stand-in for the host's connector of the variable table: one line per variable, columns name and path, and a
// last line for a new variable; the user's entries change the variables.
package de.evbenia.model.ui.variables.controller;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.ISetDataConnector;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.variables.process.VariablesManager;

import java.util.ArrayList;
import java.util.List;

public class VariablesConnector implements ISetDataConnector
{
	private final VariablesController controller;

	public TreeColumn name;

	/** The column of the variables' rules */
	public TreeColumn path;

	private final List<TreeColumn> columns = new ArrayList<TreeColumn> ();

	/** The line of a new variable */
	private VariableFacade newLine;

	VariablesConnector (VariablesController controller)
	{
		this.controller = controller;
		resetColumns ();
	}

	/** Creates the columns anew (their titles and widths follow the current state). */
	public void resetColumns ()
	{
		columns.clear ();
		columns.add (name = new TreeColumn (new I18NWrapper ("Variable"), 120));
		columns.add (path = new TreeColumn (new I18NWrapper ("Rule"), 300));
	}

	@Override
	public List<TreeColumn> getColumns ()
	{
		return columns;
	}

	@Override
	public List<ITreeTableElement> getRootElements ()
	{
		List<ITreeTableElement> lines = new ArrayList<ITreeTableElement> (controller.getVisibleVariables ());
		if (controller.validationCtx != null)
		{
			if (newLine == null)
				newLine = new VariableFacade (new VariableDefinition (), controller.validationCtx);
			lines.add (newLine);
		}
		return lines;
	}

	/** The name or the rule typed into a line (a new rule is announced: VARS_RULE_CHANGED); the new line's first entry adds its variable. */
	@Override
	public Message setValue (ITreeTableElement element, TreeColumn column, String text)
	{
		VariableFacade facade = (VariableFacade) element;
		if (facade == newLine)
		{
			newLine = null;
			controller.add (facade);
		}
		if (column == name)
			facade.var.name = text;
		else
		{
			facade.applyRule (text);
			Notifier.notify (VariablesManager.VARS_RULE_CHANGED, facade.var);
		}
		Notifier.notify (controller.MODIFIED);
		return null;
	}

	@Override
	public List<ITreeTableElement> getChildren (ITreeTableElement element)
	{
		return new ArrayList<ITreeTableElement> ();
	}

	@Override
	public void updateCellContent (ITreeTableElement element, TreeCell cell, TreeColumn column)
	{
		VariableFacade facade = (VariableFacade) element;
		cell.setText (column == name ? facade.var.name : facade.ruleMgr.getText ());
	}
}
