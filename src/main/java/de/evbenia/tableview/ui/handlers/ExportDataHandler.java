/*
 * Copies the rows of the active tree table to the system clipboard as tab-separated text, using
 * the options chosen in an export dialog. Three listeners keep activeTable and the command's
 * enabled state in step with table activation, disposal and deactivation. execute blocks until the
 * dialog's monitor is notified. It then collects an optional header row and one row of cell texts
 * per table line, and writes them out, indenting the tree column by tab stops when cascading is
 * chosen. The table manager's isEditing flag is held for the whole run and cleared in finally.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.system.Clipboard;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.view.ITreeTable;
import de.evbenia.core.ui.treetable.view.TreeTable;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.StringUtil;
import de.evbenia.environment.Environment;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.view.view.ExportDataDialog;

import java.util.ArrayList;
import java.util.List;

public class ExportDataHandler extends CommandHandler
{
	//*******************************************************************************
	// member
	
	public static final CommandType COMMAND = new CommandType ("export table data");
	
	/**
	 * Export target. It is set only by ACTIVE_TABLE_CHANGED for a showing, export-enabled table,
	 * and cleared only when that same table is disposed or deactivated.
	 */
	private ITreeTable activeTable;
	
	/**
	 * One dialog instance reused by every export; execute reads its cancel flag and options after
	 * waiting on it.
	 */
	private ExportDataDialog dialog;
	
	//*******************************************************************************
	// constructor
	
	public ExportDataHandler (Object owner, Environment env)
	{
		super (owner, COMMAND);
		hookListeners ();
		sameThread=true;
		dialog = new ExportDataDialog ();
	}
	
	//*******************************************************************************
	// execute
	
	@Override
	public void execute (ActivityContext ctx)
	{
		// No export starts while the table's refresh handler reports a refresh in progress.
		if ((activeTable != null) && (!activeTable.getManager ().refreshHandler.isRefreshing()))
		{
			TableManager mgr = activeTable.getManager ();
			
			try
			{
				// Marks the table as being edited; finally clears the flag again, also on the
				// early returns after a dialog error or a cancel.
				mgr.refreshHandler.isEditing = true;
				
				try
				{
					WindowsManager.getDefault ().openDialog (dialog);
				}
				catch (CompositeProblemException e)
				{
					Logger.logError (e);
					return;
				}

				// wait until the dialog has been closed
				synchronized (dialog)
				{
					try
					{
						// execute stays blocked here until some code calls notify on the dialog.
						// An InterruptedException is swallowed, so an interrupt ends the wait and
						// the dialog state is read anyway.
						dialog.wait ();
					}
					catch (InterruptedException e) {}
				}
		
				if (dialog.cancel)
				{
					return;
				}
				
				boolean cascade = dialog.isCascaded ();
				// lines holds the row texts. levels is read only when cascade is true, and then
				// holds one entry per row, including 0 for the header, so it can be indexed by the
				// row index.
				List<List<String>> lines = new ArrayList<>();
				List<Integer> levels = new ArrayList<>();
				
				if (dialog.isHeadlined())
				{
					List<String> line = new ArrayList<>();
					
					for (TreeColumn column : mgr.columns)
					{
						line.add (column.getTitle ());
					}
					
					lines.add (line);
					levels.add (0);
				}
				
				// The take-all option is passed to getSuccessor as 1, otherwise 0, and so decides
				// which lines the walk visits.
				int all = dialog.isTakeAll () ? 1 : 0;
				
				for (TreeLine tLine = mgr.getFirstLine (); tLine != null; tLine = tLine.getSuccessor (all))
				{
					// Lines flagged isNewLine are left out of the export.
					if (!tLine.isNewLine)
					{
						List<String> line = new ArrayList<>();
						
						for (TreeColumn column : mgr.columns)
						{
							TreeCell cell = tLine.getCell (column);
							
							// A missing cell makes the refresh handler build the line's cells, and
							// the cell is then fetched again.
							if (cell == null)
							{
								mgr.refreshHandler.refreshCells (tLine);
							}
							
							cell = tLine.getCell (column);
							String txt = cell.getText();
							
							// A cell holding CRLF or a tab is wrapped in double quotes with inner
							// quotes doubled, so a<TAB>"b" becomes "a<TAB>""b""" and stays one
							// field.
							if (txt.contains(StringUtil.CRLF) || txt.contains("\t"))
							{
								txt = "\"" + txt.replaceAll("\\\"", "\\\"\\\"") + "\"";
							}
							
							line.add (txt);
						}
						
						lines.add (line);
						
						if (cascade)
						{
							levels.add (tLine.getLevel ());
						}
					}
				}
				
				// Deepest level among the collected rows. With cascading, every tree-column cell
				// is followed and preceded by maxLevel tabs in total.
				int maxLevel = 0;
				
				for (Integer level : levels)
				{
					maxLevel = Math.max (maxLevel, level);
				}

				StringBuilder sb = new StringBuilder();
				int expandIndex = activeTable.getExpandStateColumnIndex ();
				
				for (int lctr=0; lctr<lines.size(); lctr++)
				{
					List<String> line = lines.get (lctr);
					int cctr = 0;
					int width = line.size();
					
					for (String text : line)
					{
						// indent the tree column by its level and pad it to the deepest level
						if ((cctr == expandIndex) && cascade)
						{
							// For example, with maxLevel 2 a level-1 row writes one tab, its text,
							// then one more tab, so the following columns line up for rows of
							// every depth.
							int i;
							
							for (i=0; i<levels.get(lctr); i++)
							{
								sb.append ("\t");
							}
							
							sb.append (text);
							
							for ( ; i<maxLevel; i++)
							{
								sb.append ("\t");
							}
						}
						else
						{
							sb.append (text);
						}
						
						// A tab goes between cells and CRLF after the last cell of each row.
						sb.append (	++cctr == width ? "\r\n" : "\t");
					}
				}
				
				// Nothing is copied and no message is shown when no header or line was collected.
				if (sb.length() > 0)
				{
					
					Clipboard.getDefault ().toClipboard (sb.toString ());
					Logger.showMessage (I18NKeys.exportDialogSuccess);
				}
			}
			finally
			{
				mgr.refreshHandler.isEditing = false;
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
			public void handleEvent (final Notifier.Notification event)
			{
				ITreeTable table = (ITreeTable) event.data;
				
				// A table that is null, has export disabled or is not showing disables the command
				// but leaves activeTable unchanged.
				if ((table != null) && table.isExportEnabled() && ((Figure)table).isShowing ())
				{
					ExportDataHandler.this.activeTable = (ITreeTable) event.data;
					
					// The command is enabled now only if checkRefreshing returns false. When the
					// Task handed to it runs, it enables the command if activeTable is still set
					// at that moment.
					boolean enable = 
							!ExportDataHandler.this.activeTable.getManager ().refreshHandler.checkRefreshing (
									new Task ()
									{
										@Override
										public void execute ()
										{
											ExportDataHandler.this.setEnabled (ExportDataHandler.this.activeTable != null);
										}
									});
					ExportDataHandler.this.setEnabled (enable);
				}
				else
				{
					ExportDataHandler.this.setEnabled (false);
				}
			}
		});
		
		Notifier.addListener (new Listener(this, TreeTable.TABLE_DISPOSED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// Only the disposal of the current export target disables the command; other
				// tables' events are ignored.
				if (ExportDataHandler.this.activeTable == event.data)
				{
					ExportDataHandler.this.setEnabled (false);
					ExportDataHandler.this.activeTable = null;
				}
			}
		});
		
		Notifier.addListener (new Listener(this, TreeTable.TABLE_DEACTIVATED, 4)
		{
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// Same rule as for disposal: deactivating any other table has no effect.
				if (ExportDataHandler.this.activeTable == event.data)
				{
					ExportDataHandler.this.setEnabled (false);
					ExportDataHandler.this.activeTable = null;
				}
			}
		});
	}
}
