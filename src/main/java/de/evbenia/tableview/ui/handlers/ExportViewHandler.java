/*
 * Exports the first view description selected in the explorer pane to a file that the user picks.
 * The file extension and the exporter are looked up by the description's class in two public maps.
 * The start listener fills both maps for TableDescription, with the saver of the ViewsManager
 * component, once the current-user manager has started and the user is not restricted. Only one
 * instance may be created per VM, and getDefault returns it. A running flag makes a call to
 * execute return at once while another call is still running.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.FileUtil;
import de.evbenia.environment.Environment;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.IDescriptionExporter;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.I18NKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportViewHandler extends CommandHandler
{
	//*******************************************************************************
	// member
	
	public static final CommandType COMMAND = new CommandType ("export views");
	
	/**
	 * Set by the constructor. A second construction throws InternalError, and getDefault throws it
	 * before the first one.
	 */
	private static ExportViewHandler singleton;
	
	private final Environment env;
	
	/**
	 * <p>
	 * Maps the class of the {@link IViewDescription} to the file 
	 * extension.
	 * </p>
	 */
	public final Map<Class<?>, String> fileExtensions = new HashMap<> ();
	
	/**
	 * <p>
	 * Maps the class of the {@link IViewDescription} to the saver.
	 * </p>
	 */
	public final Map<Class<?>, IDescriptionExporter> savers = new HashMap<> ();
	
	/**
	 * Set for the whole body of execute and reset in finally, so a nested call returns without
	 * doing anything.
	 */
	private boolean running;
	
	//*******************************************************************************
	// constructor
	
	public ExportViewHandler (Object owner, Environment env)
	{
		super (owner, COMMAND);
		
		if (singleton != null)
		{
			throw new de.evbenia.core.utils.InternalError (
							"try to create more than one ExportViewHandler instances in one VM");
		}
		
		singleton = this;
		this.env = env;
		hookListeners();
	}
	
	//*******************************************************************************
	// API
	
	/**
	 * <p>Returns the singleton of this class.</p>
	 *
	 * @return the singleton
	 * @throws {@link InternalError} if it was not yet created
	 */
	public static ExportViewHandler getDefault ()
	{
		if (singleton != null)
		{
			return singleton;
		}
		else
		{
			throw new de.evbenia.core.utils.InternalError (
					"try to get ExportViewHandler before it was created");
		}
	}	
	
	
	//*******************************************************************************
	// execute
	
	@Override
	public void execute (ActivityContext ctx)
	{
		if (running)
		{
			return;
		}
		
		running = true;
		
		try
		{
			// Selected elements are checked in order and those without a view description are
			// skipped. The loop returns after the first view, whether it was exported, cancelled
			// or failed.
			List<ITreeTableElement> elements =
					WindowsManager.getDefault ().mainWindow.explorerPane.getSelectedElements ();
			
			// only the first selected view is exported
			for (ITreeTableElement element : elements)
			{
				if (element.getData () instanceof IViewDescription)
				{
					IViewDescription desc = ( IViewDescription) element.getData ();

					String ext = fileExtensions.get (desc.getClass());
					
					// A view class with no registered extension or saver throws InternalError; the
					// finally block still resets running.
					if (ext == null)
					{
						throw new de.evbenia.core.utils.InternalError (
								"ExportViewHandler: No file extention registered for type " +
								desc.getClass ().getSimpleName ());
					}
					
					IDescriptionExporter saver = savers.get (desc.getClass());
					
					if (saver == null)
					{
						throw new de.evbenia.core.utils.InternalError (
								"ExportViewHandler: No saver registered for type " +
								desc.getClass ().getSimpleName ());
					}

					// The proposed name is the view's name passed through FileUtil.adaptName2,
					// followed by a dot and the extension, for example ending in ".view" for a
					// TableDescription.
					String fileName = FileUtil.adaptName2 (desc.getName()) + "." + ext;					
					
					FileDialog dialog = FileDialog.getDefault ();
					
					// With no file dialog available, the command ends without exporting.
					if (dialog == null)
					{
						return;
					}
					
					dialog.setFileName (fileName);
					
					try
					{
						String fName = dialog.open (ext, I18NKeys.tableDescFileType, true);						
						
						// A null file name ends the command without writing anything.
						if (fName == null)
						{
							return;
						}
						
						saver.exportViewDescription (desc, fName);
					}
					catch (IOException e)
					{
						// Write failures are shown to the user as an error and are not rethrown.
						Logger.showError (this, I18NKeys.exportViewSaveProblem, e);
					}
					
					return;
				}
			}
		}
		finally
		{
			running = false;
		}
	}

	
	//*******************************************************************************
	// private
		
	private void hookListeners ()
	{
		Notifier.addListener (new Listener(this, IAccessControlEvents.CURRENTUSERMGR_STARTED)
		{			
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// The command is enabled, and the TableDescription entries are registered, only
				// when CHECK_NOT_RESTRICTED_USER comes back with doit set. Otherwise the enabled
				// state is left as it was. put replaces earlier entries for the same class.
				if (Notifier.notify (IAccessControlEvents.CHECK_NOT_RESTRICTED_USER).doit)
				{
					ExportViewHandler.this.setEnabled (true);
					fileExtensions.put (TableDescription.class, "view");
					
					TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
					
					savers.put (TableDescription.class, mgr.saver);
				}
			}
		});
	}
}
