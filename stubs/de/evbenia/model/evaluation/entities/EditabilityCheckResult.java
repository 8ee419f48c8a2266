// Stand-in for the host's editability check result: why a path cannot be edited, or how it is edited (type).
package de.evbenia.model.evaluation.entities;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Message;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class EditabilityCheckResult
{
	public static final int IF = 1, RELATION = 2, VALUES = 3, DATE = 4, TEXT = 5;

	/** the segment that is edited (the relation segment for RELATION) */
	public IOperand path;
	public I18NMessage error;
	public Object param;
	/** IF, RELATION, VALUES, DATE or TEXT */
	public int type;

	public EditabilityCheckResult (IOperand path, int type)
	{
		this.path = path;
		this.type = type;
	}

	public EditabilityCheckResult (IOperand path, EvaluationMessage error, Object param)
	{
		this.path = path;
		this.param = param;
		this.error = new I18NMessage (error, param);
	}

	public boolean isEditable ()
	{
		return error == null;
	}

	public Message getErrorMessage ()
	{
		return error != null ? Message.createInfoMessage (error) : null;
	}
}
