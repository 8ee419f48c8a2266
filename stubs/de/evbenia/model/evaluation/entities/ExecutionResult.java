// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;

public class ExecutionResult {
    public Message problems;
    public List<EvaluationResultSegment> toSelect;
    public void addProblems(Message p0) {}
    public void addResult(EvaluationResultSegment p0) {}
    public EvaluationResultSegment getFirstResult(boolean p0) { return null; }
    public boolean hasProblems() { return false; }
    public ExecutionResult(Object p0, Message p1) {}
    public ExecutionResult(Object p0, II18nMsg p1) {}
    public ExecutionResult(II18nMsg p0) {}
}
