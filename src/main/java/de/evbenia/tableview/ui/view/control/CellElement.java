/*
 * Holds the element list shown in one table cell together with the column facade it belongs to;
 * getData returns that list as stored.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.ui.treetable.control.ICellElement;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;

import java.util.List;

public class CellElement implements ICellElement {

	public List<IElement> elements;
	public final ColumnFacade facade;

	public CellElement(List<IElement> elements, ColumnFacade facade) {
		this.elements = elements;
		this.facade = facade;
	}

	public List<IElement> getData() {
		return elements;
	}

}
