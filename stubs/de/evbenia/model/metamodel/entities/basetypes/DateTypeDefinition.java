// Stand-in for the host's Date base type: dates, day numbers and texts (yyyy-MM-dd, d.M.yyyy, d.M.yy, M/d/yyyy).
package de.evbenia.model.metamodel.entities.basetypes;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.DateElement;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class DateTypeDefinition extends TypeDefinition
{
	private static final String[] PATTERNS = { "yyyy-MM-dd", "d.M.yyyy", "d.M.yy", "M/d/yyyy" };

	public DateTypeDefinition ()
	{
		setName ("Date");
	}

	@Override
	public boolean isBaseType ()
	{
		return true;
	}

	@Override
	public Object getDefaultValue ()
	{
		return DateElement.noDate ();
	}

	@Override
	public IFieldEntry adaptValue (Object value, PropertyDefinition pd) throws EvaluationException
	{
		if (value instanceof DateElement)
			return ((DateElement) value).isDefault () ? null : (DateElement) value;
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime ();
		if (value instanceof Date)
			return new DateElement ((Date) value);
		if (value instanceof Number)
			return new DateElement (((Number) value).intValue ());
		if (value instanceof IElement)
			value = ((IElement) value).getStringValue ();
		String text = value != null ? value.toString ().trim () : "";
		if (text.startsWith ("\"") && text.endsWith ("\"") && text.length () > 1)
			text = text.substring (1, text.length () - 1);
		if (text.isEmpty ())
			return null;
		for (String pattern : PATTERNS)
			try
			{
				return new DateElement ((int) LocalDate.parse (text, DateTimeFormatter.ofPattern (pattern)).toEpochDay ());
			}
			catch (DateTimeParseException e)
			{
				// next pattern
			}
		throw new EvaluationException (new I18NWrapper ("Not a date: " + text));
	}
}
