package de.evbenia.tableview.entities;

import java.util.*;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;

public class TableDescription implements IViewDescription {
    public List<LineDescription> childLines;
    public List<ColumnContainer> columns;
    public List<HeadlineDescription> headlines;
    public List<VariableDefinition> variables;
    public int id;
    public String description;
    public String responsibility;
    public int state;
    public LineDescription rootLine;
}
