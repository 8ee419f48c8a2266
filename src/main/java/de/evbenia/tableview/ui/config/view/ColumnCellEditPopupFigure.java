/*
 * Drives a popup that edits one column's cell settings through a ColumnFacade: the rule text, a
 * format section matched to the column's target type, the alignment grid, an editable switch and,
 * when on-click actions exist, an action selector. startEditing must be called first. It binds the
 * facade, registers notifier listeners, fits the format section and opens the popup. fullyExpanded
 * then puts the text cursor at the click point and runs refresh. Edits go to the facade as they
 * happen, and the controller's events come back to update the figures. close writes the alignment
 * back, drops the listeners and tells a CellArea owner that editing is over.
 */
package de.evbenia.tableview.ui.config.view;

import de.evbenia.core.actions.Action;
import de.evbenia.core.actions.ActionManager;
import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.HyperlinkFigure;
import de.evbenia.core.ui.figures.SelectionListFigure;
import de.evbenia.core.ui.figures.SwitchableImageFigure;
import de.evbenia.core.ui.figures.labeled.LabeledAnyFigure;
import de.evbenia.core.ui.figures.popups.ExpandingPopupFigure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.events.MouseListener;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.view.CellArea;
import de.evbenia.model.evaluation.formatting.DateFormatter;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.formatting.NumberFormatter;
import de.evbenia.model.ui.metamodel.view.DateFormatFigure;
import de.evbenia.model.ui.metamodel.view.NumberFormatFigure;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the popup to edit the cell contents. A popup may have
 * different sections:
 * <ul>
 * <li>A rule field: The content expression of this cell</li>
 * <li>A format section: Number, date or text format settings</li>
 * <li>A bottom section: Allows to change the alignment or to show the
 * action bar in case there are actions defined.</li>
 * </ul>
 */
