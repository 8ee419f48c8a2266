// Stand-in for the host's rule functions: the function names of the rule language.
package de.evbenia.model.ruleparsing.entities.constants;

public enum Functions
{
	FORMAT ("format"), HAS_CHILDREN ("hasChildren"), EMPTY ("empty"), HAS ("has"), IF ("if");

	public final String name;

	Functions (String name)
	{
		this.name = name;
	}

	/** @return the function's text up to its arguments, e.g. "format(" */
	public String getPartitionText ()
	{
		return name + "(";
	}

	public static Functions byName (String name)
	{
		for (Functions f : values ())
			if (f.name.equals (name))
				return f;
		return null;
	}
}
