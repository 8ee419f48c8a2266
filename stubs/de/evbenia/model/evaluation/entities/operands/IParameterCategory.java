// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.operands;

import java.util.*;

public interface IParameterCategory {
    default boolean hasParameterValues() { return false; }
    default String getName() { return null; }
}
