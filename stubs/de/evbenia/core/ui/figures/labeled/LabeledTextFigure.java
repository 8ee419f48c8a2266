// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures.labeled;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;

public class LabeledTextFigure extends Figure {
    public Text text;
    public LabeledTextFigure(II18nMsg p0) {}
    public int figureWidth;
    public void addEditListener(EditListener.Stub p0) {}
    public void finishEdit() {}
    public String getText() { return null; }
    public boolean isInEditMode() { return false; }
    public void setText(String p0) {}
}
