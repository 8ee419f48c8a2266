// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities;

import java.util.*;

public class Unnamed_DataRecord_modifier {
    public String getTime() { return null; }
    public String userID;
}
