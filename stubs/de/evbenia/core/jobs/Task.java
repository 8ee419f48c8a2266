// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.jobs;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public abstract class Task {
    public void execute() {}
    public II18nMsg msg;
    public void setMsg(II18nMsg p0) {}
    public void stepProgress() {}
    public void startProgressTask(II18nMsg p0, int p1) {}
    public Task() {}
    public Task(II18nMsg p0, boolean p1) {}
}
