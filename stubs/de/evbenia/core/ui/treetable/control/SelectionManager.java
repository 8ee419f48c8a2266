// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class SelectionManager {
    public EventType FOCUSCELL_CHANGED;
    public boolean areMultipleCellsSelected() { return false; }
    public List<TreeCell> getAllSelectedCells() { return null; }
    public TreeCell getFocusCell() { return null; }
    public Object getFocusElement() { return null; }
    public List<ITreeTableElement> getSelectedElements() { return null; }
    public boolean isSingleCellSelected() { return false; }
    public void setFocus(List<TreeLine> p0) {}
    public void setFocus(TreeLine p0, boolean p1) {}
    public void unselectAll() {}
    public boolean isSelected(TreeCell p0) { return false; }
}
