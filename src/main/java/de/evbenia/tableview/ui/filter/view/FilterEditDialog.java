package de.evbenia.tableview.ui.filter.view;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.labeled.LabeledTextFigure;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.templates.DoubleClickCellTemplate;
import de.evbenia.core.ui.treetable.view.templates.factories.DefaultCellTemplateFactory;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.filter.control.FilterExplorerConnector;
import de.evbenia.tableview.ui.filter.control.ViewFilterController;
import de.evbenia.tableview.ui.filter.control.ViewFilterFacade;
import de.evbenia.tableview.ui.filter.control.ViewTypeFilterFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog for editing of column filters.
 *
 */
public class FilterEditDialog extends BaseDialog implements IImageNames {

	/** The controller managing the instance. */
	public ViewFilterController controller;

	/** Used for editing of the filter name. */
	private LabeledTextFigure name;

	/** Used for saving the filter. */
	private Icon save;

	/** Used for adding of a new "empty" type filter condition. */
	private Icon newSection;

	/** Used for applying the edited column filter. */
	private Button apply;

	/**
	 * Prevents layouting and nested refreshing while the content is being
	 * refreshed.
	 */
	private boolean refreshing;

	/**
	 * Enables or disables the addition of a new empty type filter section.
	 */
	private boolean addNewConditionArea;

	/**
	 * A flag indicating that a table view fiter is currently being updated by
	 * the edit dialog. It is reset when the dialog is about to close.
	 */
	private boolean filterUpdating;

	/**
	 * A listener used for updating the dialog content on changes of the
	 * filters.
	 */
	private Listener refreshListener;

	/**
	 * Creates a new dialog instance.
	 */
	public FilterEditDialog() {
		// The constructor argument is passed through unchanged to BaseDialog.
		super(116);
	}

	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	protected void addDialogContent() {
		setTitle(I18NKeys.filterDialogTitle);

		root.add(name = new LabeledTextFigure(I18NKeys.filterDialogNameLabel));
		root.add(save = new Icon());
		root.add(newSection = new Icon());

		addActivities();

		buttonBar.add(apply = new Button(I18NKeys.filterDialogApplyButton));

		root.add(explorerPane = new ExplorerPane());
		explorerPane.setTemplateFactory(new DefaultCellTemplateFactory() {

			@Override
			public ICellTemplate getTemplate(TreeCell cell) {
				return new DoubleClickCellTemplate(table) {

					@Override
					protected void handleDoubleClick(ITreeTableElement element) {
						controller.selectFilter((NamedFilterGroup) element
								.getData());
					}
				};
			}
		});
		explorerPane.setExplorerWidth(200);

		// The connector can only be attached once both the pane and a controller exist. If the
		// controller arrives later, setController attaches it because explorerPane is then
		// non-null.
		if (controller != null) {
			setExplorerPaneConnector(controller);
		}
	}

	/**
	 * {@inheritDoc}<br>
	 */
	@Override
	protected Figure createFigureBar() {
		FigureBar fBar = (FigureBar) super.createFigureBar();
		fBar.grabOrthogonal = true;
		return fBar;
	}

	/**
	 * Sets the controller controlling this instance.
	 * 
	 * @param controller
	 *            the new controller
	 */
	public void setController(ViewFilterController controller) {
		if (this.controller != controller) {
			this.controller = controller;

			if (explorerPane != null) {
				setExplorerPaneConnector(controller);
			}
		}

		// This runs even when the same controller is set again. hookRefreshListener removes the
		// previous listener first, so repeated calls never register duplicate listeners.
		if (this.controller != null) {
			hookRefreshListener();
		}
	}

	/**
	 * Clears the controller, hides the dialog.
	 */
	public void clearController() {
		if (explorerPane != null) {
			explorerPane.setConnector(null);
			explorerPane.setMenuProvider(null);
			explorerPane.setDropHandler(null);
		}
		controller = null;
		// With the controller cleared, refresh sees no filters and no remaining types, so it
		// removes every condition area before the dialog closes.
		refresh();
		close();
	}

	/**
	 * creates a {@link FilterExplorerConnector} and initializes the connector
	 * for facilitating menu creation and drop handling by the connector
	 * instance. The connector will use the provided controller as a data
	 * provider.
	 * 
	 * @param controller
	 *            A {@link ViewFilterController} delivering explorer data to be
	 *            displayed.
	 */
	private void setExplorerPaneConnector(ViewFilterController controller) {
		FilterExplorerConnector connector = new FilterExplorerConnector(
				controller);
		explorerPane.setConnector(connector);

		explorerPane.setMenuProvider(connector);
		explorerPane.setDropHandler(connector);
	}

