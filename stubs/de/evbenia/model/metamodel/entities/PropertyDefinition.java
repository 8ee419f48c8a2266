// Stand-in for the host's property definition: an attribute (base type) or relation (user type) of its owner type.
package de.evbenia.model.metamodel.entities;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.process.EvaluationException;

public class PropertyDefinition
{
	private final TypeDefinition owner;
	private String name;
	private TypeDefinition type;
	private boolean toMany;
	private List<String> values;
	private IEvalResultFormatter formatter;
	private TypeDefinition formatterType;

	/** the relation of the target type that points back (kept on both sides), or null */
	public PropertyDefinition reverse;
	/** not 0: each value may occur at one element of the owner type only */
	public int unique;
	/** the related elements belong to the owner: they are erased with it */
	public boolean dependent;
	public String defltFormat;
	public String defltHeadline;

	/** Creates the property and adds it to its owner type. */
	public PropertyDefinition (TypeDefinition owner, String name, TypeDefinition type)
	{
		this.owner = owner;
		this.name = name;
		this.type = type;
		if (owner != null)
			owner.addPropDef (this);
	}

	public TypeDefinition getOwner ()
	{
		return owner;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public TypeDefinition getType ()
	{
		return type;
	}

	public void setType (TypeDefinition type)
	{
		this.type = type;
	}

	/** @return whether the property relates elements (its type is a user type) */
	public boolean isRelation ()
	{
		return type != null && !type.isBaseType ();
	}

	public boolean isToMany ()
	{
		return toMany;
	}

	public void setToMany (boolean toMany)
	{
		this.toMany = toMany;
	}

	public boolean isPointingToADependentType ()
	{
		return dependent;
	}

	/** @return whether the property only takes the values of a fixed list */
	public boolean hasValues ()
	{
		return values != null && !values.isEmpty ();
	}

	public List<String> getValuesList ()
	{
		return values != null ? values : new ArrayList<String> ();
	}

	public void setValuesList (List<String> values)
	{
		this.values = values;
	}

	/** @return the formatter of this property's values (its default format); kept while the type stays */
	public IEvalResultFormatter getFormatter ()
	{
		if (formatter == null || formatterType != type)
		{
			formatter = FormatterFactory.getFormatter (this);
			formatterType = type;
		}
		return formatter;
	}

	/**
	 * Converts a value to what this property holds: for base types a value element of the base type (texts are
	 * parsed, see the base types), for relations the element itself. Null and empty texts give null (unset).
	 */
	public IFieldEntry adaptValue (Object value) throws EvaluationException
	{
		if (value == null)
			return null;
		if (isRelation ())
		{
			if (value instanceof TypedElement && ((TypedElement) value).getType () == type)
				return (TypedElement) value;
			throw new EvaluationException (new I18NWrapper ("Not an element of type " + type.getName () + ": " + value));
		}
		IFieldEntry entry = type.adaptValue (value, this);
		if (entry != null && hasValues () && !values.contains (((IElement) entry).getStringValue ()))
			throw new EvaluationException (new I18NWrapper ("Not a value of " + this + ": " + value));
		return entry;
	}

	@Override
	public String toString ()
	{
		return (owner != null ? owner.getName () + "." : "") + name;
	}
}
