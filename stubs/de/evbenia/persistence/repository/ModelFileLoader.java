// Stand-in for the host's model-file loader: reads the plain-text model file (types, properties, relations, elements, links) into the meta model and kernel.
package de.evbenia.persistence.repository;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.ModelKernelManager;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.variables.process.VariablesManager;

/**
 * One statement a line, words separated by blanks, texts with blanks in double quotes, '#' starts a comment line:
 * <pre>
 * type Project
 * property Project.name String                (String, Integer, Decimal, Boolean, Date)
 * property Project.status String planned running   (a value list: the values after the type)
 * relation Project.tasks Task * reverse project   ('*' = to-many, also after the reverse name)
 * element p1 Project name="Alpha" budget=1200.50 start=2026-01-15
 * relate p1 tasks t1 t2
 * variable topTasks "Task[empty(parent)]"   (a global variable and its rule)
 * </pre>
 */
public class ModelFileLoader
{
	public static final String MODEL_FILE = "model.txt";

	private final MetaModelManager mmm;
	private final ModelKernelManager kernel;
	private final VariablesManager variables;
	private final Map<String, TypeDefinition> types = new HashMap<String, TypeDefinition> ();
	private final Map<String, PropertyDefinition> props = new HashMap<String, PropertyDefinition> ();
	private final Map<String, TypedElement> elements = new HashMap<String, TypedElement> ();
	private final Map<TypeDefinition, Integer> lastPks = new HashMap<TypeDefinition, Integer> ();

	public ModelFileLoader (MetaModelManager mmm, ModelKernelManager kernel, VariablesManager variables)
	{
		this.mmm = mmm;
		this.kernel = kernel;
		this.variables = variables;
	}

	/** Reads the file (none: an empty model) and tells the meta model's listeners that the types changed. */
	public void load (File file) throws IOException
	{
		List<String> lines = file.exists () ? Files.readAllLines (file.toPath (), StandardCharsets.UTF_8) : List.of ();
		for (int i = 0; i < lines.size (); i++)
		{
			List<String> words = split (lines.get (i));
			if (words.isEmpty () || words.get (0).startsWith ("#"))
			{
				continue;
			}
			try
			{
				read (words);
			}
			catch (IllegalArgumentException | IndexOutOfBoundsException e)
			{
				throw new IOException (file.getName () + ":" + (i + 1) + ": "
						+ (e instanceof IndexOutOfBoundsException ? "too few words: " + lines.get (i).trim () : e.getMessage ()), e);
			}
		}
		mmm.fireChanged (true);
	}

	private void read (List<String> words)
	{
		switch (words.get (0))
		{
			case "type":
				TypeDefinition td = new TypeDefinition ();
				td.setName (words.get (1));
				mmm.getMetaModel ().addType (td);
				types.put (td.getName (), td);
				break;
			case "property":
				String[] owner = ownerAndName (words.get (1));
				PropertyDefinition prop = define (type (owner[0]), owner[1], baseType (words.get (2)));
				if (words.size () > 3)
					prop.setValuesList (new ArrayList<String> (words.subList (3, words.size ())));
				break;
			case "relation":
				owner = ownerAndName (words.get (1));
				TypeDefinition target = type (words.get (2));
				PropertyDefinition rel = define (type (owner[0]), owner[1], target);
				int next = 3;
				if (words.size () > next && words.get (next).equals ("*"))
				{
					rel.setToMany (true);
					next++;
				}
				if (words.size () > next + 1 && words.get (next).equals ("reverse"))
				{
					PropertyDefinition rev = define (target, words.get (next + 1), rel.getOwner ());
					rev.setToMany (words.size () > next + 2 && words.get (next + 2).equals ("*"));
					rel.reverse = rev;
					rev.reverse = rel;
				}
				break;
			case "element":
				TypedElement te = newElement (type (words.get (2)));
				if (elements.put (words.get (1), te) != null)
				{
					throw new IllegalArgumentException ("element " + words.get (1) + " defined twice");
				}
				for (String assignment : words.subList (3, words.size ()))
				{
					int eq = assignment.indexOf ('=');
					if (eq < 0)
					{
						throw new IllegalArgumentException ("name=value expected: " + assignment);
					}
					PropertyDefinition pd = property (te.getType (), assignment.substring (0, eq));
					try
					{
						te.setProperty (pd, pd.adaptValue (assignment.substring (eq + 1)));
					}
					catch (EvaluationException e)
					{
						throw new IllegalArgumentException ("not a " + pd.getType ().getName () + ": " + assignment);
					}
				}
				break;
			case "relate":
				TypedElement from = element (words.get (1));
				PropertyDefinition pd = property (from.getType (), words.get (2));
				for (String id : words.subList (3, words.size ()))
				{
					from.relate (pd, element (id));
				}
				break;
			case "variable":
				variables.addVariable (words.get (1), words.get (2));
				break;
			default:
				throw new IllegalArgumentException ("unknown statement " + words.get (0));
		}
	}

	private PropertyDefinition define (TypeDefinition owner, String name, TypeDefinition type)
	{
		String key = owner.getName () + "." + name;
		if (props.containsKey (key))
		{
			throw new IllegalArgumentException (key + " defined twice");
		}
		PropertyDefinition pd = new PropertyDefinition (owner, name, type);
		props.put (key, pd);
		return pd;
	}

	private TypedElement newElement (TypeDefinition td)
	{
		TypeManager tm = kernel.getTypeManager (td);
		int pk = lastPks.getOrDefault (td, 0) + 1;
		lastPks.put (td, pk);
		return tm.loadElement (pk);
	}

	private TypeDefinition type (String name)
	{
		TypeDefinition td = types.get (name);
		if (td == null)
		{
			throw new IllegalArgumentException ("unknown type " + name);
		}
		return td;
	}

	private PropertyDefinition property (TypeDefinition owner, String name)
	{
		PropertyDefinition pd = props.get (owner.getName () + "." + name);
		if (pd == null)
		{
			throw new IllegalArgumentException ("unknown property " + owner.getName () + "." + name);
		}
		return pd;
	}

	private TypedElement element (String id)
	{
		TypedElement te = elements.get (id);
		if (te == null)
		{
			throw new IllegalArgumentException ("unknown element " + id);
		}
		return te;
	}

	private static String[] ownerAndName (String word)
	{
		int dot = word.indexOf ('.');
		if (dot <= 0)
		{
			throw new IllegalArgumentException ("Type.name expected: " + word);
		}
		return new String[] { word.substring (0, dot), word.substring (dot + 1) };
	}

	private static TypeDefinition baseType (String name)
	{
		switch (name)
		{
			case "String": return BaseTypeFactory.getStringType ();
			case "Integer": return BaseTypeFactory.getIntegerType ();
			case "Decimal": return BaseTypeFactory.getDecimalType ();
			case "Boolean": return BaseTypeFactory.getBooleanType ();
			case "Date": return BaseTypeFactory.getDateType ();
			default: throw new IllegalArgumentException ("unknown base type " + name);
		}
	}

	/** Words separated by blanks; double quotes keep blanks in a word and are dropped. */
	private static List<String> split (String line)
	{
		List<String> words = new ArrayList<String> ();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray ())
		{
			if (c == '"')
			{
				quoted = !quoted;
				word = word != null ? word : new StringBuilder ();
			}
			else if (Character.isWhitespace (c) && !quoted)
			{
				if (word != null)
				{
					words.add (word.toString ());
				}
				word = null;
			}
			else
			{
				(word = word != null ? word : new StringBuilder ()).append (c);
			}
		}
		if (word != null)
		{
			words.add (word.toString ());
		}
		return words;
	}
}
