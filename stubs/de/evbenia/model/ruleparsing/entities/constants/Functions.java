// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ruleparsing.entities.constants;

import java.util.*;

public enum Functions {
    FORMAT;
    public String getPartitionText() { return null; }
}