	/**
	 * {@inheritDoc}<br>
	 * Implementation discards the changed filters unless they are being
	 * applied.
	 */
	@Override
	protected void aboutToClose() {
		if (refreshListener != null) {
			Notifier.removeListener(refreshListener);
		}
		// The apply button sets filterUpdating before close(), so applied filters are kept. Any
		// other way of closing discards the edits.
		if (controller != null && !filterUpdating) {
			controller.cancelFilters();
		}
		// Resetting the flag makes the next close cancel again unless apply sets it anew.
		filterUpdating = false;
	}

	/**
	 * {@inheritDoc}<br>
	 * Implementation keeps layouting locked while the content is being
	 * refreshed.
	 */
	@Override
	public void validate() {
		// Layout is suppressed while refresh rebuilds the children. The finally block of refresh
		// clears the flag before calling revalidate, so one layout pass runs at the end.
		if (!refreshing) {
			super.validate();
		}
	}

	/**
	 * Places the name field and the icons in a row above the figure bar, which
	 * is moved below the name field.<br>
	 */
	@Override
	protected void layout() {
		super.layout();

		Dimension size = name.getPreferredSize();
		Insets margins = ((FigureBar) figureBar).margins;
		// The name field takes what is left after the margins, two icons and two 15 px gaps (hence
		// 30). For example, a 700 px bar with 10 px margins and 24 px icons gives 700 - 10 - 48 -
		// 30 = 612.
		size.width = figureBar.bounds.width - margins.getWidth() - 2
				* FILTER_EDIT_ICON_SIZE.width - 30;

		Point loc = new Point(figureBar.bounds.x + margins.left, margins.top);
		// This centres the name vertically against the icon height. Math.max keeps it at the top
		// when it is taller than the icons, e.g. icons 24 and name 20 gives an offset of 2.
		name.setBounds(loc.getTranslated(0,
				Math.max(0, (FILTER_EDIT_ICON_SIZE.height - size.height) / 2)),
				size);

		loc.translate(name.bounds.width + 15, 0);
		save.setBounds(loc, FILTER_EDIT_ICON_SIZE);

		loc.translate(FILTER_EDIT_ICON_SIZE.width + 15, 0);
		newSection.setBounds(loc, FILTER_EDIT_ICON_SIZE);

		size = figureBar.bounds.getSize();
		// The figure bar keeps its size but now starts below the name row.
		figureBar.setBounds(figureBar.bounds.x, name.bounds.bottom(), size);
	}

	/**
	 * {@inheritDoc}<br>
	 * Initial client size is set up to 900/600.
	 */
	@Override
	public Dimension getPreferredClientSize(int wHint, int hHint) {
		Dimension size = new Dimension(900, 600);
		return size;
	}

	/**
	 * {@inheritDoc}<br>
	 * Listeners will be added for the {@link #apply} and {@link #name} swt
	 * widgets.
	 */
	@Override
	protected void hookListeners() {
		super.hookListeners();

		name.addEditListener(new EditListener.Stub() {

			@Override
			public boolean applyEditorValue() {
				if (controller != null) {
					controller.getFilterFacade().name = name.getText();
				}
				return true;
			}
		});

		apply.addListener(new Button.IButtonPressedListener() {

			@Override
			public void buttonPressed() {
				if (controller != null) {
					controller.columnFilterCandidates.clear();
					// This must be set before close(), because closing triggers aboutToClose,
					// which would otherwise cancel the filters being applied.
					filterUpdating = true;
					controller.updateFilter(true);
				}
				close();
			}
		});
	}

	/**
	 * Sets up the {@link Activity} objects of the save and the new section
	 * icons.
	 */
	private void addActivities() {
		Activity activity = new Activity(I18NKeys.saveFilter) {

			@Override
			public void run() {
				// Finishing the edit fires applyEditorValue, which copies the typed name into the
				// facade before it is saved.
				if (name.isInEditMode()) {
					name.finishEdit();
				}

				if (controller != null) {
					controller.saveFilter();
				}
			}
		};
		activity.image = "save_sm";
		save.refresh(activity);

		activity = new Activity(I18NKeys.newTypeFilterSection) {

			@Override
			public void run() {
				// This flag is consumed by the next refresh and always reset in its finally block.
				addNewConditionArea = true;
				refresh();
			}
		};
		activity.image = "filter_add_sect_sm";
		newSection.refresh(activity);
	}

