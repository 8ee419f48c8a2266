// Stand-in for the host's unique-value exception: other elements already hold the value of a unique property.
package de.evbenia.model.evaluation.process;

import java.util.List;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Message;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class UniqueElementException extends Exception
{
	private final Message problems;

	public UniqueElementException (PropertyDefinition pd, List<TypedElement> others, IFieldEntry value)
	{
		problems = Message.createInfoMessage (new I18NMessage (EvaluationMessage.NotUnique, pd, value, others));
	}

	public Message getProblems ()
	{
		return problems;
	}
}