public class ColumnCellEditPopupFigure extends ExpandingPopupFigure implements
		IImageNames {

	/**
	 * If this is notified the column cell is about to be edited
	 */
	public static final EventType ABOUT_TO_EDIT = new EventType();

	/**
	 * Null until startEditing sets it. Almost every handler below dereferences it.
	 */
	private ColumnFacade facade;
	public FigureBar bar;
	private ManagedTextFigure text;
	private LabeledAnyFigure format;
	/**
	 * These three format figures are created once but never added directly; adaptFormatSection
	 * puts one of them into the format slot.
	 */
	private NumberFormatFigure numberFormatFigure;
	private DateFormatFigure dateFormatFigure;
	private TextFormatFigure textFormatFigure;
	/**
	 * actionFig, action and actionSwitcher stay null unless refresh finds at least one
	 * OnCellClickAction.
	 */
	private LabeledAnyFigure actionFig;
	private SelectionListFigure action;
	public FigureBar bottomBar;
	private AlignmentFigure alignment;
	private SwitchableImageFigure editable;
	private HyperlinkFigure actionSwitcher;
	/**
	 * Index i of this list matches entry i + 1 of the action selector, because entry 0 is the
	 * empty "no action" label.
	 */
	private List<Action> actions;
	/**
	 * Guards hookListeners, so the listeners are added only once even when the popup is opened
	 * again.
	 */
	private boolean initialized;
	/**
	 * Set by startEditing and cleared by fullyExpanded, so the cursor is placed and refresh runs
	 * only on the expansion that follows an edit start.
	 */
	private boolean opening;
	/** To avoid endless loop */
	public boolean closing;
	private Figure owner;
	/**
	 * Kept so that fullyExpanded can put the text cursor where the click happened.
	 */
	private MouseEvent me;
	/** To avoid endless loop */
	public boolean validating;

	public ColumnFacade getFacade() {
		return facade;
	}

	protected void createContent() {
		this.isViewDependent = true;
		this.opaque = true;
		this.bgColor = COLUMN_EDITOR_BG_COLOR;
		// Top Bar
		add(this.bar = new FigureBar(10, 10, false));
		this.bar.grabLongitudinal = 2;
		this.bar.add(this.text = new ManagedTextFigure(true));
		this.text.stretching = true;
		this.text.grabbing = true;
		this.text.minHeight = 40;
		this.text.bgColor = COLUMN_EDITOR_TEXT_BG_COLOR;
		this.bar.add(this.format = new LabeledAnyFigure(
				I18NKeys.formatLabel, null));
		this.format.setVisible(false);
		this.numberFormatFigure = new NumberFormatFigure(true);
		this.dateFormatFigure = new DateFormatFigure();
		this.textFormatFigure = new TextFormatFigure();
		// Bottom Bar
		this.bar.add(this.bottomBar = new FigureBar(0, 15, true));
		this.bottomBar.alignment = 1;
		this.bottomBar.add(this.alignment = new AlignmentFigure());
		this.bottomBar.add(this.editable = new SwitchableImageFigure(
				new String[] { "not_editable_sm", "editable_sm" }));
	}

	/**
	 * A number or date figure is used only when the facade's formatter has the matching class. A
	 * text target is accepted without checking its formatter. If no case applies, the format
	 * section is hidden. The popup is then resized because the bar's height changes.
	 */
	private void adaptFormatSection() {
		boolean showFormat = false;
		IEvalResultFormatter formatter = facade.getFormatter();
		if (facade.isNumberTarget() && formatter instanceof NumberFormatter) {
			numberFormatFigure.setFormatter((NumberFormatter) formatter);
			format.setFigure(numberFormatFigure);
			showFormat = true;
		} else if (facade.isDateTarget() && formatter instanceof DateFormatter) {
			dateFormatFigure.setFormatter((DateFormatter) formatter);
			format.setFigure(dateFormatFigure);
			showFormat = true;
		} else if (facade.isTextTarget()) {
			textFormatFigure.setFacade(facade);
			textFormatFigure.refresh();
			format.setFigure(textFormatFigure);
			showFormat = true;
		}
		format.setVisible(showFormat);
		setSize(getPreferredSize());
		revalidateLocal();
	}

	private void adaptActionField() {
		// Removed first so the figure is never in the bar twice, then inserted before the bar's
		// last child, the bottom bar.
		this.bar.remove(this.actionFig);
		this.bar.add(this.bar.children.size() - 1, this.actionFig);
		// The link is removed, so the selector can be revealed only once.
		this.bottomBar.remove(this.actionSwitcher);
		hookActionListeners2();
		Dimension size = getPreferredSize();
		// Never shrink below the current width
		size.width = Math.max(size.width, bounds.width);
		setSize(size);
		revalidateLocal();
	}

	public void refresh() {
		// Image 1 is "editable_sm" and image 0 is "not_editable_sm".
		this.editable.setActiveImage(facade.isEditEnabled ? 1 : 0);
		this.alignment.setSelection(facade.hAlignment, facade.vAlignment);
		// The action selection is created lazily on the first refresh
		if (this.actions == null) {
			List<II18nMsg> actionNames = new ArrayList<II18nMsg>();
			// This empty entry is index 0 and means no action.
			actionNames.add(new I18NWrapper(""));
			this.actions = ActionManager.getDefault().getActions(
					OnCellClickAction.class);
			// If no actions exist, actions stays an empty list rather than null, so this block
			// still does not run again.
			if (!actions.isEmpty()) {
				II18nMsg msg = null;
				for (Action action : actions) {
					I18NWrapper actionName = new I18NWrapper(
							action.name);
					actionNames.add(actionName);
					// msg stays null when the facade's action is not one of the listed actions.
					if (action == facade.action) {
						msg = actionName;
					}
				}
				this.action = new SelectionListFigure(false);
				this.actionFig = new LabeledAnyFigure(I18NKeys.actionLabel,
						this.action);
				this.actionFig.grabbing = true;
				this.action.setLabels(actionNames);
				this.action.setMsg(msg);
				this.bottomBar
						.add(this.actionSwitcher = new HyperlinkFigure(
								I18NKeys.showActionLink));
				hookActionListeners();
			}
		}
	}

	public void startEditing(Figure owner, ColumnFacade facade,
			Rectangle bounds, MouseEvent me) {
		// The facade is assigned before the listeners are hooked and the format section is
		// adapted, because both read it.
		this.facade = facade;
		hookFacadeListener();
		adaptFormatSection();
		Notifier.notify(ABOUT_TO_EDIT, this);
		this.text.setManager(facade.getRuleManager());
		this.opening = true;
		this.owner = owner;
		this.me = me;
		// Opens inside the owner's parent, starting from the given bounds and growing to a
		// rectangle of the preferred size at the origin.
		openPopup(owner.parent, bounds, new Rectangle(new Point(),
				getPreferredSize()));
	}

	@Override
	public void fullyExpanded() {
		if (this.opening) {
			// Refresh the labels now that the popup is expanded
			refreshLabels();
			// Translate the mouse location into text coordinates to
			// place the cursor there
			this.owner.translateFromParent(this.me.loc);
			this.text.translateToParent(this.me.loc);
			this.text.setCursorToMouseLocation(this.me);
			refresh();
		}
		// Cleared on every expansion, so later expansions skip the cursor placement and refresh.
		this.opening = false;
		super.fullyExpanded();
	}

	@Override
	public void close() {
		// requestFocus and super.close can lead back into close; the closing flag makes that inner
		// call do nothing.
		if (!this.closing) {
			this.closing = true;
			requestFocus();
			// Pending edits are applied and the grid's alignment is written even though
			// valueChanged may already have stored it.
			this.facade.applyEdit();
			this.facade.setHAlignment(this.alignment
					.getHorizontalAlignment());
			this.facade.setVAlignment(this.alignment
					.getVerticalAlignment());
			super.close();
			// Removes the notifier listeners owned by this popup. startEditing registers them
			// again on the next edit.
			Notifier.removeListener(this);
			this.closing = false;
			// The owner's cell area is told only after closing is reset.
			if (this.owner.parent instanceof de.evbenia.core.ui.treetable.view.CellArea) {
				((CellArea<?>) this.owner.parent).editFinished();
			}			
		}
	}

	@Override
	public void validate() {
		// While this flag is set, getPreferredSize returns the current size and the text resize
		// listener does nothing, so validating cannot resize the popup.
		this.validating = true;
		super.validate();
		this.validating = false;
	}

	@Override
	protected void layout() {
		this.bar.setSize(bounds.getSize());
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		// During validation the current size is kept
		if (this.validating) {
			return bounds.getSize();
		}
		Dimension size = this.bar.getPreferredSize();
		// Width never goes below 300; for example, a bar wanting 220x120 gives 300x120.
		size.width = Math.max(size.width, 300);
		return size;
	}

	@Override
	protected void hookListeners() {
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		super.hookListeners();
		this.text.addEditListener(new EditListener() {
			public synchronized boolean applyEditorValue() {
				// Focus returns to the popup unless it is closing or the text's proposal pane is
				// open, so an open pane keeps its focus.
				if (!closing && !text.getManagedText().isProposalPaneOpen()) {
					requestFocus();
				}
				return true;
			}

			public void cancelEditing() {
				requestFocus();
			}
		});
		this.text.addResizeListener(new Text.IResizeListener() {
			public void resized(Dimension newSize) {
				// When validating we force the size
				if (!validating) {
					setSize(bar.getPreferredSize());
					revalidate();
				}
			}
		});
		this.alignment.setListener(new AlignmentFigure.AlignmentChangeListener() {
			public void valueChanged() {
				// The old values are read before the setters run. Each setter reports whether it
				// changed anything, and the results are OR-ed so a change on either axis counts.
				int oldH = ColumnCellEditPopupFigure.this.facade.hAlignment;
				int oldV = ColumnCellEditPopupFigure.this.facade.vAlignment;
				boolean changed = ColumnCellEditPopupFigure.this.facade.setHAlignment(ColumnCellEditPopupFigure.this.alignment
						.getHorizontalAlignment());
				changed |= ColumnCellEditPopupFigure.this.facade.setVAlignment(ColumnCellEditPopupFigure.this.alignment
						.getVerticalAlignment());
				if (changed) {
					ColumnCellEditPopupFigure.this.facade
							.columnAlignmentChanged(oldH + oldV);
				}
				requestFocus();
			}
		});
		this.editable.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent me) {
				// The press is consumed and the switch happens only on release.
				me.consume();
			}

			public void mouseReleased(MouseEvent me) {
				ColumnCellEditPopupFigure.this.facade.switchEditable();
				ColumnCellEditPopupFigure.this.requestFocus();
			}
		});
	}

	private void hookFacadeListener() {
		// The rule and alignment listeners act only when event.data is this popup's facade, so
		// events for other columns are ignored. The area-update listener refreshes on every event.
		Notifier.addListener(new Listener(this,
				this.facade.container.controller.COLUMN_RULE_CHANGED,
				1) {
			public void handleEvent(Notifier.Notification event) {
				if (ColumnCellEditPopupFigure.this.facade == event.data) {
					ColumnCellEditPopupFigure.this.text.getManagedText().refresh(false);
					ColumnCellEditPopupFigure.this.adaptFormatSection();
				}

			}
		});
		Notifier.addListener(new Listener(this,
				this.facade.container.controller.COLUMN_ALIGNMENT_CHANGED,
				4) {
			public void handleEvent(Notifier.Notification event) {
				if (ColumnCellEditPopupFigure.this.facade == event.data) {
					ColumnCellEditPopupFigure.this.alignment.setSelection(
							ColumnCellEditPopupFigure.this.facade.hAlignment,
							ColumnCellEditPopupFigure.this.facade.vAlignment);
				}

			}
		});
		Notifier.addListener(new Listener(this,
				this.facade.container.controller.COLUMNAREA_UPDATED) {
			public void handleEvent(Notifier.Notification event) {
				ColumnCellEditPopupFigure.this.refresh();
			}
		});
	}

	private void hookActionListeners() {
		this.actionSwitcher.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent me) {
				ColumnCellEditPopupFigure.this.adaptActionField();
			}
		});
		this.action.addEditListener(new EditListener.Stub() {
			public boolean applyEditorValue() {
				// Selector index 0 sets no action; index i sets actions.get(i - 1).
				int index = ColumnCellEditPopupFigure.this.action.getIndex();
				ColumnCellEditPopupFigure.this.facade
						.setAction((OnCellClickAction) (index > 0 ? ColumnCellEditPopupFigure.this.actions
								.get(index - 1) : null));
				return true;
			}
		});
	}

	private void hookActionListeners2() {
		Notifier.addListener(new Listener(this,
				this.facade.container.controller.COLUMN_ACTION_CHANGED,
				1) {
			public void handleEvent(Notifier.Notification event) {
				if (ColumnCellEditPopupFigure.this.facade == event.data) {
					// This reverses the mapping in hookActionListeners. An action missing from the
					// list gives indexOf -1, which becomes 0, the empty entry.
					int index = ColumnCellEditPopupFigure.this.facade.action != null ? ColumnCellEditPopupFigure.this.actions
							.indexOf(ColumnCellEditPopupFigure.this.facade.action) + 1 : 0;
					ColumnCellEditPopupFigure.this.action.setIndex(index);
				}
			}
		});
	}

}
