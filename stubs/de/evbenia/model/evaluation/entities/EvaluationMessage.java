// Stand-in for the host's evaluation messages: the keys of evaluation, parsing and editing problems.
package de.evbenia.model.evaluation.entities;

import de.evbenia.core.logging.II18nMsg;

public enum EvaluationMessage implements II18nMsg
{
	CannotCreateAdditionalLineNotEditable, CannotCreateAdditionalLinesToOne, CannotCreateAdditionalNotWritable,
	ColumnNotEditable, InvalidPath, Calculating, CannotDrop, CannotEdit, LineNotEditable, PasteRuleProblems,
	RelationNotEditable, CannotCreate,
	/** rule problems */
	SyntaxError, UnknownIdentifier,
	/** editing problems */
	NotAProperty, NoTargetElement, InvalidValue, NotUnique, NoMatch;

	public String getKey ()
	{
		return name ();
	}
}
