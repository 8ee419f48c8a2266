/*
 * Supplies the explorer pane's tree table with cell templates and one shared cell editor. Each
 * line's data decides the template. Section lines get a SectionTemplate, which asks the table's
 * connector whether the section may be dragged. Entry lines get an EntryTemplate, which can carry
 * a command-specific image when the controller reports mixed content. setTable must run before
 * getTemplate, because every template is built from the stored table.
 */
package de.evbenia.tableview.ui.explorer.view;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.IImageNames;
import de.evbenia.core.ui.system.events.KeyEvent;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.system.ui.Graphics;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.treetable.control.RefreshHandler;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplate;
import de.evbenia.core.ui.treetable.view.ICellTemplateFactory;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.workbench.explorer.EntryTemplate;
import de.evbenia.core.ui.workbench.explorer.ExplorerLineElement;
import de.evbenia.core.ui.workbench.explorer.ExplorerPane;
import de.evbenia.core.ui.workbench.explorer.SectionTemplate;
import de.evbenia.tableview.ui.explorer.control.ExplorerViewController;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The factory to create a {@code ICellTemplate} and a {@code ICellEditorTemplate} whenever requested.
 *
 */
public class ExplorerCellTemplateFactory  implements ICellTemplateFactory, IImageNames {

    /**
     *   The table the factory's templates are associated with.
     */
    protected TreeTable table;

    /**
     * Built once in the constructor and returned by getEditorTemplate for every cell, so all cells
     * share the same editor state.
     */
    private final FreeTextEditorTemplate editor;

    /**
     *   The explorer pane, the factory creates templates for.
     */
    public final ExplorerPane  pane;
    /**
     * Queried by getTemplate on every call, so a change in mixed-content state applies to
     * templates created afterwards.
     */
    private ExplorerViewController controller;

    /**
     * Maps a line's open command to the image shown on its entry. It is public and mutable, so
     * more commands can be mapped besides the one entry put in the constructor.
     */
    public final Map<CommandType, String> images = new HashMap<CommandType, String>();

    /**
     *   Creates a {@code ExplorerCellTemplateFactory} for the specified {@code ExplorerPane}.
     *
     * @param pane   the explorer pane to create templates for
     * @param controller   the explorer view controller
     */
    public ExplorerCellTemplateFactory(ExplorerPane pane, ExplorerViewController  controller) {
        super();
        this.pane = pane;
        this.controller = controller;

        // Entries opened by OpenTreeTableHandler.COMMAND show this image, but only while the
        // controller reports mixed content.
        images.put(OpenTreeTableHandler.COMMAND, "view-icon_sm");

        editor = new FreeTextEditorTemplate() {
            @Override
            protected void adaptBoundIndent(TreeCell  cell, Rectangle  bounds) {
                // Moves the editor box inside the cell. For sections the text starts 23 pixels
                // from the left and 5 from the top; for entries it starts at 21 and 2, with
                // Text.TEXT_INSETS subtracted. Other template kinds keep the full cell bounds.
                if (cell.template instanceof SectionTemplate)
                    bounds.shrink(new Insets(5 - Text.TEXT_INSETS.top, 23 - Text.TEXT_INSETS.left, 0, 4 + Text.TEXT_INSETS.getWidth()));
                else if (cell.template instanceof EntryTemplate)
                    bounds.shrink(new Insets(2 - Text.TEXT_INSETS.top, 21 - Text.TEXT_INSETS.left, 0, 4 + Text.TEXT_INSETS.getWidth()));
            }
            @Override
            public void startEditing(MouseEvent me, RefreshHandler refreshHandler) {
                super.startEditing(me, refreshHandler);
                // The whole existing name is selected as soon as editing starts.
                text.selHandler.selectAll();
            }
            @Override
            public void insert(List<KeyEvent> kes) {
                // Null or empty key batches are ignored. Any other batch is not inserted; it
                // cancels the text editing instead.
                if (kes == null || kes.isEmpty())
                    return;
                text.cancelEditing();
             }
        };
    }


    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#setTable(TreeTable)
     */
    @Override
    public void setTable(TreeTable  table) {
        // Templates created later capture this table, so it must be set first; before that they
        // would receive null.
        this.table = table;
    }


    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#dispose()
     */
    @Override
    public void dispose() {
        // nothing to do yet
    }


    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#getTemplate(TreeCell)
     */
    @Override
    public ICellTemplate  getTemplate(final TreeCell  cell) {
        // Assumes every line's data is an ExplorerLineElement; any other data type throws a
        // ClassCastException.
        if (((ExplorerLineElement)cell.line.data).isSection) {
            return new SectionTemplate(table) {
                @Override
                public boolean canDrag() {
                    // Evaluated on each drag attempt: a section may be dragged only if the table's
                    // connector, cast to ExplorerViewController, reports the section as editable.
                    return ((ExplorerViewController)table.mgr.connector).checkSectionIsEditable((ExplorerLineElement)this.cell.line.data);
                }
            };
        }
        else {
            EntryTemplate  tmpl = new EntryTemplate(table, pane);
            if (controller.isMixedContent()) {
                String img = images.get(((ExplorerLineElement) cell.line.data).openCommand);
                // A command with no mapped image leaves the template's default image unchanged.
                if (img != null)
                    tmpl.setImage(img);
            }
            return tmpl;
        }
    }

    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#getEditorTemplate(TreeCell)
     */
    @Override
    public ICellEditorTemplate  getEditorTemplate(TreeCell  cell) {
        return editor;
    }


    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#getCommonCellHeight()
     */
    @Override
    public int getCommonCellHeight() {
        return -1;
    }


    /*  (non-Javadoc)
     * @see de.evbenia.core.ui.treetable.view.ICellTemplateFactory#paintNewLine(Graphics, int, String)
     */
    @Override
    public void paintNewLine(Graphics g, int y, String text) {
        // no new line in the explorer pane
    }

}
