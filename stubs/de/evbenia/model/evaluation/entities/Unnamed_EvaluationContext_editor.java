// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.model.history.process.ModelHistoryManager;

public class Unnamed_EvaluationContext_editor {
    public ModelHistoryManager getHistoryManager() { return null; }
    public void startNewLineTransaction() {}
}
