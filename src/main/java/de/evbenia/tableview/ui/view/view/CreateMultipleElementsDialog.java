/*
 * Dialog that asks how many elements to create and, when several element types are offered, which
 * one. setTypes must be called before refresh, which rebuilds all state: a single type is stored
 * directly in element, while several types get a row of mutually exclusive checkboxes with the
 * first one active. The OK button and the key with code 10 in the count field both validate
 * through checkCreation, then close the dialog and call runCreation. runCreation hands the chosen
 * type's base, its path and the amount to the controller.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.figures.TextFigure;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.KeyListener;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.view.control.ActivityContextElement;
import de.evbenia.tableview.ui.view.control.ModelTreeTableViewActionController;

import java.util.Iterator;
import java.util.List;

public class CreateMultipleElementsDialog extends BaseDialog implements IImageNames {

	public static interface ICancelListener {
		void canceled();
	}

	public static final WindowKey KEY = new WindowKey(CreateMultipleElementsDialog.class.getSimpleName());

	private ModelTreeTableViewActionController controller;

	private List<ActivityContextElement> elements;

	/**
	 * Set only when exactly one type is offered; null means the type comes from the checked
	 * checkbox in typeBar.
	 */
	private ActivityContextElement element;

	private Label label;
	private FigureBar typeBar;
	private TextFigure count;

	@Override
	public WindowKey getKey() {
		return KEY;
	}

	@Override
	protected void addDialogContent() {
		setTitle(I18NKeys.newElementsDialogTitle);
		figureBar.add(typeBar = new FigureBar(5, 5, false, 0));
		typeBar.opaque = true;
		typeBar.bgColor = MULTIELEMENT_TYPEBAR_BG;
		typeBar.visible = false;
		figureBar.add(label = new Label());
		figureBar.add(count = new TextFigure("1", false));
		count.minWidth = 100;
		count.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent ke) {
				// This key runs the same validate, close and create sequence as the OK button.
				if (ke.code == 10 && checkCreation()) {
					close();
					runCreation();
				}
			}
		});
		buttonBar.add(createOKButton());
		buttonBar.add(createCancelButton());
	}

	public void setTypes(List<ActivityContextElement> elements, ModelTreeTableViewActionController controller) {
		this.elements = elements;
		this.controller = controller;
	}

	@Override
	public void refresh() {
		super.refresh();
		// An empty list takes the multi-type branch with no checkboxes, so checkCreation can never
		// succeed for it.
		boolean single = elements.size() == 1;
		typeBar.removeAll();
		typeBar.setVisible(!single);
		// Clearing element and resetting the count means each refresh starts fresh, even if the
		// dialog was shown before with other types.
		element = null;
		count.setText("1");
		if (!single) {
			label.setMsg(I18NKeys.newElementsMultipleTypesText);
			boolean first = true;
			for (final ActivityContextElement element : elements) {
				final Checkbox checkbox = new Checkbox(new I18NWrapper(element.td.getName()));
				checkbox.data = element;
				if (first)
					checkbox.setActive(true);
				first = false;
				checkbox.addListener(new SwitchableImageFigure.ISwitchImageListener.Stub() {
					@Override
					public boolean imageAboutToSwitch() {
						// Before a checkbox switches, every other checkbox in typeBar is
						// deactivated, so at most one stays active; returning true lets the switch
						// go ahead.
						for (Figure other : typeBar.children) {
							if (other != checkbox) {
								((Checkbox) other).setActive(false);
							}
						}
						return true;
					}
				});
				typeBar.add(checkbox);
			}
		} else {
			element = elements.get(0);
			label.setMsg(new I18NMessage(I18NKeys.newElementsSingleTypeText, new Object[] { element.td.getName() }));
		}
		count.selectAll();
		count.enableEdit();
	}

	@Override
	protected void okButtonPressed() {
		if (checkCreation()) {
			close();
			runCreation();
		}
	}

	private boolean checkCreation() {
		// Text that is not an integer leaves amount at 0, so "abc", "0" and "-3" all fail and show
		// the selection hint.
		int amount = 0;
		try {
			amount = Integer.parseInt(count.getText());
		} catch (Exception e) {
		}
		if (amount > 0) {
			if (element != null)
				return true;
			Iterator<Figure> it = typeBar.children.iterator();
			while (it.hasNext()) {
				Checkbox checkbox = (Checkbox) it.next();
				if (checkbox.isChecked()) {
					typeBar.children.finished(it);
					return true;
				}
			}
		}
		Logger.showMessage(I18NKeys.newElementsSelectHint);
		return false;
	}

	private void runCreation() {
		// The count is parsed again rather than passed from checkCreation, so both methods read
		// the same text field.
		int amount = 0;
		try {
			amount = Integer.parseInt(count.getText());
		} catch (Exception e) {
		}
		if (amount > 0) {
			if (element != null) {
				controller.createMultipleElements(element.base, element.path, amount);
				return;
			}
			Iterator<Figure> it = typeBar.children.iterator();
			while (it.hasNext()) {
				Checkbox checkbox = (Checkbox) it.next();
				if (checkbox.isChecked()) {
					typeBar.children.finished(it);
					// The checkbox's data field holds the ActivityContextElement attached to it in
					// refresh.
					ActivityContextElement element = (ActivityContextElement) checkbox.data;
					controller.createMultipleElements(element.base, element.path, amount);
					return;
				}
			}
		}
	}

}
