package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.virtual.VirtualViewPort;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This is the area for one single {@link TypeDefinition}'s
 * {@link ColumnConfigCellFigure}s.
 *
 */
public class ColumnsPerTypeArea extends Figure implements IImageNames {
	
	/** The type area's height in pixels. */
	public static final int TYPE_AREA_HEIGHT = 15;
	
	/** The type text's pixel height. */
	private static final int TYPE_TEXT_HEIGHT = 8;
	
	/** The type text's top margin. */
	private static final int TYPE_TOP_MARGIN = 1;
	
	/** The type text's horizontal margin. */
	private static final int TYPE_H_MARGIN = 5;
	
	/** The label containing the type's name. */
	private Label title;
	
	/** The image for opening the type's sub-view definition. */
	private ImageFigure subViewImage;
	
	/** The popup for defining the type's sub-view, if any. */
	private SubviewPopupFigure subViewPopup;
	
	/** The facade containing essential data. */
	public ColumnsContainerFacade facade;
	
	/** Flags whether this figure is already initialized. */
	boolean initialized;
	
	/** The {@link TableViewTable} to which this belongs. */
	private TableViewTable table;
	
	/** The sub-field's {@link ColumnConfigCellFigure}s. */
	public Map<TreeColumn, ColumnConfigCellFigure> cells = new HashMap<TreeColumn, ColumnConfigCellFigure>();

	/**
	 * The constructor.
	 * 
	 * @param table		The {@link TableViewTable} this belongs to.
	 * @param isSub		Flags whether this is a sub-view type's area.
	 */
	public ColumnsPerTypeArea(TableViewTable table, boolean isSub) {
		// The table is stored first because createContent and hookListeners both read it, and
		// hookListeners registers with table.rowArea.
		this.table = table;
		createContent(isSub);
		hookListeners();
	}
	
	/**
	 * Creates the content.
	 * 
	 * @param isSub		Flags whether this is a sub-view type's area.
	 */
	private void createContent(boolean isSub) {
		add(title = new Label());
		if (!isSub) {
			// Only top-level type areas get the sub-view image, so every later use of subViewImage
			// checks it for null.
			add(subViewImage = new ImageFigure("subview_tiny"));
			subViewImage.tooltip = I18NKeys.openSubviewDefinition;
		}
		opaque = true;
		bgColor = COLUMN_PER_TYPE_BG_COLOR;
	}
	
	/**
	 * Closes all {@link ColumnConfigCellFigure}s explicitly.
	 */
	public void close() {
		try {
			for (TreeColumn tc : table.mgr.columns) {
				ColumnConfigCellFigure cell = cells.get(tc);
				if (cell != null) cell.close();
			}
		}
		catch (NullPointerException e) {}
	}

	/** {@inheritDoc} */
	@Override
	protected void layout() {
		try {
			// Font and colour are set once, on the first layout; later layouts only update the
			// text and bounds.
			if (!initialized) {
				title.setFont(FontManager.getFont(TYPE_TEXT_HEIGHT, 1));
				title.fgColor = CONFIGAREA_LABEL_FG;
				initialized = true;
			}
			title.setText(facade.td.getName());
			title.setBounds(TYPE_H_MARGIN, TYPE_TOP_MARGIN, title.getPreferredSize());
			if (subViewImage != null) {
				Dimension iSize = subViewImage.bounds.getSize(); 
				int x = bounds.width;
				// The image is right-aligned to the narrower of this figure and its parent, so it
				// stays visible when this area is wider than the parent. Example: width 800,
				// parent 600 and image width 16 give x = 600 - 16 - 5 = 579.
				x = Math.min(x, parent.bounds.width);
				subViewImage.setBounds(x - iSize.width - TYPE_H_MARGIN, TYPE_TOP_MARGIN, iSize);
			}
			/* Now, position and resize the cell figures. */
			Point loc = new Point(0, TYPE_AREA_HEIGHT);
			translateToParent(loc);
			Set<TreeColumn> fixed = table.getFixedColumns();
			// Scrolling cells start shifted left by the horizontal offset. Fixed cells use fx,
			// which ignores the offset, so they stay in place while scrolling.
			int x = -table.gethOffset();
			int fx = 0;
			int h = 0;
			for (TreeColumn tc : table.mgr.columns) {
				ColumnConfigCellFigure cell = cells.get(tc);
				int width = tc.getCellWidth();
				if (cell != null) {
					// The first cell's preferred height is used for every cell in the row.
					if (h == 0) h = cell.getPreferredSize().height;
					cell.setBounds(fixed.contains(tc) ? fx : x, TYPE_AREA_HEIGHT, width, h);
				}
				// Both positions advance for every column, even those without a cell, so cells
				// line up with the table's columns.
				x += width;
				fx += width;
			}
		}
		catch (NullPointerException npe) {}
	}
	
