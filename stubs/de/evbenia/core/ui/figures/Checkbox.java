// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class Checkbox extends Figure {
    public void addListener(SwitchableImageFigure.ISwitchImageListener.Stub p0) {}
    public boolean isChecked() { return false; }
    public void setActive(boolean p0) {}
    public Checkbox(II18nMsg p0) {}
    public Checkbox(II18nMsg p0, boolean p1) {}
    public Object data;
}
