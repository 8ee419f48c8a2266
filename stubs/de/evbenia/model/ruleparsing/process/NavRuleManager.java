// Stand-in for the host's rule manager: keeps a rule's text and parsed form for a base type, reports user edits to
// its facades and adopts renamed meta-model names.
package de.evbenia.model.ruleparsing.process;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ui.rule.control.IRuleFacade;

public class NavRuleManager
{
	private final ValidationContext ctx;
	private final List<IRuleFacade> listeners = new ArrayList<IRuleFacade> ();
	private TypeDefinition baseType;
	private String text = "";
	/** the text of the last applied (or initial) state */
	private String appliedText = "";
	private ParsedRule rule;
	private TypeDefinition resultingType;

	public NavRuleManager (ValidationContext ctx)
	{
		this.ctx = ctx;
		parse ();
	}

	private void parse ()
	{
		rule = new Parser (ctx, baseType).parseAndTest (text);
		resultingType = rule.getResultingType ();
	}

	public void addListener (IRuleFacade facade)
	{
		if (!listeners.contains (facade))
			listeners.add (facade);
	}

	public TypeDefinition getBaseType ()
	{
		return baseType;
	}

	public void setBaseType (TypeDefinition td)
	{
		baseType = td;
		parse ();
	}

	public String getText ()
	{
		return text;
	}

	/** @return the text to store: the parsed rule written with the current names, the text itself when it has errors */
	public String getTextForSave ()
	{
		IOperand path = rule.getCorrectPath ();
		return path != null ? path.toString () : text;
	}

	public ParsedRule getParsedRule ()
	{
		return rule;
	}

	public boolean isRuleAvailable ()
	{
		return rule.getCorrectPath () != null;
	}

	/** Sets the text without an edit (loading, undo). */
	public void setInitialText (String newText)
	{
		text = appliedText = newText != null ? newText : "";
		parse ();
	}

	/** Sets the text as typed; applyEdit makes it an edit. */
	public void setText (String newText)
	{
		text = newText != null ? newText : "";
		parse ();
	}

	public boolean isTextChanged ()
	{
		return !text.equals (appliedText);
	}

	public void applyText (String newText)
	{
		setText (newText);
		applyEdit ();
	}

	/** Reports a changed text to the facades as the user's edit. */
	public void applyEdit ()
	{
		if (!isTextChanged ())
			return;
		String old = appliedText;
		appliedText = text;
		for (IRuleFacade facade : new ArrayList<IRuleFacade> (listeners))
			facade.applyEdit (old, text);
	}

	/**
	 * Parses the rule again after meta-model or variable changes and takes over renamed names into the text.
	 * 
	 * @return true when the text, the result type or the validity changed
	 */
	public boolean takeOverActivatedIndentString ()
	{
		IOperand path = rule.getCorrectPath ();
		boolean wasValid = path != null;
		TypeDefinition oldType = resultingType;
		String newText = path != null ? path.toString () : text;
		boolean renamed = !newText.replaceAll ("\\s", "").equals (text.replaceAll ("\\s", ""));
		if (renamed)
			text = appliedText = newText;
		parse ();
		return renamed || wasValid != isRuleAvailable () || oldType != resultingType;
	}
}
