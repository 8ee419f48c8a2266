// Stand-in for the host's cell editor for navigation rules: an editor figure that can be closed, paints nothing.
package de.evbenia.model.ui.rule.view;

import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class NavRuleEditorTemplate extends Figure implements ICellEditorTemplate
{
	/** Ends editing and removes the editor from its parent. */
	public void close ()
	{
		if (parent != null)
			parent.remove (this);
		setVisible (false);
	}
}
