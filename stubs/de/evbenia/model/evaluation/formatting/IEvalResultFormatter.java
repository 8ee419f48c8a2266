// Stand-in for the host's result formatter: stored pattern, localised visible pattern, parent default, parse and format.
package de.evbenia.model.evaluation.formatting;

import de.evbenia.model.elements.entities.IElement;

public interface IEvalResultFormatter
{
	/** The own pattern in standard notation, "" when the formatter uses its default. */
	String getPattern ();

	/** Sets the own pattern (standard notation) without notifying the change listeners. */
	void setPattern (String pattern);

	/** The effective pattern as the user sees it (localised). */
	String getVisiblePattern ();

	boolean isDefaultPattern ();

	/** The formatter whose pattern is the default of this one. */
	void setParent (IEvalResultFormatter parent);

	void addChangeListener (ChangeListener listener);

	Object parse (String text);

	String format (IElement element);

	interface ChangeListener
	{
		/** @param type 0: the pattern changed, 1: the no-0-values flag changed */
		void changed (String oldPattern, int type);
	}
}
