package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.ui.figures.Checkbox;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.model.ui.I18NKeys;
import de.evbenia.model.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;

/**
 * Figure for configuring the text format (multiline) of a column
 * 
 *
 */
public class TextFormatFigure extends Figure implements IImageNames {

	/**
	 * Must be set before refresh() is called or the checkbox is toggled. The toggle listener is
	 * hooked in the constructor and writes straight to the facade.
	 */
	private ColumnFacade facade;
	private Checkbox multiline;


	/**
	 * Default constructor
	 */
	public TextFormatFigure () {
		super();
		createContent();
		hookListeners();
	}
	
	
	private void createContent () {
		add (multiline = new Checkbox(I18NKeys.multiline));
	}
	
	
	@Override
	protected void layout() {
		// The checkbox fills the whole figure, and its preferred size is this figure's preferred
		// size.
		multiline.setSize(bounds.getSize());
	}

	
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return multiline.getPreferredSize();
	}
	
	
	/**
	 * @param facade the facade which provides the data for this view
	 */
	public void setFacade(ColumnFacade facade) {
		this.facade = facade;
	}

	
	/**
	 * refreshes the shown states
	 */
	public void refresh() {
		multiline.setActive(facade.isMultiline());
	}
	
	
	private void hookListeners() {
		multiline.addListener(new SwitchableImageFigure.ISwitchImageListener.Stub() {
			@Override
			public void imageSwitched() {
				facade.setMultiline(multiline.isChecked(), true);
			}
		});
	}
	
}
