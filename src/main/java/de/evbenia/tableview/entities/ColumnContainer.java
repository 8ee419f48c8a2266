package de.evbenia.tableview.entities;

import java.util.*;

public class ColumnContainer {
    public List<ColumnDescription> columns;
    public String typeName;
    public List<SubTableDescription> subviews;
}
