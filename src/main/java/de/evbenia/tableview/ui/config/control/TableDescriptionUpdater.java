package de.evbenia.tableview.ui.config.control;

import java.util.*;
import de.evbenia.environment.Environment;

public class TableDescriptionUpdater {
    public TableDescriptionUpdater(Environment p0) {}
    public void initializeAllTableDescriptions() {}
}
