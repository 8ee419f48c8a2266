package de.evbenia.tableview.entities;

import java.util.*;

public class LineDescription {
    public boolean isEditEnabled;
    public int[] lineColor;
    public String path;
    public String relEdit;
}
