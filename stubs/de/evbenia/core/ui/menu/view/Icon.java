// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.menu.view;

import java.util.*;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.ui.figures.Figure;

public class Icon extends Figure {
    public Activity activity;
    public void refresh(Activity p0) {}
}
