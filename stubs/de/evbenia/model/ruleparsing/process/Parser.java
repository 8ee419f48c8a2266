// Stand-in for the host's rule parser: type rules, property and relation paths with "[ ]" filters, "|", "&",
// comparisons, literals, variables and the functions hasChildren(), empty(), has(), format() and if().
package de.evbenia.model.ruleparsing.process;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.functions.FunctionOperand;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.functions.LineLevelBelowFunction;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.Constant;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.operands.Operation;
import de.evbenia.model.evaluation.entities.operands.TypeSegment;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.constants.Functions;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;

public class Parser
{
	private static final String DELIMITERS = ".[]()|&=!<>,\"";

	private final ValidationContext ctx;
	private final TypeDefinition baseType;
	private String text;
	private int pos;

	public Parser (ValidationContext ctx, TypeDefinition baseType)
	{
		this.ctx = ctx;
		this.baseType = baseType;
	}

	private static class ParseError extends Exception
	{
		final I18NMessage msg;

		ParseError (EvaluationMessage key, Object param)
		{
			msg = new I18NMessage (key, param);
		}
	}

	/** @return the parsed rule; an empty text gives a rule without path, a wrong one a rule with errors */
	public ParsedRule parseAndTest (String ruleText)
	{
		ParsedRule rule = new ParsedRule (ruleText, baseType);
		text = ruleText != null ? ruleText : "";
		pos = 0;
		if (text.trim ().isEmpty ())
			return rule;
		try
		{
			AbstractOperand operand = parseOr (baseType);
			if (peek () != 0)
				throw new ParseError (EvaluationMessage.SyntaxError, text.substring (pos));
			rule.path = operand;
		}
		catch (ParseError e)
		{
			rule.errors.add (e.msg);
			rule.path = new Constant (text);
		}
		return rule;
	}

	//**** scanning

	/** @return the next non-blank character, 0 at the end */
	private char peek ()
	{
		while (pos < text.length () && Character.isWhitespace (text.charAt (pos)))
			pos++;
		return pos < text.length () ? text.charAt (pos) : 0;
	}

	private boolean accept (String token)
	{
		peek ();
		if (text.startsWith (token, pos))
		{
			pos += token.length ();
			return true;
		}
		return false;
	}

	private void expect (String token) throws ParseError
	{
		if (!accept (token))
			throw new ParseError (EvaluationMessage.SyntaxError, pos < text.length () ? text.substring (pos) : token);
	}

	private String readName () throws ParseError
	{
		peek ();
		int start = pos;
		while (pos < text.length () && DELIMITERS.indexOf (text.charAt (pos)) < 0)
			pos++;
		String name = text.substring (start, pos).trim ();
		if (name.isEmpty ())
			throw new ParseError (EvaluationMessage.SyntaxError, text.substring (start));
		return name;
	}

	//**** grammar

	private AbstractOperand parseOr (TypeDefinition td) throws ParseError
	{
		AbstractOperand left = parseAnd (td);
		while (accept (Tokens.OR.getText ()))
			left = new Operation (Tokens.OR, left, parseAnd (td));
		return left;
	}

	private AbstractOperand parseAnd (TypeDefinition td) throws ParseError
	{
		AbstractOperand left = parseComparison (td);
		while (accept (Tokens.AND.getText ()))
			left = new Operation (Tokens.AND, left, parseComparison (td));
		return left;
	}

	private AbstractOperand parseComparison (TypeDefinition td) throws ParseError
	{
		AbstractOperand left = parsePrimary (td);
		for (Tokens op : new Tokens[] { Tokens.NOT_EQUALS, Tokens.LESS_EQUALS, Tokens.GREATER_EQUALS, Tokens.EQUALS, Tokens.LESS, Tokens.GREATER })
			if (accept (op.getText ()))
				return new Operation (op, left, parsePrimary (td));
		return left;
	}

	private AbstractOperand parsePrimary (TypeDefinition td) throws ParseError
	{
		char c = peek ();
		if (c == '(')
		{
			pos++;
			AbstractOperand inner = parseOr (td);
			expect (")");
			return inner;
		}
		if (c == '"')
		{
			int end = text.indexOf ('"', pos + 1);
			if (end < 0)
				throw new ParseError (EvaluationMessage.SyntaxError, text.substring (pos));
			String value = text.substring (pos + 1, end);
			pos = end + 1;
			return new Constant (value);
		}
		if (c == 0)
			throw new ParseError (EvaluationMessage.SyntaxError, text);
		String name = readName ();
		if (peek () == '(')
			return parseFunction (name, td);
		if (name.equals ("true") || name.equals ("false"))
			return new Constant (Boolean.valueOf (name));
		if (name.matches ("-?\\d*") && peek () == '.' && pos + 1 < text.length () && Character.isDigit (text.charAt (pos + 1)))
		{
			pos++;
			return new Constant (Double.valueOf (name + "." + readName ()));
		}
		if (name.matches ("-?\\d+"))
			return new Constant (Integer.valueOf (name));
		return parsePath (name, td);
	}

	private AbstractOperand parseFunction (String name, TypeDefinition td) throws ParseError
	{
		Functions function = Functions.byName (name);
		if (function == null)
			throw new ParseError (EvaluationMessage.UnknownIdentifier, name);
		expect ("(");
		List<AbstractOperand> args = new ArrayList<AbstractOperand> ();
		if (!accept (")"))
		{
			do
				args.add (parseOr (td));
			while (accept (","));
			expect (")");
		}
		int count = function == Functions.HAS_CHILDREN ? 0 : function == Functions.FORMAT ? 2 : 1;
		if (function == Functions.IF ? args.size () < 2 : args.size () != count)
			throw new ParseError (EvaluationMessage.SyntaxError, name);
		switch (function)
		{
			case HAS_CHILDREN:
				return new LineLevelBelowFunction ();
			case IF:
				return new IfFunction (new ArrayList<IOperand> (args));
			default:
				return new FunctionOperand (function, args);
		}
	}

	private AbstractOperand parsePath (String name, TypeDefinition td) throws ParseError
	{
		AbstractOperand first = resolve (name, td, true), last = first;
		while (true)
		{
			if (accept ("["))
			{
				AbstractOperand condition = parseOr (last.getSegmentType ());
				expect ("]");
				last.filter = last.filter == null ? condition : new Operation (Tokens.AND, last.filter, condition);
			}
			else if (peek () == '.')
			{
				pos++;
				AbstractOperand segment = resolve (readName (), last.getSegmentType (), false);
				last.next = segment;
				last = segment;
			}
			else
				return first;
		}
	}

	/** @return a property of the type, else (at a path's start) a variable or a user type */
	private AbstractOperand resolve (String name, TypeDefinition td, boolean first) throws ParseError
	{
		PropertyDefinition pd = td != null && !td.isBaseType () ? td.getPropDef (name) : null;
		if (pd != null)
			return new NavigationSegment (pd);
		if (first)
		{
			VariableDefinition var = ctx != null ? ctx.getVariable (name) : null;
			if (var != null)
				return new NavigationSegment (var);
			MetaModelManager mmm = ctx != null ? ctx.getMmm () : null;
			TypeDefinition type = mmm != null ? mmm.getUserType (name) : null;
			if (type != null)
				return new TypeSegment (type);
		}
		throw new ParseError (EvaluationMessage.UnknownIdentifier, name);
	}
}
