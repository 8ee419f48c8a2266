/*
 * Supplies the explorer tree table with its lines: section rows at the top, each holding the
 * visible views of that section, rebuilt from the TableDescriptionsManager and cached per section.
 * Row text, edit rights, context menus and drag-and-drop all read this cache and ask Notifier
 * listeners (edit and delete rights, personal ownership, open command) before handing the real
 * change to the manager. The constructor registers listeners that reset the mixed-content flag and
 * ask the refresh listener to redraw when views change, and that close, reopen or sync open view
 * controllers on commit, delete and undo. Open controllers are tracked per description through
 * addViewController. newMgr remembers the table that should start editing once a create or copy is
 * reported through MODIFIED.
 */
package de.evbenia.tableview.ui.explorer.control;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.explorer.IViewExplorerEvents;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.treetable.control.IDataConnector;
import de.evbenia.core.ui.treetable.control.IExtendedSetDataConnector;
import de.evbenia.core.ui.treetable.control.IRefreshListener;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.treetable.handlers.SelectElementHandler;
import de.evbenia.core.ui.workbench.explorer.ExplorerLineElement;
import de.evbenia.core.undo.IUndoListener;
import de.evbenia.core.undo.UndoService;
import de.evbenia.core.utils.MapOfLists;
import de.evbenia.startup.SystemConfigManager;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.CommonViewController;
import de.evbenia.tableview.ui.handlers.OpenTreeTableHandler;
import de.evbenia.tableview.ui.handlers.OpenViewConfigHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object serves as data connector, menu provider and drop handler for the same explorer tree.
 * Constants used unqualified below, such as UPDATED, MODIFIED, GET_OPEN_COMMAND and
 * ABOUT_TO_EDIT_VIEW, are neither declared here nor imported, so they come from the implemented
 * interfaces.
 */
