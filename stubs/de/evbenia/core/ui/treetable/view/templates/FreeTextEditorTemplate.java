// Stand-in for the host's free-text cell editor: holds the edited cell and its text (the cell's text when editing
// starts); applying the text (text.applyEdit ()) sets it through the table's refresh handler and the connector's setValue.
package de.evbenia.core.ui.treetable.view.templates;

import java.util.List;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ResizeTracker;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.RefreshHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;

public class FreeTextEditorTemplate extends Figure implements ICellEditorTemplate
{
	public final boolean multiline;
	public ResizeTracker resizeTracker = new ResizeTracker ();
	public Text text = new Text ();
	public RefreshHandler refreshHandler;
	public TreeCell cell;
	public Dimension minSize;

	public FreeTextEditorTemplate ()
	{
		this (false);
	}

	public FreeTextEditorTemplate (boolean multiline)
	{
		this.multiline = multiline;
		add (text);
		text.editListeners.add (new EditListener ()
		{
			@Override
			public boolean applyEditorValue ()
			{
				if (refreshHandler == null || refreshHandler.getEditingCell () != cell)
					return false;
				refreshHandler.applyEditorValue (text.getText ());
				return true;
			}

			@Override
			public void cancelEditing ()
			{
				if (refreshHandler != null)
					refreshHandler.cancelEditing ();
			}
		});
	}

	public void setCell (TreeCell cell, Rectangle bounds)
	{
		this.cell = cell;
		if (cell != null && bounds != null)
		{
			Rectangle inner = new Rectangle (bounds.x, bounds.y, bounds.width, bounds.height);
			adaptBoundIndent (cell, inner);
			setBounds (inner);
		}
	}

	protected void adaptBoundIndent (TreeCell cell, Rectangle bounds)
	{
	}

	public void startEditing (MouseEvent event, RefreshHandler refreshHandler)
	{
		this.refreshHandler = refreshHandler;
		text.setText (cell != null && !cell.line.isNewLine ? cell.getText () : "");
		text.setEditMode (true);
	}

	/** Typed keys: none are struck here, the text is set. */
	public void insert (List<KeyEvent> keys)
	{
	}
}
