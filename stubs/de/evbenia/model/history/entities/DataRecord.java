// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class DataRecord {
    public Unnamed_DataRecord_modifier modifier;
    public II18nMsg getChangeDescription(Object p0) { return null; }
}
