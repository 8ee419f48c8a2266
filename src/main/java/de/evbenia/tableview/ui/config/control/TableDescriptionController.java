/*
 * Keeps an editable, facade-based copy of a table view description and turns user edits on it into
 * undoable transactions and UI notifications. initialize copies the description text, creates a
 * child validation context and builds the headline, line and column-container facades. refresh
 * then derives shared state from those facades: per-type colours, the line-rule map in the
 * context, and the set of columns that use lower-level functions. Each edit method records a
 * transaction around its facade changes and then fires one of the instance event types; some of
 * these events are held back while dontNotify is set. update writes the facades back into the
 * description. Listeners registered in the constructor re-check paths, protection and formats when
 * variables, access rights, the metamodel or the language change.
 */
package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.accessControl.IAccessControlEvents;
import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.facades.ListRefreshHelper;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.UndoService;
import de.evbenia.core.utils.ThreadsafeList;
import de.evbenia.model.evaluation.entities.functions.LineLevelBelowFunction;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.IOperandsContainer;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ui.metamodel.control.IFacadeWithDescription;
import de.evbenia.model.ui.variables.controller.VariableFacade;
import de.evbenia.model.ui.variables.controller.VariablesController;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.ColumnContainer;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.process.TableDescriptionsManager;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.control.transactions.ColumnConfigurationEvent;
import de.evbenia.tableview.ui.config.control.transactions.HeadlineConfigurationEvent;
import de.evbenia.tableview.ui.config.control.transactions.LineConfigurationEvent;
import de.evbenia.tableview.ui.config.control.transactions.ViewConfigUndoEventKey;
import de.evbenia.tableview.ui.config.control.transactions.ViewConfigurationEvent;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sub-view controllers reached through the column containers are walked recursively by getPaths,
 * updatePaths, updateFormat, refreshProtectionState, isDirty and unregisterUndoManager, so a
 * change in a nested view is seen by the enclosing controller.
 */
