package de.evbenia.tableview.ui.config.view;

import java.util.*;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

public abstract class ColumnRuleDialog extends BaseDialog {
    public ColumnRuleDialog(TableDescriptionController p0) {}
    public static WindowKey getKeyFor(TableDescriptionController p0) { return null; }
}
