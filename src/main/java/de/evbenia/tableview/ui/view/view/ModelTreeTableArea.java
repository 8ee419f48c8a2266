/*
 * Lays out a tree table with an optional configuration area stacked above it, and slides that area
 * in or out through an animated or an immediate path. Whether the configuration is showing is not
 * a separate flag: it is the inverse of table.actionsEnabled, which showConfig flips. The call
 * order is addContent, then initialize (binds the connector once and hooks listeners), then
 * initializeTable, which also replays a showConfig request that came before the configuration area
 * existed. Undo managers are registered while the configuration is showing and unregistered when
 * it closes, and canClose may ask whether to keep configuration changes.
 */
package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.ImageAdapter;
import de.evbenia.core.ui.animation.Action;
import de.evbenia.core.ui.animation.Animation;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.tabbedviews.view.IConfigurableViewArea;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.ITreeTable;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.core.undo.UndoService;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.view.ModelTreeTableConfigurationArea;
import de.evbenia.tableview.ui.handlers.OpenViewConfigHandler;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;
import de.evbenia.tableview.ui.view.control.ModelTreeTableViewActionController;

import java.util.List;

public class ModelTreeTableArea extends Figure implements IConfigurableViewArea, IImageNames {

    /**
     * Event for config view toggling.
     */
    public static final EventType CONFIG_OPENED = new EventType();

    /**
     * Optional callback that showConfig calls on every call with the requested state, before any
     * animation runs.
     */
    public IShowConfigListener showConfigListener;

    public TableViewTable table;

    /**
     * Stays null when configEnabled was false at addContent time; showConfig then only records a
     * delayed open and returns false.
     */
    ModelTreeTableConfigurationArea configArea;

    public ModelDataConnector connector;

    /**
     * Must be set before addContent, which reads it to decide whether the configuration area is
     * created; canShowConfig returns it unchanged.
     */
    public boolean configEnabled = true;

    /**
     * delayedOpenConfig holds a showConfig request made before the configuration area existed and
     * is cleared by initializeTable; configWasOpen is set once the configuration has been shown
     * and is never reset here, and canClose uses it to decide whether to ask about saving.
     */
    private boolean delayedOpenConfig, configWasOpen;

    protected void addContent() {
        add(table = new TableViewTable());
        table.templateFactory = new TableViewCellTemplateFactory(table);
        table.stretching = true;
        stretching = true;
        ImageAdapter.adaptScrollbars(table.rowArea);
        ImageAdapter.adaptScrollbars2(table.rowArea);

        if (configEnabled) {
            // Inserted at child index 0, so the configuration area comes ahead of the table in
            // child order; it starts hidden.
            add(0, configArea = new ModelTreeTableConfigurationArea(table));
            setConfigVisible(false);
        }
    }

    /**
     * Only the first call binds the connector and hooks listeners, so listeners are never
     * registered twice; the return value is true exactly on that first call, which lets callers
     * choose between initializeTable and refresh.
     */
    public boolean initialize(final ModelDataConnector connector) {
        boolean init = this.connector == null;
        if (init) {
            this.connector = connector;
            table.connector = connector;
            connector.viewFilterController.setTableManager(table.mgr);
            table.enableFindFunction(new I18NWrapper(connector.controller.desc.getName()));
            hookListeners();
        }
        return init;
    }

    /**
     * Dereferences connector, so initialize must have run first.
     */
    public void initializeTable() {
        table.init(connector);
        table.setMenuProvider(new ModelTreeTableViewActionController(table));
        if (delayedOpenConfig) {
            delayedOpenConfig = false;
            showConfig(true, true);
        }
    }

    public void refresh() {
        table.refresh();
    }

    public void activated() {
        if (table.initialized) {
            table.setActiveTable();
        }
        Notifier.notify(VIEW_ACTIVATED, this);
        if (isShowingConfig()) {
            // While the configuration is showing, activation makes the controller's undo manager
            // the active one rather than the table's.
            connector.controller.registerUndoManager();
        }
    }

    public boolean canClose() {
        // doSave starts true only if the configuration was opened and the controller holds undo
        // transactions; the prompt is skipped when UndoService.dontSave is set, the controller is
        // deleted or doClose is set.
        boolean doSave = configWasOpen && connector.controller.hasUndoTransactions();
        if (!UndoService.getDefault().dontSave && doSave && !connector.controller.isDeleted() && !connector.controller.doClose) {
            Message confirm = Message.createConfirmMessage(I18NKeys.keepChangesQuestion);
            confirm.yesText = I18NKeys.keepChangesYes;
            confirm.noText = I18NKeys.keepChangesNo;
            confirm.canCancel = true;
            doSave = Logger.logMessage(confirm);
            // Cancelling the prompt aborts the close by returning false before any undo state is
            // touched.
            if (confirm.canceled) {
                return false;
            }
        }
        // If changes are not kept, or doClose is set, saving is switched off and the controller's
        // undo listener and manager are unregistered; for example, configWasOpen false gives
        // doSave false and the close goes ahead without a prompt.
        if (!doSave || connector.controller.doClose) {
            connector.controller.doSaveConfigChanges = false;
            connector.controller.unregisterUndoListener();
            connector.controller.unregisterUndoManager();
        }
        return true;
    }

