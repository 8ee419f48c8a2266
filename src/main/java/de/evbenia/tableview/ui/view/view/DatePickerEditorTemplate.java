/*
 * Free-text cell editor with an extra image button that opens a date picker popup. The button
 * reads the DateElement of the first evaluation segment in the cell data, falling back to today
 * when that fails or the date is a default one, and loads it into the shared Calendar. The popup's
 * dateSelected pushes cal's time back as the editor value through refreshHandler. setCell sizes
 * the editor to the text height and keeps that size as the minimum for resizing.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.ImageFigure;
import de.evbenia.core.ui.figures.popups.DatePickerPopupFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.utils.DateUtil;
import de.evbenia.model.elements.entities.DateElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerEditorTemplate extends FreeTextEditorTemplate {

	private ImageFigure button;
	private DatePickerPopupFigure popup;

	/**
	 * The button listener sets this calendar before opening the popup, and dateSelected reads its
	 * time as the value to apply.
	 */
	private Calendar cal = Calendar.getInstance();

	public DatePickerEditorTemplate() {
		super(false);
		add(button = new ImageFigure("open_datepicker"));
		popup = new DatePickerPopupFigure() {
			@Override
			protected void dateSelected() {
				refreshHandler.applyEditorDataValue(DatePickerEditorTemplate.this, cal.getTime());
			}
		};
		hookListeners();
	}

	@Override
	public void setCell(TreeCell cell, Rectangle bounds) {
		this.cell = cell;
		if (cell == null || bounds == null)
			return;
		if (cell.getColumn().showExpandState) {
			adaptBoundIndent(cell, bounds);
		}
		// Height is the text's preferred height plus 8, matching the 4-pixel inset on each side
		// used in layout; a text 16 high gives 24.
		bounds.height = text.getPreferredSize().height + 8;
		minSize = bounds.getSize();
		setBounds(bounds);

		resizeTracker.minWidth = bounds.width;
		resizeTracker.minHeight = bounds.height;
	}

	@Override
	protected void layout() {
		// The button is square, its side taken from its current width, and the text starts after
		// it with a 4-pixel inset.
		int len = button.bounds.width;
		button.setBounds(1, 1, len, len);
		text.setBounds(4 + len, 4, bounds.getSize().shrink(8 + len, 8));
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = text.getPreferredSize().expand(8, 8);
		// Button width is added only when the minimum width can't already hold text plus button.
		// For example, text 80 gives 88, and with button 16 and minSize 100, 100 < 104 makes the
		// width 104; the union with minSize keeps 104.
		if (minSize != null && minSize.width < size.width + button.bounds.width) {
			size.width += button.bounds.width;
		}
		return minSize != null ? size.union(minSize) : size;
	}

	private void hookListeners() {
		button.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent me) {
				DateElement date = null;
				try {
					// Any mismatch in the data's shape, such as non-list data, an empty list or
					// another element type, is swallowed and treated as no date.
					date = (DateElement) ((EvaluationResultSegment) ((List) cell.data.getData()).get(0)).getElement();
				} catch (Exception e) {
					// Ignore
				}
				if (date == null || date.isDefault()) {
					date = new DateElement(DateUtil.today());
				}
				cal.setTime((Date) date.getValue());
				popup.setDate(cal);
				Dimension size = popup.getPreferredSize();
				popup.openPopup(DatePickerEditorTemplate.this, new Rectangle(0, 0, size.width, 20), new Rectangle(new Point(), size));
			}
		});
	}

}
