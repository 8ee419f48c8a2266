// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures.popups;

import java.util.*;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.EditListener;

public class TextEditorPopup extends ExpandingPopupFigure {
    public TextEditorPopup(boolean p0) {}
    public void addEditListener(EditListener.Stub p0) {}
    public String getText() { return null; }
    public void startEditing(Figure p0, String p1, Rectangle p2, MouseEvent p3) {}
}
