/*
 * Dialog synchronized with a table that embeds a model tree table area under a row showing the
 * rule it is based on. initialize must run before refresh or hookListeners, because getSubviewKey,
 * doRefresh and hookListeners all dereference the connector. Focus changes in the synchronized
 * table feed setElement, which refreshes only when the connector accepts a new element. As the
 * area's show-config listener, it swaps the based-on row between read-only text and an editable
 * rule text, and listeners on the table manager grow the dialog when lines, columns or expand
 * state change.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.labeled.LabeledAnyFigure;
import de.evbenia.core.ui.text.managed.ManagedTextFigure;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.view.control.ModelDataSubviewConnector;

/**
 * The model view tree table dialog.
 */
public class ModelTreeTableSubView extends SynchronizedWithTableDialog implements IImageNames, ModelTreeTableArea.IShowConfigListener {

    /**
     * Key to find the window.
     */
    public static final WindowKey KEY = new WindowKey(ModelTreeTableSubView.class.getSimpleName());

    /**
     * Rule text figure.
     */
    private LabeledAnyFigure basedOn;

    /**
     * Read-only based-on text shown while the configuration is hidden.
     */
    private Label basedOnTxt;

    /**
     * Editable rule text swapped into the based-on row while the configuration is open.
     */
    private ManagedTextFigure basedOnConfig;

    private ModelTreeTableArea area;

    private ModelDataSubviewConnector connector;

    public ModelTreeTableSubView(VirtualTreeTable table) {
        super(table);
    }

    /**
     * @see de.evbenia.tableview.ui.view.view.SynchronizedWithTableDialog#getSubviewKey()
     */
    @Override
    protected String getSubviewKey() {
        return connector.getViewKey().toString();
    }

    /**
     * @see de.evbenia.tableview.ui.view.view.SynchronizedWithTableDialog#getElementKey()
     */
    @Override
    protected String getElementKey() {
        EvaluationResultSegment element = connector.getBaseElement();
        // Gives an empty key when the connector has no base element.
        return element != null ? element.getStringValue() : "";
    }

    /**
     * @see de.evbenia.tableview.ui.view.view.SynchronizedWithTableDialog#addDialogContent2()
     */
    @Override
    protected void addDialogContent2() {
        // basedOnConfig is created here but not added; showConfig swaps it in through setFigure.
        figureBar.add(basedOn = new LabeledAnyFigure(I18NKeys.basedOnLabel, basedOnTxt = new Label()));
        basedOnTxt.setFont(FontManager.getDefaultBoldFont());
        basedOnTxt.alignment = 1;
        basedOnConfig = new ManagedTextFigure(false);

        figureBar.add(area = new ModelTreeTableArea());
        // addContent is called explicitly after adding; configEnabled is still at its default
        // true, so the area builds its configuration area.
        area.addContent();
        area.showConfigListener = this;
        area.stretching = true;
        area.grabbing = true;
    }

    /**
     * @see de.evbenia.tableview.ui.view.view.SynchronizedWithTableDialog#createFigureBar()
     */
    @Override
    protected Figure createFigureBar() {
        return new FigureBar(MARGINS.left, 5, false, 0);
    }

    public void initialize(ModelDataSubviewConnector connector) {
        this.connector = connector;
    }

    @Override
    public void refresh() {
        // Also activates the area, so undo manager registration follows each refresh.
        doRefresh();
        area.activated();
    }

    private void doRefresh() {
        setTitle(new I18NWrapper(((SubTableDescriptionController) connector.controller).getName()));
        basedOnTxt.setText(connector.evaluateBasedOn());
        // The first call initializes the area and builds its table; later calls only refresh it.
        if (area.initialize(connector)) {
            area.initializeTable();
        }
        else {
            area.refresh();
        }
    }

    public void setElement(EvaluationResultSegment element) {
        // Refreshes only when the connector reports that the element changed.
        if (connector.setElement(element)) {
            doRefresh();
        }
    }

    public void openConfig(boolean open) {
        // Opens or closes without animation.
        area.showConfig(open, false);
    }

    protected boolean canClose() {
        return area.canClose();
    }

    @Override
    protected void aboutToClose() {
        super.aboutToClose();
        // The area close hides the configuration, disposes the connector and closes child windows
        // whose key parent is this view.
        area.close();
    }

    @Override
    protected void layout() {
        // The row grabs extra space only while the editable rule text is shown.
        basedOn.grabbing = basedOn.fig == basedOnConfig;
        super.layout();
    }

    @Override
    public Dimension getPreferredClientSize(int wHint, int hHint) {
        Dimension size = super.getPreferredClientSize(wHint, hHint);
        // Keeps the client at least 250 px tall.
        size.height = Math.max(size.height, 250);
        return size;
    }

    private Dimension adjustBounds() {
        // The union of preferred and current size, so these resizes only ever grow the dialog.
        return getPreferredSize().union(bounds.getSize());
    }
    
    @Override
    public Figure getRespondingFigure(Point loc, int eventType) {
        // Event type 1 inside this dialog's bounds activates the area before normal hit testing.
        if (bounds.contains(loc) && eventType == 1) {
            area.activated();
        }
        return super.getRespondingFigure(loc, eventType);
    }

    @Override
    protected void focusCellChanged(TreeCell cell) {
        // The focused cell's line data is cast to EvaluationResultSegment.
        setElement((EvaluationResultSegment) cell.line.data.getData());
    }

    /**
     * @see ModelTreeTableArea.IShowConfigListener
     */
    @Override
    public void showConfig(boolean show) {
        if (show) {
            basedOn.setFigure(basedOnConfig);
            // The editable text is bound to the controller's rule manager each time the
            // configuration opens.
            basedOnConfig.setManager(((SubTableDescriptionController) connector.controller).ruleMgr);
        }
        else {
            basedOn.setFigure(basedOnTxt);
            // Re-evaluates the text on close, since the rule may have been edited.
            basedOnTxt.setText(connector.evaluateBasedOn());
        }
    }
    
    @Override
    protected void hookListeners() {
        super.hookListeners();

        Notifier.addListener(new Listener(this, ((SubTableDescriptionController) connector.controller).BASED_ON_CHANGED) {

            public void handleEvent(Notifier.Notification event) {
                // Keeps both based-on figures current whichever one is showing.
                basedOnConfig.getManagedText().refresh(false);
                basedOnTxt.setText(connector.evaluateBasedOn());
            }

        });

        Notifier.addListener(new Listener(this, area.table.mgr.LINES_AND_CELLS_REFRESHED) {
            public void handleEvent(Notifier.Notification notification) {
                fit(adjustBounds());
            };
        });

        Notifier.addListener(new Listener(this, area.table.mgr.COLUMNS_MOVED) {

            public void handleEvent(Notifier.Notification event) {
                /*
                 * adjust bounds size
                 */
                Dimension size = getPreferredSize().union(bounds.getSize());
                // Minimum height is the area's top plus the configuration area's height plus the
                // table height, at least 100; with area y 40, configuration 120 and table 60 that
                // gives 260.
                int min = area.bounds.y + area.configArea.bounds.height + Math.max(area.table.bounds.height, 100);
                size.height = Math.max(size.height, min);
                fit(size);
            }

        });

        Notifier.addListener(new Listener(this, area.table.mgr.EXPAND_STATE_TOGGLED) {

            public void handleEvent(Notifier.Notification event) {
                // Grows the dialog only when the event data is true.
                if ((Boolean) event.data) {
                    fit(adjustBounds());
                }
            }

        });
    }
}
