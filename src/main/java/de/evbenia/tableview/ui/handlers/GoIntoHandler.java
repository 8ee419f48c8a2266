/*
 * Makes the line holding the focus cell of the active tree table the new root of its view. The
 * GOINTO_EXECUTED event is defined here and is also sent by the go back and go home commands, so
 * all three recompute their enabled state. The enabled state follows the focus cell through a
 * listener on the current table's focus event. That listener is replaced on each table change and
 * removed when a view closes.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.view.ITreeTable;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class GoIntoHandler extends CommandHandler
{
	//*******************************************************************************
	// member
	
	public static final EventType GOINTO_EXECUTED = new EventType ();
	
	public static final CommandType COMMAND = new CommandType ("go into");
	
	private ITreeTable table;
	
	/**
	 * Listener on the current table's FOCUSCELL_CHANGED event. At most one is registered at a
	 * time: it is removed before a new one is added and when a view closes.
	 */
	private Listener focusListener;
	
	//*******************************************************************************
	// constructor
	
	public GoIntoHandler (Object owner)
	{
		super (owner, COMMAND);
		sameThread=true;
		hookListeners ();
	}
	
	//*******************************************************************************
	// execute
	
	@Override
	public void execute (ActivityContext ctx)
	{
		if (table != null)
		{
			TreeCell focusCell = table.getSelectionManager ().getFocusCell ();
			
			// Execution needs a focus cell on a line that has children; otherwise nothing changes
			// and no event is sent.
			if ((focusCell == null) || !focusCell.line.hasChildren ())
			{
				return;
			}
			else
			{
				table.getManager ().setRootLine (focusCell.line);
				
				Notifier.notify (GOINTO_EXECUTED);
			}
		}
	}
	
	//*******************************************************************************
	// private

	
	private void hookListeners ()
	{
		Notifier.addListener (new Listener(this, TreeTable.ACTIVE_TABLE_CHANGED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// Re-activating the tracked table keeps its focus listener and the enabled state.
				if (event.data == table)
				{
					return;
				}
				
				// The previous table's focus listener is removed first, so focus changes there no
				// longer affect the command.
				if (focusListener != null)
				{
					Notifier.removeListener (focusListener);
					focusListener = null;
				}
				
				boolean enabled = false;
				
				// The new table is stored first and reset to null below when it does not support
				// go-into.
				final ITreeTable current = table = (ITreeTable) event.data;
				
				if (current == null || !current.isGoIntoEnabled())
				{
					table = null;
				}
				else
				{
					// follows the focus cell of the new table
					focusListener = new Listener(this,
							current.getSelectionManager ().FOCUSCELL_CHANGED, 4)
					{
						@Override
						public void handleEvent (Notifier.Notification event)
						{
							// Focus events count only while this table is still
							// TreeTable.activeTable.
							if (current == TreeTable.activeTable) 
							{
								TreeCell cell = (TreeCell) event.data;
								
								GoIntoHandler.this.setEnabled ((cell != null) && current.getManager ().canGoInto (cell.line));								
							}
						}
					};
					Notifier.addListener (focusListener);
					
					// The initial state is taken from the current focus cell, because no focus
					// change may follow the activation.
					TreeCell focusCell = current.getSelectionManager ().getFocusCell ();
					
					enabled = (focusCell != null) && current.getManager ().canGoInto (focusCell.line);
				}
				
				GoIntoHandler.this.setEnabled (enabled);
			}
		});
		
		Notifier.addListener (new Listener(this, ViewTab.VIEW_CLOSED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				table = null;
				
				if (focusListener != null)
				{
					Notifier.removeListener (focusListener);
					focusListener = null;
				}
				
				GoIntoHandler.this.setEnabled (false);
			}
		});
	}
}
