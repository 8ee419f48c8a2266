package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.model.evaluation.entities.operands.IParameterCategory;

public class InputValueSection extends Figure{

	/**
	 * The parameter category associated with the section
	 */
	IParameterCategory category;
	
	
	/**
	 * The LabeledTextFigure to enter the data itself
	 */
	private LabeledTextFigure label;
	
	/**
	 * The dialog to which the InputValueSection is added
	 */
	private final ParameterSelectionDialog dialog; 
	
	/**
	 * Constructor of InputValueSection
	 * 
	 * @param category The parameter category associated with the section
	 * @param dialog of the ParameterSelectionDialog to which the InputValueSection is added
	 */
	public InputValueSection(IParameterCategory category, ParameterSelectionDialog dialog) {
		this.category = category;
		this.dialog = dialog;
		createContent();
	}
	
	/**
	 * Create the internal content of the InputValueSection
	 */
	private void createContent() {
		
		// With a null category no label is created. layout, getPreferredSize, setEditable and
		// getText all need it, so they require a non-null category.
		if(category != null) {
			II18nMsg title = new I18NWrapper(category.getName());
			add(label = new LabeledTextFigure(title));
			// Leaving the field does not apply the value. Only an explicit apply reaches the
			// dialog.
			label.text.applyOnFocusLost = false;
			label.figureWidth = 200;
	 			
			hookFigureListeners();
		}
	}
	
	/**
	 * Set size of the label
	 */
	@Override
	protected void layout() {
		label.setSize(bounds.getSize());
	}
	
	/**
	 * Get the preferred size of the InputValueSection
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) { 
		return label.getPreferredSize(wHint, hHint);
	}

	/**
	 * Set the label to the edit mode
	 */
	public void setEditable(){
		label.text.setEditMode(true);
	}

	/**
	 * Pass the text entered for the InputValueSection to the dialog.
	 */
	private void hookFigureListeners() {
		label.addEditListener(new EditListener.Stub() {
			@Override
			public boolean applyEditorValue() {
				// Each apply passes the whole current text together with this section's category.
				dialog.valueApplied(category, getText());		
				return true;
			}
		});
	}

	String getText(){
		return label.getText();
	}
	
	
}
