// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.logging;

import java.util.*;

public class I18NMessage implements II18nMsg {
    public void setParameter(int p0, II18nMsg p1) {}
    public I18NMessage(II18nMsg p0, Object... p1) {}
}
