// Stand-in for the host's operands container: something that holds rules (a view), asked for all its paths.
package de.evbenia.model.evaluation.entities.operands;

import java.util.List;

public interface IOperandsContainer
{
	List<IOperand> getPaths ();
}
