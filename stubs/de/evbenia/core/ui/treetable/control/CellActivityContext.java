// Stand-in for the host's cell activity context: a line context with the primary cell and the selected cells.
package de.evbenia.core.ui.treetable.control;

import java.util.ArrayList;
import java.util.List;

public class CellActivityContext extends LineActivityContext
{
	public TreeCell primaryCell;
	public List<TreeCell> selectedCells = new ArrayList<> ();

	public CellActivityContext (Object primaryElement, TableManager mgr)
	{
		super (primaryElement, mgr);
	}

	/** The context of the selection: focus cell first, the selected lines' elements as its elements. */
	public static CellActivityContext create (SelectionManager selection, TableManager mgr)
	{
		TreeCell focus = selection.getFocusCell ();
		if (focus == null)
			return null;
		CellActivityContext ctx = new CellActivityContext (selection.getFocusElement (), mgr);
		ctx.primaryCell = focus;
		ctx.primaryLine = focus.line;
		ctx.selectedCells.addAll (selection.getAllSelectedCells ());
		if (!ctx.selectedCells.contains (focus))
			ctx.selectedCells.add (0, focus);
		for (TreeCell cell : ctx.selectedCells)
			if (!ctx.selectedLines.contains (cell.line))
			{
				ctx.selectedLines.add (cell.line);
				if (cell.line.data != null && cell.line.data.getData () != null && !ctx.getElements ().contains (cell.line.data.getData ()))
					ctx.add (cell.line.data.getData ());
			}
		return ctx;
	}
}
