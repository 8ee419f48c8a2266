// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.activities;

import java.util.*;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.II18nMsg;

public abstract class Command extends Activity {
    public Command(II18nMsg p0, CommandType p1) { super((II18nMsg) null); }
}
