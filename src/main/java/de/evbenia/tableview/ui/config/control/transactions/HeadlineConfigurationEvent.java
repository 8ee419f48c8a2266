package de.evbenia.tableview.ui.config.control.transactions;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes specific changes inside of a {@link HeadlineFacade}.
 *
 */
public class HeadlineConfigurationEvent extends AbstractTransaction{

	/** {@link HeadlineFacade} concerned on each transaction. */
	private HeadlineFacade hl;
	
	/** The {@link TableDescriptionController} of this type of transaction. */
	private TableDescriptionController controller;
	
	/** {@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link HeadlineFacade}. */
	private final ViewConfigUndoEventKey key;
	
	/** Data used to undo the transaction. */
	private Object oldValue;
	
	/** Data used to redo the transaction. */
	private Object newValue;
	
	/**
	 * Transaction ({@link AbstractTransaction}) for all general changes on all kinds of headlines.
	 *
	 * @param controller
	 * 		The {@link TableDescriptionController} of this type of transaction.
	 * @param key
	 * 		{@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link HeadlineFacade}.
	 * @param oldValue
	 * 		Data used to undo the transaction.
	 */
	public HeadlineConfigurationEvent(TableDescriptionController controller,ViewConfigUndoEventKey key,Object oldValue){
		this.controller=controller;
		this.key=key;
		this.oldValue=oldValue;
		// The snapshot is taken when the event is built, so it must be built after the reorder has
		// been applied. The caller passes the previous order as oldValue. Null entries are dropped
		// from the snapshot.
		switch(key){
			case hlSequenceChanged:
				List<HeadlineFacade> headlines = new ArrayList<>();
				for(HeadlineFacade hl:controller.headlines){
					if(hl==null){
						continue;
					}
					headlines.add(hl);
				}
				newValue=headlines;
				break;
		}
	}
	
	/**
	 * Transaction ({@link AbstractTransaction}) for all changes inside of a {@link HeadlineFacade}.
	 *
	 * @param hl
	 * 		{@link HeadlineFacade} concerned on each transaction.
	 * @param key
	 * 		{@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link HeadlineFacade}.
	 * @param oldValue
	 * 		Data used to undo the transaction.
	 */
	public HeadlineConfigurationEvent(HeadlineFacade hl,ViewConfigUndoEventKey key,Object oldValue){
		this.controller=hl.controller;
		this.hl=hl;
		this.key=key;
		this.oldValue=oldValue;
		switch(key){
			case hlNameChanged:
				newValue=hl.getName();
				break;
			case hlWidthChanged:
				newValue=hl.width;
				break;
		}
	}
	
	public boolean hasEvents(){
		return true;
	}
	
	@Override
	public void undo(){
		switch(key){
			case hlCreated:
				// Records the headline's current index before removing it, so redo can reinsert it
				// at the same place. If the headline is not in the list, indexOf gives -1 and redo
				// appends it instead.
				newValue=controller.headlines.indexOf(hl);
				controller.headlines.remove(hl);
				controller.notifyCellRequireRefresh(null);
				break;
			case hlDeletedCover:
				// A cover event has no state of its own and only replays its nested operations. It
				// does nothing when there are none.
				if(!operations.isEmpty()){
					super.undo();
				}
				break;
			case hlDeleted:
				// oldValue holds the index the headline had before deletion. It must lie within
				// 0..size, or List.add throws IndexOutOfBoundsException.
				int pos=(int)oldValue;
				controller.headlines.add(pos, hl);
				controller.notifyCellRequireRefresh(hl);
				break;
			case hlNameChanged:
				hl.headlineName=(String)oldValue;
				controller.notifyHeadlinesChanged(hl);
				break;
			case hlSequenceChanged:
				controller.headlines.clear();
				controller.headlines.addAll((List<HeadlineFacade>)oldValue);
				controller.notifyHeadlinesChanged(null);
				break;
			case hlWidthChanged:
				hl.width=(int)oldValue;
				controller.notifyHeadlinesChanged(hl);
				break;
			// hl is the headline that gained the flag and oldValue the one that held it before.
			// Either may be null, and undo clears the one and restores the other.
			case hlFixChanged:
				//reverse
				if (hl!=null) {
					hl.fix=false;
				}
				if (oldValue!=null) {
					((HeadlineFacade)oldValue).fix=true;
				}
				// Notifies with the previous holder, which may be null.
				controller.notifyHeadlinesChanged((HeadlineFacade)oldValue);
				break;
			case hlExpandChanged:
				//reverse
				if (hl!=null) {
					hl.expand=false;
				}
				if (oldValue!=null) {
					((HeadlineFacade)oldValue).expand=true;
				}
				controller.notifyHeadlinesChanged((HeadlineFacade)oldValue);
				break;
		}
	}
	
	@Override
	public void redo(){
		switch(key){
			case hlCreated:
				// newValue for hlCreated is only set by undo, so redo relies on undo having run
				// first.
				int pos=(int)newValue;
				if(pos>=0){
					controller.headlines.add(pos, hl);
				}else{
					controller.headlines.add(hl);
				}
				controller.notifyCellRequireRefresh(hl);
				break;
			case hlDeletedCover:
				if(!operations.isEmpty()){
					super.redo();
				}
				break;
			case hlDeleted:
				controller.headlines.remove(hl);
				controller.notifyCellRequireRefresh(null);
				break;
			case hlNameChanged:
				hl.headlineName=(String)newValue;
				controller.notifyHeadlinesChanged(hl);
				break;
			case hlSequenceChanged:
				controller.headlines.clear();
				controller.headlines.addAll((List<HeadlineFacade>)newValue);
				controller.notifyHeadlinesChanged(null);
				break;
			case hlWidthChanged:
				hl.width=(int)newValue;
				controller.notifyHeadlinesChanged(hl);
				break;
			case hlFixChanged:
				if (hl!=null) {
					hl.fix=true;
				}
				if (oldValue!=null) {
					((HeadlineFacade)oldValue).fix=false;
				}
				controller.notifyHeadlinesChanged(hl);
				break;
			case hlExpandChanged:
				if (hl!=null) {
					hl.expand=true;
				}
				if (oldValue!=null) {
					((HeadlineFacade)oldValue).expand=false;
				}
				controller.notifyHeadlinesChanged(hl);
				break;
		}
	}
	
	/**
	 * Only a name change carries an argument, the new name. Every other key serves as its own
	 * message.
	 */
	public II18nMsg getMsg(){
		switch(key){
			case hlNameChanged:
				return new I18NMessage(key,new Object[]{newValue});
		}
		return key;
	}
	
	@Override
	public String toString(){
		return I18NMessages.getMessage(getMsg());
	}
	
}
