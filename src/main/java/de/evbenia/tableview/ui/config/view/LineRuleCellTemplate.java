package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.model.ui.rule.view.NavRuleTextCellTemplate;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.LineFacade;

/**
 * This is a specific navigation rule template for our config area.
 *
 */
public class LineRuleCellTemplate extends NavRuleTextCellTemplate implements IImageNames {

	/** The facade containing essential
	 * data. */
	private LineFacade facade;
	
	/** The image indicating and showing up the line's edit level. */
	private SwitchableImageFigure editable;
	
	/** The navigation rule text's bounds (modified to show the text but not
	 * the image). */
	private transient Rectangle textFieldBounds;
	
	/** The popup indicating and modifying the line's edit levels. */
	private LinePermissionPopup popup;
	
	/**
	 * The constructor.
	 * 
	 * @param table		The table to which this belongs.
	 */
	public LineRuleCellTemplate(TreeTable table) {
		super(table);
		hookListeners();
	}

	/** {@inheritDoc} */
	@Override protected void createContent() {
		super.createContent();
		add(editable = new SwitchableImageFigure(new String[] {"not_editable_sm", "editable_sm"}));
		editable.tooltip = I18NKeys.lineEditabilityTT;
	}
	
	/** {@inheritDoc} */
	public void setCell(TreeCell cell, Rectangle bounds) {
		// The facade is taken before super.setCell because the overridden methods below read it.
		facade = (LineFacade) cell.line.data.getData();
		super.setCell(cell, bounds);
	}
	
	/** {@inheritDoc} */
	@Override protected void alignTextLocation(Point loc, boolean showExpandState) {
		super.alignTextLocation(loc, showExpandState);
		// Index 1 is "editable_sm" and 0 is "not_editable_sm", following the array in
		// createContent.
		editable.setActiveImage(facade != null && facade.isEditEnabled() ? 1 : 0);
		/* Attention: we have to modify the text field's bounds here! */
		Dimension eSize = editable.bounds.getSize();
		textFieldBounds = bounds.getCopy();
		// The text field is narrowed by the image width plus 7 pixels. Example: width 120 and
		// image width 12 give 101, the image at x 106, and a 2-pixel right gap.
		textFieldBounds.width -= 7 + eSize.width;
		textFieldBounds.height -= 2;
		/* Place the image right of the text field, vertically centered. */
		editable.setBounds(textFieldBounds.width + 5, (bounds.height - eSize.height) / 2, eSize);
	}
	
	/** {@inheritDoc} */
	@Override protected int getRightMargin() {
		return 5 + editable.bounds.width;
	}
	
	/** {@inheritDoc} */
	@Override protected RGB getBgColor() {
		return facade != null ? facade.getBGColor() : null;
	}
	
	/** {@inheritDoc} */
	@Override protected void paintBackground(Graphics g) {
		if (bgColor != null) {
			g.setBackground(bgColor);
			// Only the text field is filled, leaving the image area unpainted.
			g.fillRectangle(textFieldBounds);
		}
	}
	
	/** {@inheritDoc} */
	@Override protected void paintForeground(Graphics g) {
		g.setForeground(LINE_BORDER_COLOR);
		// Selected cells get a 2-pixel border.
		if (table.selectionManager.isSelected(cell)) g.setLineWidth(2); 
		g.drawRectangle(textFieldBounds.shrink(1));
	}

	/** {@inheritDoc} */
	@Override public Figure findMouseReleaseTarget(Point pt) {
		Point loc = pt.getCopy();
		translateFromParent(loc);
		// Only the image takes mouse releases; anywhere else returns null.
		return editable.bounds.contains(loc) ? editable : null;
	}

	/** {@inheritDoc} */
	@Override public boolean isInMenuShowupArea(Point pt) {
		Rectangle rect = textFieldBounds.getCopy();
		rect.width -= text.bounds.width;
		// The result covers the field to the right of the text: x becomes field x + 7 + text
		// width. Example: field width 101 and text width 40 give x 47 and width 61.
		rect.x += 7 + textFieldBounds.width - rect.width;
		return rect.contains(pt);
	}
	
	/**
	 * Hooks the needed listeners.
	 */
	private void hookListeners() {
		editable.addMouseListener(new MouseListener() {
			
			@Override public void mousePressed(MouseEvent me) {
				me.consume();
			}
			
			@Override public void mouseReleased(MouseEvent me) {
				// Related types are updated first. With none, the line's edit flag is simply
				// toggled; otherwise the popup opens.
				facade.controller.updateLineRelatedTypes(facade);
				if (facade.relEditability.isEmpty()) facade.switchEditable();
				else {
					// The popup is created once per template and keeps the facade of its first
					// opening.
					if (popup == null) popup = new LinePermissionPopup(facade);
					popup.openPopup(LineRuleCellTemplate.this, editable.bounds.getLocation());
				}
			}
			
		});
	}
	
	/** {@inheritDoc} */
	@Override public void handleMouseHover(MouseEvent me) {
		// Hover goes to the image only when over it; the superclass always gets it as well.
		if (editable.bounds.contains(me.getLocation())) editable.handleMouseHover(me);
		super.handleMouseHover(me);
	}

}