public class ExplorerViewController
    implements IDataConnector, IExtendedSetDataConnector, IActivityProvider, ITableDropHandler, IImageNames, IViewExplorerEvents {

	/**
	 * Message keys for the delete and copy entries of the view context menu.
	 */
	public static final II18nMsg DELETE_VIEW_KEY  = I18NKeys.deleteView;
	public static final II18nMsg COPY_VIEW_KEY    = I18NKeys.copyView;
	
	/**
	 * <p>Event Type for a DTO {@link MenuActionDTO}.
	 */
	public static final EventType ABOUT_TO_OPEN_BG_CONTEXT_MENU = new EventType();
	/**
	 * <p>Event Type for a DTO {@link MenuActionDTO}.
	 */
	public static final EventType ABOUT_TO_OPEN_SECTION_CONTEXT_MENU = new EventType();

	/**
	 * <p>Event Type for a DTO {@link MenuActionDTO}.
	 */
	public static final EventType ABOUT_TO_OPEN_ENTRY_CONTEXT_MENU = new EventType();
	
    /**
     * Source of section names and visible views and the target of every rename, move, create and
     * delete. It also supplies the COMMIT_DIRTY_ELEMENTS event type and the deleted set that the
     * commit listener reads.
     */
    private final TableDescriptionsManager mgr;
    
    /**
     * Controllers of opened views, keyed by description. addViewController fills it, and the
     * commit listener disposes and removes the controllers whose description is in mgr.deleted.
     */
    private final Map<IViewDescription, CommonViewController> openedControllers = new HashMap<IViewDescription, CommonViewController>();
    
    /**
     * Maps each section line to its view lines. refreshCache rebuilds it, and getChildren,
     * isMixedContent and checkSectionIsEditable read it, so their answers reflect the last
     * refresh.
     */
    private MapOfLists<ExplorerLineElement,ITreeTableElement> cacheMap = new MapOfLists<ExplorerLineElement,ITreeTableElement>();

	/**
	 * Holds only one listener; each addRefreshListener call replaces the previous one. While it is
	 * null the event listeners skip the redraw.
	 */
	private IRefreshListener refreshListener;
	
	/**
	 * Built once by getColumns and returned on every later call.
	 */
	private ArrayList<TreeColumn> columns;

    /**
     * Table manager of the tree where a create, copy or new-section action started. The MODIFIED
     * listener fires its START_EDITING so the new line opens for editing, and then clears it.
     */
    private TableManager newMgr;

    /**
     * True while mixedContent holds a computed answer; every refreshing listener sets it back to
     * false so the next isMixedContent call scans again.
     */
    private boolean caching;

    /**
     * Result of the last isMixedContent scan; it is only valid while caching is true.
     */
    private boolean mixedContent;
    
    /**
     * mgr must be assigned before hookListeners, because the commit listener is registered with
     * mgr.COMMIT_DIRTY_ELEMENTS.
     */
    public ExplorerViewController(final TableDescriptionsManager viewsMgr){
        mgr = viewsMgr;
        
        hookListeners();
    }
    
    @Override
    public void addRefreshListener(final IRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    /**
     * Each call rebuilds the whole cache and returns new section lines in the order the manager
     * gives its sections.
     */
    @Override
    public List<ITreeTableElement> getRootElements() {
    	List<ITreeTableElement> sections = new ArrayList<ITreeTableElement>();
    	refreshCache(sections);
        return sections;
    }
    
    /**
     * Method to refresh the cache of this controller
     * and collect the section elements of this view.
     * 
     * @param sections
     * 			list receiving the section elements, may be <code>null</code>
     */
    public void refreshCache(final List<ITreeTableElement> sections) {
    	// Snapshot of all current view lines, taken before the cache is cleared. Views that still
    	// exist get their old line object back, so line identity survives a refresh; lines left
    	// unmatched in temp are dropped.
    	Set<ITreeTableElement> temp = cacheMap.getAllElements();
    	cacheMap.clear();
    	
        // Each element is cast to String below, so the manager must return section names.
        final Object[] elements = mgr.getSections();
        
        ExplorerLineElement section;
        IViewDescription entry;
        Iterator<ITreeTableElement> it;
        CommandType cmd;
        
        for (int i = 0; i < elements.length; i++) {
        	// get name of the section
            final String sectionName = (String) elements[i];
            // store entries
        	List<ITreeTableElement> valids = new ArrayList<ITreeTableElement>();
        	// A null list skips the section completely, including its section line. An empty list
        	// still produces a section line with no children.
        	List<IViewDescription> entries = mgr.getVisibleViews(sectionName);
        	if(entries != null){
        		// add each entry
        		for (final IViewDescription visibleView : entries) {
					entry = visibleView;
					// try to find an equal entry
					ITreeTableElement o = null;
					// Linear search of the snapshot for every entry; the match is decided by the
					// candidate's equals against the description itself. Removing the match means
					// each old line is reused at most once.
					it = temp.iterator();
					while(it.hasNext()){
						final ITreeTableElement candidate = it.next();
						if(candidate.equals(entry)){
							o = candidate;
							// remove from cache
							it.remove();
							break;
						}
					}
					// only create an object if none could be found
					if(o == null){
						// determine the default command for opening this description
						if(entry instanceof TableDescription)
							o = new ExplorerLineElement(entry, OpenTreeTableHandler.COMMAND, false);
						else{
							// retrieve command from extension code
							cmd = null;
							// A view that is not a TableDescription needs a listener that answers
							// GET_OPEN_COMMAND with a CommandType. Without one, o stays null and
							// the view is left out of its section.
							final Object data = Notifier.notify(IViewExplorerEvents.GET_OPEN_COMMAND, entry).data;
							if(data instanceof CommandType)
								cmd = (CommandType)data;
							// create an line object
							if(cmd != null)
								o = new ExplorerLineElement(entry, cmd, false);
						}
					}
					
					if(o != null){
						((ExplorerLineElement)o).personal = !Notifier.notify(IViewExplorerEvents.CHECK_PERSONAL_VIEW, entry).doit;
						valids.add(o);
					}
				}
        		
        		// A new section line is built on every refresh, with a null command and the flag
        		// set to true.
        		section = new ExplorerLineElement(sectionName, null, true);
        		// Callers that only want the cache refreshed may pass null for sections.
        		if(sections != null){
        			sections.add(section);
        		}
        		List<ITreeTableElement> list = cacheMap.getList(section);
        		// don't replace elements but clear list multiple elements
        		// with the same root can be shown
        		list.clear();
        		list.addAll(valids);
        	}
    	}
	}
    
    @Override
    public List<ITreeTableElement> getChildren(final ITreeTableElement element) {
    	// Only section lines, whose data is the name String, have children; view lines are leaves.
    	// The cached list is returned, so getRootElements or refreshCache must have run first.
    	if(element.getData() instanceof String)
    		return cacheMap.getElements(element);
    	else return Collections.emptyList();
    }
    
    @Override
    public boolean isLineElement(ITreeTableElement line, Object element) {
    	// A line stands for an element when the element equals the line's data. A null element
    	// never matches.
    	if(element != null && element.equals(line.getData()))
    		return true;
    	return false;
    }
    
	@Override
	public boolean isMixedContent() {
		// The first call after a reset scans every cached line and stores the answer; later calls
		// return it until a listener clears caching. Example: two TableDescription lines plus one
		// other view give true, returned at the first non-table line; an empty cache gives false.
		if(!caching){
			// store (prevents repetitive calls of this method)
			caching = true;
			
			Set<ITreeTableElement> temp = cacheMap.getAllElements();
			for(ITreeTableElement element: temp){
				// if at least one element is not of type TableDescription
				// then we have mixed content!
				if(!(element.getData() instanceof TableDescription)){
					mixedContent = true;
					return mixedContent;
				}
			}
			mixedContent = false;
			return false;
		}
		// already cached
		else return mixedContent;
	}

    @Override
    public void updateCellContent(final ITreeTableElement element, final TreeCell cell, TreeColumn column) {
        // A description shows its name, a section shows its name string, and null data shows empty
        // text.
        Object desc = element.getData(); 
        String text = desc instanceof IViewDescription ? ((IViewDescription)desc).getName() : desc != null ? desc.toString() : "";
        // When personal views are shown, a tab and the GET_PERSONAL_USER_ID answer are appended,
        // so a view named Orders with answer 7 shows as "Orders\t7". A null answer leaves the name
        // alone.
        if(SystemConfigManager.getDefault().showPersonalViews()){
        	// parsing required
        	Object userId = Notifier.notify(GET_PERSONAL_USER_ID, desc).data;
        	if(userId != null)
        		text += "\t" + userId;
        }
        cell.setText(text);
    }
    
    @Override
    public String getNewLineText() {
        return "";
    }

    @Override
    public List<TreeColumn> getColumns() {
    	if(columns == null){
    		columns = new ArrayList<TreeColumn>();
    		// A single column that shows the expand state, so section rows display their expand
    		// toggle.
    		TreeColumn column = new TreeColumn(-1);
    		column.showExpandState = true;
    		columns.add(column);
    	}
        return columns;
    }
    
    @Override
    public boolean checkEditAllowance(final TreeCell cell) {
    	// Users granted ABOUT_TO_EDIT_VIEW may edit any line. Otherwise a section line needs
    	// ownership of all its views, and a view line needs its personal flag.
    	boolean canEdit = Notifier.notify(ABOUT_TO_EDIT_VIEW, null).doit;
    
    	if(!canEdit){
            if(cell.line.data.getData() instanceof String)
            	canEdit = checkSectionIsEditable((ExplorerLineElement)cell.line.data);
            else if(cell.line.data instanceof ExplorerLineElement)
            	canEdit = ((ExplorerLineElement)cell.line.data).personal;
    	}
    	
        return canEdit;
    }

    @Override
    public Message setValue(final ITreeTableElement data, final TreeColumn column, final String text) {
        // Blank or whitespace-only text leaves the name unchanged. Returning null reports no
        // message.
        if (text.trim().isEmpty()) {
            return null;
        }
        
        final Object element = ((ExplorerLineElement)data).getData();
        // Views are renamed through the manager. A section is renamed there too, and its line's
        // data is set to the new name so the row and later menu actions use it before the next
        // refresh.
        if(element instanceof IViewDescription){
        	mgr.renameTableDescription((IViewDescription)element, text);
        }else{
        	mgr.renameSection((String)element, text);
        	((ExplorerLineElement)data).data = text;
        }

        return null;
    }

    /**
     * Values are changed only through setValue; this method has no effect and returns null.
     */
    @Override
    public Message setData(final ITreeTableElement element, final TreeColumn column, final Object data) {
    	return null;
    }

    private void hookListeners() {
        // When views are updated, the mixed-content flag is reset and the tree redraws.
        Notifier.addListener(new Listener(this, UPDATED) {

            @Override
            public void handleEvent(final Notifier.Notification event) {
            	caching = false;
                if (refreshListener != null) {
                    refreshListener.doRefreshLines(true);
                }
            }
        });
        
        // Besides the redraw, the last item of the event data is selected. If a create or copy set
        // newMgr, editing starts in that table so the user can name the new item. newMgr is
        // cleared in every case, even when the event carries no data.
        Notifier.addListener(new Listener(this, MODIFIED) {

            @Override
            public void handleEvent(final Notifier.Notification event) {
            	caching = false;
                if (refreshListener != null) {
                    refreshListener.doRefreshLines(true);
                }
                List<Object> list = event.getAllData();
                if(!list.isEmpty()){
                	final ActivityContext ctx = new ActivityContext(null);
                	ctx.add(list.get(list.size() - 1));
                    CommandDistributor.handleCommand(SelectElementHandler.COMMAND, ctx);
                    
                    if(newMgr != null)
                    	Notifier.notify(newMgr.START_EDITING);
                }
                
                newMgr = null;
            }
        });
        
        // A role change can alter the visible views and the edit rights, so the cache is reset and
        // the tree redraws.
        Notifier.addListener(new Listener(this, IAccessControlEvents.USER_ROLE_CHANGED) {

            @Override
            public void handleEvent(final Notifier.Notification event) {
            	caching = false;
                if (refreshListener != null) {
                    refreshListener.doRefreshLines(true);
                }
            }
        });
        
        // A new protected rule can change visibility and rights in the same way, so it gets the
        // same reset and redraw.
        Notifier.addListener(new Listener(this, IAccessControlEvents.PROTECTED_RULE_ADDED) {

            @Override
            public void handleEvent(final Notifier.Notification event) {
            	caching = false;
                if (refreshListener != null) {
                    refreshListener.doRefreshLines(true);
                }
            }
        });
        
        // The commit first disposes and forgets controllers whose view was deleted; removal goes
        // through the iterator, because removing from the map while iterating would throw
        // ConcurrentModificationException. Each remaining dirty controller is updated and its undo
        // manager unregistered, and the collected descriptions go to mgr.setDirties, as an empty
        // set when none are dirty.
        Notifier.addListener(new Listener(this, mgr.COMMIT_DIRTY_ELEMENTS, 4) {
            @Override
            public void handleEvent(final Notifier.Notification event) {
                // Check,whether views, which were opened, are removed now
                // and close them
                final Iterator<IViewDescription> it = openedControllers.keySet().iterator();
                while(it.hasNext()){
                	final IViewDescription desc = it.next();
	                if(mgr.deleted.contains(desc)){	
	                    openedControllers.get(desc).dispose();
	                    it.remove();
	                }
                }
                Set<IViewDescription> dirties = new HashSet<IViewDescription>();
                for(final CommonViewController viewController: openedControllers.values()){
                	if(viewController.isDirty()){
                		viewController.update();
                		viewController.unregisterUndoManager();
                		dirties.add(viewController.getDesc());
                	}
                }
                mgr.setDirties(dirties);                                                    
            }
        });
        
        Notifier.addListener(new Listener(this, IViewExplorerEvents.SHOW_NEW_CONFIG, 4) {
			@Override
			public void handleEvent(final Notifier.Notification event) {
				// Opens the new view with its open command and then its configuration, using one
				// context for both. toggle is set before either command runs.
				final IViewDescription desc = (IViewDescription)event.data;
				final ActivityContext ctx = new ActivityContext(desc);
				// I currently need that for switching views
                ctx.toggle = true;
				// determine the default command for opening this description
				CommandType cmd = OpenTreeTableHandler.COMMAND;
				// retrieve command from extension (if available)
				if(!(desc instanceof TableDescription)){
					// For a view that is not a TableDescription the command is whatever
					// GET_OPEN_COMMAND answers, or null when the answer is not a CommandType.
					final Object data = Notifier.notify(GET_OPEN_COMMAND, desc).data;
					cmd = data instanceof CommandType ? (CommandType)data : null;
				}
                CommandDistributor.handleCommand(cmd, ctx, true);
                // need to make the command explicitly if we want to switch
                CommandDistributor.handleCommand(OpenViewConfigHandler.COMMAND, ctx, true);
			}
        });
        
        // close related views (already open)
        Notifier.addListener(new Listener(this, IViewExplorerEvents.CONFIG_CREATE_UNDONE) {
			@Override
			public void handleEvent(final Notifier.Notification event) {
				// For each undone creation whose view has an open controller, the controller is
				// marked wasOpen and doClose and its window is closed.
				for(final Object data: event.getAllData()){
					if(data instanceof IViewDescription){
						CommonViewController viewController = getController((IViewDescription)data);
						if(viewController != null){
							viewController.wasOpen = true;
							viewController.doClose = true;
							ViewWindowsManager.getDefault().closeActiveView(data);
						}
					}
				}
			}
        });
        
        // close related views
        Notifier.addListener(new Listener(this, IViewExplorerEvents.CONFIG_DELETED) {
			@Override
			public void handleEvent(final Notifier.Notification event) {
				// A deleted view's controller is only marked wasOpen before its window closes. It
				// stays in openedControllers until commit, so CONFIG_DELETE_UNDONE can still find
				// it and reopen the view.
				for(final Object data: event.getAllData()){
					if(data instanceof IViewDescription){
						CommonViewController viewController = getController((IViewDescription)data);
						if(viewController != null){
							viewController.wasOpen = true;
							ViewWindowsManager.getDefault().closeActiveView(data);
						}
					}
				}
			}
        });
        
        // reopen related views
        Notifier.addListener(new Listener(this, IViewExplorerEvents.CONFIG_DELETE_UNDONE, 4) {
			@Override
			public void handleEvent(final Notifier.Notification event) {
				// Undoing a delete registers the controller's undo manager again if it holds
				// transactions. Only a view closed by the delete, with wasOpen set, is reopened,
				// and its configuration view opens again only when undo transactions exist.
				final IViewDescription desc = (IViewDescription)event.data;
				final ActivityContext ctx = new ActivityContext(desc);
				final CommonViewController viewController = getController(desc);
				if(viewController != null){
					if(viewController.hasUndoTransactions()){
						// restore undo service
						UndoService.getDefault().registerUndoManager(viewController.getUndoManager());
					}
					if(viewController.wasOpen){
						// The flag is cleared first, so a second undo event does not reopen the
						// view again.
						viewController.wasOpen = false;
						// determine the default command for opening this description
						CommandType cmd = OpenTreeTableHandler.COMMAND;
						// retrieve command from extension (if available)
						if(!(desc instanceof TableDescription)){
							final Object data = Notifier.notify(GET_OPEN_COMMAND, desc).data;
							cmd = data instanceof CommandType ? (CommandType)data : null;
						}
						CommandDistributor.handleCommand(cmd, ctx, true);
		                // restore undo service / need to make the command explicitly
						if(viewController.hasUndoTransactions()){
							ctx.toggle = true;
		                    CommandDistributor.handleCommand(OpenViewConfigHandler.COMMAND, ctx, true);
		                }
					}
				}
			}
        });
    }
    
    @Override
    public boolean hasEntries(final ActivityContext context) {
        // Always true, so a menu is requested even on the empty background.
        return true;
    }
    
    @Override
    public MenuElementContainer getEntries(final ActivityContext ctx) {
        // Only line contexts get a menu; the later casts to LineActivityContext rely on this
        // check.
        if (ctx == null || !(ctx instanceof LineActivityContext)) {
            return null;
        }

        // Cleared so a table left from an earlier menu cannot start editing after an unrelated
        // change.
        newMgr = null;
        
    	// The three rights are read once here; the delete and rename actions below capture
    	// canDelete and canEdit as they were when the menu was built.
    	boolean isRegisteredUser = Notifier.notify(IAccessControlEvents.CHECK_NOT_RESTRICTED_USER, ctx.primaryElement).doit;
    	boolean canEdit = Notifier.notify(ABOUT_TO_EDIT_VIEW, null).doit;
    	boolean canDelete = Notifier.notify(ABOUT_TO_DELETE_VIEW, null).doit;

        // Background menu: only registered users get the create entries and the extension hook;
        // everyone else gets null.
        if (ctx.primaryElement == null) {
        	final MenuElementContainer bgMenu = new MenuElementContainer();
        	// new view /  new section	
        	if(isRegisteredUser){

                Activity icon = new Activity(I18NKeys.newView) {
                    @Override
                    public void run() {
                        // run reads the activity's own context field, which is assigned only in
                        // the loop after the menu event, so the entries depend on that loop.
                        createNewView(context);
                    }
                };
                icon.image = "new_view_sm";
                bgMenu.addElement(icon);
	            
	        	icon = new Activity(I18NKeys.newSection) {

	                @Override
	                public void run() {
	                	createNewSection(context);
	                }
	            };
	            icon.image = "new_section";
	            bgMenu.addElement(icon);

	        	// create DTO
	        	MenuActionDTO dto = new MenuActionDTO(ctx, bgMenu);
	        	// Listeners of the menu event may add or remove entries. The context loop then
	        	// runs over the final list and casts each element to Activity, so added elements
	        	// must be Activity instances.
	        	dto.isRegisteredUser = isRegisteredUser;
	        	dto.canEdit = canEdit;
	        	// try to alter menu
	        	Notifier.notify(ABOUT_TO_OPEN_BG_CONTEXT_MENU, dto);
	        	// set context
	        	for (final MenuElement menuElement : bgMenu.getElements()){
	        		((Activity)menuElement).context = ctx;
	        	}
	        	
	            return bgMenu;
        	}
        	return null;
        }else if (ctx.primaryElement instanceof String) {
        	final MenuElementContainer sectionMenu = new MenuElementContainer();

        	if(isRegisteredUser){
                Activity icon = new Activity(I18NKeys.newView) {

                    @Override
                    public void run() {
                        createNewView(context);
                    }
                };
                icon.image = "new_view_sm";
                sectionMenu.addElement(icon);
	            
	        	icon = new Activity(I18NKeys.newSection) {

	                @Override
	                public void run() {
	                	createNewSection(context);
	                }
	            };
	            icon.image = "new_section";
	            sectionMenu.addElement(icon);
        	}
        	
        	if(canDelete){
            	Activity icon = new Activity(I18NKeys.deleteSection) {
                    @Override
                    public void run() {
                        // Deletes the section by its name, taken from the context at run time.
                        mgr.deleteSection((String) context.primaryElement);
                    }
                };
                icon.image = "delete_sm";
                sectionMenu.addElement(icon);
        	}
        	
        	// add edit action if current user may edit views and the section is editable
        	if(canEdit){
        		boolean canEditSection = checkSectionIsEditable((ExplorerLineElement)((LineActivityContext)ctx).primaryLine.data);
        		if(canEditSection){
            		Activity icon = new Activity(I18NKeys.renameSection) {

                        @Override
                        public void run() {
                        	// Starts editing in the line's table; the edited text then reaches
                        	// setValue, which renames the section.
                        	Notifier.notify(((LineActivityContext)context).mgr.START_EDITING);
                        }
                    };
                    icon.image = "edit_sm";

                	sectionMenu.addElement(icon);
        		}
        	}
        	
        	// create DTO
        	MenuActionDTO dto = new MenuActionDTO(ctx, sectionMenu);
        	dto.isRegisteredUser = isRegisteredUser;
        	dto.canEdit = canEdit;
        	dto.canDelete = canDelete;
        	// try to alter menu
        	Notifier.notify(ABOUT_TO_OPEN_SECTION_CONTEXT_MENU, dto);
        	// set context
        	for (final MenuElement menuElement : sectionMenu.getElements()){
        		((Activity)menuElement).context = ctx;
        	}
        	
        	return sectionMenu;
        }else{
        	// View menu: create and copy for registered users, then delete and rename, which
        	// personal ownership can unlock.
        	final MenuElementContainer entryMenu = new MenuElementContainer();
        	// new view
        	if(isRegisteredUser){
                Activity icon = new Activity(I18NKeys.newView) {

                    @Override
                    public void run() {
                        createNewView(context);
                    }
                };
                icon.image = "new_view_sm";
                entryMenu.addElement(icon);
	            
	        	icon = new Activity(COPY_VIEW_KEY) {

	                @Override
	                public void run() {
	                	// newMgr is set so the MODIFIED event for the copy starts editing it. The
	                	// cast to TableDescription is why the entry is disabled for any other
	                	// view.
	                	newMgr = ((LineActivityContext)context).mgr;
	                	mgr.copyTableDescription((TableDescription) context.primaryElement);
	                }
	            };
	            icon.image = "copy_sm";
	            // only a table description can be copied
	            icon.setEnableState(ctx.primaryElement instanceof TableDescription);
	            entryMenu.addElement(icon);
        	}
	        	
        	// delete view / rename view
        	boolean canDelete2 = canDelete;
        	// Without the global delete right, delete is still offered if any selected line is
        	// personal. Example: three lines selected, one personal, so the entry appears and run
        	// deletes only that one.
        	if(	!canDelete2 && ((LineActivityContext)ctx).selectedLines != null){
        		for(TreeLine line: ((LineActivityContext)ctx).selectedLines)
        			canDelete2 |= ((ExplorerLineElement)line.data).personal;
        	}
        	boolean canEdit2 = canEdit;
        	// Rename is widened the same way: one personal line among the selected lines is enough
        	// to show it.
        	if(	!canEdit2 && ((LineActivityContext)ctx).selectedLines != null){
        		for(TreeLine line: ((LineActivityContext)ctx).selectedLines)
        			canEdit2 |= ((ExplorerLineElement)line.data).personal;
        	}
        	if(canDelete2){
            	Activity icon = new Activity(DELETE_VIEW_KEY) {
                    @Override
                    public void run() {
                    	// add all IViewDescriptions the user may delete
	            		final List<IViewDescription> views = new ArrayList<IViewDescription>();
	                	// Only view descriptions are collected, and only those the user may
	                	// delete, judged by the captured canDelete or the line's personal flag.
	                	for(final TreeLine line: ((LineActivityContext)context).selectedLines)
	                    	if(line.data.getData() instanceof IViewDescription 
	                    		&&	(canDelete || ((ExplorerLineElement)line.data).personal))
	                    		views.add((IViewDescription)line.data.getData());
	                    	
                        // The list can be empty, for example when only sections are selected.
                        mgr.deleteViewDescriptions(views);
                    }
                };
                icon.image = "delete_sm";
                entryMenu.addElement(icon);
        	}
        	if(canEdit2){
        		// add rename action only if current user may edit or owns a selected view
	        	Activity icon = new Activity(I18NKeys.renameView) {

	                @Override
	                public void run() {
	                	// Rename acts on the primary line only. If the entry was shown because
	                	// another selected line is personal, nothing happens unless the primary
	                	// line also qualifies.
	                	final TreeLine line = ((LineActivityContext)context).primaryLine;
                    	// user is allowed to alter / rename view
                    	if(line.data.getData() instanceof IViewDescription 
                    		&&	(canEdit || ((ExplorerLineElement)line.data).personal))
	                	Notifier.notify(((LineActivityContext)context).mgr.START_EDITING, line);
	                }
	            };
	            icon.image = "edit_sm";
	            entryMenu.addElement(icon);
        	}
            
        	// create DTO
        	MenuActionDTO dto = new MenuActionDTO(ctx, entryMenu);
        	// Extensions receive the rights as read when the menu was built, not the widened ones.
        	dto.isRegisteredUser = isRegisteredUser;
        	dto.canEdit = canEdit;
        	dto.canDelete = canDelete;
        	// try to alter menu
        	Notifier.notify(ABOUT_TO_OPEN_ENTRY_CONTEXT_MENU, dto);
        	// set context
        	for (final MenuElement menuElement : entryMenu.getElements()){
        		((Activity)menuElement).context = ctx;
        	}
        	
        	return entryMenu;
        }
    }
    
    private void createNewSection(ActivityContext context) {
    	// A section created from the background sets no newMgr, so no editing starts. From a
    	// section line, newMgr is cleared again when the manager returns null, because nothing was
    	// created to edit.
    	if(context.primaryElement == null){
    		mgr.newSection();
    	}else{
    		newMgr = ((LineActivityContext)context).mgr;
    		Object section = mgr.newSection((String) context.primaryElement);
    		if(section == null)
    			newMgr = null;
    	}
    }
    
    private void createNewView(ActivityContext context) {
    	// The new view goes into the named section, next to the given view, or without a section
    	// for any other element. In every case the context is cast to LineActivityContext.
    	newMgr = ((LineActivityContext)context).mgr;
    	if(context.primaryElement instanceof String){
    		mgr.newTableDescription((String)context.primaryElement);
        }else if(context.primaryElement instanceof IViewDescription){
        	mgr.newTableDescription((IViewDescription) context.primaryElement); 
    	}else
    		mgr.newTableDescription((String)null);
    }
    
    @Override
    public boolean canBeDropped(final ActivityContext sourceCtx) {
    	// only sections or views can be dragged
    	if(sourceCtx.primaryElement == null
    			|| !(sourceCtx.primaryElement instanceof String
    					|| sourceCtx.primaryElement instanceof IViewDescription)){
		// Only sections and views can be dragged; null or any other element is refused.
		return false;
    	}
    	return true;
    }
    
    @Override
    public boolean isInsertEnabled(final ActivityContext sourceCtx, final ActivityContext targetCtx) {
    	final Object target = targetCtx.primaryElement;
    	// Inserting is allowed only onto views; sections and the background are refused.
    	if(target == null
    			|| !(target instanceof IViewDescription)){
			return false;
    	}
    	return true;
    	
    }
    
	@Override
	public void handleDropedElements(final ActivityContext sourceCtx, final ActivityContext targetCtx, Point relPt, boolean copy, boolean link, int pos) {
		// if env. not ok abort
		if (targetCtx == null){
			// With no target the drop is ignored.
			return;
		}

		// does the insert after the selected element? (2 = insert before)
		final boolean after = pos != 2;
		
		// check is allowance of admin
		boolean isAdmin = Notifier.notify(ABOUT_TO_EDIT_VIEW, null).doit;
		
		// ist ein Abschnitt beteiligt?
		if(sourceCtx.getElements().size() == 1 && sourceCtx instanceof LineActivityContext && sourceCtx.primaryElement instanceof String){
			// ist Abschnitt editierbar? (nur über Admin-Rechte oder komplett selbst besitz geregelt)	
			boolean canEdit = checkSectionIsEditable((ExplorerLineElement)((LineActivityContext)sourceCtx).primaryLine.data);
			// A section moves only if it is editable. Example: pos 2 gives after false, so it is
			// placed before the target element.
			if(canEdit)
				mgr.moveSection((String) sourceCtx.primaryElement, targetCtx.primaryElement, after);
		}else if(sourceCtx.primaryElement instanceof IViewDescription){
			// ggf kommt mixed content - also mehrere zu verschiebende Elemente
			List<ExplorerLineElement> elements = new ArrayList<ExplorerLineElement>();
			// A source that is not a line context leaves the list empty, so nothing moves.
			if(sourceCtx instanceof LineActivityContext)
				for(TreeLine line: ((LineActivityContext)sourceCtx).selectedLines){
					elements.add((ExplorerLineElement) line.data);
				}
			String section = null;
			IViewDescription target = null;
			// zwei Verschiebemöglichkeiten:
			// 1) von einzeln Views --> Abschnitt
			// 2) von einzeln Views --> einzelne Views
			if(targetCtx.primaryElement instanceof String){
				section = (String)targetCtx.primaryElement;
			}else if(targetCtx.primaryElement instanceof IViewDescription){
				target = (IViewDescription)targetCtx.primaryElement;
			}

			List<IViewDescription> toMove = new ArrayList<IViewDescription>();
			// Non-view lines in a mixed selection are skipped, and a view moves only for an admin
			// or its owner. Example: a non-admin drags two views, one personal, and only that one
			// moves.
			for(ExplorerLineElement source: elements){
					if(!(source.getData() instanceof IViewDescription)){
						continue;
					}else{
						if(isAdmin || source.personal)
							toMove.add((IViewDescription)source.getData());
					}
				}
				// A section target moves the views into that section, and a view target places
				// them after or before it. Any other target moves nothing.
				if(!toMove.isEmpty()){
					if(section != null){
						mgr.moveExplorerEntries(toMove, section);
						section = null;
					}else if(target != null){
						mgr.moveExplorerEntries(toMove, target, after);
					}
				}
		}
	
	}
	
	/**
     * Test, whether the section is editable. That means, that the current
     * user is either owner of all entries of this section or an administrator.
     * 
     * @param section
     * 				the section element to check
     * @return
     * 			<code>true</code> if the section is editable, 
     * 			<code>false</code> if not
     */
	public boolean checkSectionIsEditable(final ExplorerLineElement section) {
		// Admins short-circuit to true. Otherwise every cached view line must be personal, and the
		// scan stops at the first that is not.
		boolean canEdit = Notifier.notify(ABOUT_TO_EDIT_VIEW, null).doit;
		
		// for admins editing is always allowed
		if(canEdit)
			return true;
		// otherwise we also check whether user is owner of all views in the section
		canEdit = true;
		
		// Uses the cached list, so the answer reflects the last refresh. A section without views
		// gives true for every user.
		List<ITreeTableElement> views = cacheMap.getElements(section);
		for(ITreeTableElement view: views){
			canEdit &= ((ExplorerLineElement)view).personal;
			if(!canEdit)
				return false;
		}
		return canEdit;
	}
	
	/**
	 * Method to check, whether the given entry (view)
	 * can be moved or not. That means, whether the current
	 * user is the owner of the given view or is administrator. 
	 * 
	 * @param view
	 * 			the element to check
	 * @return
	 * 			<code>true</code> if it can be moved,
	 * 			<code>false</code> if not
	 */
	public boolean checkEntryCanMove(final ExplorerLineElement view) {
		// Same rule as the per-view check in handleDropedElements: admin or owner.
		boolean isAdmin = Notifier.notify(ABOUT_TO_EDIT_VIEW, null).doit;
		
		if(!isAdmin && !view.personal)
			return false;
		else return true;
	}

	@Override
	public IUndoListener getUndoListener() {
		// The manager itself serves as the undo listener.
		return mgr;
	}
	
	public void addViewController(final CommonViewController controller){
		// A second controller for the same description replaces the first in the map.
		openedControllers.put(controller.getDesc(), controller);
	}
	
	public CommonViewController getController(final IViewDescription desc){
		// Returns null when no controller is open for the description; the listeners use that to
		// skip the view.
		return openedControllers.get(desc);
	}
}
