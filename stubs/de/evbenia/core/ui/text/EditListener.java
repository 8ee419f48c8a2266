// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text;

import java.util.*;

public interface EditListener {
    default boolean applyEditorValue() { return false; }
    default void cancelEditing() {}
    public static abstract class Stub implements EditListener {
    }
}
