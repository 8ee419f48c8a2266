package de.evbenia.tableview.entities;

import java.util.*;

public class HeadlineDescription {
    public boolean expand;
    public boolean fix;
    public int id;
    public String title;
    public int width;
}
