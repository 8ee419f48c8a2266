// Stand-in for the host's extended connector: a connector that can be re-based on another element.
package de.evbenia.core.ui.treetable.control;

import de.evbenia.model.evaluation.entities.EvaluationResultSegment;

public interface IExtendedDataConnector extends IDataConnector
{
	default boolean setElement (EvaluationResultSegment element) { return false; }
	default String evaluateBasedOn () { return null; }
}
