// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.control;

import java.util.*;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;

public interface IExtendedDataConnector extends IDataConnector {
    default boolean setElement(EvaluationResultSegment p0) { return false; }
    default String evaluateBasedOn() { return null; }
}
