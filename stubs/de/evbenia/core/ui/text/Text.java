// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text;

import java.util.*;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Insets;
import de.evbenia.core.ui.figures.Figure;

public class Text extends Figure {
    public Unnamed_Text_selHandler selHandler;
    public boolean applyOnFocusLost;
    public static final Insets TEXT_INSETS = null;
    public void cancelEditing() {}
    public void setEditMode(boolean p0) {}
    public String getText() { return null; }
    public interface IResizeListener {
        default void resized(Dimension p0) {}
    }
}
