package de.evbenia.tableview.ui.config.view;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.view.view.TableViewTable;

public class ColumnsConfigArea extends Figure {
    public ColumnsConfigArea(TableViewTable p0) {}
    public void close() {}
    public void refresh() {}
    public void revalidateLocal() {}
    public void setController(TableDescriptionController p0) {}
    public int getPreferredHeight() { return 0; }
}
