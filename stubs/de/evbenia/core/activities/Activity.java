// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class Activity extends MenuElement implements IActivity {
    public ActivityContext context;
    public Activity(II18nMsg p0) { super((II18nMsg) null); }
    public boolean alt;
    public String disabledImage;
    public String image;
    public boolean toggle;
    public MenuElementContainer getOrCreateSubActivities() { return null; }
    public MenuElementContainer getSubActivities() { return null; }
    public boolean isEnabled() { return false; }
    public void setEnableState(boolean p0) {}
    public void setSelectionState(boolean p0) {}
}
