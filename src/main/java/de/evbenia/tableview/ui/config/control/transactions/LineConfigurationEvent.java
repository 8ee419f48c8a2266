package de.evbenia.tableview.ui.config.control.transactions;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.config.facades.LineFacade;

/**
 * This class describes specific changes inside of a {@link LineFacade}.
 *
 */
public class LineConfigurationEvent extends AbstractTransaction{

	/** {@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link LineFacade}. */
	private final ViewConfigUndoEventKey key;
	
	/** {@link LineFacade} arisen this event within an view configuration. */
	private LineFacade line;
	
	/** Data needed for undo. */
	private Object oldValue;
	
	/** Data needed for redo. */
	private Object newValue;
	
	/** The {@link TypeDefinition} of the relation modified by this event. */
	private TypeDefinition td;
	
	/** 
	 * Transaction ({@link AbstractTransaction}) for all changes inside of a {@link LineFacade}.
	 *
	 * @param line
	 * 		{@link LineFacade} arisen this event within an view configuration.
	 * @param key
	 * 		{@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link LineFacade}.
	 * @param td
	 * 		The {@link TypeDefinition} of the relation modified by this event.
	 * @param oldValue
	 * 		Data needed for undo.
	 */
	public LineConfigurationEvent(LineFacade line,ViewConfigUndoEventKey key,TypeDefinition td,int oldValue){
		// The int is cast to Object so the call binds to the Object constructor. td is set
		// afterwards because this(...) must come first.
		this(line,key,(Object)oldValue);
		this.td=td;
	}
	
	/**
	 * Transaction ({@link AbstractTransaction}) for all changes inside of a {@link LineFacade}.
	 *
	 * @param line
	 * 		{@link LineFacade} arisen this event within an view configuration.
	 * @param key
	 * 		{@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link LineFacade}.
	 * @param oldValue
	 * 		Data needed for undo.
	 */
	public LineConfigurationEvent(LineFacade line,ViewConfigUndoEventKey key,Object oldValue){
		this(line,key);
		this.oldValue=oldValue;
	}
	
	/**
	 * Transaction ({@link AbstractTransaction}) for all changes inside of a {@link LineFacade}.
	 *
	 * @param line
	 * 		{@link LineFacade} arisen this event within an view configuration.
	 * @param key
	 * 		{@link ViewConfigUndoEventKey} describing the specific change inside the connected {@link LineFacade}.
	 */
	public LineConfigurationEvent(LineFacade line,ViewConfigUndoEventKey key){
		this.line=line;
		this.key=key;
	}
	
	public boolean hasEvents(){
		return true;
	}
	
	/**
	 * Checks if two {@link LineConfigurationEvent}s has an equal key and are arisen on different lines.
	 *
	 * @param other
	 * 		The {@link LineConfigurationEvent} used for compare.
	 * @return true, if functional equivalent.
	 */
	public boolean isSameTypeWithOtherLine(LineConfigurationEvent other){
		// Lines are compared by reference, so only distinct line objects with the same key match.
		if((key==other.key)&&(line!=other.line)){
			return true;
		}
		return false;
	}
	
	@Override
	public void undo(){
		switch(key){
			// Undo reverses the redo order: nested operations first, then the line is hidden. For
			// lineDeleted the line is shown again before its nested operations are undone.
			case lineCreated:
				if(!operations.isEmpty()){
					super.undo();
				}
				line.setHidden(true);
				break;
			case lineDeleted:
				line.setHidden(false);
				if(!operations.isEmpty()){
					super.undo();
				}
				break;
			case lineMoved:
				// Captures the current index before moving back, so redo can return the line to
				// it.
				newValue=line.controller.lineConnector.indexOf(line);
				if(!operations.isEmpty()){
					super.undo();
				}
				line.controller.moveLineBack(line, (int)oldValue);
				break;
			case lineRuleChanged:
				// The current text is saved as the redo value before the old text is restored.
				newValue=line.getRuleManager().getText();
				line.getRuleManager().setInitialText((String)oldValue);
				// Unlike the created, deleted and moved cases, nested operations are undone here
				// without an emptiness check.
				super.undo();
				line.controller.notifyLineRuleChanged(line);
				break;
			case lineColorChanged:
				// The current color is saved for redo through getCopy(). A null color stays null.
				newValue=line.bgColor!=null?line.bgColor.getCopy():null;
				line.bgColor=(RGB)oldValue;
				super.undo();
				line.controller.notifyLineColorChanged(line);
				break;
			case lineEditabilityChanged:
				line.isEditEnabled=(boolean)oldValue;
				line.controller.notifyLineEditableChanged(line);
				break;
			case relEditabilityChanged:
				newValue=line.relEditability.get(td);
				line.relEditability.put(td, (int)oldValue);
				line.controller.notifyLineEditableChanged(line);
				break;
		}
	}
	
	@Override
	public void redo(){
		switch(key){
			case lineCreated:
				if(!operations.isEmpty()){
					super.redo();
				}
				line.setHidden(false);
				break;
			case lineDeleted:
				line.setHidden(true);
				if(!operations.isEmpty()){
					super.redo();
				}
				break;
			case lineMoved:
				line.controller.moveLineBack(line, (int)newValue);
				if(!operations.isEmpty()){
					super.redo();
				}
				break;
			case lineRuleChanged:
				line.getRuleManager().setInitialText((String)newValue);
				super.redo();
				line.controller.notifyLineRuleChanged(line);
				break;
			case lineColorChanged:
				line.bgColor=(RGB)newValue;
				super.redo();
				line.controller.notifyLineColorChanged(line);
				break;
			case lineEditabilityChanged:
				// Redo negates the stored old flag and keeps no separate new value, so the change
				// is treated as a toggle.
				line.isEditEnabled=!((boolean)oldValue);
				line.controller.notifyLineEditableChanged(line);
				break;
			case relEditabilityChanged:
				line.relEditability.put(td, (int)newValue);
				line.controller.notifyLineEditableChanged(line);
				break;
		}
	}
	
	public II18nMsg getMsg(){
		switch(key){
			case lineMoved:
				// A move is labelled with the message of its first nested line event. Otherwise
				// the key itself is the message.
				if(!operations.isEmpty()&&operations.get(0) instanceof LineConfigurationEvent){
					return ((LineConfigurationEvent)operations.get(0)).getMsg();
				}
				break;
		}
		return key;
	}
	
	@Override
	public String toString(){
		return I18NMessages.getMessage(getMsg());
	}
	
}