	/**
	 * Hooks a listener for refreshing the dialog contents whenever filters are
	 * updated. Should be called after a suitable controller has been assigned
	 * to {@link #controller}.
	 * 
	 * @see #setController(ViewFilterController)
	 * @see #refreshListener
	 */
	private void hookRefreshListener() {
		if (refreshListener != null) {
			Notifier.removeListener(refreshListener);
		}

		if (controller != null) {
			Notifier.addListener(refreshListener = new Listener(this,
					controller.MODIFIED) {

				@Override
				public void handleEvent(Notifier.Notification event) {
					refresh();
				}
			});
		}
	}

	/**
	 * {@inheritDoc}<br>
	 * The name and types fields are set. The set of {@link TypeDefinition}s for
	 * which no type filter exists yet are retrieved and a condition area is
	 * shown for each type filter. An empty condition area for definition of a
	 * new type filter is added when there are type definitions left and either
	 * a new section has been requested or no condition area exists.
	 */
	@Override
	public void refresh() {
		// Nested calls made while a refresh is running return immediately instead of rebuilding
		// the content twice.
		if (refreshing) {
			return;
		}
		refreshing = true;

		try {

			ViewFilterFacade viewFilter = null;

			if (controller != null) {
				viewFilter = controller.getFilterFacade();
				name.setText(viewFilter.name);
			}

			if (explorerPane != null) {
				explorerPane.refresh();
			}

			// set up (existing) type conditions
			List<ViewTypeFilterFacade> filters = viewFilter != null ? viewFilter.typeFilters
					: new ArrayList<>();
			List<TypeDefinition> types = controller != null ? controller
					.getRemainingTypes() : new ArrayList<>();

			// immediately add new type filter when only one option remains and
			// either no filter exists yet or a new type section has been
			// requested
			if (types.size() == 1 && (filters.isEmpty() || addNewConditionArea)) {
				ViewTypeFilterFacade typeFilter = controller
						.getNewTypeFilter();
				typeFilter.td = types.get(0);
				typeFilter.installNewTypeFilter();
				types.clear();
			}

			List<FilterEditConditionArea> areas = getConditionAreas();
			int size = filters.size();
			// Surplus areas are removed from the end until the area count equals the filter count;
			// the index is decremented inside the loop.
			for (int i = areas.size(); i > size;) {
				FilterEditConditionArea area = areas.remove(--i);
				area.dispose();
				figureBar.remove(area);
			}

			FilterEditConditionArea filterArea = null;
			int i = 0;
			// Existing areas are reused in order; only the filters beyond them get new areas.
			for (; i < areas.size(); ++i) {
				filterArea = areas.get(i);
				filterArea.refresh(filters.get(i));
			}
			for (; i < filters.size(); ++i) {
				figureBar.add(filterArea = new FilterEditConditionArea());
				filterArea.refresh(filters.get(i));
			}

			// for simplicity remove/add a new condition area
			FilterNewConditionArea newCond = null;
			// The children are copied so they can be removed while iterating. The first
			// new-condition area found is kept for reuse and any others are dropped.
			for (Figure fig : new ArrayList<>(figureBar.children)) {
				if (fig instanceof FilterNewConditionArea) {
					figureBar.remove(fig);
					if (newCond == null) {
						newCond = (FilterNewConditionArea) fig;
					}
				}
			}

			if (!types.isEmpty()) {
				newSection.setVisible(types.size() > 0);

				// Unless a section was requested, the new-condition area is shown only when the
				// bar has no other children. Returning here still runs the finally block.
				if (!addNewConditionArea && !figureBar.children.isEmpty()) {
					// nothing to add
					return;
				}

				if (newCond == null) {
					newCond = new FilterNewConditionArea();
				}
				figureBar.add(newCond);

				// A non-empty types list guarantees that the controller is non-null.
				newCond.refresh(controller.getNewTypeFilter(),
						types);
			} else {
				// NO types left
				newSection.setVisible(false);
			}
		} finally {
			// These steps run on every exit, including the early return and exceptions, so the
			// flags never stay set.
			addNewConditionArea = false;
			refreshing = false;
			super.refresh();
			revalidate();
			repaint();
		}
	}

	/**
	 * Gets the current list of {@link FilterEditConditionArea}s of the dialog.
	 * 
	 * @return A list of condition areas.
	 */
	private List<FilterEditConditionArea> getConditionAreas() {
		List<FilterEditConditionArea> result = new ArrayList<>();
		for (Figure fig : figureBar.children) {
			if (fig instanceof FilterEditConditionArea) {
				result.add((FilterEditConditionArea) fig);
			}
		}
		return result;
	}
}
