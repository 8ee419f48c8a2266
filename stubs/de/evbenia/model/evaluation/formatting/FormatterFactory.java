// Stand-in for the host's formatter factory: the formatter kind that fits a property or path, and cell texts.
package de.evbenia.model.evaluation.formatting;

import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;

import java.util.ArrayList;
import java.util.List;

public class FormatterFactory
{
	/** @return the texts of the elements, formatted by the formatter (by their own text without one) */
	public static List<String> formatText (List<IElement> elements, IEvalResultFormatter formatter)
	{
		List<String> texts = new ArrayList<String> ();
		if (elements != null)
			for (IElement element : elements)
			{
				String text = formatter != null ? formatter.format (element) : element != null ? element.getStringValue () : null;
				texts.add (text != null ? text : "");
			}
		return texts;
	}

	/** @return whether the formatter is of the kind that the path's result needs (integer and decimal differ) */
	public static boolean isValidFormatter (IEvalResultFormatter formatter, IOperand path)
	{
		PropertyDefinition pd = path != null ? path.getResultingPropDef () : null;
		IEvalResultFormatter fitting = create (pd, path != null ? path.getResultingType () : null, null);
		if (formatter == null || formatter.getClass () != fitting.getClass ())
			return false;
		return !(formatter instanceof NumberFormatter) || ((NumberFormatter) formatter).integer == ((NumberFormatter) fitting).integer;
	}

	/** @return a formatter for the property's values, showing its default format */
	public static IEvalResultFormatter getFormatter (PropertyDefinition pd)
	{
		return create (pd, pd != null ? pd.getType () : null, pd);
	}

	private static IEvalResultFormatter create (PropertyDefinition pd, TypeDefinition td, PropertyDefinition owner)
	{
		if (pd != null && pd.hasValues ())
			return new ToStringFormatter (owner);
		if (td == BaseTypeFactory.getIntegerType ())
			return new NumberFormatter (owner, true, false);
		if (td == BaseTypeFactory.getDecimalType ())
			return new NumberFormatter (owner, false, false);
		if (td == BaseTypeFactory.getDateType ())
			return new DateFormatter (owner, false);
		return new ToStringFormatter (owner);
	}
}
