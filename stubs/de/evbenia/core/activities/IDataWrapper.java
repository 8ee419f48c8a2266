// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;

public interface IDataWrapper {
    default Object getElement() { return null; }
}