    public void close() {
        // Hiding the configuration first lets closeConfig unregister the undo manager while the
        // connector is still alive, before dispose.
        showConfig(false, false);
        connector.dispose();
        Notifier.notify(VIEW_CLOSED, this);
        // Removes every listener that hookListeners registered with this figure as owner.
        Notifier.removeListener(this);
        table.dispose();
        if (configArea != null) {
            configArea.dispose();
        }
        closeSubWindows();
    }

    /**
     * Closes each workbench window whose key's parent, compared as a string, equals this view's
     * key.
     */
    private void closeSubWindows() {
        String key = ((ModelDataConnector) table.mgr.connector).getViewKey().toString();

        for (WorkbenchWindow candidate : WindowsManager.getDefault().getWindowsInSequence()) {
            WindowKey windowKey = candidate.getKey();
            if (windowKey.parent != null && windowKey.parent.toString().equals(key)) {
                candidate.close();
            }
        }
    }

    public boolean showsElement(TypeDefinition td) {
        return ((ModelDataConnector) table.mgr.connector).controller.hasLineType(td);
    }

    public boolean showElement(TypedElement te) {
        // Focuses only the first matching line; the result says whether any line was found.
        List<TreeLine> lines = table.mgr.findLines(te);
        if (!lines.isEmpty()) {
            table.selectionManager.setFocus(lines.get(0), true);
        }
        return !lines.isEmpty();
    }

    protected void layout() {
        // While the animation runs, animAction sets the bounds itself, so layout must not
        // overwrite them.
        if (animation.runs()) {
            return;
        }

        int x = 0;
        int y = 0;

        if (isShowingConfig()) {
            Dimension size = configArea.getPreferredSize(bounds.width, -1);
            // The configuration area is made taller by the headline height, so it extends over the
            // table's headline; the table is inset 10 px on each side and pushed down by the
            // configuration's preferred height.
            configArea.setSize(size.getExpanded(0, table.headlineArea.getPreferredHeight()));
            x = 10;
            y = size.height;
        }
        // With x 10 and y 120 in an 800 px wide figure, the table sits at (10, 120), 20 px
        // narrower than the figure and 120 px shorter.
        table.setBounds(x, y, bounds.getSize().shrink(2 * x, y));
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension size = table.getPreferredSize(wHint, hHint);
        // Adds 20 px for the two 10 px side margins and the configuration's preferred height while
        // it is showing.
        size.width += isShowingConfig() ? 20 : 0;
        size.height += isShowingConfig() ? configArea.getPreferredSize(wHint, hHint).height : 0;
        return size;
    }

    protected void paintForeground(Graphics g) {
        // Covers the table with a translucent rectangle (alpha 200) while configuring: first over
        // the fixed columns below the configuration area, then over the rest up to the 10 px right
        // margin, leaving out any visible vertical scrollbar width and horizontal scrollbar
        // height.
        if (isShowingConfig()) {
            g.setBackground(PREVIEW_COVER_COLOR);
            g.setAlpha(200);
            Rectangle bnds = bounds.getCopy();
            bnds.x += 10;
            bnds.y += configArea.bounds.height;
            bnds.width = table.headlineArea.getFixedWidth();
            bnds.height -= configArea.bounds.height;
            g.fillRectangle(bnds);
            bnds.x += bnds.width;
            bnds.width = bounds.width - bnds.x - 10;
            if (table.rowArea.vert.visible) {
                bnds.width -= table.rowArea.vert.bounds.width;
            }
            if (table.rowArea.hori.visible) {
                bnds.height -= table.rowArea.hori.bounds.height;
            }
            g.fillRectangle(bnds);
        }
    }

    protected void hookListeners() {
        /* table name update */
        Notifier.addListener(new Listener(this, IViewExplorerEvents.MODIFIED) {
            public void handleEvent(Notifier.Notification event) {
                // Updates the find function's client name only when the modified description is
                // this view's own.
                if (connector.controller.desc == event.data) {
                    table.findController.setClientName(new I18NWrapper(connector.controller.desc.getName()));
                }
            }
        });

        Notifier.addListener(new Listener(this, connector.controller.LINE_RULE_CHANGED, 4) {
            public void handleEvent(Notifier.Notification event) {
                configArea.refresh();
                table.refresh();
            }
        });

        Notifier.addListener(new Listener(this, TreeTable.ACTIVE_TABLE_CHANGED, 4) {
            public void handleEvent(Notifier.Notification event) {
                ITreeTable activated = (ITreeTable) event.data;
                // Only when this table becomes active and the configuration is not showing does
                // the connector's undo manager get registered and VIEW_ACTIVATED go out.
                if (activated == table && !isShowingConfig()) {
                    UndoService.getDefault().registerUndoManager(connector.getUndoManager());
                    Notifier.notify(VIEW_ACTIVATED, ModelTreeTableArea.this);
                }
            }
        });
    }

