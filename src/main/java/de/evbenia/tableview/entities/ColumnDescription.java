package de.evbenia.tableview.entities;

import java.util.*;

public class ColumnDescription {
    public String format;
    public int hAlignment;
    public boolean isEditEnabled;
    public String path;
    public int vAlignment;
    public boolean no0Values;
    public String action;
}
