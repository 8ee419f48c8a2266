package de.evbenia.tableview.process;

import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.TableDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Generates the raw table of a type: all its elements as lines, all its properties as columns. */
public class RawTableManager
{
	private final Map<TypeDefinition, TableDescription> tables = new LinkedHashMap<TypeDefinition, TableDescription> ();

	public TableDescription getRawTableDescription (TypeDefinition td)
	{
		TableDescription desc = tables.get (td);
		if (desc == null)
		{
			desc = new TableDescription ();
			desc.id = -1 - td.id;
			desc.name = td.getName ();
			desc.state = TableDescription.LOADED;
			desc.rootLine.path = td.getName ();
			desc.rootLine.isEditEnabled = true;
			ColumnContainer container = new ColumnContainer ();
			container.typeName = td.getName ();
			desc.columns.add (container);
			for (PropertyDefinition pd : td.getPropDefs ())
			{
				HeadlineDescription hl = new HeadlineDescription ();
				hl.title = pd.getName ();
				desc.headlines.add (hl);
				ColumnDescription column = new ColumnDescription ();
				column.path = pd.getName ();
				column.isEditEnabled = true;
				container.columns.add (column);
			}
			tables.put (td, desc);
		}
		return desc;
	}

	/** The generated descriptions, which open raw tables are based on. */
	public List<TableDescription> getAllOpenedTables ()
	{
		return new ArrayList<TableDescription> (tables.values ());
	}

	/** Drops the generated descriptions, after the meta model changed. */
	public void resetTableDescriptions ()
	{
		tables.clear ();
	}
}
