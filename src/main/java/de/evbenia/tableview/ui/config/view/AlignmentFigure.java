/*
 * Shows a three-by-three grid of image buttons for picking a cell alignment, and remembers which
 * button is pressed. Each button holds a vertical and a horizontal value, and the getters report
 * the pressed button's pair, either separately or OR-ed together. A mouse press makes a button the
 * pressed one, redraws all buttons and then calls the one registered listener. setSelection does
 * the same from code but does not call the listener.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.tableview.ui.IImageNames;

import java.util.Iterator;

public class AlignmentFigure extends Figure implements IImageNames {

	/**
	 * The constructor takes the vertical value first, so topLeft has vert 8 and hori 1. Rows use
	 * 8, 16 and 32, and columns use 1, 2 and 4.
	 */
	private AlignmentButton topLeft = new AlignmentButton(8, 1);
	private AlignmentButton topCenter = new AlignmentButton(8, 2);
	private AlignmentButton topRight = new AlignmentButton(8, 4);
	private AlignmentButton middleLeft = new AlignmentButton(16, 1);
	private AlignmentButton middleCenter = new AlignmentButton(16,
			2);
	private AlignmentButton middleRight = new AlignmentButton(16, 4);
	private AlignmentButton bottomLeft = new AlignmentButton(32, 1);
	private AlignmentButton bottomCenter = new AlignmentButton(32,
			2);
	private AlignmentButton bottomRight = new AlignmentButton(32, 4);

	/**
	 * Set to topLeft by createContent. It becomes null when setSelection finds no match, and then
	 * both alignments read as 0.
	 */
	private AlignmentButton pressed;
	private AlignmentChangeListener listener;

	public AlignmentFigure() {
		super();
		createContent();
	}

	public int getHorizontalAlignment() {
		return pressed != null ? pressed.hori : 0;
	}

	public int getVerticalAlignment() {
		return pressed != null ? pressed.vert : 0;
	}

	public int getAlignment() {
		// The row and column values share no bits, so the OR keeps both; for example, middleCenter
		// gives 16 | 2 = 18.
		return getHorizontalAlignment() | getVerticalAlignment();
	}

	public void setSelection(int hori, int vert) {
		Iterator<Figure> it = children.iterator();
		while (it.hasNext()) {
			// The cast holds because createContent adds only AlignmentButtons as children.
			AlignmentButton button = (AlignmentButton) it.next();
			if (button.hori == hori && button.vert == vert) {
				updateAllButtons(button);
				// Hands the iterator back through finished before the loop is left early.
				children.finished(it);
				return;
			}
		}
		// No button has this pair, so the selection is cleared and every button shows an unpressed
		// image.
		updateAllButtons(null);
	}

	public void setListener(AlignmentChangeListener listener) {
		this.listener = listener;
	}

	private void createContent() {
		add(topLeft);
		pressed = topLeft;
		add(topCenter);
		add(topRight);
		add(middleLeft);
		add(middleCenter);
		add(middleRight);
		add(bottomLeft);
		add(bottomCenter);
		add(bottomRight);
	}

	protected void layout() {
		Point loc = new Point();
		// topLeft is never moved here. Every other cell is offset by multiples of topLeft's width
		// and height, so all buttons must share its size.
		loc.x += topLeft.bounds.width;
		topCenter.setLocation(loc);
		loc.x += topLeft.bounds.width;
		topRight.setLocation(loc);
		loc.x = 0;
		loc.y += topLeft.bounds.height;
		middleLeft.setLocation(loc);
		loc.x += topLeft.bounds.width;
		middleCenter.setLocation(loc);
		loc.x += topLeft.bounds.width;
		middleRight.setLocation(loc);
		loc.x = 0;
		loc.y += topLeft.bounds.height;
		bottomLeft.setLocation(loc);
		loc.x += topLeft.bounds.width;
		bottomCenter.setLocation(loc);
		loc.x += topLeft.bounds.width;
		bottomRight.setLocation(loc);
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		// Three times topLeft's size, so 16x16 buttons give 48x48.
		return topLeft.bounds.getSize().getScaled(3.0);
	}

	private void updateAllButtons(AlignmentButton pressed) {
		// The field must be set before redrawing, because showIdle reads it through isPressed. The
		// new pressed button then gets image 2 and every other button gets image 0.
		this.pressed = pressed;
		Iterator<Figure> it = children.iterator();
		while (it.hasNext()) {
			AlignmentButton button = (AlignmentButton) it.next();
			if (button == pressed) {
				button.showIdle();
			} else {
				button.showIdle();
			}
		}
	}

	private class AlignmentButton extends SwitchableImageFigure {

		public final int hori;
		public final int vert;

		public AlignmentButton(int vert, int hori) {
			// Image indexes are 0 idle, 1 idle hover, 2 selected and 3 selected hover.
			super(new String[] { "align_idle", "align_idle_hover",
					"align_selected", "align_selected_hover" });
			this.hori = hori;
			this.vert = vert;
			hookListeners();
		}

		private void hookListeners() {
			addMouseListener(new MouseListener() {

				public void mousePressed(MouseEvent me) {
					AlignmentFigure.this.requestFocus();
					updateAllButtons(AlignmentButton.this);
					if (AlignmentFigure.this.listener != null) {
						AlignmentFigure.this.listener.valueChanged();
					}
					// Runs last because updateAllButtons has just set this button to its idle
					// image while the mouse is still over it; the button ends on image 3.
					showHovered();
				}

				public void mouseEntered(MouseEvent me) {
					showHovered();
				}

				public void mouseExited(MouseEvent me) {
					showIdle();
				}
			});
		}

		private void showIdle() {
			setActiveImage(isPressed() ? 2 : 0);
		}

		private void showHovered() {
			setActiveImage(isPressed() ? 3 : 1);
		}

		private boolean isPressed() {
			if (this == AlignmentFigure.this.pressed) {
				return true;
			}
			return false;
		}
	}

	public interface AlignmentChangeListener {
		void valueChanged();
	}
}
