// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;

public class EvaluationException extends Exception {
    public EvaluationException(II18nMsg p0) {}
    public EvaluationException(Message p0) {}
    public Message getProblems() { return null; }
}