    @Override
    public Figure getRespondingFigure(Point loc, int eventType) {
        // For event type 1 with the configuration showing, a location inside the configuration
        // area registers the controller's undo manager before normal hit testing.
        if (eventType == 1 && isShowingConfig()) {
            Point pt = loc.getCopy();
            configArea.translateFromParent(pt);
            if (configArea.bounds.contains(pt)) {
                connector.controller.registerUndoManager();
            }
        }
        return super.getRespondingFigure(loc, eventType);
    }

    /**
     * animation drives animAction; tableY is the configuration's preferred height at the last
     * showConfig call and headlineHeight is captured when the configuration is shown, and both
     * feed the animated and the immediate paths.
     */
    private Animation animation = new Animation();
    private int tableY;
    private int headlineHeight;

    @Override
    public boolean canShowConfig() {
        return configEnabled;
    }

    @Override
    public Object getAccessControlKey() {
        return table.connector.controller.desc;
    }

    @Override
    public boolean isShowingConfig() {
        return !table.actionsEnabled;
    }

    @Override
    public boolean showConfig(final boolean show, boolean animate) {
        if (configArea == null) {
            delayedOpenConfig = true;
            return false;
        }
        
        // Scale, scaling and actions change only on a real state change; showing resets the scale
        // to 1.0 and disables scaling and actions, hiding re-activates the table.
        if (isShowingConfig() != show) {
            if (show) {
                table.setScale(1.0);
            }
            table.scalingEnabled = !show;
            table.actionsEnabled = !show;
            if (!show) {
                table.setActiveTable();
            }
        }

        if (show) {
            configArea.setController(connector.controller);
            connector.controller.registerUndoManager();
            headlineHeight = table.headlineArea.getPreferredHeight();
            configWasOpen = true;
        }
        if (showConfigListener != null) {
            showConfigListener.showConfig(show);
        }

        tableY = configArea.getPreferredSize().height;
        if (animate) {
            animAction.delay = 0;
            animAction.duration = 300;
            animation.start(animAction);

            // On an animated hide, a changed rule whose parameter filter resets and gets new
            // values refreshes the table and broadcasts the description as modified.
            if (!show && connector.paramFilterCollector != null && connector.controller.checkRuleChanged()) {
                if (connector.paramFilterCollector.reset() && connector.paramFilterCollector.requestFilterValues()) {
                    table.refresh();
                    Notifier.notify(IViewExplorerEvents.MODIFIED, connector.controller.desc);
                }
            }
        }
        else {
            if (show) {
                setConfigVisible(true);
            }
            int x, y;
            x = show ? 10 : 0;
            y = show ? tableY : 0;
            // The immediate path sets the final bounds directly and then calls finished, so both
            // paths end in the same state.
            table.setBounds(x, y, bounds.getSize().shrink(2 * x, y));
            configArea.setSize(bounds.width, y + headlineHeight);
            animAction.finished();
        }
        if (!show) {
            // closeConfig runs right away on hide, even while an animated hide is still moving.
            closeConfig();
        }
        return true;
    }

    /**
     * Animates the table and the config area while the config area is shown or hidden.
     */
    private Action animAction = new Action() {

        // The step ends when velocity reaches 0, where scale is 1 when showing and 0 when hiding,
        // matching the immediate path's final bounds; at velocity 500 with tableY 120 the table
        // sits at x 5, y 60.
        public boolean step(long velocity, long elapsed) {
            // Kept visible in both directions so the area stays on screen while it slides out;
            // finished hides it once closed.
            setConfigVisible(true);
            double scale = isShowingConfig() ? (1000 - velocity) / 1000.0 : velocity / 1000.0;
            int x = (int) (10 * scale);
            int y = (int) (tableY * scale);
            table.setBounds(x, y, bounds.getSize().shrink(2 * x, y));
            configArea.setSize(bounds.width, y + headlineHeight);
            repaint();

            if (velocity != 0) {
                return true;
            }
            return false;
        }

        @Override
        public void finished() {
            boolean showConfig = isShowingConfig();
            setConfigVisible(showConfig);
            Notifier.notify(CONFIG_OPENED, showConfig);
            CommandDistributor.toggleTrigger(OpenViewConfigHandler.COMMAND, showConfig); 
            if (showConfig) {
                table.applyPositionChangesToFacades();
                // Columns get the width minus the two 10 px margins; hiding removes those columns
                // again.
                connector.controller.addAdditionalColumns(bounds.width - 20);
            }
            else {
                connector.controller.removeAdditionalColumns();
            }
        }

    };

    private void setConfigVisible(boolean visible) {
        // Assumes configArea is not null.
        configArea.setVisible(visible);
    }

    private void closeConfig() {
        configArea.close();
        connector.controller.unregisterUndoManager();
    }

    /**
     * Callback to notify the owner when the config area is shown or hidden.
     */
    public interface IShowConfigListener {

        /**
         * @param show whether the config area is shown.
         */
        public void showConfig(boolean show);
    }

}
