/*
 * Popup listing the subviews of a ColumnsContainerFacade in a TreeTable, under a headline that
 * names the container's table description. The first openPopup takes the subview connector from
 * the container and hooks the notification listeners; every open then refreshes the headline and
 * table and shows the popup at the given location. Double-clicking an entry the connector does not
 * report as new opens that subview through the OpenSubviewHandler in an ExecutionEngine task and
 * closes the popup. Notifications for modified subviews, undo and redo of subview creation, and
 * naming of a new subview lead either to a table refresh or to a call on the handler.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.fonts.Font;
import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.treetable.control.IExtendedSetDataConnector;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.DefaultTextCellTemplate;
import de.evbenia.core.ui.treetable.view.templates.factories.DefaultCellTemplateFactory;
import de.evbenia.core.undo.IUndoListener;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionConnector;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.handlers.OpenSubviewHandler;

/**
 * Dialog for selecting one of the possible subviews for a cell.
 * 
 *
 */
public class SubviewPopupFigure extends ExpandingPopupFigure implements IImageNames {

	/** open / create / destroy sub views handler */
	public final OpenSubviewHandler openSubviewHandler;
	
	private Label headline;
	private TreeTable table;
	private FigureBar figureBar;
	private ColumnsContainerFacade container;
	/**
	 * Null until the first openPopup; refresh passes it to table.init, so refreshing before the
	 * first open initializes the table with null.
	 */
	private SubTableDescriptionConnector conn;


	/**
	 * Constructor
	 * @param container owning container
	 * @param openSubviewHandler
	 */
	public SubviewPopupFigure (ColumnsContainerFacade container, OpenSubviewHandler openSubviewHandler) {
		super();
		this.container = container;
		this.openSubviewHandler = openSubviewHandler;
		isViewDependent = true;
	}


	@Override
	protected void createContent() {
		opaque = true;
		bgColor = DESCRIPTION_BG_COLOR;
		add (figureBar = new FigureBar(10, 7, false));
		figureBar.grabOrthogonal = true;
		figureBar.add (headline = new Label ());
		headline.fgColor = SUBVIEW_POPUP_LABEL_FG;
		headline.alignment = 1;
		Font font = FontManager.getFont(1.1, 1);
		headline.setFont (font);
		figureBar.add (table = new TreeTable());
		table.opaque = true;
		table.bgColor = SUBVIEW_POPUP_TABLE_BG_COLOR;
		table.makeSimpleList(false);
		table.dndEnabled = true;
		// The custom factory is what adds double-click handling to each cell.
		table.templateFactory = getTemplateFactory();
		ImageAdapter.adaptScrollbars (table.scrolledArea);
	}

	
	/**
	 * Refreshes the listed subview elements, by re-initializing the table's manager
	 */
	public void refresh () {
		headline.setMsg(new I18NMessage(I18NKeys.subviewPopupHeading, new Object[] {container.td.getName()}));
		table.init(conn);
	}
	
	
	/**
	 * Connects the container's subview connector on first use, refreshes the entries and opens the popup.
	 * 
	 * @param parent Parent shell of the popup
	 * @param loc Location of the popup, relative to the parent
	 */
	public void openPopup(Figure parent, Point loc) {
		// The connector is fetched and the listeners hooked only once per popup; later opens keep
		// this connector even if the container's subViewsConnector changes.
		if (conn == null) {
			conn = container.subViewsConnector;
			hookRefreshListeners();
		}
		refresh();
		// The first rectangle carries only the location; the second gives the popup its preferred
		// size at the origin.
		openPopup(parent, new Rectangle().setLocation(loc), 
				new Rectangle (new Point (), getPreferredSize()));
	}
	
	
	private ICellTemplateFactory getTemplateFactory () {
		return new DefaultCellTemplateFactory () {
			@Override
			public ICellTemplate getTemplate(TreeCell cell) {
				DefaultTextCellTemplate tmpl = new DefaultTextCellTemplate (table) {
					@Override
					public Figure findMouseDoubleClickTarget(Point pt) {
						// Entries the connector reports as new return null, so they are not a
						// double-click target; the row data must be a
						// SubTableDescriptionController.
						return (!conn.isNew((SubTableDescriptionController)this.cell.line.data.getData()))
							? this : null;
					}				
				};
				tmpl.addMouseListener(new MouseListener () {
					@Override
					public boolean mouseDoubleClicked(MouseEvent me) {
						// Opening the subview and closing the popup run as a Task on the
						// ExecutionEngine; returning true marks the double-click as handled.
						ExecutionEngine.execute(new Task () {
							@Override
							public void execute() {
								SubTableDescriptionController sub = (SubTableDescriptionController) cell.line.data.getData();
								openSubviewHandler.openSubview (sub, null);
								SubviewPopupFigure.this.close();
							}
						});
						return true;
					}
				});
				return tmpl;
			}
		};
	}


	@Override
	public void refreshLabels() {
		refresh();
	}
	
	
	@Override
	protected void layout() {
		// Caps the bar's preferred size at the bounds, then widens it to the full bounds width: a
		// preference of 250x400 in 320x300 bounds gives 250x300, then 320x300.
		Dimension size = figureBar.getPreferredSize();
		size.intersect(bounds.getSize());
		size.width = Math.max (size.width, bounds.width);
		figureBar.setSize(size);
		super.layout();
	}


	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = figureBar.getPreferredSize();
		// Width is at least 300; height adds the close image's height plus a 7 px gap.
		size.width = Math.max (size.width, 300);
		size.height += closeImage.bounds.height + 7;
		return size;
	}
	
	
	private void hookRefreshListeners () {
		// All four listeners are owned by table.mgr.
		Notifier.addListener(new Listener(table.mgr, OpenSubviewHandler.SUB_MODIFIED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				table.refresh();
				resize();
			}
		});
		Notifier.addListener(new Listener(table.mgr, conn.SUBVIEW_CREATE_UNDONE) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				// Undoing the creation of a subview removes it through the handler; redoing it
				// recreates it.
				openSubviewHandler.uncreateSubView((SubTableDescriptionController)event.data);					
			}
		});
		Notifier.addListener(new Listener(table.mgr, conn.SUBVIEW_CREATE_REDONE) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				openSubviewHandler.recreateSubView((SubTableDescriptionController)event.data);
			}
		});
		Notifier.addListener(new Listener(table.mgr, conn.NEW_SUBVIEW_NAME_SET) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				SubTableDescriptionController sub = (SubTableDescriptionController) event.data;
				// Once a new subview has a name, it is opened right away.
				openSubviewHandler.openSubview (sub, null);
			}
		});
	}
	
	
	
	@Override
	public Figure getRespondingFigure(Point loc, int eventType) {
		try {
			// For event type 1 with an extended connector, a point inside the bounds activates the
			// connector's undo manager before the normal hit test.
			if (eventType == 1 && table.mgr.connector instanceof IExtendedSetDataConnector) {
				Point pt = loc.getCopy();
				if (bounds.contains(pt)) {
					IUndoListener listener = ((IExtendedSetDataConnector)table.mgr.connector).getUndoListener();
					if (listener != null) listener.activateUndoManager();
				}
			}
		} catch (Exception e) {}
		return super.getRespondingFigure(loc, eventType);
	}

	
}