public class TableDescriptionController extends CommonViewController
		implements IFacadeWithDescription, IOperandsContainer {

	// /////////////////////////////////////////////////////////////////// //
	// EVENTS

	public final EventType DESC_MODIFIED = new EventType();
	/**
	 * The event types are instance fields, so each controller has its own set and a listener must
	 * subscribe on the instance it observes; only ADAPT_COLUMN_CONTAINER below is static and
	 * shared by all controllers. COLUMNS_CHANGED is fired by notifyCellRequireRefresh with the
	 * affected headline, or null after a multi-column change.
	 */
	public final EventType COLUMNS_CHANGED = new EventType();
	public final EventType COLUMN_RULE_CHANGED = new EventType();
	public final EventType COLUMN_ACTION_CHANGED = new EventType();
	public final EventType COLUMN_ALIGNMENT_CHANGED = new EventType();
	public final EventType COLUMN_HEADLINE_CHANGED = new EventType();
	public final EventType COLUMN_MULTILINE_STATE_CHANGED = new EventType();
	public final EventType COLUMNS_MOVED = new EventType();
	/**
	 * Fired after temporary columns are added by addAdditionalColumns or assureAdditionalColumn,
	 * and after removeAdditionalColumns has removed at least one.
	 */
	public final EventType TEMP_COLUMN_ADD_REMOVED = new EventType();
	/**
	 * Fired with a null argument from notifyColumnContainersChanged, and without one after line
	 * deletion, line moves and visibility changes.
	 */
	public final EventType LINES_CHANGED = new EventType();
	public final EventType LINE_RULE_CHANGED = new EventType();
	public final EventType LINE_EDIT_CHANGED = new EventType();
	public final EventType LINE_COLOR_CHANGED = new EventType();
	/**
	 * Fired by notifyColumnAreaChanged, which most other notify helpers in this class call before
	 * their own specific event.
	 */
	public final EventType COLUMNAREA_UPDATED = new EventType();
	public final EventType SUBVIEW_CLOSED = new EventType();

	/** Notified with each newly created columns container facade. */
	public static final EventType ADAPT_COLUMN_CONTAINER = new EventType();

	// /////////////////////////////////////////////////////////////////// //
	// Attributes

	public final VariablesController varController;
	/**
	 * Assigned only in initialize from the environment component; it stays null before that, which
	 * is why the undo overrides check getMgr() for null.
	 */
	protected TableDescriptionsManager mgr;

	/**
	 * Child context created once in initialize and null before it. Its lineRules map is rebuilt by
	 * refreshLineRulesInViewContext, and it is passed to the line protection check and to the
	 * column show notification.
	 */
	public ValidationContext ctx;
	/**
	 * Working copy read from the description in initialize and written back only by update;
	 * setDescription records the previous value for undo.
	 */
	public String description;
	public String responsible;

	/** Manages the line facades of the view. */
	public final LineRuleConnector lineConnector = new LineRuleConnector(this);

	/**
	 * Order defines the column order: insertColumn inserts before a reference entry, temporary
	 * columns are appended, and getNextFacade and multi-column moves step to the following entry.
	 * Entries may be null, and every loop here skips them.
	 */
	public final ThreadsafeList<HeadlineFacade> headlines = new ThreadsafeList<HeadlineFacade>() {};
	/**
	 * After refreshColumns or updateColumnContainers there is at most one container per type
	 * definition. Entries may be null and are skipped by each loop.
	 */
	public final ThreadsafeList<ColumnsContainerFacade> containers = new ThreadsafeList<ColumnsContainerFacade>() {};
	/**
	 * Lazily filled by getColumnsContainer; refreshColumns and updateColumnContainers clear it
	 * whenever containers is rebuilt, so no entry outlives its container.
	 */
	private final Map<TypeDefinition, ColumnsContainerFacade> containersPerType = new HashMap<TypeDefinition, ColumnsContainerFacade>();
	
	/**
	 * Holds only types whose coloured lines all agree on one colour; see adaptColorsByType.
	 * lineColorChanged reads it to decide whether a new colour is spread to sibling lines.
	 */
	public final Map<TypeDefinition, RGB> colorsByType = new HashMap<TypeDefinition, RGB>();

	/** While set, notification of the UI is suppressed. */
	private boolean dontNotify;
	/** Columns whose rules use functions on lower line levels. */
	public Set<ColumnFacade> childElementsColumns = new HashSet<ColumnFacade>();

	/** Set when a rule has changed; reset by {@link #checkRuleChanged()}. */
	public boolean ruleChanged;

	// /////////////////////////////////////////////////////////////////// //
	// Constructor
	public TableDescriptionController(TableDescription tableDescription) {
		super();
		// desc is the description field of the superclass; every method here casts it to
		// TableDescription.
		this.desc = tableDescription;
		this.varController = new VariablesController(this);
		// Listeners are registered at construction, before initialize assigns ctx and mgr; dispose
		// removes them again.
		hookOperationalListeners();
	}

	// /////////////////////////////////////////////////////////////////// //
	// Public API

	public MetaModelManager getMmm() {
		// Depends on ctx, so this works only after initialize has run.
		return ctx.getMmm();
	}

	public String getDescription() {
		return description;
	}

	public String getResponsible() {
		return responsible;
	}

	protected TableDescriptionsManager getMgr() {
		return mgr;
	}

	public boolean checkRuleChanged() {
		// Read-and-reset: a second call returns false until a rule change sets the flag again.
		boolean changed = ruleChanged;
		ruleChanged = false;
		return changed;
	}

	/**
	 * This method returns the non-base type definitions resulting from the
	 * parsed rules of the lines of this view, without duplicates.
	 * 
	 * @return A mutable list of {@link TypeDefinition type definitions}.
	 */
	public List<TypeDefinition> getAllAffectedTypeDefs() {
		// Types keep the order of their first occurrence in the line facades. For example, lines
		// resulting in A, B, A and a base type yield [A, B]. The contains check keeps the list
		// free of duplicates without a set.
		List<TypeDefinition> types = new ArrayList<TypeDefinition>();
		for (LineFacade line : getLineFacades()) {
			ParsedRule rule = line.getParsedRule();
			TypeDefinition td = rule != null ? rule.getResultingType() : null;
			if (td != null && !td.isBaseType() && !types.contains(td))
				types.add(td);
		}
		return types;
	}

	/**
	 * This method returns all paths of the variables, lines, columns and
	 * sub-views of this view.
	 *
	 * @return Returns all appropriate paths of this view.
	 */
	public List<IOperand> getPaths() {
		// Collects in a fixed order: visible variables, then line rules, then columns and
		// sub-views per container. Entries without a path are skipped.
		List<IOperand> paths = new ArrayList<IOperand>();

		// Paths that are maintained at the variable level.
		for (VariableFacade var : varController.getVisibleVariables()) {
			IOperand path = var.getCorrectPath();
			if (path != null)
				paths.add(path);
		}

		// Paths that are maintained at the line level.
		for (LineFacade line : getLineFacades()) {
			ParsedRule rule = line.getParsedRule();
			IOperand path = rule != null ? rule.getCorrectPath() : null;
			if (path != null)
				paths.add(path);
		}

		// Paths that are maintained at the column level.
		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;

			for (ColumnFacade column : container.columns.values()) {
				IOperand path = column.getCorrectPath();
				if (path != null)
					paths.add(path);
			}
			// Recursion: each sub-view contributes its own variables, lines, columns and nested
			// sub-views.
			for (SubTableDescriptionController subController : container.getSubViews())
				paths.addAll(subController.getPaths());
		}

		return paths;
	}

	@Override
	public boolean isDeleted() {
		// Deletion is tracked by the manager, not by the controller, so this needs mgr from
		// initialize.
		return getMgr().deleted.contains(desc);
	}

	public int getType() {
		return 1;
	}

	// ******************************************************************** //
	// ** Retrieve elements

	public LineFacade[] getLineFacades() {
		return (LineFacade[]) lineConnector.getElementsWithoutNew();
	}

	public boolean hasLineType(TypeDefinition td) {
		for (LineFacade line : getLineFacades()) {
			if (line.getResultingType() == td)
				return true;
		}
		return false;
	}

	public boolean hasChildLines() {
		// True when there is more than one line facade, for example a root line plus one child
		// line.
		if (getLineFacades().length > 1)
			return true;
		return false;
	}

	public ParsedRule getColumnRule(TypeDefinition td, HeadlineFacade headline) {
		try {
			// getColumn returns null when no container exists for the type or it has no column for
			// the headline. The resulting NullPointerException is caught and turned into null, as
			// is any other NullPointerException from getParsedRule.
			return getColumn(td, headline).getParsedRule();
		} catch (NullPointerException ex) {
			return null;
		}
	}

	public int getHAlignment(TypeDefinition td, HeadlineFacade headline) {
		try {
			// Same pattern as getColumnRule: a missing container or column makes the dereference
			// throw, and 1 is returned instead.
			return getColumn(td, headline).hAlignment;
		} catch (NullPointerException ex) {
			return 1;
		}
	}

	public int getVAlignment(TypeDefinition td, HeadlineFacade headline) {
		try {
			// Falls back to 8 when no column exists for this type and headline.
			return getColumn(td, headline).vAlignment;
		} catch (NullPointerException ex) {
			return 8;
		}
	}

	public ColumnFacade getColumn(TypeDefinition td, HeadlineFacade headline) {
		final ColumnsContainerFacade container = getColumnsContainer(td);
		return container != null ? container.getColumn(headline) : null;
	}

	/** The containers are cached per type definition. */
	public ColumnsContainerFacade getColumnsContainer(TypeDefinition td) {
		// Cache miss: scans containers by identity of the type definition and stores the first
		// match. A type with no container is not cached, so the scan repeats on every call for it.
		ColumnsContainerFacade container = containersPerType.get(td);
		if (container == null) {
			for (ColumnsContainerFacade candidate : containers) {
				if (candidate == null)
					continue;
				if (td == candidate.td) {
					container = candidate;
					containersPerType.put(td, candidate);
					break;
				}
			}
		}
		return container;
	}

	// ******************************************************************** //
	// ** Setup and update the model

	public void initialize(ValidationContext parentCtx) {
		// The null check makes initialize run only once; later calls with another parent context
		// are ignored.
		if (ctx == null) {
			// The manager is looked up by the component key "ViewsManager" in the parent
			// environment and cast without a check.
			mgr = (TableDescriptionsManager) parentCtx.env
					.getComponent("ViewsManager"); //$NON-NLS-1$

			description = ((TableDescription) desc).description;
			responsible = ((TableDescription) desc).responsibility;
			ctx = new ValidationContext(parentCtx);

			// Variables are initialised against the new context before refresh builds the line and
			// column facades.
			varController.initialize(desc.getVariables(), ctx);
			refresh();
		}
	}

	protected void refresh() {
		// Order matters: adaptColorsByType and refreshLineRulesInViewContext read the line
		// facades, updateLineRelatedTypes inside the latter looks up containers built by
		// refreshColumns, and checkChildFunctions needs the refreshed columns.
		refreshHeadlines();
		refreshLines();
		refreshColumns();
		adaptColorsByType();
		refreshLineRulesInViewContext();
		checkChildFunctions();
	}

	private void refreshHeadlines() {
		// assignIds runs after the refresh so headline facades created by it get a non-zero id
		// before use.
		headlineRefresher.refresh(((TableDescription) desc).headlines, headlines);
		assignIds();
	}

	private void refreshLines() {
		// Facades are matched by position: index 0 of the internal list holds the root line and
		// index i+1 holds child line i. A facade is reused only if it already wraps the very same
		// description object at that position; otherwise a new one is added.
		final List<LineFacade> lines = lineConnector.getInternalList();
		// A root line with an empty path gets no facade and no refresh here.
		if (!"".equals(((TableDescription) desc).rootLine.path)) { //$NON-NLS-1$
			// Check first, is refresh really necessary?
			LineFacade line = null;
			if (!lines.isEmpty()) {
				LineFacade oldRoot = lines.get(0);
				if (oldRoot.desc == ((TableDescription) desc).rootLine)
					line = oldRoot;
			}
			if (line == null) {
				line = new LineFacade(this);
				lineConnector.add(line);
			}
			refreshRootLine(line);
		}
		for (int i = 0; i < ((TableDescription) desc).childLines.size(); ++i) {
			LineDescription childDesc = (LineDescription) ((TableDescription) desc).childLines.get(i);
			// Check first, is refresh really necessary?
			LineFacade childLine = null;
			// Example: with two child lines and an internal list of three facades, child 0 is
			// compared with list[1] and child 1 with list[2].
			if (lines.size() > i + 1) {
				LineFacade oldLine = lines.get(i + 1);
				if (oldLine.desc == childDesc)
					childLine = oldLine;
			}
			if (childLine == null) {
				childLine = new LineFacade(this);
				lineConnector.add(childLine);
			}
			childLine.refresh(childDesc);
		}
	}

	/** Allow subclasses to overwrite this operation with modified behavior. */
	protected void refreshRootLine(LineFacade line) {
		// Subclasses can change how the root line is refreshed; the default just passes the
		// description's root line.
		line.refresh(((TableDescription) desc).rootLine);
	}

	/**
	 * Refreshes the column container facades from the column containers of
	 * the underlying description, at most one per type definition.
	 */
	private void refreshColumns() {
		// doneTds and the cache are cleared first so the refresher's createNewFacade and
		// notifyChanged start deduplicating types from scratch.
		doneTds.clear();
		containersPerType.clear();
		columnsRefresher.refresh(((TableDescription) desc).columns, containers);
	}

	private void adaptColorsByType() {
		colorsByType.clear();
		final Set<TypeDefinition> doubleColors = new HashSet<TypeDefinition>();
		for (LineFacade line : getLineFacades()) {
			if (line == null || line.bgColor == null)
				continue;
			TypeDefinition td = line.getResultingType();
			if (td == null)
				continue;

			if (!colorsByType.containsKey(td))
				colorsByType.put(td, line.bgColor);
			else if (!colorsByType.get(td).equals(line.bgColor))
				doubleColors.add(td);
		}
		for (TypeDefinition td : doubleColors)
			colorsByType.remove(td);
	}

	protected void refreshLineRulesInViewContext() {
		// The map is rebuilt from scratch, keyed by each line's parsed rule with its edit-enabled
		// flag as value. Each line's related types are rebuilt on the way.
		ctx.lineRules.clear();
		for (LineFacade line : getLineFacades()) {
			if (line == null)
				continue;

			updateLineRelatedTypes(line);

			ParsedRule rule = line.getParsedRule();
			ctx.lineRules.put(rule, line.isEditEnabled());
		}
	}

	// ******************************************************************** //
	// ** Sideeffect-related calculations

	public boolean hasChildFunctions() {
		return !childElementsColumns.isEmpty();
	}

	private void checkChildFunctions() {
		// Recomputed from scratch: a column is collected when LineLevelBelowFunction reports
		// lower-level functions in its path.
		childElementsColumns.clear();
		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;
			for (ColumnFacade column : container.columns.values()) {
				if (LineLevelBelowFunction.checkLowerLevelFunctions(column.getCorrectPath()))
					childElementsColumns.add(column);
			}

		}
	}

	// ******************************************************************** //
	// ** Observance and update of variables and deployed types
	//
	// When something changes inside the manager and this view depends on it,
	// the different parsed elements have to be updated.

	public boolean updatePaths(boolean fromExtern) {
		boolean isAffected = false;

		for (LineFacade line : getLineFacades()) {
			// |= keeps earlier results; every line is asked to take over its activated indent
			// string, even after one has already reported a change.
			isAffected |= (line == null) ? 
							false :
								line.getRuleManager().takeOverActivatedIndentString();
		}
		// This notification reflects only the line part; column and sub-view changes are counted
		// into isAffected afterwards.
		if (isAffected)
			Notifier.notify(LINE_RULE_CHANGED);

		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;
			for (ColumnFacade column : container.columns.values()) {
				// Each changed column gets its own COLUMN_RULE_CHANGED before the next column is
				// updated.
				boolean changed = column.updatePaths();
				if (changed)
					notifyColumnRuleChanged(column);
				isAffected |= changed;
			}
			for (SubTableDescriptionController sub : container.getAllSubViews()) {
				if (sub == null)
					continue;
				isAffected |= sub.ruleMgr.takeOverActivatedIndentString();
				isAffected |= sub.updatePaths(fromExtern);
			}
		}
		// Variable paths are re-checked only for external triggers, and only then is the model
		// rewritten by update when anything was affected.
		if (fromExtern) {
			isAffected |= varController.updatePaths();
		}
		if (fromExtern && isAffected) {
			update();
		}

		// Child-function columns are recomputed after every call, whether or not anything changed.
		checkChildFunctions();

		return isAffected;
	}

	/**
	 * Walks the same containers and sub-views as updatePaths but only re-creates column
	 * formatters. Unlike updatePaths, it writes back through update whenever something changed.
	 */
	protected boolean updateFormat() {
		boolean isAffected = false;

		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;
			for (ColumnFacade column : container.columns.values()) {
				boolean changed = column.updateFormatter();
				if (changed)
					notifyColumnRuleChanged(column);
				isAffected |= changed;
			}
			for (SubTableDescriptionController sub : container.getAllSubViews()) {
				if (sub == null)
					continue;
				isAffected |= sub.updateFormat();
			}
		}

		if (isAffected)
			update();
		return isAffected;
	}

	// ******************************************************************** //
	// ** Protection

	public void refreshProtectionState() {
		// Lines are checked once, outside the retry loop below, so only the container walk is
		// repeated.
		for (LineFacade child : getLineFacades()) {
			if (child != null)
				refreshProtectionState(child);
		}
		// Retry when the containers are modified concurrently
		while (true) {
			// A ConcurrentModificationException restarts the pass at the first container, so
			// columns already handled are refreshed again.
			try {
				for (ColumnsContainerFacade container : containers) {
					if (container == null)
						continue;
					for (ColumnFacade column : container.columns.values())
						refreshProtectionState(column);
					for (SubTableDescriptionController sub : container.getAllSubViews())
						sub.refreshProtectionState();
				}
				break;
			} catch (ConcurrentModificationException ex) {}
		}
		// And, to refresh the view:
		fireDescModified();
	}

	protected void refreshProtectionState(LineFacade line) {
		// A line is hidden when EditabilityTester denies show permission for its path in this
		// context.
		line.dontShow = !EditabilityTester.checkPathShowPermission(line.getCorrectPath(), ctx);
	}

	protected void refreshProtectionState(ColumnFacade column) {
		// A column is hidden when the ABOUT_TO_SHOW_ELEMENT notification, sent with its path and
		// the context, comes back with doit set to false.
		column.dontShow = !Notifier.notify(
							IAccessControlEvents.ABOUT_TO_SHOW_ELEMENT,
							new Object[] { column.getCorrectPath(), ctx }).doit;
	}

	// ******************************************************************** //
	// ** Lists of Helper or Copy objects

	private ListRefreshHelper<HeadlineDescription, HeadlineFacade> headlineRefresher =
		new ListRefreshHelper<HeadlineDescription, HeadlineFacade>() {
			@Override
			protected HeadlineFacade createNewFacade(HeadlineDescription hl) {
				// New headline facades are bound to this controller so their changes reach its
				// transaction methods.
				return new HeadlineFacade(hl, TableDescriptionController.this);
			}
	};

	/**
	 * Type definitions that already got a container during the current refreshColumns run; cleared
	 * at its start.
	 */
	private Set<TypeDefinition> doneTds = new HashSet<TypeDefinition>();
	private ListRefreshHelper<ColumnContainer, ColumnsContainerFacade> columnsRefresher =
		new ListRefreshHelper<ColumnContainer, ColumnsContainerFacade>() {
			@Override
			protected ColumnsContainerFacade createNewFacade(ColumnContainer cont) {
				// No container is created for a type name the metamodel does not resolve, or for a
				// type that already has one. Example: two column containers both naming type A
				// give one facade; the second call returns null.
				TypeDefinition td = TableDescriptionController.this.getMmm().getUserType(cont.typeName);
				if (td == null
						|| TableDescriptionController.this.doneTds.contains(td))
					return null;
				TableDescriptionController.this.doneTds.add(td);
				final ColumnsContainerFacade container = new ColumnsContainerFacade(cont,
						TableDescriptionController.this, td);
				// Listeners see the new container before the refresher receives it.
				Notifier.notify(ADAPT_COLUMN_CONTAINER, container);
				return container;
			}
			@Override
			protected boolean notifyChanged(ColumnsContainerFacade facade) {
				TypeDefinition td = facade.td;
				// An existing facade whose type was already handled in this run is dropped from
				// containers and reported as unchanged; otherwise its type is marked as done.
				if (TableDescriptionController.this.doneTds.contains(td)) {
					TableDescriptionController.this.containers.remove(facade);
					return false;
				} else {
					TableDescriptionController.this.doneTds.add(td);
					return true;
				}
			}
	};

	// ******************************************************************** //
	// ** Headlines

	protected void assignIds() {
		// First pass collects the ids already in use; the second pass gives each headline with id
		// 0 an unused random id.
		Set<Integer> ids = new HashSet<Integer>();
		for (HeadlineFacade hl : headlines)
			if (hl != null && hl.id != 0)
				ids.add(hl.id);

		for (HeadlineFacade hl : headlines) {
			if (hl == null)
				continue;

			while (hl.id == 0) {
				// Math.random() * 255 cast to int gives 0 to 254; 0 is rejected, so ids range from
				// 1 to 254 and are unique within the headlines.
				int id = (int) (Math.random() * 255);
				if (!ids.contains(id) && id != 0) {
					ids.add(id);
					hl.id = id;
				}
			}

			// The id is copied to the headline description so the written-back model uses the same
			// value.
			if (hl.headline != null)
				hl.headline.id = hl.id;
		}

	}

	// ******************************************************************** //
	// ** Viewconfiguration section

	public void setDescription(String desc) {
		// The argument must not be null, since equals is called on it. Setting the same text
		// records no transaction.
		if (desc.equals(this.description))
			return;

		String oldValue = this.description;
		this.description = desc;
		// The event carries the old value for undo; the new one is already in the field.
		addAndCommitTransaction(new ViewConfigurationEvent(this,
				ViewConfigUndoEventKey.descriptionChanged, oldValue));
	}

	public void setResponsible(String resp) {
		if (resp.equals(this.responsible))
			return;

		String oldValue = this.responsible;
		this.responsible = resp;
		addAndCommitTransaction(new ViewConfigurationEvent(this,
				ViewConfigUndoEventKey.responsibleChanged, oldValue));
	}

	public void fireDescModified() {
		Notifier.notify(DESC_MODIFIED);
	}

	// ******************************************************************** //
	// ** Lineconfiguration section

	public LineFacade getNewLine() {
		// The facade is not handed to lineConnector here; newLineFacadeUsed records it once the
		// user gives it a rule.
		final LineFacade line = new LineFacade(this);
		refreshLineRulesInViewContext();
		return line;
	}

	/**
	 * The user changed the rule for a new LineFacade - object, which was not
	 * yet added to the view.
	 * 
	 * @param facade
	 *            - facade instance to be added
	 */
	public void newLineFacadeUsed(LineFacade facade) {
		// Added without committing, so the step stays current; lineRuleChanged checks for an open
		// transaction when it is called.
		addTransaction(new LineConfigurationEvent(facade, ViewConfigUndoEventKey.lineCreated));
		updateVarController();
	}

	/**
	 * The user removed the content of an existing rule, which is therefore
	 * removed as line.
	 * 
	 * @param line
	 *            - line to be removed, but restorable within undo.
	 */
	public void lineRuleDeleted(LineFacade line) {
		// Variable columns are reset and LINES_CHANGED fired after the deletion is recorded, and
		// ruleChanged is set for the next checkRuleChanged.
		addAndCommitTransaction(new LineConfigurationEvent(line, ViewConfigUndoEventKey.lineDeleted));
		updateVarController();

		Notifier.notify(LINES_CHANGED);
		ruleChanged = true;
	}

	public void notifyChildLineVisibilityChanged() {
		// Rule map and variable columns are refreshed before the GUI is told that both lines and
		// columns may have changed.
		refreshLineRulesInViewContext();
		updateVarController();
		Notifier.notify(LINES_CHANGED);
		Notifier.notify(COLUMNS_CHANGED);
	}

	public void lineMoved(LineFacade line, int oldIndex, int newIndex) {
		// A drop on the same position records nothing and fires nothing.
		if (oldIndex == newIndex)
			return;

		LineConfigurationEvent event = new LineConfigurationEvent(line, ViewConfigUndoEventKey.lineMoved, oldIndex);
		// When the top transaction is a line event and isSameTypeWithOtherLine accepts the new
		// one, this move is appended to it, so several moves become one undo step.
		AbstractTransaction last = getTopTransaction();
		if (last instanceof LineConfigurationEvent
				&& ((LineConfigurationEvent) last).isSameTypeWithOtherLine(event))
			last.add(event);
		else
			addAndCommitTransaction(event);
		notifyChildLineVisibilityChanged();
	}

	public void moveLineBack(LineFacade line, int index) {
		// Reinserts without recording a transaction, then refreshes like any visibility change.
		lineConnector.add(index, line);
		notifyChildLineVisibilityChanged();
	}

	/**
	 * The user changed the rule for an existing lineFacade.
	 * 
	 * @param line
	 *            - lineFacade, which's rule changed
	 * @param old
	 *            - old rule of the lineFacade
	 */
	public void lineRuleChanged(LineFacade line, String old) {
		// Prepare internal references
		boolean isNew = getCurrentTransaction() != null;

		// isNew is true when a transaction was already open on entry. An emptied rule hides the
		// line and records a delete in the same step as the rule change.
		if ("".equals(line.getRuleManager().getText())) { //$NON-NLS-1$
			line.setHidden(true);
			addTransaction(new LineConfigurationEvent(line, ViewConfigUndoEventKey.lineDeleted));
		}
		addTransaction(new LineConfigurationEvent(line, ViewConfigUndoEventKey.lineRuleChanged, old));

		// A line whose new rule is no longer editable loses edit mode, and the previous value true
		// is recorded through lineEditableChanged.
		if (line.isEditEnabled() && !line.checkEditability(false)) {
			line.isEditEnabled = false;
			lineEditableChanged(line, true);
		}

		commitTransaction();

		// Has the return value of the lineFacade changed?
		if (isNew)
			updateColumnContainers();
		commitTransaction();

		// Adapt the GUI
		notifyLineRuleChanged(line);

		ruleChanged = true;
	}

	public void notifyLineRuleChanged(LineFacade line) {
		// Protection is rechecked first so the rule map and the GUI reflect the line's current
		// show permission.
		refreshProtectionState(line);
		updateVarController();
		refreshLineRulesInViewContext();
		Notifier.notify(LINE_RULE_CHANGED);
	}

	public void lineColorChanged(LineFacade line, RGB old) {
		// The colour event stays open so propagated colours can join the same undo step.
		addTransaction(new LineConfigurationEvent(line, ViewConfigUndoEventKey.lineColorChanged, old));

		TypeDefinition td = line.getResultingType();
		RGB common = colorsByType.get(td);
		// Only a first colour for a type that has no common colour spreads. Example: lines L1 and
		// L2 of type A have no colour, and L1 is set to red; old and common are both null, so L2
		// also becomes red. If L1 already had a colour, only L1 changes.
		if (!(old == null && common == null)) {
			commitTransaction();
			notifyLineColorChanged(line);
			return;
		}

		// A color given to a line without a common color is copied to all
		// other lines of the same type.

		LineFacade[] cands = getLineFacades();
		for (LineFacade other : cands) {
			if (other == null || other == line)
				continue;
			if (td != other.getResultingType())
				continue;

			RGB otherOld = other.bgColor;
			// The sibling's previous colour is kept in its own event so undo restores each line
			// separately.
			other.bgColor = line.bgColor;

			addAndCommitTransaction(new LineConfigurationEvent(other,
					ViewConfigUndoEventKey.lineColorChanged, otherOld));
		}

		commitTransaction();
		notifyLineColorChanged(line);
	}

	public void lineEditableChanged(LineFacade line, boolean old) {
		// Committed immediately, then the rule map and GUI are refreshed through
		// notifyLineEditableChanged.
		addAndCommitTransaction(new LineConfigurationEvent(line,
					ViewConfigUndoEventKey.lineEditabilityChanged, old));
		notifyLineEditableChanged(line);
	}

	public void relEditableChanged(LineFacade line, TypeDefinition td, int old) {
		// The event stores the type and its previous level, so undo can restore one entry of
		// relEditability.
		addAndCommitTransaction(new LineConfigurationEvent(line,
					ViewConfigUndoEventKey.relEditabilityChanged, td, old));
		notifyLineEditableChanged(line);
	}

	public void notifyLineEditableChanged(LineFacade line) {
		// The rule map stores edit flags, so it is rebuilt before listeners are notified.
		refreshLineRulesInViewContext();
		// Notify GUI to refresh visibility of lines
		Notifier.notify(LINE_EDIT_CHANGED, line);
	}

	public void updateLineRelatedTypes(LineFacade facade) {
		if (facade == null)
			return;

		// Extract the old elements
		Map<TypeDefinition, Integer> old = new HashMap<TypeDefinition, Integer>();
		// The snapshot is retried until the key iteration finishes without a
		// ConcurrentModificationException.
		while (true) {
			try {
				for (TypeDefinition td : facade.relEditability.keySet())
					old.put(td, facade.relEditability.get(td));
				break;
			} catch (ConcurrentModificationException ex) {
				// A failed pass may have copied part of the map, so the copy is emptied before
				// retrying.
				old.clear();
			}
		}

		// Now, re-initialise the related types map

		facade.relEditability.clear();

		// Only types related to this line's result type are collected below.
		TypeDefinition lineTd = facade.getResultingType();

		// 1.) Extract the relevant root-typedefinitions from child line facades

		LineFacade[] lines = getLineFacades();
		// Starts at index 1, so the first facade is never treated as a child of this line.
		for (int i = 1; i < lines.length; ++i) {
			LineFacade line = lines[i];
			ParsedRule rule = line != null ? line.getParsedRule() : null;
			if (rule == null)
				continue;

			// A child line counts when its rule starts from this line's result type; identity
			// comparison is used.
			if (lineTd != rule.getBaseType())
				continue;

			TypeDefinition td = rule.getResultingType();

			if (td == null || td.isBaseType())
				continue;

			// Previous levels survive the rebuild; a newly found child type starts at 0. Example:
			// old map {B:2}, children resulting in B and C give {B:2, C:0}.
			if (!facade.relEditability.containsKey(td)) {
				Integer oldLevel = old.get(td);
				facade.relEditability.put(td, oldLevel != null ? oldLevel : 0);
			}
		}

		// 2.) Check if own columns use this type definition as row-level based
		// property

		ColumnsContainerFacade container = getColumnsContainer(lineTd);
		// Without a container for this line type there are no columns to inspect, so only the
		// child-line entries remain.
		if (container == null)
			return;

		for (ColumnFacade column : container.getColumns()) {
			if (column == null)
				continue;
			IOperand path = column.getCorrectPath();
			// Only navigation paths without a variable are considered, and only their non-base
			// segment types.
			if ((path instanceof NavigationSegment)
					&& ((NavigationSegment) path).var == null) {
				TypeDefinition td = path.getSegmentType();
				if (td != null && !td.isBaseType()
						&& !facade.relEditability.containsKey(td)) {
					Integer oldLevel = old.get(td);
					// A type first seen through a column gets 1 when that column is edit-enabled,
					// otherwise 0, unless an old level exists.
					if (oldLevel == null)
						oldLevel = column.isEditEnabled ? 1 : 0;
					facade.relEditability.put(td, oldLevel);
				}
			}
		}
	}
	
	public void handleTypeDrop(LineFacade line, TypeDefinition td) {
		// Delegates to the line facade; no transaction or notification is recorded here.
		line.setTypeDefinition(td);
	}

	// -------------------------------- Table layout support

	public void updateColumnContainers() {
		// Rebuilds containers so there is exactly one container per affected line type, in the
		// order of getAllAffectedTypeDefs. Existing facades are reused and new ones are created
		// for new types.
		boolean changed = false;
		List<TypeDefinition> types = getAllAffectedTypeDefs();
		List<ColumnsContainerFacade> currentFacades = new ArrayList<ColumnsContainerFacade>();
		int oldSize = containers.size();
		// The previous list is copied before clearing; it is used for reuse, order comparison and
		// the undo event.
		currentFacades.addAll(containers);
		Set<TypeDefinition> consumed = new HashSet<TypeDefinition>();
		// The rebuild holds the containers lock, so it does not interleave with other code
		// synchronising on the same list.
		synchronized (containers) {
			containers.clear();
			containersPerType.clear();
			for (TypeDefinition td : types) {
				if (consumed.contains(td))
					continue;
				
				consumed.add(td);
				
				ColumnsContainerFacade facade = null;
				// Reuse is by identity of the type definition, keeping a container's columns when
				// its type stays.
				for (ColumnsContainerFacade cols : currentFacades) {
					if (td == cols.td) {
						facade = cols;
						break;
					}
				}
				// A new container has no description yet, gets the ADAPT_COLUMN_CONTAINER
				// notification and is refreshed before being added.
				if (facade == null) {
					changed = true;
					facade = new ColumnsContainerFacade(null, this, td);
					Notifier.notify(ADAPT_COLUMN_CONTAINER, facade);
					facade.refresh();
				}
				if (!containers.contains(facade))
					containers.add(facade);
				// Detects reordering. Example: the old list is [B, A] and the types are [A, B]; A
				// is found at old index 1 but sits at new index 0, so changed becomes true.
				changed |= currentFacades.indexOf(facade) != containers.size() - 1;
			}
			// A shrinking list, for example from three containers to two, is also a change even if
			// the order is kept.
			changed |= oldSize != containers.size();
			if (changed) {
				// The transaction holds the previous container list, so undo can restore it.
				addAndCommitTransaction(new ColumnConfigurationEvent(this,
						ViewConfigUndoEventKey.columnContainerChanged,
						currentFacades));
				notifyColumnContainersChanged();
			}
		}
	}

	public void notifyColumnContainersChanged() {
		// Listeners of both the column area and the lines are told, since containers follow the
		// line types.
		notifyColumnAreaChanged();
		Notifier.notify(LINES_CHANGED, null);
	}

	// ******************************************************************** //
	// ** Column configuration section

	public HeadlineFacade insertColumn(HeadlineFacade ref, boolean notify) {
		// indexOf is -1 for a null or unknown reference; the headline is then appended and -1 is
		// stored in the transaction.
		int pos = headlines.indexOf(ref);

		HeadlineFacade hl = new HeadlineFacade(null, this);
		hl.key = I18NKeys.tempColumnName;
		// The new headline starts under the temporary column name key with width 100, but it is
		// not flagged as temporary.
		hl.width = 100;

		if (pos >= 0)
			headlines.add(pos, hl);
		else
			headlines.add(hl);

		addAndCommitTransaction(new HeadlineConfigurationEvent(
				hl, ViewConfigUndoEventKey.hlCreated, pos));
		// Each container gets an empty column for the new headline before ids are assigned.
		adaptColumnContainers(hl);
		assignIds();
		if (notify)
			notifyCellRequireRefresh(hl);
		return hl;
	}

	public void deleteColumns(List<HeadlineFacade> hls) {
		// With more than one headline, a cover transaction is opened so the individual deletes
		// belong to one undo step.
		if (hls.size() > 1)
			addTransaction(new HeadlineConfigurationEvent(this, ViewConfigUndoEventKey.hlDeletedCover, null));
		for (HeadlineFacade hl : hls) {
			innerDeleteColumn(hl);
		}
		commitTransaction();
		notifyCellRequireRefresh(null);
	}

	public void deleteColumn(HeadlineFacade hl) {
		innerDeleteColumn(hl);
		notifyCellRequireRefresh(null);
	}
	
	private void innerDeleteColumn(HeadlineFacade hl) {
		// The position is taken before removal, so the event knows where to reinsert the headline.
		int pos = headlines.indexOf(hl);
		addAndCommitTransaction(new HeadlineConfigurationEvent(
				hl, ViewConfigUndoEventKey.hlDeleted, pos));
		headlines.remove(hl);
	}

	public void headlineNameChanged(HeadlineFacade hl, String old) {
		addAndCommitTransaction(new HeadlineConfigurationEvent(hl,
				ViewConfigUndoEventKey.hlNameChanged, old));
		// Naming a temporary column makes it permanent, and assureAdditionalColumn adds a fresh
		// temporary one if none is left.
		boolean isTemp = hl.isTemporary;
		if (isTemp) {
			hl.isTemporary = false;
			assureAdditionalColumn();
		}
		notifyHeadlinesChanged(hl);
	}

	public void columnMoved(List<HeadlineFacade> oldSequence) {
		addAndCommitTransaction(new HeadlineConfigurationEvent(this,
				ViewConfigUndoEventKey.hlSequenceChanged, oldSequence));
		notifyHeadlinesChanged(null);
	}

	public void columnSizeChanged(HeadlineFacade hl, int old) {
		addAndCommitTransaction(new HeadlineConfigurationEvent(hl,
				ViewConfigUndoEventKey.hlWidthChanged, old));
		notifyHeadlinesChanged(hl);
	}

	public void columnFixChanged(HeadlineFacade hl) {
		// Keeps at most one fixed headline: the first fixed one found is the old state and is
		// cleared when another headline, or none, is marked.
		HeadlineFacade old = null;
		for (HeadlineFacade candidate : headlines) {
			if (candidate != null && candidate.fix) {
				old = candidate;
				break;
			}
		}
		// A transaction is recorded only when the state really changes: a different headline is
		// marked, or null clears an existing mark. Marking the already fixed headline does
		// nothing.
		if ((hl != null && (old == null || old != hl))
				|| (hl == null && old != null)) {
			// Marked state has really changed
			if (old != null)
				old.fix = false;
			if (hl != null) {
				hl.fix = true;
				addAndCommitTransaction(new HeadlineConfigurationEvent(
						hl, ViewConfigUndoEventKey.hlFixChanged, old));
			} else {
				addAndCommitTransaction(new HeadlineConfigurationEvent(this,
						ViewConfigUndoEventKey.hlFixChanged, old));
			}
		}
	}

	public void columnExpandStateChanged(HeadlineFacade hl) {
		// Same single-selection logic as columnFixChanged, applied to the expand flag.
		HeadlineFacade old = null;
		for (HeadlineFacade candidate : headlines) {
			if (candidate != null && candidate.expand) {
				old = candidate;
				break;
			}
		}
		if ((hl != null && (old == null || old != hl))
				|| (hl == null && old != null)) {
			if (old != null)
				old.expand = false;
			if (hl != null) {
				hl.expand = true;
				addAndCommitTransaction(new HeadlineConfigurationEvent(hl,
						ViewConfigUndoEventKey.hlExpandChanged, old));
			} else {
				addAndCommitTransaction(new HeadlineConfigurationEvent(this,
						ViewConfigUndoEventKey.hlExpandChanged, old));
			}
		}
	}
	
	public void addAdditionalColumns(int width) {
		// Adds temporary columns until the summed widths reach the given width. Example: existing
		// widths 150 and 100 with width 420 add two columns, since 250+100=350 is still below 420
		// and 450 is not.
		int cWidth = 0;
		for (HeadlineFacade hl : headlines) {
			if (hl != null)
				cWidth += hl.width;
		}
		// do-while adds at least one column, even when the existing widths already cover the
		// width.
		do {
			final HeadlineFacade hl = createTemporaryColumn();
			cWidth += hl.width;
		} while (cWidth < width);

		Notifier.notify(TEMP_COLUMN_ADD_REMOVED);
	}

	// ..........................................................
	// will add a new, temporary column

	private boolean assureAdditionalColumn() {
		// Returns true only when a temporary column was created, which callers use to decide on
		// recording hlCreated.
		for (HeadlineFacade hl : headlines) {
			if (hl != null && hl.isTemporary) {
				// A temporary column already exists
				return false;
			}
		}
		createTemporaryColumn();
		// Inside a rule drop, the notifications are held back while dontNotify is set.
		if (!dontNotify) {
			Notifier.notify(TEMP_COLUMN_ADD_REMOVED);
			notifyColumnAreaChanged();
		}
		return true;
	}

	public void removeAdditionalColumns() {
		boolean removed = false;
		// The iterator's remove takes out the headline during the walk.
		for (Iterator<HeadlineFacade> it = headlines.iterator(); it.hasNext();) {
			HeadlineFacade hl = it.next();

			if (hl == null || !hl.isTemporary)
				continue;

			// Check, all columns with that headline are empty
			boolean hlEmpty = true;
			// A temporary headline counts as empty only if no container has a column with
			// non-empty text under it.
			for (ColumnsContainerFacade container : containers) {
				if (container == null)
					continue;
				ColumnFacade column = container.getColumn(hl);
				if (column != null && !"".equals(column.getText())) { //$NON-NLS-1$
					hlEmpty = false;
					break;
				}
			}
			if (hlEmpty) {
				// An empty temporary column whose name differs from the localised temporary name
				// is kept and made permanent; only unrenamed empty ones are removed.
				if (!I18NMessages.getMessage(I18NKeys.tempColumnName).equals(
						hl.getName())) {
					hl.isTemporary = false;
				} else {
					it.remove();
					removed = true;
				}
			} else {
				// A temporary column that holds a rule is kept and made permanent.
				hl.isTemporary = false;
			}
		}

		if (removed)
			Notifier.notify(TEMP_COLUMN_ADD_REMOVED);
	}

	// *******************************************************
	// Helpers

	HeadlineFacade createTemporaryColumn() {
		// Unlike insertColumn, this appends the headline flagged as temporary and records no
		// transaction.
		HeadlineFacade hl = new HeadlineFacade(null, this);
		hl.key = I18NKeys.tempColumnName;
		hl.width = 100;
		hl.isTemporary = true;

		headlines.add(hl);
		adaptColumnContainers(hl);
		assignIds();
		return hl;
	}
	
	private void adaptColumnContainers(HeadlineFacade hl) {
		// Only containers lacking a column for this headline get one, so calling this twice for a
		// headline adds nothing the second time.
		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;
			if (!container.columns.containsKey(hl)) {
				ColumnFacade column = (ColumnFacade) container.columnsRefresher
								.createNewFacade(null, hl);
				column.refresh();
				column.headline = hl;
				container.columns.put(hl, column);
			}
		}
	}

	// ******************************************************************** //
	// ** Cellconfiguration section

	public void clearColumns(List<ColumnFacade> cols) {
		// With more than one column, a cover transaction makes all clears one undo step; the final
		// commit closes it.
		if (cols.size() > 1)
			addTransaction(new ColumnConfigurationEvent(this, ViewConfigUndoEventKey.columnClearCover, null));
		for (ColumnFacade col : cols)
			col.applyText(""); //$NON-NLS-1$
		commitTransaction();
		// Clearing may remove lower-level functions, so the set is recomputed.
		checkChildFunctions();
	}

	public void columnAlignmentChanged(ColumnFacade column, int old) {
		addAndCommitTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnAlignmentChanged, old));
		notifyColumnAlignmentChanged(column);
	}
	
	public void switchEditable(List<ColumnFacade> cols) {
		addTransaction(new ColumnConfigurationEvent(this,
				ViewConfigUndoEventKey.columnEditableChangedCover, null));
		// The list must not be empty, since the new state is the inverse of the first column's.
		// Example: [editable, not editable] makes both not editable.
		boolean newState = !cols.get(0).isEditEnabled;
		for (ColumnFacade facade : cols) {
			facade.setEditable(newState);
		}
		commitTransaction();
	}

	public void columnEditableChanged(ColumnFacade column, boolean old) {
		// The event stays open so the line-level changes below join the same undo step.
		addTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnEditableChanged, old));

		// Expand related editabilities throughout container - lines
		IOperand path = column.getCorrectPath();
		// Only variable-free navigation paths to a non-base type affect line editability.
		if ((path instanceof NavigationSegment)
				&& ((NavigationSegment) path).var == null) {
			TypeDefinition td = path.getSegmentType();
			if (td != null && !td.isBaseType()) {
				for (LineFacade line : getLineFacades()) {
					if (line == null)
						continue;
					if (line.getResultingType() != column.getTd())
						continue;

					Integer editLevel = line.relEditability.get(td);
					// Lines of the column's type only gain editability here: an entry that is
					// missing or 0 becomes 1 for an editable column and 0 otherwise. Higher levels
					// are never lowered.
					if (editLevel == null || editLevel == 0) {
						int oldLevel = editLevel != null ? editLevel : 0;
						editLevel = column.isEditEnabled ? 1 : 0;
						line.relEditability.put(td, editLevel);
						// Each changed line records its own relEditabilityChanged event with the
						// previous level.
						relEditableChanged(line, td, oldLevel);
					}
				}
			}
		}

		// Closes the step opened above, covering the column event and any line events.
		commitTransaction();
		notifyColumnAreaChanged();
	}

	public void columnActionChanged(ColumnFacade column,
			OnCellClickAction old) {
		addTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnActionChanged, old));

		// When an action is set, multiline and editability are switched off
		if (column.action != null) {
			// Switching these off records their own changes inside the open transaction.
			column.setMultiline(false, true);
			column.setEditable(false);
		}

		commitTransaction();
		// The template flag is set after the commit and before listeners refresh the column area.
		column.isTemplateChange = true;
		notifyColumnAreaChanged();
	}

	public void columnFormatChanged(ColumnFacade column, String old) {
		// Committed at once; COLUMN_RULE_CHANGED and a column-area update follow unless dontNotify
		// is set.
		addAndCommitTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnFormatChanged, old));
		notifyColumnRuleChanged(column);
	}
	
	public void no0ValuesChanged(ColumnFacade column) {
		// No old value is stored, since the event carries null.
		addAndCommitTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.no0ValuesChanged, null));
		notifyColumnRuleChanged(column);
	}

	public void columnMultilineChanged(ColumnFacade column, boolean old) {
		addAndCommitTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnMultilineChanged, old));
		// Flags a template change before listeners react to COLUMN_RULE_CHANGED.
		column.isTemplateChange = true;
		notifyColumnRuleChanged(column);
	}

	/**
	 * Move a single definition to the position of the given headline. The
	 * model is adapted.
	 * 
	 * @param moved
	 *            - definition to be moved
	 * @param ref
	 *            - new position
	 * @return Returns true, if a right shift position has been done.
	 */
	public boolean columnDefinitionMoved(ColumnFacade moved, HeadlineFacade ref) {
		// The event stores the column and its previous headline before the move, so undoMoveColumn
		// can put it back.
		HeadlineFacade oldRef = moved.headline;

		addAndCommitTransaction(new ColumnConfigurationEvent(moved.container,
				ViewConfigUndoEventKey.columnSequenceChanged, new Object[] {
						moved, oldRef }));

		return moved.container.moveColumn(moved, ref);
	}

	/**
	 * Move a collection of definitions to a target at the same time.
	 * 
	 * @param toBeMoved
	 *            - collection of definitions, which sequentially will be
	 *            moved
	 * @param refHl
	 *            - target headline
	 */
	public void columnDefinitionMoved(List<ColumnFacade> toBeMoved,
			HeadlineFacade refHl) {
		// The first event is added without committing, and later events are added with a commit of
		// their own.
		boolean started = false;
		for (ColumnFacade toMove : toBeMoved) {
			HeadlineFacade oldRef = toMove.headline;
			ColumnConfigurationEvent event = new ColumnConfigurationEvent(
					toMove.container, ViewConfigUndoEventKey.columnSequenceChanged,
					new Object[] { toMove, oldRef });
			if (!started) {
				addTransaction(event);
				started = true;
			} else {
				addAndCommitTransaction(event);
			}

			boolean moveRight = toMove.container.moveColumn(toMove, refHl);

			// Adapt headline, so the next collection element will be placed
			// relative to the just moved one
			int pos = headlines.indexOf(toMove.headline) + 1;
			// The next column goes after the one just moved. Example: headlines [H1, H2, H3] and
			// the first column lands at H1; if it did not shift right the next reference is H2, if
			// it did the reference is H1. Past the last headline the reference becomes null.
			refHl = pos < headlines.size()
					? (!moveRight ? headlines
							.get(pos) : toMove.headline)
					: null;
		}
		// Close the undo step when anything was moved
		if (!toBeMoved.isEmpty())
			commitTransaction();
	}

	public void undoMoveColumn(Object[] oldValue) {
		// The array holds the column and the headline to return to.
		ColumnFacade moved = (ColumnFacade) oldValue[0];
		HeadlineFacade ref = (HeadlineFacade) oldValue[1];

		HeadlineFacade oldRef = moved.headline;
		moved.container.moveColumn(moved, ref);
		// The headline it was just moved away from is stored back into the array, so a second call
		// with the same array moves the column back again.
		oldValue[1] = oldRef;
	}

	// .........................................................
	// Column rule change

	/**
	 * Handles the change of the rule of an existing column: a temporary
	 * column becomes a regular one, the headline name, alignment and
	 * editability are adapted.
	 * 
	 * @param column
	 *            - column whose rule changed
	 * @param lastRule
	 *            - previous rule text
	 */
	public void columnRuleChanged(ColumnFacade column, String lastRule) {
		String text = column.getText();
		// An unchanged rule records nothing; a null lastRule always proceeds.
		if (lastRule != null && lastRule.equals(text))
			return;

		addTransaction(new ColumnConfigurationEvent(column,
				ViewConfigUndoEventKey.columnRuleChanged, lastRule));

		// A temporary column with a rule becomes a regular one
		boolean wasTemp = column.headline.isTemporary;
		// Only a temporary column that gets non-empty text becomes permanent, and a creation event
		// is recorded only if assureAdditionalColumn actually added a new temporary column.
		if (wasTemp && !text.isEmpty()) {
			column.headline.isTemporary = false;
			if (assureAdditionalColumn()) {
				int pos = headlines.indexOf(column.headline);
				addAndCommitTransaction(new HeadlineConfigurationEvent(
						column.headline, ViewConfigUndoEventKey.hlCreated, pos));
			}
		}
		// Headlines still carrying a default name take the property name
		if (wasTemp || column.headline.getName().startsWith(
				TableDescriptionsManager.getNewDescHeadlineName())
				|| column.headline.getName().startsWith(
						column.getTempHeadlineName())) {
			// The headline takes the property name, or the property's non-blank default headline.
			// Any exception, for example from a missing property definition, leaves the name
			// unchanged.
			try {
				PropertyDefinition pd = column.getResultingPropDef();
				String name = pd.getName();
				if (pd.defltHeadline != null
						&& !"".equals(pd.defltHeadline.trim())) //$NON-NLS-1$
					name = pd.defltHeadline;
				column.headline.changeHeadlineName(name);
			} catch (Exception e) {}
		}

		if (column.isNumberTarget()) {
			int oldH = column.hAlignment;
			// The previous horizontal value plus the current vertical value is passed on as the
			// old alignment.
			if (column.setHAlignment(4))
				column.columnAlignmentChanged(oldH + column.vAlignment);
		}

		// Empty text is never editable; otherwise the path must pass the simple property path
		// test.
		boolean editable = (!text.isEmpty())
				? EditabilityTester.testSimplePropertyPath(
						column.getCorrectPath())
				: false;
		// Editability is set only when a rule first appears, for example from "" to "name", or
		// when an editable column's new path no longer allows editing. Other rule changes keep the
		// user's choice.
		if ((!text.isEmpty() && (lastRule == null || lastRule.isEmpty()))
				|| (column.isEditEnabled && !editable)) {
			if (column.isEditEnabled != editable) {
				column.isEditEnabled = editable;
				columnEditableChanged(column, !editable);
			}
		}

		// Commit precedes the child-function check and notification, so listeners see the finished
		// step.
		commitTransaction();
		checkChildFunctions();
		notifyColumnRuleChanged(column);
		ruleChanged = true;
	}

	// ******************************************************************** //
	// ** User interface access

	public void addNewColumnOnEmptyPaste(HeadlineFacade facade) {
		// Mirrors the temporary-column handling of columnRuleChanged for a paste into an empty
		// temporary column.
		boolean isTemp = facade.isTemporary;
		if (isTemp) {
			facade.isTemporary = false;
			if (assureAdditionalColumn()) {
				int pos = headlines.indexOf(facade);
				addAndCommitTransaction(new HeadlineConfigurationEvent(
						facade, ViewConfigUndoEventKey.hlCreated, pos));
			}
		}
	}

	public void notifyCellRequireRefresh(HeadlineFacade hl) {
		// Held back during rule drops; handleRuleDrop sends one notification after it finishes.
		if (!dontNotify)
			Notifier.notify(COLUMNS_CHANGED, hl);
	}
	
	public void notifyHeadlinesChanged(HeadlineFacade hl) {
		// The column area is refreshed before the headline-specific event is fired.
		notifyColumnAreaChanged();
		Notifier.notify(COLUMN_HEADLINE_CHANGED, hl);
	}

	public void notifyColumnAlignmentChanged(ColumnFacade column) {
		notifyColumnAreaChanged();
		Notifier.notify(COLUMN_ALIGNMENT_CHANGED, column);
	}

	public void notifyColumnRuleChanged(ColumnFacade column) {
		// The rule event fires even while dontNotify is set; only the column-area refresh is held
		// back.
		Notifier.notify(COLUMN_RULE_CHANGED, column);
		if (!dontNotify)
			notifyColumnAreaChanged();
	}

	public void notifyColumnLinkChanged(ColumnFacade column) {
		Notifier.notify(COLUMN_ACTION_CHANGED, column);
		if (!dontNotify)
			notifyColumnAreaChanged();
	}

	public void notifyLineColorChanged(LineFacade line) {
		// The per-type colours are recomputed before listeners redraw.
		adaptColorsByType();
		notifyColumnAreaChanged();
		Notifier.notify(LINE_COLOR_CHANGED, line);
	}
	
	public void notifyColumnAreaChanged() {
		Notifier.notify(COLUMNAREA_UPDATED);
	}

	private void updateVarController() {
		// Resets the variable controller's connector columns so they reflect changed lines or the
		// changed metamodel.
		varController.connector.resetColumns();
	}

	// ******************************************************************** //
	// ** Handling of drop operations at rule level (property, variable)

	public ColumnFacade handleRuleDrop(ColumnsContainerFacade container,
			ColumnFacade facade, List<PropertyDefinition> pds,
			List<VariableDefinition> vars, boolean copy) {
		ColumnFacade tobeMarked = null;

		// Computed before the helpers run, because they empty the passed lists as they consume
		// them.
		boolean didSomething = (!pds.isEmpty() || !vars.isEmpty());
		if (didSomething)
			addTransaction(new ColumnConfigurationEvent(this, ViewConfigUndoEventKey.columnRuleDrop,
					null));

		// Suppresses intermediate notifications from insertColumn, temporary columns and rule
		// changes during the drop.
		dontNotify = true;

		if (!pds.isEmpty())
			tobeMarked = handlePropertyDrop(container, facade, pds, copy);
		// When both properties and variables are dropped, the variable result replaces the
		// property result.
		if (!vars.isEmpty())
			tobeMarked = handleVariableDrop(container, facade, vars, copy);

		dontNotify = false;

		if (didSomething) {
			// A null result means nothing is marked, and the whole drop step is rolled back.
			if (tobeMarked == null) {
				rollbackCurrentTransaction();
			} else {
				commitTransaction();
				notifyCellRequireRefresh(tobeMarked.headline);
			}
		}

		return tobeMarked;
	}

	private ColumnFacade handlePropertyDrop(ColumnsContainerFacade container,
			ColumnFacade facade, List<PropertyDefinition> pds,
			boolean copy) {
		// Each pass takes one property, fills the current column and advances to the column under
		// the next headline.
		while (!pds.isEmpty()) {
			if (copy) {
				// In copy mode a new headline is inserted before the current one without
				// notifying, and its column in this container is filled.
				HeadlineFacade newHl = insertColumn(
						facade != null ? facade.headline : null, false);
				facade = container.getColumn(newHl);
			}
			// remove(0) consumes the caller's list, so it is empty after a completed drop.
			PropertyDefinition pd = pds.remove(0);
			// A rejected property definition ends the drop with null, so handleRuleDrop rolls
			// back.
			if (!facade.setPropertyDefinition(pd))
				return null;
			// Dropped properties are made editable right away.
			facade.setEditable(true);
			facade = getNextFacade(facade);
		}

		checkChildFunctions();

		return facade;
	}

	/**
	 * Fill the columns of following headlines with the given variables.
	 * 
	 * @param container
	 *            - container of the facade
	 * @param facade
	 *            - start position facade
	 * @param vars
	 *            - variables to be applied
	 * @param copy
	 *            - true, if a new headline shall be added
	 * @return Returns the facade following the last filled one, or null on
	 *         failure.
	 */
	private ColumnFacade handleVariableDrop(ColumnsContainerFacade container,
			ColumnFacade facade, List<VariableDefinition> vars,
			boolean copy) {

		// Same walk as handlePropertyDrop, but variable columns are not switched to editable.
		while (!vars.isEmpty()) {
			if (copy) {
				HeadlineFacade newHl = insertColumn(
						facade != null ? facade.headline : null, false);
				facade = container.getColumn(newHl);
			}
			VariableDefinition var = vars.remove(0);
			if (!facade.setVariableDefinition(var))
				return null;
			facade = getNextFacade(facade);
		}

		checkChildFunctions();

		return facade;
	}

	ColumnFacade getNextFacade(ColumnFacade facade) {
		// Returns null when the column sits under the last headline, so a drop there reports no
		// following column.
		int index = headlines.indexOf(facade.headline);
		if (index == headlines.size() - 1)
			return null;

		HeadlineFacade newHl = headlines.get(index + 1);
		return facade.container.getColumn(newHl);
	}

	// ******************************************************************** //
	// ** Modifications of the application - model
	//
	// Transfer changes to the object behind the facade!

	/**
	 * Write back all information to the model.
	 */
	@Override
	public void update() {
		((TableDescription) desc).description = description;
		((TableDescription) desc).responsibility = responsible;

		((TableDescription) desc).variables.clear();
		// Variables are taken from the variable controller's validation context; without one the
		// description keeps none.
		if (varController.validationCtx != null)
			desc.getVariables().addAll(varController.validationCtx.variables);

		((TableDescription) desc).childLines.clear();

		// The first visible facade whose update succeeds becomes the root line and the rest become
		// child lines, so hiding the first line promotes the next one.
		boolean first = true;
		for (LineFacade facade : getLineFacades()) {
			if (facade == null || facade.hidden)
				continue;
			// Facades whose update returns false are left out of the description entirely.
			if (facade.update()) {
				if (first) {
					((TableDescription) desc).rootLine = facade.desc;
					first = false;
				} else
					((TableDescription) desc).childLines.add(facade.desc);
			}
		}

		((TableDescription) desc).headlines.clear();
		// Temporary headlines are not written back; only named or promoted columns persist.
		for (HeadlineFacade facade : headlines)
			if (facade != null && !facade.isTemporary) {
				facade.update();
				((TableDescription) desc).headlines.add(facade.headline);
			}
		// Ids are assigned after write-back, so headlines reach the model only with the ids they
		// already had.
		assignIds();

		((TableDescription) desc).columns.clear();
		// Each container's update result becomes one column container in the description, in list
		// order.
		for (ColumnsContainerFacade facade : containers) {
			if (facade == null)
				continue;
			((TableDescription) desc).columns.add(facade.update());
		}
	}

	// ******************************************************************** //
	// ** Declarative listener registration and closing

	public void hookOperationalListeners() {

		// -------------------------------------------------------------
		// When access rights of the view change

		Notifier.addListener(new Listener(this,
				IAccessControlEvents.USER_ROLE_CHANGED) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Access rights changed: visibility of lines and columns is rechecked and
				// listeners of line rules redraw.
				refreshProtectionState();
				Notifier.notify(LINE_RULE_CHANGED);
			}
		});

		Notifier.addListener(new Listener(this,
				IAccessControlEvents.PROTECTED_RULE_ADDED) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Same reaction as a role change: a new protected rule can hide lines or columns.
				refreshProtectionState();
				Notifier.notify(LINE_RULE_CHANGED);
			}
		});

		// -------------------------------------------------------------
		// User adapted the variables of the view

		Notifier.addListener(new Listener(this, varController.MODIFIED, 1) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// A local variable edit re-checks paths without updating the variables or writing
				// back to the model.
				updatePaths(false);
			}
		});

		Notifier.addListener(new Listener(this,
				VariablesManager.VARS_RULE_CHANGED, 4) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Only marks the rule state; checkRuleChanged reports it later.
				ruleChanged = true;
			}
		});


		// -------------------------------------------------------------
		// If global variables changed, recheck rules!

		Notifier.addListener(new Listener(this, VariablesManager.GLOBAL_VARS_CHANGED, 4) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Global variable changes are external, so paths, variables and the model are all
				// updated.
				updatePaths(true);
			}
		});

		// -------------------------------------------------------------
		// The metamodel changed, recheck rules ...

		Notifier.addListener(new Listener(this, MetaModelManager.MM_CHANGED,
				4) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Variable columns are reset before paths are re-checked against the changed
				// metamodel.
				updateVarController();
				updatePaths(true);
			}
		});

		// ----------------------------------------------------------
		// The language has changed!

		Notifier.addListener(new Listener(this, I18NMessages.LANGUAGE_CHANGED) {

			@Override
			public void handleEvent(Notifier.Notification event) {
				// Column formatters are rebuilt after a language change; affected columns are
				// notified and written back.
				updateFormat();
			}
		});
	}

	@Override
	public void dispose() {
		// The controller is passed to Notifier.removeListener, the same object each listener above
		// was created with.
		Notifier.removeListener(this);
	}

	// ******************************************************************** //
	// ** Overwritten superclass behaviour

	@Override
	public boolean isDirty() {
		// The view also counts as dirty when any sub-view reached through the containers is dirty;
		// the break only ends the scan of one container.
		boolean dirty = super.isDirty();
		if (!dirty)
			for (ColumnsContainerFacade container : containers) {
				if (container == null)
					continue;
				for (SubTableDescriptionController sub : container.getAllSubViews())
					if (sub.isDirty()) {
						dirty = true;
						break;
					}
			}
		return dirty;
	}

	// ******************************************************************** //
	// ** Undo registration

	@Override
	public void addAndCommitTransaction(AbstractTransaction tr) {
		// After each committed transaction, the controller registers itself with the views manager
		// once that manager exists.
		super.addAndCommitTransaction(tr);

		TableDescriptionsManager viewsMgr = getMgr();
		if (viewsMgr != null)
			viewsMgr.registerViewUndoListener(this);
	}

	@Override
	public boolean commitTransaction() {
		// Registration happens only when the superclass reports that the commit took place.
		boolean doit = super.commitTransaction();

		TableDescriptionsManager viewsMgr = getMgr();
		if (doit && viewsMgr != null)
			viewsMgr.registerViewUndoListener(this);

		return doit;
	}

	@Override
	public void registerUndoManager() {
		// Only controllers that already hold undo transactions register with the views manager.
		super.registerUndoManager();

		TableDescriptionsManager viewsMgr = getMgr();
		if (viewsMgr != null && this.hasUndoTransactions())
			viewsMgr.registerViewUndoListener(this);
	}

	@Override
	public void unregisterUndoListener() {
		// Mirrors the registrations above; without a manager there is nothing to unregister.
		TableDescriptionsManager viewsMgr = getMgr();
		if (viewsMgr != null)
			viewsMgr.unregisterViewUndoListener(this);
	}

	@Override
	public void unregisterUndoManager() {
		super.unregisterUndoManager();

		// Sub-views have undo managers of their own, which are removed from the default
		// UndoService.
		for (ColumnsContainerFacade container : containers) {
			if (container == null)
				continue;
			for (SubTableDescriptionController sub : container.getAllSubViews())
				UndoService.getDefault().unregisterUndoManager(sub);
		}
	}

	public void viewClosed() {
		// doClose is inherited; it is cleared before the undo managers of this view and its
		// sub-views are unregistered.
		this.doClose = false;
		unregisterUndoManager();
	}

}