	/**
	 * Returns the whole figure's preferred height.
	 * 
	 * @return	The whole figure's preferred height.
	 */
	public static int getPreferredHeight() {
		// Example: a default line height of 13 gives 13 + 5 + 15 = 33 pixels.
		return FontManager.getDefaultFont().getLineHeight() + TYPE_H_MARGIN + TYPE_AREA_HEIGHT;
	}
	
	/**
	 * Refreshes all presented {@link ColumnConfigCellFigure}s based on the
	 * given {@link ColumnsContainerFacade}. If no facade is given, the
	 * horizontal scroll listener is removed.
	 * 
	 * @param containerFacade	The facade containing essential data.
	 */
	public void refresh(ColumnsContainerFacade containerFacade) {
		/* First, remove all existing cell figures. */
		for (Iterator<Figure> it = children.iterator(); it.hasNext();) {
			// Only cell figures are removed; the title and the sub-view image remain children.
			Figure figure = it.next();
			if (figure instanceof ColumnConfigCellFigure) it.remove();
		}
		/* Then re-add them based on the table model's columns. */
		if (containerFacade != null) {
			facade = containerFacade;
			for (TreeColumn tc : table.mgr.columns) {
				if (tc == null) continue;
				// columnFacade is null when the facade has no entry for this column's data, and it
				// is passed on as it is.
				ColumnFacade columnFacade = facade.columns.get(tc.getData());
				/* A cell can be re-used if it has already been created on a previous
				 * refresh. */
				ColumnConfigCellFigure fig = cells.get(tc);
				// Cells stay in the map across refreshes, so a column keeps the same figure for
				// the life of this area.
				if (fig == null) {
					fig = new ColumnConfigCellFigure(table, tc);
					cells.put(tc, fig);
				}
				add(fig);
				fig.refresh(columnFacade);
			}
			/* Reverse the order of the children. */
			Collections.reverse(children);
		}
		else {
			// A null facade is the teardown path: it undoes the registration made in
			// hookListeners. The facade and cached cells are kept.
			table.rowArea.removeHoriScrollListener(horiScrollListener);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public Figure getRespondingFigure(Point loc, int eventType, Collection<Figure> ignoredFigures) {
		// The sub-view image is tested before the children, so it wins even where a cell overlaps
		// it.
		if (!bounds.contains(loc)) return null;
		else if (subViewImage != null && subViewImage.bounds.contains(loc)) return subViewImage;
		else return super.getRespondingFigure(loc, eventType, ignoredFigures);
	}

	/**
	 * Hooks the needed listeners.
	 */
	private void hookListeners() {
		if (subViewImage != null) {
			subViewImage.addMouseListener(new MouseListener() {
				
				@Override public void mouseReleased(MouseEvent me) {
					requestFocus();
					// The popup is created on first release and keeps the facade that was current
					// at that moment.
					if (subViewPopup == null) subViewPopup = new SubviewPopupFigure(facade, table.actionProvider.openSubviewHandler);
					subViewPopup.openPopup(ColumnsPerTypeArea.this, subViewImage.bounds.getLocation());
				}
			
			});
		}
		// This registers for sub and non-sub areas alike; only refresh(null) removes it.
		table.rowArea.addHoriScrollListener(horiScrollListener);
	}
	
	/** The listener for horizontal scrolling events. */
	VirtualViewPort.IHoriScrollListener horiScrollListener = new VirtualViewPort.IHoriScrollListener() {
		
		@Override public void scrolled() {
			// Invalidating before validating forces a new layout, which re-places the cells for
			// the new offset.
			invalidate();
			validate();
		}
		
	};

}
