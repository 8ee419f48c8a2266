// Stand-in for the host's line activity context: the table manager, the primary line and the selected lines.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.activities.ActivityContext;

public class LineActivityContext extends ActivityContext
{
	public TableManager mgr;
	public TreeLine primaryLine;
	public List<TreeLine> selectedLines = new ArrayList<> ();

	public LineActivityContext (Object primaryElement, TableManager mgr)
	{
		super (primaryElement);
		this.mgr = mgr;
	}

	/** The line element (ITreeTableElement) of the primary or first selected line. */
	public Object getFirstLineElement ()
	{
		TreeLine line = primaryLine != null ? primaryLine : selectedLines.isEmpty () ? null : selectedLines.get (0);
		return line != null ? line.data : null;
	}
}
