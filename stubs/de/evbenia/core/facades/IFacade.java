// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.facades;

import java.util.*;

public interface IFacade<T> {
    default T getElement() { return null; }
}
