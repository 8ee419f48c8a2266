package de.evbenia.tableview.ui.config.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.view.view.TableViewTable;

public class ColumnConfigCellFigure extends Figure {
    public ColumnConfigCellFigure(TableViewTable p0, TreeColumn p1) {}
    public void close() {}
    public void refresh(ColumnFacade p0) {}
}
