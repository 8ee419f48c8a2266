package de.evbenia.tableview.entities;

import java.util.*;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;

public interface IViewDescription {
    default List<VariableDefinition> getVariables() { return null; }
    default int getID() { return 0; }
    default String getName() { return null; }
}
