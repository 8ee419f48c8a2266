// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.view.ICellTemplate;

public class TreeCell {
    public RGB bgColor;
    public ICellElement data;
    public boolean isIndividual;
    public TreeLine line;
    public boolean multiline;
    public boolean usedColorFunction;
    public boolean usedTextColorFunction;
    public TreeColumn getColumn() { return null; }
    public String getText() { return null; }
    public void setAction(OnCellClickAction p0) {}
    public void setHAlignment(int p0) {}
    public void setMsg(II18nMsg p0) {}
    public void setText(String p0) {}
    public void setVAlignment(int p0) {}
    public OnCellClickAction action;
    public RGB fgColor;
    public Object type;
    public ICellTemplate template;
}
