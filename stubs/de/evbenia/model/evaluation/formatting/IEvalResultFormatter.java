// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.formatting;

import java.util.*;
import de.evbenia.model.elements.entities.IElement;

public interface IEvalResultFormatter {
    default void addChangeListener(IEvalResultFormatter.ChangeListener p0) {}
    default String format(IElement p0) { return null; }
    default String getPattern() { return null; }
    default String getVisiblePattern() { return null; }
    default boolean isDefaultPattern() { return false; }
    default Object parse(String p0) { return null; }
    default void setParent(IEvalResultFormatter p0) {}
    default void setPattern(String p0) {}
    public interface ChangeListener {
        default void changed(String p0, int p1) {}
    }
}
