package de.evbenia.tableview.persistence;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.filters.entities.SimpleFilterCondition;
import de.evbenia.model.filters.entities.TypeFilter;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.SubTableDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes the views of a repository folder in the java.beans.XMLDecoder form:
 * the sections file ({@value #SECTIONS_FILE}, a map from section name to the headers - id and
 * name - of its views) and one file "id.view" per view. {@link #loadRepository} reads only the
 * sections; every view is then read at the start by TableDescriptionUpdater, which sets up the
 * rules of all views.
 * The same form serves the export and import of single views, and the saved filters. Public
 * fields are written, transient ones (references into the model) are not. A document is read only
 * if it names no other elements, classes, methods or attributes than these files use.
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
		Notifier.notify (SECTIONFILE_LOADED, folder);
	}

	/** Reads the content of a view into its header; the header keeps its id and name. */
	public void loadView (TableDescription desc) throws IOException
	{
		// Without a loaded repository nothing is read. A missing view file leaves the header as it
		// is.
		File file = folder != null ? getViewFile (desc) : null;
		if (file != null && file.exists ())
		{
			// copyFields also overwrites id and name with the file's values. The sections file
			// decides both, so they are kept here and put back.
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
			List<TableDescription> list = new ArrayList<TableDescription> ();
			for (IViewDescription view : entry.getValue ())
			{
				if (view instanceof TableDescription)
				{
					// The sections file holds only id and name per view. The content of each view
					// is in its own "id.view" file.
					TableDescription header = new TableDescription ();
					header.id = view.getID ();
					header.name = view.getName ();
					list.add (header);
					// Only views that were read are written. An unread view holds just its header,
					// and writing it would replace its file with an empty view.
					if (changed.contains (view) && ((TableDescription) view).state == TableDescription.LOADED)
					{
						write (view, getViewFile ((TableDescription) view));
					}
				}
			}
			headers.put (entry.getKey (), list);
		}
		// The sections file is rewritten on every save, even when no view changed.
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
		// load logs a failure and leaves the state unchanged, so the state is checked again after
		// it.
		if (((TableDescription) desc).state != TableDescription.LOADED)
		{
			mgr.load ((TableDescription) desc);
		}
		if (((TableDescription) desc).state != TableDescription.LOADED)
		{
			throw new IOException ("view " + desc.getID () + " could not be read");
		}
		write (desc, new File (fileName));
	}

	public void importViewDescription (String section, IViewDescription ref, String fileName) throws IOException
	{
		// This goes through checkNames like every other read, so a file from outside is refused
		// before anything is constructed.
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
			// An in-memory round trip fails only if the description cannot be encoded or read
			// back. The exception is turned unchecked so that callers need no throws.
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
	 * XMLEncoder on the public fields of the project's classes. Each list field is written as a
	 * new list of its own, as XMLEncoder's diff of a list field against a new instance's changes
	 * the order of its elements.
	 */
	private static void encode (Object object, OutputStream out)
	{
		try (XMLEncoder encoder = new XMLEncoder (out)
		{
			@Override
			public PersistenceDelegate getPersistenceDelegate (Class<?> type)
			{
				// Project classes other than enums are written field by field through FIELDS.
				// Lists, maps, strings and enums keep XMLEncoder's standard delegates.
				return type != null && type.getName ().startsWith ("de.evbenia.") && !type.isEnum ()
						? FIELDS : super.getPersistenceDelegate (type);
			}
		})
		{
			encoder.writeObject (object);
		}
	}

	/**
	 * The standard no-argument construction is kept. Only the field assignments are written, as
	 * Field.set calls, which come out as the "getField" and "set" methods allowed in METHODS.
	 */
	private static final PersistenceDelegate FIELDS = new DefaultPersistenceDelegate ()
	{
		@Override
		protected void initialize (Class<?> type, Object oldInstance, Object newInstance, Encoder out)
		{
			for (Field field : type.getFields ())
			{
				int mod = field.getModifiers ();
				// Static and final fields are left out because the decoder could not assign them.
				// Transient fields are left out because they hold references into the model.
				if (Modifier.isStatic (mod) || Modifier.isFinal (mod) || Modifier.isTransient (mod))
				{
					continue;
				}
				try
				{
					Object value = field.get (oldInstance);
					if (value instanceof List)
					{
						value = new ArrayList<Object> ((List<?>) value);
					}
					// A field equal to its value in a freshly constructed instance is not written,
					// and on reading it keeps the constructor's value. For example, a String field
					// that is still "" produces no statement.
					if (!Objects.deepEquals (value, field.get (newInstance)))
					{
						out.writeStatement (new Statement (field, "set", new Object[] { oldInstance, value }));
					}
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException (e);
				}
			}
		}
	};

	/** The elements, classes, methods and other attributes that the documents of views, sections and filters use. */
	private static final Set<String> ELEMENTS = new HashSet<String> (Arrays.asList ("java", "object", "void", "array",
			"field", "null", "string", "char", "boolean", "byte", "short", "int", "long", "float", "double"));

	/**
	 * These are the only classes a view, sections or filter document may construct. A new
	 * persisted class must be added here, or its files are refused.
	 */
	private static final Set<String> CLASSES = new HashSet<String> (Arrays.asList (TableDescription.class.getName (),
			SubTableDescription.class.getName (), LineDescription.class.getName (), HeadlineDescription.class.getName (),
			ColumnContainer.class.getName (), ColumnDescription.class.getName (), VariableDefinition.class.getName (),
			NamedFilterGroup.class.getName (), TypeFilter.class.getName (), SimpleFilterCondition.class.getName (),
			ArrayList.class.getName (), LinkedHashMap.class.getName (), int.class.getName ()));

	private static final Set<String> METHODS = new HashSet<String> (Arrays.asList ("getField", "set", "add", "put"));

	private static final Set<String> ATTRIBUTES = new HashSet<String> (Arrays.asList ("version", "id", "idref", "field",
			"name", "index", "length", "code"));

	private static Object decode (InputStream in) throws IOException
	{
		// The whole document is held in memory because it is parsed twice: once by checkNames and
		// once by the decoder.
		byte[] document = in.readAllBytes ();
		checkNames (document);
		IOException[] problem = new IOException[1];
		// Only the first problem is kept. Without this listener the decoder would report problems
		// itself, continue, and could return a partly built object.
		try (XMLDecoder decoder = new XMLDecoder (new ByteArrayInputStream (document), null,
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

	/**
	 * Refuses a document that names anything else than {@link #ELEMENTS}, {@link #CLASSES},
	 * {@link #METHODS} and {@link #ATTRIBUTES}, before the decoder constructs or calls anything.
	 * A document that is not well-formed is left to the decoder, which reports it.
	 */
	private static void checkNames (byte[] document) throws IOException
	{
		try
		{
			SAXParserFactory.newInstance ().newSAXParser ().parse (new ByteArrayInputStream (document), new DefaultHandler ()
			{
				@Override
				public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException
				{
					// Any element outside ELEMENTS is refused, whatever its attributes.
					String refused = ELEMENTS.contains (qName) ? null : qName;
					for (int i = 0; refused == null && i < attributes.getLength (); i++)
					{
						String name = attributes.getQName (i);
						String value = attributes.getValue (i);
						// On <java>, "class" must name XMLDecoder, as the encoder writes it.
						// Elsewhere "class" must be in CLASSES and "method" in METHODS. Any other
						// attribute must have a name in ATTRIBUTES; its value is not checked.
						boolean allowed = name.equals ("class")
								? qName.equals ("java") ? value.equals (XMLDecoder.class.getName ()) : CLASSES.contains (value)
								: name.equals ("method") ? METHODS.contains (value) : ATTRIBUTES.contains (name);
						refused = allowed ? null : qName + " " + name + "=\"" + value + "\"";
					}
					if (refused != null)
					{
						// The IOException is wrapped in a SAXException to leave the parser, and it
						// is unwrapped below.
						throw new SAXException (new IOException ("not allowed in a view file: <" + refused + ">"));
					}
				}
			});
		}
		catch (SAXException e)
		{
			// Other SAX errors, such as a document that is not well-formed, are dropped here so
			// that the decoder reports them.
			if (e.getException () instanceof IOException)
			{
				throw (IOException) e.getException ();
			}
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException (e);
		}
	}

	private static void copyFields (TableDescription from, TableDescription to)
	{
		// Only the public fields that TableDescription declares or inherits are copied, never
		// those of a subclass. The lists are shared with the object that was read, not copied.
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
