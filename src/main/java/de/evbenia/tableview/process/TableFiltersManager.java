package de.evbenia.tableview.process;

import java.util.*;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class TableFiltersManager {
    public void deleteFilter(NamedFilterGroup p0) {}
    public List<NamedFilterGroup> getFilters(List<TypeDefinition> p0) { return null; }
    public void moveFilters(List<NamedFilterGroup> p0, NamedFilterGroup p1, boolean p2) {}
    public void saveFilter(NamedFilterGroup p0) {}
}
