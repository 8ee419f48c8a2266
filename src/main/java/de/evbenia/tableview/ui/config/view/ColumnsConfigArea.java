package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the area under the table's headlines where the columns are configured: one
 * {@link ColumnsPerTypeArea} per line type of the view.
 */
public class ColumnsConfigArea extends Figure implements IImageNames {

	/** The {@link TableViewTable} to which this belongs. */
	private final TableViewTable table;

	/** The table description controller treated here. */
	private TableDescriptionController controller;

	/** The areas per column container, kept for re-use. */
	private final Map<ColumnsContainerFacade, ColumnsPerTypeArea> areas = new HashMap<ColumnsContainerFacade, ColumnsPerTypeArea>();

	/** The areas shown, in the order of the containers. */
	private final List<ColumnsPerTypeArea> shown = new ArrayList<ColumnsPerTypeArea>();

	public ColumnsConfigArea(TableViewTable table) {
		this.table = table;
		opaque = true;
		bgColor = CONFIGAREA_BG;
	}

	/**
	 * This sets the controller. MUST be called in order to completely initialize this!
	 */
	public void setController(TableDescriptionController controller) {
		if (this.controller != controller) {
			Notifier.removeListener(this);
			this.controller = controller;
			Notifier.addListener(new Listener(this, controller.COLUMNAREA_UPDATED) {
				@Override
				public void handleEvent(Notifier.Notification event) {
					refresh();
				}
			});
			refresh();
		}
	}

	/**
	 * Shows one area per column container of the controller.
	 */
	public void refresh() {
		if (controller == null)
			return;
		for (ColumnsPerTypeArea area : shown)
			remove(area);
		shown.clear();
		Map<ColumnsContainerFacade, ColumnsPerTypeArea> old = new HashMap<ColumnsContainerFacade, ColumnsPerTypeArea>(areas);
		areas.clear();
		for (ColumnsContainerFacade container : controller.containers) {
			if (container == null)
				continue;
			ColumnsPerTypeArea area = old.remove(container);
			if (area == null)
				area = new ColumnsPerTypeArea(table, controller instanceof SubTableDescriptionController);
			areas.put(container, area);
			shown.add(area);
			add(area);
			area.refresh(container);
		}
		for (ColumnsPerTypeArea area : old.values())
			area.refresh(null);
		revalidateLocal();
	}

	/**
	 * @return	The height of all type areas.
	 */
	public int getPreferredHeight() {
		return shown.size() * ColumnsPerTypeArea.getPreferredHeight();
	}

	/** {@inheritDoc} */
	@Override
	protected void layout() {
		int y = 0;
		int height = ColumnsPerTypeArea.getPreferredHeight();
		for (ColumnsPerTypeArea area : shown) {
			area.setBounds(0, y, bounds.width, height);
			y += height;
		}
	}

	/**
	 * Lays out and repaints this area only.
	 */
	public void revalidateLocal() {
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Closes the open cell editors.
	 */
	public void close() {
		for (ColumnsPerTypeArea area : shown)
			area.close();
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {
		Notifier.removeListener(this);
		super.dispose();
	}
}
