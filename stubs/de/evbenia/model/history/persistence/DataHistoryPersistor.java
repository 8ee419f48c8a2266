// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.persistence;

import java.util.*;

public class DataHistoryPersistor {
    public Map<Object, Object> propChanges;
    public static Object dummy;
}
