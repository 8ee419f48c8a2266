// Stand-in for the host's rule facade: an element whose rule manager reports user edits; the defaults delegate to the manager.
package de.evbenia.model.ui.rule.control;

import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.process.NavRuleManager;

public interface IRuleFacade
{
	NavRuleManager getRuleManager ();

	/** Called by the rule manager after the user changed the rule text from old to current. */
	void applyEdit (String old, String current);

	/** Takes the type's name as rule. */
	default void setTypeDefinition (TypeDefinition td)
	{
		getRuleManager ().applyText (td != null ? td.getName () : "");
	}

	default String getText ()
	{
		return getRuleManager ().getText ();
	}

	/** Sets the text as a user edit (the listeners' applyEdit follows). */
	default void applyText (String text)
	{
		getRuleManager ().applyText (text);
	}

	/** Applies the text set before with setText as a user edit. */
	default void applyEdit ()
	{
		getRuleManager ().applyEdit ();
	}

	/** Parses the current text again (e.g. after a variable changed), without an edit. */
	default void reset ()
	{
		getRuleManager ().setInitialText (getRuleManager ().getText ());
	}
}
