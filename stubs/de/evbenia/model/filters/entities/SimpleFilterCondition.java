// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.filters.entities;

import java.util.*;

public class SimpleFilterCondition {
    public int equation;
    public int grouping;
    public int hlId;
    public String path;
    public int type;
    public String value;
}
