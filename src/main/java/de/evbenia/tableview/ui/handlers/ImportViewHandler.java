/*
 * Imports a view description from a file the user picks, through a loader chosen by the file's
 * extension. The import target is the first view selected in the explorer pane, or else a section:
 * the first selected section name, a section with visible views, or a new one. The start listener
 * registers the "view" extension with the loader of the ViewsManager component. The enabled state
 * follows the not-restricted-user check at start and on each role change. Only one instance may be
 * created per VM, and getDefault returns it.
 */
package de.evbenia.tableview.ui.handlers;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.FileUtil;
import de.evbenia.environment.Environment;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.persistence.IDescriptionImporter;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.I18NKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportViewHandler extends CommandHandler
{
	//*******************************************************************************
	// member
	
	public static final CommandType COMMAND = new CommandType ("export views");
	
	/**
	 * Set by the constructor. A second construction throws InternalError, and getDefault throws it
	 * before the first one.
	 */
	private static ImportViewHandler singleton;
	
	private final Environment env;
	
	/**
	 * <p>
	 * Lists the file extensions which could be opened this handler.
	 * </p>
	 */
	public final List<String> fileExtensions = new ArrayList<> ();
	
	/**
	 * <p>
	 * Maps the file extensions to the loader.
	 * </p>
	 */
	public final Map<String, IDescriptionImporter> loaders = new HashMap<> ();
	
	//*******************************************************************************
	// constructor
	
	public ImportViewHandler (Object owner, Environment env)
	{
		super (owner, COMMAND);
		
		if (singleton != null)
		{
			throw new de.evbenia.core.utils.InternalError (
							"try to create more than one ImportViewHandler instances in one VM");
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
	public static ImportViewHandler getDefault ()
	{
		if (singleton != null)
		{
			return singleton;
		}
		else
		{
			throw new de.evbenia.core.utils.InternalError (
					"try to get ImportViewHandler before it was created");
		}
	}	
	
	
	//*******************************************************************************
	// execute
	
	@Override
	public void execute (ActivityContext ctx)
	{
		FileDialog dialog = FileDialog.getDefault ();
		
		// With no file dialog available, the command ends without importing.
		if (dialog == null)
		{
			return;
		}
		
		List<ITreeTableElement> elements =
				WindowsManager.getDefault ().mainWindow.explorerPane.getSelectedElements ();
		
		String section = null;
		IViewDescription ref = null;
		
		// section takes the first selected String before any view. The first selected view
		// description becomes ref and ends the scan, so elements after it are ignored.
		for (ITreeTableElement element : elements)
		{
			if (element.getData () instanceof String)
			{
				if (section == null)
				{
					section = (String) element.getData ();	
				}
			}
			else if (element.getData () instanceof IViewDescription)
			{
				ref = (IViewDescription) element.getData ();
				break;
			}
		}
		
		TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
		
		// With nothing usable selected, the first section whose getVisibleViews result is non-null
		// is used, and a new section is created when none qualifies.
		if ((section == null) && (ref == null))
		{
			Object[] sections = mgr.getSections();
			
			for (int i=0; i<sections.length; i++)
			{
				String sectionName = (String) sections[i];
				List<IViewDescription> views = mgr.getVisibleViews(sectionName);
				
				if (views != null)
				{
					section = sectionName;
					break;
				}
			}
			if (section == null)
			{
				section = mgr.newSection ();
			}
			
		}
		// Second fallback: ask the manager for its first visible section or a new one.
		if ((section == null) && (ref == null))
		{
			section = mgr.getFirstVisibleOrNewSection();
		}

		// the first extension is the dialog's default, the others are added
		String first=null;
		
		// The first registered extension becomes the dialog's default and the rest are added as
		// extra ones. With only "view" registered, first is "view" and nothing is added. With an
		// empty list, first stays null.
		for (String ext : fileExtensions)
		{
			if (first == null)
			{
				first = ext;
			}
			else
			{
				dialog.addExtension (ext);
			}
		}
		
		try
		{
			String fileName = dialog.open (first, I18NKeys.tableDescFileType, false);
			
			if (fileName != null)
			{
				// The loader is chosen by the extension of the file picked, not by the dialog's
				// filter.
				String ext = FileUtil.getExtension (fileName);
				IDescriptionImporter loader = loaders.get (ext);
				
				if (loader == null)
				{
					// An extension with no loader raises an IOException with a localized message,
					// which is shown through the same error path as load failures.
					throw new IOException (I18NMessages.getMessage (
							I18NKeys.importViewNoLoader, new Object[] {ext}));
				}
				
				// Passes the section and ref found above, either of which may be null.
				loader.importViewDescription (section, ref, fileName);
			}
		}
		catch (IOException e)
		{
			Logger.showError (this, I18NKeys.importViewLoadProblem, e);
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
				// The command is enabled and the "view" loader registered only when
				// CHECK_NOT_RESTRICTED_USER comes back with doit set.
				if (Notifier.notify (IAccessControlEvents.CHECK_NOT_RESTRICTED_USER).doit)
				{
					ImportViewHandler.this.setEnabled (true);
					
					fileExtensions.add ("view");
					TableDescriptionsManager mgr = (TableDescriptionsManager) env.getComponent("ViewsManager");
					loaders.put ("view", mgr.loader);
				}
				else
				{
					ImportViewHandler.this.setEnabled (false);
				}
			}
		});
		
		Notifier.addListener (new Listener(this, IAccessControlEvents.USER_ROLE_CHANGED)
		{			
			@Override
			public void handleEvent (Notifier.Notification event)
			{
				// A role change only toggles the enabled state. Loaders and extensions are
				// registered only by the start event.
				ImportViewHandler.this.setEnabled (Notifier.notify (IAccessControlEvents.CHECK_NOT_RESTRICTED_USER).doit);
			}
		});
	}
}
