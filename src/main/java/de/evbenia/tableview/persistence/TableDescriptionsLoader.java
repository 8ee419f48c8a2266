package de.evbenia.tableview.persistence;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Reads and writes the views of a repository folder in the java.beans.XMLDecoder form:
 * the sections file ({@value #SECTIONS_FILE}, a map from section name to the headers - id and
 * name - of its views) and one file "id.view" per view, read when the view is first opened.
 * The same form serves the export and import of single views, and the saved filters. Public
 * fields are written, transient ones (references into the model) are not.
 */
public class TableDescriptionsLoader implements IDescriptionExporter, IDescriptionImporter
{
	public static final EventType SECTIONFILE_LOADED = new EventType ();

	public static final String SECTIONS_FILE = "views.sections";

	private final TableDescriptionsManager mgr;

	/** The repository folder, null while none is loaded. */
	private File folder;

	public TableDescriptionsLoader (TableDescriptionsManager mgr)
	{
		this.mgr = mgr;
	}

	/** Reads the sections of the repository folder into the manager and notifies {@link #SECTIONFILE_LOADED}. */
	@SuppressWarnings ("unchecked")
	public void loadRepository (File repositoryFolder) throws IOException
	{
		folder = repositoryFolder;
		File file = new File (folder, SECTIONS_FILE);
		mgr.sectionsLoaded (file.exists ()
				? (Map<String, List<TableDescription>>) read (file)
				: new LinkedHashMap<String, List<TableDescription>> ());
		// the first view is opened at once (Environment.NEW_REPOSITORY): read it with the sections
		TableDescription first = mgr.getAllTableDescriptions ().values ().iterator ().next ();
		if (first.state != TableDescription.LOADED)
		{
			loadView (first);
			first.state = TableDescription.LOADED;
		}
		Notifier.notify (SECTIONFILE_LOADED, folder);
	}

	/** Reads the content of a view into its header; the header keeps its id and name. */
	public void loadView (TableDescription desc) throws IOException
	{
		File file = folder != null ? getViewFile (desc) : null;
		if (file != null && file.exists ())
		{
			int id = desc.id;
			String name = desc.name;
			copyFields ((TableDescription) read (file), desc);
			desc.id = id;
			desc.name = name;
		}
	}

	/** Writes the sections file, the changed loaded views and removes the files of deleted views. */
	public void save (Map<String, List<IViewDescription>> sections, Collection<IViewDescription> changed,
			Collection<IViewDescription> deleted) throws IOException
	{
		if (folder == null)
		{
			return;
		}
		Map<String, List<TableDescription>> headers = new LinkedHashMap<String, List<TableDescription>> ();
		for (Map.Entry<String, List<IViewDescription>> entry : sections.entrySet ())
		{
			List<TableDescription> list = new java.util.ArrayList<TableDescription> ();
			for (IViewDescription view : entry.getValue ())
			{
				if (view instanceof TableDescription)
				{
					TableDescription header = new TableDescription ();
					header.id = view.getID ();
					header.name = view.getName ();
					list.add (header);
					if (changed.contains (view) && ((TableDescription) view).state == TableDescription.LOADED)
					{
						write (view, getViewFile ((TableDescription) view));
					}
				}
			}
			headers.put (entry.getKey (), list);
		}
		write (headers, new File (folder, SECTIONS_FILE));
		for (IViewDescription view : deleted)
		{
			if (view instanceof TableDescription)
			{
				getViewFile ((TableDescription) view).delete ();
			}
		}
	}

	public void exportViewDescription (IViewDescription desc, String fileName) throws IOException
	{
		if (((TableDescription) desc).state != TableDescription.LOADED)
		{
			mgr.load ((TableDescription) desc);
		}
		write (desc, new File (fileName));
	}

	public void importViewDescription (String section, IViewDescription ref, String fileName) throws IOException
	{
		Object read = read (new File (fileName));
		if (!(read instanceof TableDescription))
		{
			throw new IOException (fileName + ": not a view description");
		}
		mgr.addImported ((TableDescription) read, section, ref);
	}

	/** A deep copy through the file form. */
	public static TableDescription copy (TableDescription desc)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream ();
			encode (desc, out);
			return (TableDescription) decode (new ByteArrayInputStream (out.toByteArray ()));
		}
		catch (IOException e)
		{
			throw new IllegalStateException (e);
		}
	}

	//*******************************************************************************
	// private

	private File getViewFile (TableDescription desc)
	{
		return new File (folder, desc.id + ".view");
	}

	public static void write (Object object, File file) throws IOException
	{
		try (OutputStream out = new FileOutputStream (file))
		{
			encode (object, out);
		}
	}

	public static Object read (File file) throws IOException
	{
		try (InputStream in = new FileInputStream (file))
		{
			return decode (in);
		}
	}

	/**
	 * Writes the object in the form XMLDecoder reads (as the sample repository's files): public fields
	 * that differ from a new instance's, lists and maps in their order. XMLEncoder's own form of public
	 * fields changes the order of list elements.
	 */
	private static void encode (Object object, OutputStream out) throws IOException
	{
		StringBuilder xml = new StringBuilder ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<java class=\"java.beans.XMLDecoder\">\n ");
		encodeValue (object, xml, " ");
		out.write (xml.append ("\n</java>\n").toString ().getBytes (StandardCharsets.UTF_8));
	}

	private static void encodeValue (Object value, StringBuilder xml, String indent) throws IOException
	{
		String inner = "\n" + indent + " ";
		if (value == null)
		{
			xml.append ("<null/>");
		}
		else if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character)
		{
			String tag = value instanceof String ? "string" : value instanceof Integer ? "int" : value instanceof Character
					? "char" : value.getClass ().getSimpleName ().toLowerCase ();
			String text = value.toString ().replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;").replace ("\r", "&#13;");
			xml.append ('<').append (tag).append ('>').append (text).append ("</").append (tag).append ('>');
		}
		else if (value.getClass ().isArray ())
		{
			int length = Array.getLength (value);
			xml.append ("<array class=\"").append (value.getClass ().getComponentType ().getName ()).append ("\" length=\"").append (length).append ("\">");
			for (int i = 0; i < length; i++)
			{
				xml.append (inner).append ("<void index=\"").append (i).append ("\">");
				encodeValue (Array.get (value, i), xml, indent + " ");
				xml.append ("</void>");
			}
			xml.append ("\n").append (indent).append ("</array>");
		}
		else if (value instanceof Collection || value instanceof Map)
		{
			xml.append ("<object class=\"java.util.").append (value instanceof Map ? "LinkedHashMap" : "ArrayList").append ("\">");
			for (Object element : value instanceof Map ? ((Map<?, ?>) value).entrySet () : (Collection<?>) value)
			{
				xml.append (inner).append (value instanceof Map ? "<void method=\"put\">" : "<void method=\"add\">");
				if (value instanceof Map)
				{
					encodeValue (((Map.Entry<?, ?>) element).getKey (), xml, indent + " ");
					element = ((Map.Entry<?, ?>) element).getValue ();
				}
				encodeValue (element, xml, indent + " ");
				xml.append ("</void>");
			}
			xml.append ("\n").append (indent).append ("</object>");
		}
		else
		{
			xml.append ("<object class=\"").append (value.getClass ().getName ()).append ("\">");
			try
			{
				Object fresh = value.getClass ().getConstructor ().newInstance ();
				for (Field field : value.getClass ().getFields ())
				{
					int mod = field.getModifiers ();
					if (!Modifier.isStatic (mod) && !Modifier.isFinal (mod) && !Modifier.isTransient (mod)
							&& !Objects.deepEquals (field.get (value), field.get (fresh)))
					{
						xml.append (inner).append ("<field name=\"").append (field.getName ()).append ("\">");
						encodeValue (field.get (value), xml, indent + " ");
						xml.append ("</field>");
					}
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new IOException (value.getClass ().getName () + " cannot be written", e);
			}
			xml.append ("\n").append (indent).append ("</object>");
		}
	}

	private static Object decode (InputStream in) throws IOException
	{
		IOException[] problem = new IOException[1];
		try (XMLDecoder decoder = new XMLDecoder (in, null,
				e -> problem[0] = problem[0] != null ? problem[0] : new IOException (e)))
		{
			Object object = decoder.readObject ();
			if (problem[0] != null)
			{
				throw problem[0];
			}
			return object;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new IOException ("empty view file", e);
		}
	}

	private static void copyFields (TableDescription from, TableDescription to)
	{
		for (Field field : TableDescription.class.getFields ())
		{
			if (!Modifier.isStatic (field.getModifiers ()))
			{
				try
				{
					field.set (to, field.get (from));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException (e);
				}
			}
		}
	}
}
