// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.text.managed;

import java.util.*;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.events.IFigureMoveListener;
import de.evbenia.core.ui.system.events.MouseEvent;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;
import de.evbenia.model.ruleparsing.process.NavRuleManager;

public class ManagedTextFigure extends Figure {
    public Unnamed_ManagedText getManagedText() { return null; }
    public ManagedTextFigure(boolean p0) {}
    public int minHeight;
    public void addEditListener(EditListener p0) {}
    public void addFigureMoveListener(IFigureMoveListener p0) {}
    public void addResizeListener(Text.IResizeListener p0) {}
    public void setCursorToMouseLocation(MouseEvent p0) {}
    public void setManager(NavRuleManager p0) {}
}
