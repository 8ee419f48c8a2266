package de.evbenia.tableview.ui.view.control;

import de.evbenia.tableview.entities.IViewDescription;

/**
 *  Interface for a class capable for providing the parameters of parametric views: view and category.
 *
 */
public interface IParametricConnector {

	/**
	 * Return the view description this connector is instantiated for. 
	 * @return Interested view description (= parent view).
	 */
	public IViewDescription getViewDescription();
	
	/**
	 * Instead of just selecting existing category, request parameteres based on the view's initial context. 
	 * @return Category parameters.
	 */
	public String getParametricCategoryString();
	
}
