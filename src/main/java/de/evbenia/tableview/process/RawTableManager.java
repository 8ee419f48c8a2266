package de.evbenia.tableview.process;

import java.util.*;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.entities.TableDescription;

public class RawTableManager {
    public List<TableDescription> getAllOpenedTables() { return null; }
    public TableDescription getRawTableDescription(TypeDefinition p0) { return null; }
    public void resetTableDescriptions() {}
}
