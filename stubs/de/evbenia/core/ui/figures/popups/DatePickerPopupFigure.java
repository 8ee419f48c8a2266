// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures.popups;

import java.util.*;

public abstract class DatePickerPopupFigure extends ExpandingPopupFigure {
    protected void dateSelected() {}
    public void setDate(Calendar p0) {}
}
