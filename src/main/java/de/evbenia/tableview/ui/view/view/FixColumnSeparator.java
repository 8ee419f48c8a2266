/*
 * Draggable handle plus vertical line marking where the table's fixed columns end. Dragging moves
 * the whole figure horizontally within the table's width and resets the horizontal offset once it
 * passes the fixed width. On release it finds the headline under the figure's x and picks that
 * column or the previous one, depending on which half was hit, as the fix column. The controller
 * is told only when table.actionsEnabled is false. start and relX carry state between press, drag
 * and release.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.IImageNames;
import de.evbenia.core.ui.figures.CompositeImageFigure;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Cursor;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.IGeneralTableConstants;
import de.evbenia.core.ui.treetable.view.virtual.VirtualColumnHeadline;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;

import java.util.Collection;
import java.util.ListIterator;

public class FixColumnSeparator extends Figure implements IImageNames {

	private TableViewTable table;

	private CompositeImageFigure handle;
	private Figure separator;

	/**
	 * Press position from the press event, null until the first press, so drags before any press
	 * do nothing.
	 */
	private Point start;
	/**
	 * Offset of the release point inside the headline found by findColumnAt; it decides between
	 * that column and the previous one.
	 */
	private double relX;

	public FixColumnSeparator(TableViewTable table) {
		this.table = table;
		createContent();
		hookListeners();
	}

	private void createContent() {
		add(handle = new CompositeImageFigure(true));
		add(separator = new Figure() {
		});
		handle.setImages("fix_column_top", "fix_column_middle", "fix_column_bottom");
		handle.setCursor(Cursor.SIZEW);
		separator.opaque = true;
		separator.bgColor = IGeneralTableConstants.HL_BORDER_COLOR;
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return handle.getPreferredSize(wHint, hHint);
	}

	@Override
	protected void layout() {
		Dimension hSize = handle.getPreferredSize();
		// The handle is placed at the bottom edge of the headline area.
		handle.setBounds(0, table.headlineArea.bounds.height - hSize.height, hSize);
		handle.validate();
		// With no fixed width the line is hidden and only the handle shows.
		if (table.headlineArea.getFixedWidth() > 0) {
			separator.setVisible(true);
			// The line is centred under the handle for a 3-pixel width, scaled and rounded up, and
			// runs from below the headlines to the bottom, minus the horizontal scrollbar when it
			// is visible. At scale 1.5 the width is ceil(4.5)=5.
			separator.setBounds((hSize.width - 3) / 2, table.headlineArea.bounds.height, (int) Math.ceil(3 * table.getScale()), bounds.height - table.headlineArea.bounds.height
					- (table.rowArea.hori.visible ? table.rowArea.hori.thickness : 0));
		} else {
			separator.setVisible(false);
		}
	}

	@Override
	public Figure getRespondingFigure(Point loc, int eventType, Collection<Figure> ignoredFigures) {
		// Outside its bounds the figure never responds; inside, only a responding child takes the
		// event, never the figure itself.
		if (!bounds.contains(loc)) {
			return null;
		}
		Figure fig = getRespondingChildFigure(loc, eventType, ignoredFigures);
		return fig != null ? fig : null;
	}

	private void hookListeners() {
		handle.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent me) {
				start = me.getLocation();
				me.consume();
			}

			public void mouseReleased(MouseEvent me) {
				// The figure's x is divided by the scale before comparing it with headline bounds;
				// x 300 at scale 1.5 looks at 200.
				VirtualColumnHeadline hl = findColumnAt(table.headlineArea, bounds.x / table.getScale());
				// With no headline found, the last column is fixed. A hit in a headline's left
				// half fixes the column before it, and a hit in the right half fixes the hit
				// column; relX 30 in a 100-wide headline picks the previous one.
				TreeColumn tc = hl == null ? table.headlineArea.getLastHeadline()
						: relX < hl.bounds.width / 2 ? table.headlineArea.getPreviousHeadline(hl.tc) : hl.tc;
				table.headlineArea.setFixColumn(tc);
				if (!table.actionsEnabled) {
					table.connector.controller.columnFixChanged(tc != null ? (HeadlineFacade) tc.getData() : null);
				}
			}

			public void mouseDragged(MouseEvent me) {
				if (start == null) {
					return;
				}
				Point loc = me.getLocation();
				Point newLoc = new Point(bounds.x + loc.x - start.x, bounds.y);
				// Moves outside 0 to the table width are ignored rather than clamped, so the
				// figure stays at its last valid spot.
				if (newLoc.x >= 0 && newLoc.x <= table.bounds.width) {
					setLocation(newLoc);
				}
				// Passing the fixed width while scrolled horizontally resets the scroll to 0, even
				// when the move itself was rejected.
				if (table.gethOffset() != 0 && newLoc.x > table.headlineArea.getFixedWidth()) {
					table.sethOffset(0);
				}
			}
		});
	}

	private VirtualColumnHeadline findColumnAt(Figure hlArea, double x) {
		// Children are scanned from last to first, and the first visible headline containing x is
		// returned, with relX set to x relative to it.
		ListIterator<Figure> it = hlArea.children.rearwardsIterator();
		while (it.hasPrevious()) {
			Figure fig = it.previous();
			if (fig != null && fig.visible && fig.bounds.x <= x && x < fig.bounds.right()) {
				x -= fig.bounds.x;
				if (fig instanceof VirtualColumnHeadline) {
					relX = x;
					return (VirtualColumnHeadline) fig;
				}
			}
		}
		return null;
	}
}
