/*
 * Restores the active tree table's original root lines, undoing all go-into steps at once. The
 * handler keeps the same table tracking and enabled rules as going back: it is enabled only while
 * the tracked table supports go-into and is below its root level. It sends GOINTO_EXECUTED
 * afterwards so the navigation handlers refresh.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.view.ViewTab;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.view.ITreeTable;
import de.evbenia.core.ui.treetable.view.TreeTable;

public class GoHomeHandler extends CommandHandler
{
	//*******************************************************************************
	// member
	
	public static final CommandType COMMAND = new CommandType ("go home");
	
	/**
	 * Null when no active table supports go-into.
	 */
	private ITreeTable table;
	
	//*******************************************************************************
	// constructor
	
	public GoHomeHandler (Object owner)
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
			TableManager mgr = table.getManager ();
			mgr.setOriginalRootLines ();
		}
		
		// The event is sent even when no table is tracked, so every listener still re-evaluates
		// its enabled state.
		Notifier.notify (GoIntoHandler.GOINTO_EXECUTED);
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
				// Re-activating the same table keeps the current state.
				if (event.data == table)
				{
					return;
				}
				
				ITreeTable newTable = (ITreeTable) event.data;
				boolean enabled = false;
				
				if (newTable == null || !newTable.isGoIntoEnabled())
				{
					table = null;
				}
				else
				{
					table = newTable;
					// A table already at its root level leaves the command disabled.
					enabled = !table.getManager ().isRootLevel;
				}
				
				GoHomeHandler.this.setEnabled (enabled);
			}
		});
		
		Notifier.addListener (new Listener(this, ViewTab.VIEW_CLOSED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// Any closed view clears the tracked table.
				table = null;
				GoHomeHandler.this.setEnabled (false);
			}
		});
		
		Notifier.addListener (new Listener(this, GoIntoHandler.GOINTO_EXECUTED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				GoHomeHandler.this.setEnabled ((table != null) && table.isGoIntoEnabled() && 
						!table.getManager ().isRootLevel);
			}
		});
	}
}
