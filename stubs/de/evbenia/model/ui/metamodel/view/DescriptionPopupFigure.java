// Stand-in for the host's description popup: shows the description and responsible person of a facade, paints nothing.
package de.evbenia.model.ui.metamodel.view;

import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.model.ui.metamodel.control.IFacadeWithDescription;

public class DescriptionPopupFigure extends ExpandingPopupFigure
{
	private final IFacadeWithDescription facade;

	/** The texts as shown */
	public String description, responsible;

	public DescriptionPopupFigure (IFacadeWithDescription facade)
	{
		this.facade = facade;
	}

	/** Shows the facade's current texts. */
	public void refresh ()
	{
		description = facade.getDescription ();
		responsible = facade.getResponsible ();
	}

	/** The user's edit of the description text: handed to the facade when the text field loses the focus. */
	public void editDescription (String text)
	{
		facade.setDescription (text);
		refresh ();
	}

	/** The user's edit of the responsible person. */
	public void editResponsible (String text)
	{
		facade.setResponsible (text);
		refresh ();
	}

	/** Opens the popup below the area within the parent figure. */
	public void startEditing (Figure parent, Rectangle area)
	{
		refresh ();
		openPopup (parent, area, new Rectangle ());
	}
}
