// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class Separator extends MenuElement {
    public Separator() { super((II18nMsg) null); }
}
