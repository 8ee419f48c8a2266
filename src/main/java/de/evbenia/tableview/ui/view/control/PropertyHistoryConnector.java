package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.treetable.control.FlatDataConnector;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.history.entities.DataRecord;
import de.evbenia.model.history.persistence.DataHistoryPersistor;
import de.evbenia.model.history.process.ArchiveHistoryHandler;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.tableview.ui.I18NKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Data connector listing the change history of a single property of an element.
 */
public class PropertyHistoryConnector extends FlatDataConnector<DataRecord> {

	/** Accessor to all property modifications */
	private DataHistoryPersistor dPers;
	/** Column with displayed property changed value */
	public TreeColumn value;
	/** Column with displayed property changed time stamp */
	public TreeColumn when;
	/** Column with displayed property changed user */
	public TreeColumn who;
	/** Modified instance and property */
	private EvaluationResultSegment base;
	private PropertyDefinition pd;
	/** history contains last history element, so archived history should still be loaded */
	public boolean moreHistory = false;


	/**
	 * Constructor
	 */
	public PropertyHistoryConnector() {}
	
	/**
	 * Set base element and property.
	 * @param base Selected instance.
	 * @param pd Selected property.
	 */
	public void setElement( EvaluationResultSegment base, PropertyDefinition pd ) {
		this.base = base;
		this.pd = pd;
		// base must not be null; the history manager is looked up from its closest line context.
		ModelHistoryManager hm = 
				( ModelHistoryManager) base.getClosestLineContext().validationCtx.env.getComponent( "HistoryManager" );
		dPers = hm.getDataHistoryPersistor();
	}

	/**
	 * Return an element's description to show to tab's column header. 
	 * @return Elements description.
	 */
	public II18nMsg getFieldDescription() {
		if ( base == null || pd == null )
			return null;
		if ( ! EditabilityTester.checkPropertyShowPermission( pd ) )
			return I18NKeys.hiddenText;
		TypedElement te = base.getTypedElement();
		return new I18NWrapper( new StringBuilder( 
				te != null ? te.toString() : "[missing element]" ).append( "." ).append( pd.getName() ).toString() );
	}


	//-------------------------------------------------------------------
	//-------------------------------------------------------------------

	@Override
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public synchronized DataRecord[] getElements() {
		// Changes are looked up by type, then by the element's primary key, then by property; a
		// missing level leaves the list empty.
		List<DataRecord> list = new ArrayList<DataRecord>();
		try {
			list.addAll(
					(Collection<DataRecord>) ((Map) ((Map) dPers.propChanges.get( base.getType() )).get( 
							base.getTypedElement().pk )).get( pd ) );
		} catch ( NullPointerException ignore ) {}
		// history contains a dummy element at last position which stands for "more history elements archived" 
		if ( list.size() > 0 && list.contains( DataHistoryPersistor.dummy ) ) {
			// The marker record is removed from the shown list and only recorded in moreHistory.
			moreHistory = true;
			list.remove( DataHistoryPersistor.dummy );
		} else
			moreHistory = false;
		DataRecord[] result = getElementsCopy( list.size() );
		// Fills from the end, so the list order is reversed: [a, b, c] becomes [c, b, a].
		int i = list.size();
		for( DataRecord line : list )
			result[ --i ] = line;
		return result;
	}

	public void updateCellContent( ITreeTableElement element, TreeCell cell, TreeColumn column ) {
		String text = "";
		DataRecord record = (DataRecord) element.getData();
		// Columns are matched by identity with the fields set in setColumns; any other column gets
		// empty text.
		if ( column == value )
			text = I18NMessages.getMessage( record.getChangeDescription( null ) );
		else
			if ( column == when )
				text = record.modifier.getTime();
			else
				if ( column == who )
					text = record.modifier.userID;
		cell.setText( text );
	}
	
	@Override
	protected void setColumns(List<TreeColumn> columns) {
		// The fields are assigned while adding, so updateCellContent can compare against the same
		// column instances.
		columns.add( value = new TreeColumn( I18NKeys.propHistoryDialogColumnValue, -1) );
		columns.add( when = new TreeColumn( I18NKeys.propHistoryDialogColumnWhen, -1) );
		when.optimalWidth = true;
		columns.add( who = new TreeColumn( I18NKeys.propHistoryDialogColumnWho, -1) );
		who.optimalWidth = true;
	}

	public void loadArchivedHistory() {
		ArchiveHistoryHandler archiveHandler = 
				new ArchiveHistoryHandler( base.getClosestLineContext().validationCtx.env );
		archiveHandler.loadArchivedHistory( -1, -1 );
	}

}
