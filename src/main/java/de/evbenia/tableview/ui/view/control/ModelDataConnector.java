/*
 * Connects a tree-table view to model data by turning the controller's headline facades into tree
 * columns, evaluating each line facade's rule to produce root and child line elements, and filling
 * cells by evaluating column rules and formatting the results. Cell edits, drag-and-drop relations
 * and pasted text are passed to the action executer inside undo-manager transactions, and a
 * placeholder "new line" becomes a real element on its first edit. Listeners registered on the
 * notifier react to committed transactions, variable changes and configuration events. They work
 * out which lines, variables and columns are affected and ask the refresh listener to redraw them.
 * The isEditing flag, the line-refresh thread fields and the pending affected-columns map are
 * shared by these paths.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.IConfigChanger;
import de.evbenia.core.ui.treetable.control.IExtendedDataConnector;
import de.evbenia.core.ui.treetable.control.IExtendedSetDataConnector;
import de.evbenia.core.ui.treetable.control.IFilteringConnector;
import de.evbenia.core.ui.treetable.control.IPasteHandlingDataConnector;
import de.evbenia.core.ui.treetable.control.IRefreshListener;
import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.core.undo.IChangeOperation;
import de.evbenia.core.undo.IUndoListener;
import de.evbenia.core.utils.CollectionsUtil;
import de.evbenia.core.utils.ListSet;
import de.evbenia.core.utils.MapOfLists;
import de.evbenia.core.utils.MapOfSets;
import de.evbenia.core.utils.StringUtil;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.TypeManager;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.ExecutionResult;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.process.EditRelationHandler;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.evaluation.process.ModelTreeTableViewActionExecuter;
import de.evbenia.model.evaluation.process.ParametricFilterCollector;
import de.evbenia.model.evaluation.process.UniqueElementException;
import de.evbenia.model.history.entities.ChangeRecordChanges;
import de.evbenia.model.history.entities.events.CreationEvent;
import de.evbenia.model.history.entities.events.DeletionEvent;
import de.evbenia.model.history.entities.events.PropertyEvent;
import de.evbenia.model.history.entities.events.RelationEvent;
import de.evbenia.model.history.entities.transactions.PasteTextTransaction;
import de.evbenia.model.history.process.ChangeRecordUpdater;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.DateTypeDefinition;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ruleparsing.process.RuleAnalyser;
import de.evbenia.model.variables.process.VariablesManager;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.process.TableFiltersManager;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.filter.control.ViewFilterController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * One instance serves one view: it is built with a controller and needs initialize with the view
 * context before getRootElements, because evaluation, column refresh and undo access all go
 * through viewCtx.
 */
public class ModelDataConnector implements IExtendedDataConnector,IExtendedSetDataConnector,IPasteHandlingDataConnector,IFilteringConnector,IConfigChanger,IParametricConnector{


	/**
	 * Event fired by this connector after its own column list has been rebuilt, carrying the
	 * affected tree column when one is known; it is a separate event object from the controller's
	 * event of the same name.
	 */
	public final EventType COLUMNS_CHANGED = new EventType();
	
	/**
	 * Supplies the headlines, column containers, line facades and configuration event types; only
	 * the public constructor assigns it.
	 */
	public TableDescriptionController controller;
	
	/**
	 * Performs the actual model edits (set value, relate, create, duplicate); it is bound to the
	 * editor in initialize.
	 */
	public final ModelTreeTableViewActionExecuter executer;
	
	/**
	 * Only replaced in initialize when a non-null collector is passed, so a later initialize with
	 * null keeps the previous collector.
	 */
	public ParametricFilterCollector paramFilterCollector;
	
	public ViewFilterController viewFilterController;
	
	/**
	 * Tree columns in headline order. refreshColumns rebuilds the list in place, and getColumns
	 * hands out this same object, so callers see the changes. Listeners iterate it while it may be
	 * rebuilt, which is why some lookups retry on ConcurrentModificationException.
	 */
	private List<TreeColumn> columns = new ArrayList<TreeColumn>();
	
	/**
	 * Only one refresh listener is held; a later addRefreshListener replaces the earlier one, and
	 * most refresh paths do nothing while it is null.
	 */
	private IRefreshListener refreshListener;
	
	/**
	 * Root evaluation context of the view; it stays null until initialize runs.
	 */
	public EvaluationContext viewCtx;
	
	private ParametricViewKey key;
	
	/**
	 * Placeholder line offered at the end of the root list for creating an element; its segment is
	 * null. checkNewLine sets this field to null once an element was created, and the next
	 * getRootElements builds a fresh placeholder.
	 */
	private LineElement newLine;
	
	/**
	 * Set by dispose and checked inside the color, alignment and sequence refresh loops, so they
	 * stop at the next line after disposal.
	 */
	private boolean disposed;
	
	private boolean isEditing; // is set to true when any editing is done, reset when committed changes have been notified
	
	/**
	 * Listeners are hooked only after the controller is assigned, because hookListeners reads the
	 * controller's event types.
	 */
	public ModelDataConnector(TableDescriptionController controller) {
		this();
		this.controller = controller;

		hookListeners();
	}

	/**
	 * Does not set the controller or hook listeners; only the executer and the view filter
	 * controller are created here.
	 */
	protected ModelDataConnector() {
		executer = new ModelTreeTableViewActionExecuter();

		viewFilterController = new ViewFilterController(this);
	}
	
	
	/**
	 * Notifies the filter controller and the table controller first, then detaches from the
	 * notifier and marks the connector disposed.
	 */
	public void dispose() {
		viewFilterController.dispose();
		controller.viewClosed();
		
		Notifier.removeListener(this);
		disposed = true;
	}
	
	/**
	 * The key is created lazily on first use and then reused for the lifetime of the connector.
	 */
	public ParametricViewKey getViewKey() {
		if(key == null) {
			key = new ParametricViewKey(this);
		}
		return(key);
	}
	
	/**
	 * Builds the description name followed by the category in brackets. For example, category "EU"
	 * on a view named "Orders" gives "Orders[EU]", while a blank category or no collector gives
	 * just "Orders".
	 */
	public String getViewTitle() {
		String cName = paramFilterCollector != null ? paramFilterCollector.getParametricCategoryString() : "";
		return(controller.desc.getName() + (!"".equals(cName.trim()) ? "["+cName+"]" : ""));
	}
	
	@Override
	public IViewDescription getViewDescription() {
		return(controller.desc);
	}
	
	@Override
	public String getParametricCategoryString() {
		// Unlike getViewTitle, this returns null rather than an empty string when there is no
		// collector.
		return(paramFilterCollector != null ? paramFilterCollector.getParametricCategoryString() : null);
	}
	
	public TableFiltersManager getFiltersManager() {
		// The filters manager is looked up by component name in the validation environment of the
		// view context.
		return((TableFiltersManager)viewCtx.validationCtx.env.getComponent("TableFiltersManager"));
	}
	
	@Override
	public IUndoListener getUndoListener() {
		// No undo listener is provided; undo handling goes through getUndoManager instead.
		return(null);
	}
	
	public ModelHistoryManager getUndoManager() {
		return(viewCtx.getEditor().getHistoryManager());
	}
	
	/**
	 * Must run before any evaluation. It binds the executer to the editor of the context and
	 * rebuilds the columns from the controller's headlines.
	 */
	public void initialize(EvaluationContext viewCtx,ParametricFilterCollector filterCollector) {
		this.viewCtx = viewCtx;
		
		executer.initialize(viewCtx.getEditor());
		
		if(filterCollector != null) this.paramFilterCollector = filterCollector;
		
		refreshColumns();
	}
	
	public void refreshProtectionState() {
		controller.refreshProtectionState();
	}
	
	public List<TreeColumn> getColumns() {
		return(columns);
	}
	
	private final static boolean PERFORMANCE_TEST = false;
	
	/**
	 * Rebuilds the column list from controller.headlines and reuses the tree column whose data is
	 * the same headline object, so existing column state survives. For example, old columns for
	 * headlines A, B, C and new headlines C, A, D give the reused C and A plus a new column for D,
	 * and B is dropped. The method is synchronized so that two configuration events cannot rebuild
	 * the list at the same time.
	 */
	private synchronized void refreshColumns() {
		
		// Snapshot of the old columns; every matched column is removed from it, so what remains at
		// the end are columns without a headline.
		List<TreeColumn> currentColumns = new ArrayList<TreeColumn>();
		currentColumns.addAll(columns);
		
		// The list is cleared in place rather than replaced, because getColumns hands this object
		// out.
		columns.clear();
		
		for(HeadlineFacade facade : controller.headlines) {
			
			// Null headline entries get no column.
			if(facade == null) continue;
			
			TreeColumn tc = null;
			
			Iterator<TreeColumn> it = currentColumns.iterator();
			while(it.hasNext()) {
				TreeColumn current = it.next();
				if(current == null) continue;
				if(current.getData() == facade) {
					tc = current;
					it.remove();
					break;
				}
			}
			
			// A headline without an existing column gets a new tree column created with -1.
			if(tc == null) tc = new TreeColumn(-1);
			
			columns.add(tc);
			
			// Facade values are copied on every rebuild, so a reused column also picks up a
			// changed label, width, fix or expand flag.
			refreshTreeColumn(tc,facade);
			
		}
		
		for(TreeColumn tc : currentColumns) {
			columns.remove(tc);
		}
		
		// With child lines, the first column whose facade flag set showExpandState keeps the
		// expand marker. If no column has it, the first column gets it. For example, flags false,
		// false, true leave the third column as the expand column, and all false moves the marker
		// to the first. Without child lines, the facade flags stay as copied.
		boolean setExpand = controller.hasChildLines();
		boolean hasExpandColumn = false;
		if(setExpand) {
			for(int i = 0; i < columns.size(); i++){
				TreeColumn tc = null;
				// The get is guarded so the loop ends if the list shrinks while it is being
				// scanned.
				try {
					tc = columns.get(i);
				}catch(Exception e) {
					break;
				}
				if(tc == null) continue;
				if(tc.showExpandState) {
					if(setExpand) {
						hasExpandColumn = true;
						break;
					} else {
						tc.showExpandState = false;
					}
				}
			}
		}

		if(setExpand && !hasExpandColumn && !columns.isEmpty()) {
			columns.get(0).showExpandState = true;
		}
		
		// Rebuilt on every refresh and keyed by the container's type definition. It collects the
		// tree columns whose column facade in that container is one of
		// controller.childElementsColumns, and it stays empty when the controller has no child
		// functions.
		childElementsColumnsMap.clear();
		if(controller.hasChildFunctions()) {
			
			for(TreeColumn tc : columns) {
				HeadlineFacade hl = (HeadlineFacade)tc.getData();
				for(ColumnsContainerFacade container : controller.containers) {
					if(container == null) continue;
					ColumnFacade column = container.getColumn(hl);
					if(controller.childElementsColumns.contains(column)) {
						childElementsColumnsMap.addElement(container.td,tc);
					}
				}
				
			}
			
		}
		
	}
	
	/**
	 * Sets the label from the facade key, or wraps the plain name when there is no key, then
	 * copies width, fix and expand flag. Storing the facade as data matters because every later
	 * column lookup compares data by identity.
	 */
	private void refreshTreeColumn(TreeColumn tc,HeadlineFacade facade) {
		
		
		tc.msg = facade.key != null ? facade.key : new I18NWrapper(facade.getName());

		
		tc.setWidth(facade.width);
		tc.fix = facade.fix;
		tc.showExpandState = facade.expand;

		tc.setData(facade);
		
	}
	
	/**
	 * Linear search by headline id that returns null when no column matches; every column's data
	 * is cast to HeadlineFacade.
	 */
	public TreeColumn getColumnById(int id) {
		for(TreeColumn tc : columns) {
			HeadlineFacade hl = (HeadlineFacade)tc.getData();
			if(hl.id == id) return(tc);
		}

		
		return(null);
	}
	
	/**
	 * Identity match on the headline. If another thread changes the list during iteration, the
	 * whole scan restarts, so the method loops until one pass completes undisturbed.
	 */
	private TreeColumn getColumnFor(HeadlineFacade hl) {
		while(true) {
			try {
				for(TreeColumn tc : columns) {
					if(tc == null) continue;
					if(tc.getData() == hl) return(tc);
				}
				break;
			}catch(ConcurrentModificationException | NoSuchElementException e) {}
		}
			
		
		return(null);
	}
	
	/**
	 * Filled only by refreshColumns and handed out directly by getChildFunctionsColumns.
	 */
	private MapOfSets<Object,TreeColumn> childElementsColumnsMap = new MapOfSets<Object,TreeColumn>();
	
	public MapOfSets<Object,TreeColumn> getChildFunctionsColumns() {
		return(childElementsColumnsMap);
	}
	
	/**
	 * Clears the flag that getRootElements sets before it evaluates the root lines.
	 */
	public void lineCreationFinished() {
		viewCtx.calculatingLinesBelow = false;
	}
	
	/**
	 * Snapshot taken by getRootElements: index 0 is the root line rule and the others are child
	 * line rules. While it is null, refreshCompositeChanges and refreshVarChanged return at once.
	 */
	private LineFacade[] lineFacades;
	
	/**
	 * Evaluates the first line facade in the view context. It appends the placeholder line only
	 * when the view does not handle has-children itself, there is exactly one line facade, its
	 * path is valid, editing is enabled and the resulting type may be written. An unconverted
	 * placeholder is reused across calls.
	 */
	public List<ITreeTableElement> getRootElements() {
		lineFacades = controller.getLineFacades();
		
		// With no line facades the list is empty and calculatingLinesBelow is left unchanged.
		if(lineFacades.length == 0) return(new ArrayList<ITreeTableElement>());
		
		viewCtx.calculatingLinesBelow = true;
		List<ITreeTableElement> list = evaluateElement(lineFacades[0],viewCtx);
		
		if(!viewCtx.handleHasChildren && lineFacades.length == 1 && lineFacades[0].getCorrectPath() != null && lineFacades[0].isEditEnabled() && EditabilityTester.checkTypeWritePermission(lineFacades[0].getCorrectPath().getResultingType())) {
			if(newLine == null) newLine = new LineElement(null,lineFacades[0]);
			list.add(newLine);
		}
		
		
		return(list);
	}
	
	
	/**
	 * A null base means that new elements and relate cascades for root lines start from the view
	 * root rather than from a parent element.
	 */
	public EvaluationResultSegment getBaseElement() {
		return(null);
	}
	
	public List<ITreeTableElement> getChildren(ITreeTableElement parent) {
		// The placeholder never has children; other lines evaluate the child facades in their own
		// line context.
		if(parent == newLine) return(new ArrayList<ITreeTableElement>());
		return(getChildElements(((LineElement)parent).ctx));
	}
	
	/**
	 * Evaluates every facade from index 1 in the parent's context. It skips null or hidden
	 * facades, and a list-type parent skips facades whose resulting type is the parent's own type.
	 * Child contexts are cleared first because evaluateElement1 registers the fresh ones.
	 */
	private List<ITreeTableElement> getChildElements(EvaluationContext ctx) {
		if(ctx == null || ctx.element == null) return(new ArrayList<ITreeTableElement>());
		
		EvaluationResultSegment parent = ctx.element;
		
		List<ITreeTableElement> list = new ArrayList<ITreeTableElement>();
		ctx.clearChildContexts();
		for(int i = 1; i < lineFacades.length; i++) {
			LineFacade line = lineFacades[i];
			
			if(line == null || line.hidden || (parent.asList && parent.getType() == line.getResultingType())) continue;
			
			list.addAll(evaluateElement(line,ctx));
		}
		
		return(list);
	}
	
	/**
	 * Every resulting segment is wrapped in a LineElement together with its facade; any other
	 * result kind is dropped.
	 */
	private List<ITreeTableElement> evaluateElement(LineFacade line,EvaluationContext ctx) {
		List<ITreeTableElement> list = new ArrayList<ITreeTableElement>();
		List<IElement> newElements = evaluateElement1(ctx.element,line,ctx);
		
		for(IElement iElement : newElements) {
			if(iElement instanceof EvaluationResultSegment) {
				list.add(new LineElement((EvaluationResultSegment)iElement,line));
			}
		}
		
		
		return(list);
	}
	
	
	/**
	 * Returns an empty list when there is no facade, no parsed rule, no valid path, or the facade
	 * is set to dontShow. Otherwise it marks the last navigation segment to create line contexts,
	 * evaluates the path, and keeps only segments that do not repeat an element of their own
	 * parent chain. An EvaluationException is printed and yields an empty list.
	 */
	public List<IElement> evaluateElement1(EvaluationResultSegment parent,LineFacade line,EvaluationContext ctx) {
		ParsedRule parsedRule = line != null ? line.getParsedRule() : null;
		IOperand path = parsedRule != null ? parsedRule.getCorrectPath() : null;
		
		if(path == null || line == null || line.dontShow) {
			return(Collections.<IElement>emptyList());
		}else {
			
			List<IElement> evaluatedElements = null;
			try {
				IOperand last = path.getLastRelevantSegment();
				if(last instanceof NavigationSegment) {
					((NavigationSegment)last).needToCreateLineContext = true;
				}
				evaluatedElements = Evaluator.evaluateElement(parent, path, ctx);
				
				
				Iterator<IElement> it = evaluatedElements.iterator();
				while(it.hasNext()) {
					IElement element = it.next();
					// Results that are not segments, or whose element already appears up the
					// parent chain, are removed from the evaluated list in place.
					if(element instanceof EvaluationResultSegment && !isContainedInParentChain((EvaluationResultSegment)element)) {
						EvaluationResultSegment seg = (EvaluationResultSegment)element;
						
						// A context created during evaluation is reused; otherwise a new one is
						// made with ctx as parent and this segment as element.
						if(seg.lineContext == null) {
							seg.lineContext = new EvaluationContext(ctx,ctx.validationCtx,seg);
						}
						
						// Colors set while evaluating the line rule become line colors, which
						// updateColors falls back to for cells without their own color function.
						if(seg.lineContext.bgcolor != null) seg.lineContext.lineBgColor = seg.lineContext.bgcolor;
						if(seg.lineContext.fgcolor != null) seg.lineContext.lineFgColor = seg.lineContext.fgcolor;
						
						// Line contexts are registered with the parent only when child functions
						// exist, because only those need the children's contexts.
						if(controller.hasChildFunctions()) {
							ctx.addChildLineContext(seg.lineContext);
						}
					}else {
						it.remove();
					}
				}
			} catch (EvaluationException e) {
				e.printStackTrace();
				return Collections.emptyList();
			}
			
			return(evaluatedElements);
		}
	}
	
	/**
	 * A segment without a parent is never excluded. Otherwise the parent segment is asked whether
	 * the typed element is already contained, bounded by the view context's element, so a
	 * recursive relation does not nest lines endlessly.
	 */
	private boolean isContainedInParentChain(EvaluationResultSegment chain) {
		EvaluationResultSegment test = chain.getParent();
		TypedElement element = chain.getTypedElement();
		if(test == null) {
			return(false);
		}else {
			if(test.isContained(element,viewCtx.element)) {
				return(true);
			}
			return(false);
		}
	}
	
	/**
	 * The placeholder is always built; other lines are built only when their parent context does
	 * not handle has-children itself.
	 */
	public boolean shallBuildLine(ITreeTableElement element) {
		if(element == newLine) {
			return(true);
		}else if(!((LineElement)element).ctx.parentCtx.handleHasChildren) {
			return(true);
		} 
		
		return(false);
	}
	
	/**
	 * For a line whose context handles has-children, it records for every child line whether that
	 * child has children of its own, keyed by the child's typed element. A line without data falls
	 * back to the view context through the caught NullPointerException. The map is reused and
	 * cleared each time, and children without a context are skipped.
	 */
	public boolean analyseLines(TreeLine line) {
		EvaluationContext ctx = null;
		try {
			ctx = ((LineElement)line.data).ctx;
		}catch(NullPointerException e) {
			ctx = viewCtx;
		}
			
		if(ctx != null && ctx.handleHasChildren) {
			Map<TypedElement,Boolean> map = ctx.hasChildrenMap;
			if(map == null) {
				ctx.hasChildrenMap = map = new HashMap<TypedElement,Boolean>();
			}else {
				map.clear();
			}
			for(TreeLine child : line.getAllChildren()) {
				
				List<TreeLine> cLines = child.getAllChildren();
				
				try {
					map.put(((LineElement)child.data).ctx.element.getTypedElement(),!cLines.isEmpty());
				}catch(NullPointerException e) {

				}
			}
			
			return(true);
		}
		
		return(false);
	}
	
	/**
	 * For a segment, it walks both parent chains and compares elements by identity, and a match
	 * needs both chains to end at the same depth. For example, own chain C-B-A against C-B fails
	 * because one chain still has A when the other ends. A typed element matches the line's
	 * element and a type definition matches the line's type, and anything else is false.
	 */
	public boolean isLineElement(ITreeTableElement tte,Object element) {
		if(element instanceof EvaluationResultSegment) {
			EvaluationResultSegment ownSegment = (EvaluationResultSegment)tte.getData();
			EvaluationResultSegment otherSegment = (EvaluationResultSegment)element; 
			
			while(ownSegment != null && otherSegment != null) {
				if(ownSegment.getElement() != otherSegment.getElement()) return(false); 

				ownSegment = ownSegment.getParent();
				otherSegment = otherSegment.getParent();
			}
			
			if(ownSegment == null && otherSegment == null) {
				return(true);
			}else {
				return(false);
			}
			

		}else if(element instanceof TypedElement){
			EvaluationResultSegment result = (EvaluationResultSegment)tte.getData();
			if(result != null && result.getElement() == element) {
				return(true);
			}else {
				return(false);
			}
		}else if(element instanceof TypeDefinition){
			EvaluationResultSegment result = (EvaluationResultSegment)tte.getData();
			if(result != null && result.getType() == element) {
				return(true);
			}else {
				return(false);
			}
		}else {
			return(false);
		}
	}
	
	/**
	 * A null line clears the view-level has-children map; otherwise the line segment's context map
	 * is cleared, and lines without a segment or context are ignored.
	 */
	public void clearCache(TreeLine line) {
		if(line == null) {
			viewCtx.hasChildrenMap = null;
		}else {
			try {
				((EvaluationResultSegment)line.data.getData()).lineContext.hasChildrenMap = null;
			}catch(NullPointerException e) {
			}
		}
	}
	
	public boolean filter(TreeLine parent) {
		return(viewFilterController.filter(parent,viewCtx));
	}
	
	/**
	 * For a real line, it finds the column facade for the line's type and headline. It gives empty
	 * text when there is none, otherwise evaluates the text, then applies colors and alignment. A
	 * placeholder cell gets empty text and the placeholder facade's background. Any exception is
	 * printed and swallowed so one failing cell does not stop the others.
	 */
	public void updateCellContent(ITreeTableElement element,TreeCell cell, TreeColumn tc) {
		if(cell == null || tc == null) return;
		try {
			
			EvaluationResultSegment lineElement = element != null && ((LineElement)element).ctx != null ? ((LineElement)element).ctx.element : null;
			
			cell.line.isNewLine = element == newLine;
			
			HeadlineFacade hl = (HeadlineFacade)tc.getData(); 
			if(lineElement != null) {
				ColumnFacade column = controller.getColumn(lineElement.getType(),hl);
				if(column == null) {
					cell.setText("");
				}else {
					evaluateText(lineElement, column, cell);
				}
				
				updateCell(cell,(LineElement)element,hl);
			}else {
				cell.setText("");
				if(cell.line.isNewLine) {
					cell.bgColor = newLine.lineFacade.getBGColor();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Evaluates the column rule in the line context, or in the view context when there is no
	 * element. It checks in order: hidden column text, empty text when there is neither an action
	 * nor a path, error text when the rule has errors, and then the formatted results joined by ",
	 * ". For example, two results "A" and "B" show as "A, B".
	 */
	public void evaluateText(EvaluationResultSegment element,ColumnFacade column,TreeCell cell) {
		
		EvaluationContext ctx = element != null ? element.lineContext : viewCtx;
		
		if(column.dontShow) {
			cell.setText(I18NMessages.getMessage(I18NKeys.hiddenText));
		}else{
			ParsedRule parsedRule = column.getParsedRule();
			
			if(column.action == null && (parsedRule == null || parsedRule.path == null)) {
				cell.setText("");
			}else if(parsedRule != null && parsedRule.hasErrors()) {
				cell.setText(I18NMessages.getMessage(I18NKeys.errorText));
			}else {
				try {
					if(element != null) {
						// Cell colors are reset before each evaluation so a color function of the
						// previous column does not carry over; the evaluation may set them again.
						element.lineContext.bgcolor = null;
						element.lineContext.fgcolor = null;
					}
					// The list is null for an action-only column, and the formatter then receives
					// null.
					List<IElement> list = parsedRule != null && parsedRule.path != null ? Evaluator.evaluateElement(element, parsedRule.path, ctx) : null;
					cell.data = new CellElement(list,column);
					cell.type = column;
					cell.multiline = column.isMultiline();
					List<String> texts = FormatterFactory.formatText(list,column.getFormatter());
					cell.setText(StringUtil.join(texts,", "));
					
				}catch(EvaluationException e) {
					// A still-calculating result is shown as a message so the cell can be filled
					// later, while other problems become the localized problem text.
					if(e.getProblems().key == EvaluationMessage.Calculating) {
						cell.setMsg(EvaluationMessage.Calculating);
					}else {
						cell.setText(I18NMessages.getMessage(e.getProblems().key));
					}
				}
			}
		
			// These flags tell updateColors whether to take context colors or the line facade's
			// static background.
			cell.usedColorFunction = ctx.bgcolor != null || ctx.lineBgColor != null;
			cell.usedTextColorFunction = ctx.fgcolor != null || ctx.lineFgColor != null;
		}
	}

	private void updateCell(TreeCell cell,LineElement lElement,HeadlineFacade hl) {
		
		TypeDefinition td = lElement.lineFacade.getResultingType();
		
		updateColors(lElement, cell);
		
		updateAlignment(cell,getAlignment(td,hl));
	}
	
	/**
	 * The background is only touched for cells that are not individually colored. With a color
	 * function it uses the cell-level color first, then the line-level color; otherwise it uses
	 * the facade's background. The foreground is cleared when no text color function applied.
	 */
	protected void updateColors(LineElement lElement,TreeCell cell) {
		
		EvaluationContext ctx = lElement.ctx != null ? lElement.ctx : viewCtx;
		
		if(!cell.isIndividual) {
			if(cell.usedColorFunction) {
				cell.bgColor = ctx.bgcolor != null ? ctx.bgcolor : ctx.lineBgColor;
			}else {
				cell.bgColor = lElement.lineFacade.getBGColor();
			}
		}
		
		if(cell.usedTextColorFunction) {
			cell.fgColor = ctx.fgcolor != null ? ctx.fgcolor : ctx.lineFgColor;
		}else {
			cell.fgColor = null;
		}
		
		
		
	}
	
	/**
	 * Returns the pair {horizontal, vertical} that the controller gives for the type and headline.
	 */
	private int[] getAlignment(TypeDefinition td,HeadlineFacade hl) {
		int[] alignment = new int[2];
		alignment[0] = controller.getHAlignment(td,hl);
		alignment[1] = controller.getVAlignment(td,hl);
		
		return(alignment);
	}
	
	private void updateAlignment(TreeCell cell,int[] alignment) {
		if(cell != null) {
			cell.setHAlignment(alignment[0]);
			cell.setVAlignment(alignment[1]);
		}
	}

	public String getNewLineText() {
		return(I18NMessages.getMessage(I18NKeys.newElementText));
	}
	
	/**
	 * Both start methods set isEditing so the commit listener refreshes on the committing thread;
	 * the delete variant opens a property-set transaction without property or element.
	 */
	public void startPasteTextTransaction() {
		isEditing = true;
		getUndoManager().startPasteTextTransaction();
	}
	
	public void startDeleteTextTransaction() {
		isEditing = true;
		getUndoManager().startPropSetTransaction(null,null);
	}
	
	public void rollbackPasteTextTransaction() {
		getUndoManager().rollbackCurrentTransaction();
	}

	/**
	 * Commits the open transaction and only when the commit succeeds and the top transaction is a
	 * paste transaction, tells it that it was committed.
	 */
	public void finishPasteTextTransaction() {
		
		ModelHistoryManager history = getUndoManager();
		
		if(history.commitTransaction()) {
			
			AbstractTransaction tr = history.getTopTransaction();
			
			if(tr instanceof PasteTextTransaction) {
				((PasteTextTransaction)tr).transactionCommitted();
			}
		}
		
	}
	public void finishDeleteTextTransaction() {
		getUndoManager().commitTransaction();
	}

	
	/**
	 * Always allows editing; the actual checks happen in setValue and setData.
	 */
	public boolean checkEditAllowance(TreeCell cell) {
		return(true);
	}

	/**
	 * Finds the column facade for the line's resulting type and headline. It returns an info
	 * message when the column is not editable or its path is invalid. Under the connector lock it
	 * converts a placeholder through checkNewLine, parses the text with the column formatter and
	 * sets the value. A missing segment gives null.
	 */
	public Message setValue(ITreeTableElement element, TreeColumn tc, String text) {
		
		if(element == null || tc == null) return(null);
		
		

		
		TypeDefinition td = ((LineElement)element).lineFacade.getResultingType();
		
		ColumnFacade column = controller.getColumn(td,(HeadlineFacade)tc.getData());
		
		if(column == null || !column.isEditEnabled) return(Message.createInfoMessage(new I18NMessage(EvaluationMessage.ColumnNotEditable,new Object[]{tc.msg})));
		
		IOperand path = column.getCorrectPath();
		
		if(path == null) return(Message.createInfoMessage(EvaluationMessage.InvalidPath));
		
		

		
		synchronized(ModelDataConnector.this) {
			
			isEditing = true;
			
			boolean isNewLine = element == newLine;

			EvaluationResultSegment segment;
			try {
				segment = checkNewLine((LineElement)element);
			} catch (EvaluationException e) {
				// checkNewLine has already started the new-line transaction, so it is committed
				// here even when creation failed.
				if(isNewLine) getUndoManager().commitTransaction();
				return(e.getProblems());
			}
			
			Object data = column.getFormatter().parse(text);

			Message msg = segment != null ? setValue(segment, path, data) : null;
				
			if(isNewLine) {
				// here and only here the transaction is left open so that it can add creation operations.
				// after all paths have been set, the transaction must be committed
				getUndoManager().commitTransaction();
			}
			
			return(msg);
			
			
		}
		
	}

	
	/**
	 * Tests editability first. An if-function path is handled by relateIfFunction with the text
	 * form of the data, a relation path (type 2) relates every element matching the data, and any
	 * other path sets the value directly. When a relation value matches nothing, nothing is
	 * changed and null is returned.
	 */
	public Message setValue(EvaluationResultSegment element,IOperand path,Object data) {
		Message problems = null;
		
		String text = data != null ? data.toString() : "";
		
		EditabilityCheckResult editability = EditabilityTester.testPropertyEditability(path,false);
		if(editability.error != null) {
			problems = Message.createInfoMessage(editability.error);
		}else {
			if(path instanceof IfFunction) {
				problems = executer.relateIfFunction(element, (IfFunction)path, text).problems;
			}else if(editability.type == 2) {

				if(data != null) {
					try {
						List<TypedElement> elements = EditRelationHandler.getRelatingElement(path, data,element.lineContext);

						if(elements != null && !elements.isEmpty()){
							for(TypedElement te : elements) {
								Message msg = relateElement(element, path, te);
								// The first message becomes the collector and the later ones are
								// added to it.
								if(problems == null) problems = msg; else problems.add(msg);
							}
							
							return(problems);
						}
						
					} catch (EvaluationException e) {
						problems = e.getProblems();
					}
				}else{
					// Null data on a relation path is passed on as a null element to
					// relateElement.
					problems = relateElement(element, path, null);
				}
				
				
				
			}else {
				problems = executer.setElementValue(element, path, data).problems;
			}
			
		}
		return(problems);
	}
	
	
	/**
	 * Takes typed data from a cell editor: a Date or null on a date path is set directly, while
	 * null or a typed element on another path is related through a cascade. Other data changes
	 * nothing and gives null. The finally block commits a placeholder's transaction on every exit,
	 * including the early returns.
	 */
	public Message setData(ITreeTableElement element, TreeColumn tc,Object data) {
		if(element == null || tc == null) return(null);
		
		
		
		TypeDefinition td = ((LineElement)element).lineFacade.getResultingType();

		ColumnFacade column = controller.getColumn(td,(HeadlineFacade)tc.getData());
		
		if(column == null || !column.isEditEnabled) return(Message.createInfoMessage(new I18NMessage(EvaluationMessage.ColumnNotEditable,new Object[]{tc.msg})));
		
		IOperand path = column.getCorrectPath();
		
		if(path == null) return(Message.createInfoMessage(EvaluationMessage.InvalidPath));
		
		
		
		isEditing = true;
		
		synchronized(ModelDataConnector.this) {

			boolean isNewLine = element == newLine;
			try {
			EvaluationResultSegment segment;
			try {
				segment = checkNewLine((LineElement)element);
			} catch (EvaluationException e) {
				return(e.getProblems());
			}
			
			if(path.getResultingType() instanceof DateTypeDefinition && (data == null || data instanceof Date)) {
				return executer.setElementValue(segment, path, data).problems;
			}else if(data == null || data instanceof TypedElement){
				try {

					LineElement base = (LineElement)element;
					
					TypedElement te = (TypedElement)data;
					
					// Finds the navigation segment to relate through; a segment carrying a
					// variable is skipped in favour of the next regular one, and no segment means
					// nothing is done.
					IOperand seg = path.getThisOrNextRelevantSegment();
					
					if(seg instanceof NavigationSegment && ((NavigationSegment)seg).var != null) {
						seg = seg.getNextRegularSegment();
					}

					if(seg == null) return(null);
					
					
					
					EvaluationResultSegment cascade = getRelateCascade(seg.getSegmentType(),base,column);
					
					ExecutionResult result = relateElement(base, cascade, te);

					
					return(result.problems);
				} catch (EvaluationException e) {
					return(e.getProblems());
				}
			}
			
			return(null);
			} finally {
				// as in setValue: the new line's transaction is committed after the value is set
				if(isNewLine) getUndoManager().commitTransaction();
			}
				
		}

	}

	/**
	 * A placeholder is converted first and its new segment merged into the cascade, so the
	 * relation targets the created element.
	 */
	private ExecutionResult relateElement(LineElement line,EvaluationResultSegment cascade,TypedElement te) {
		
		isEditing = true;
		
		EvaluationResultSegment element = line.ctx.element;
		if(line == newLine) {
			try {
				element = checkNewLine(line);
				Evaluator.mergeCascades(cascade, element);
			} catch (EvaluationException e) {
				return(new ExecutionResult(null,e.getProblems()));
			}
		}
		
		return executer.relateElement(cascade, te,element.lineContext);
	}
	
	/**
	 * When the path ends in a base-type value, the segment type (the related type) is used for the
	 * cascade; otherwise the resulting type is used.
	 */
	public Message relateElement(EvaluationResultSegment base,IOperand path,TypedElement te) {
		
		
		
		try {
			TypeDefinition td = path.getResultingType().isBaseType() ? path.getSegmentType() : path.getResultingType();  
			
			EvaluationResultSegment cascade = executer.getRelateCascade(td,base, path);
			ExecutionResult result = executer.relateElement(cascade, te,base.lineContext);
			
			return(result.problems);
		} catch (EvaluationException e) {
			return(e.getProblems());
		}
	}
	
	/**
	 * Throws when the column is missing, its path is invalid, or the line facade's edit level for
	 * the related type is missing or below 1. For the placeholder it builds the cascade from the
	 * root along the line path, bound to the view context with a single candidate, without
	 * creating the element yet.
	 */
	public EvaluationResultSegment getRelateCascade(TypeDefinition sourceTd,LineElement target,ColumnFacade column) throws EvaluationException {
		
		if(column == null) throw(new EvaluationException(EvaluationMessage.ColumnNotEditable));
		
		IOperand path = column.getCorrectPath();
		
		if(path == null) throw(new EvaluationException(EvaluationMessage.InvalidPath));
		
		
		Integer editLevel = target.lineFacade.relEditability.get(path.getSegmentType());
		
		if(editLevel == null || editLevel < 1) {
			throw(new EvaluationException(new I18NMessage(EvaluationMessage.RelationNotEditable,new Object[]{path.getSegmentPropDef()})));
		}
		
		EvaluationResultSegment element2 = target.ctx.element;
		
		if(target == newLine) {
			element2 = Evaluator.extendElementCascade(getBaseElement(), target.lineFacade.getCorrectPath(), viewCtx);
			element2.lineContext = viewCtx;
			element2.multipleCandidates = false;
		}

		return executer.getRelateCascade(sourceTd,element2, path);
	}
	
	/**
	 * Builds the target list and converts a placeholder on the way; a conversion failure returns
	 * its problems before any relation is made.
	 */
	public ExecutionResult relateElements(List<LineElement> lines,EvaluationResultSegment cascade,List<EvaluationResultSegment> sourceElements,boolean copy) {
		
		isEditing = true;
		
		List<EvaluationResultSegment> targetElements = new ArrayList<EvaluationResultSegment>();
		
		for(LineElement line : lines) {
			EvaluationResultSegment element = line.ctx.element;
			if(line == newLine) {
				try {
					element = checkNewLine(line);
					Evaluator.mergeCascades(cascade, element);
				} catch (EvaluationException e) {
					return(new ExecutionResult(null,e.getProblems()));
				}
			}
			targetElements.add(element);
		}
		
		return(executer.relateElements(targetElements, cascade, sourceElements, copy));
	}
	
	
	
	
	
	public EvaluationResultSegment getLineRelationCascade(EvaluationResultSegment source,LineElement target,boolean onto,boolean replace) throws EvaluationException {
		return(executer.getLineRelationCascade(source, target.ctx.element, onto, replace));
	}
	
	public ExecutionResult relateElements(EvaluationResultSegment target,EvaluationResultSegment cascade,List<EvaluationResultSegment> sources,boolean onto,boolean after,boolean copy,boolean replace) {
		
		
		isEditing = true;
		
		return(executer.relateElements(cascade, target, sources, onto,after,copy,replace));
	}
	
	
	
	/**
	 * Only for the placeholder: it starts the editor's new-line transaction and creates the
	 * element along the line path. On a result it attaches the new context and marks the line new,
	 * so prepareColumnsToRefresh redraws it whole once, and drops the placeholder reference.
	 * Problems are thrown after that, and the transaction is left open for the caller to commit.
	 */
	private EvaluationResultSegment checkNewLine(LineElement line) throws EvaluationException {
		if(line == newLine) {
			viewCtx.getEditor().startNewLineTransaction();
			ExecutionResult result = createNewElement(getBaseElement(), line.lineFacade.getCorrectPath(),null,viewCtx);
			
			EvaluationResultSegment newEl = result.getFirstResult(false);

			if(newEl != null) {
				line.ctx = newEl.lineContext;
				line.isNew = true;
				newLine = null;
			}
			if(result.problems != null) throw(new EvaluationException(result.problems));
		}
		return(line.ctx.element);
	}


	/**
	 * Passes the view filter's condition for the resulting type to the executer together with the
	 * base, path, reference and context.
	 */
	public ExecutionResult createNewElement(EvaluationResultSegment base,IOperand path,EvaluationResultSegment ref,EvaluationContext ctx) {
		TypeDefinition td = path.getResultingType();
		
		IOperand adHocFilter = viewFilterController.getFilterCondition(td);
		
		isEditing = true;
		
		return(executer.newElement(base, path, ref,adHocFilter,ctx));
	}
	
	
	/**
	 * Uses the parent's line context, or the view context for a top-level element, and the view
	 * filter's condition for the element's type.
	 */
	public ExecutionResult duplicateElement(EvaluationResultSegment ref,EvaluationResultSegment parent,IOperand path,List<EvaluationResultSegment> children) {
		TypeDefinition td = ref.getType();
		
		EvaluationContext ctx = parent != null ? parent.lineContext : viewCtx;
		
		IOperand adHocFilter = viewFilterController.getFilterCondition(td);
		
		isEditing = true;
		
		return(executer.duplicateElement(ref,parent, path,children,adHocFilter,ctx));
	}
	
	public void addRefreshListener(IRefreshListener listener) {
		this.refreshListener = listener;
	}
	
	/**
	 * Registers listeners on the notifier with this connector as their first argument, so dispose
	 * can detach them together.
	 */
	protected void hookListeners() {
		
		// Gathers change operations from every data entry of the commit notification. Creations
		// and deletions contribute types, property and relation events contribute properties,
		// relations also add property/related pairs, and paste transactions add their type and
		// properties. An empty commit only resets isEditing. The handler is synchronized, so
		// commits reaching the same listener are processed one at a time.
		Notifier.addListener(new Listener(this,ModelHistoryManager.TRANSACTION_COMMITTED,4) {

			@SuppressWarnings("unchecked")
			public synchronized void handleEvent(final Notifier.Notification event) {
				
				List<IChangeOperation> list = new ArrayList<IChangeOperation>();
				
				for(Object obj : event.getAllData()) {
					List<IChangeOperation> otherList = (List<IChangeOperation>)obj; 
					if(otherList != null) {
						list.addAll(otherList);
					}
				}
				
				
				if(list.isEmpty()) {
					isEditing = false;
					return;
				}
					

				
				Set<TypeDefinition> types = new HashSet<TypeDefinition>();
				Set<PropertyDefinition> props = new HashSet<PropertyDefinition>();
				// Arrays compare by identity, so equal pairs are kept separately; they are
				// filtered per property later.
				Set<Object[]> rels = new HashSet<Object[]>();

				for(IChangeOperation op : list) {
					
					if(op instanceof CreationEvent) {
						CreationEvent e = (CreationEvent)op;
						types.add(e.te.getType());	
					}else if(op instanceof DeletionEvent) {
						DeletionEvent e = (DeletionEvent)op;
						types.add(e.te.getType());	
					}else if(op instanceof PropertyEvent) {
						PropertyEvent e = (PropertyEvent)op;
						props.add(e.history.pd);	
					}else if(op instanceof RelationEvent) {
						RelationEvent e = (RelationEvent)op;
						props.add(e.history.pd);	
						rels.add(new Object[]{e.history.pd,e.related});
					}else if(op instanceof PasteTextTransaction) {
						PasteTextTransaction e = (PasteTextTransaction)op;
						TypeDefinition td = e.getType();
						if(td != null) {
							types.add(td);	
						}
						if(e.pds != null) {
							props.addAll(e.pds);
						}
						
						
					}
				}
				



				// After an edit made through this connector, the refresh runs at once on the
				// committing thread; otherwise it is scheduled as a task on the execution engine.
				if(isEditing) {
					refreshCompositeChanges(types, props, rels);
				}else {
					ExecutionEngine.execute(new Task() {

						public void execute() {
							refreshCompositeChanges(types, props, rels);
							
						}
					});
				}
				
				isEditing = false;
			}
			
		});
		
		Notifier.addListener(new Listener(this,VariablesManager.VARS_RULE_CHANGED,1) {
			

			public void handleEvent(final Notifier.Notification event) {
				refreshVarChanged((VariableDefinition)event.data);
			}
		});
		
		
		
		

		// A loaded change record brings its own sets of types, properties and relation pairs,
		// which are refreshed on the notifying thread.
		Notifier.addListener(new Listener(this,ChangeRecordUpdater.CHANGE_RECORD_LOADED,1) {
			

			public void handleEvent(final Notifier.Notification event) {
				
				ChangeRecordChanges dto = (ChangeRecordChanges)event.data;
				
				refreshCompositeChanges(dto.types,dto.props,dto.rels);
			}
		});
		
		Notifier.addListener(new Listener(this,controller.LINE_COLOR_CHANGED) {
			

			public void handleEvent(final Notifier.Notification event) {
				refreshLineColor((LineFacade)event.data);
			}
		});
		
		
		// Rebuilds the columns before forwarding the event, so getColumnFor can find the tree
		// column of the changed headline; the refresh listener is told last.
		Notifier.addListener(new Listener(this,controller.COLUMNS_CHANGED) {
			

			public void handleEvent(final Notifier.Notification event) {
				refreshColumns();
				
				Notifier.notify(COLUMNS_CHANGED,getColumnFor((HeadlineFacade)event.getLastData()));
				
				if(refreshListener != null) refreshListener.columnsChanged();
			}
		});

		// Same rebuild for a temporary column being added or removed, but the forwarded event
		// carries no specific column.
		Notifier.addListener(new Listener(ModelDataConnector.this,controller.TEMP_COLUMN_ADD_REMOVED,4) {

			public void handleEvent(final Notifier.Notification event) {
				refreshColumns();
				
				Notifier.notify(COLUMNS_CHANGED);
				
				if(refreshListener != null) refreshListener.columnsChanged();
			}
		});
		
		// A headline change rebuilds and forwards, but does not call columnsChanged on the refresh
		// listener.
		Notifier.addListener(new Listener(this,controller.COLUMN_HEADLINE_CHANGED) {
			

			public void handleEvent(final Notifier.Notification event) {
				refreshColumns();
				
				Notifier.notify(COLUMNS_CHANGED,getColumnFor((HeadlineFacade)event.getLastData()));
			}
		});
		
		// Refreshes the cells of the column whose headline matches for the facade's type. The
		// inner break leaves the scan after the first match, and a concurrent modification
		// restarts the scan.
		Notifier.addListener(new Listener(this,controller.COLUMN_RULE_CHANGED,1) {
			

			public void handleEvent(final Notifier.Notification event) {
				if(refreshListener != null) {
					ColumnFacade column = (ColumnFacade)event.data;
					while(true) {
						try {
							for(TreeColumn tc : columns) {
								if(tc.getData() == column.headline) {
									refreshListener.refreshColumn(column.getTd(),tc);
									break;
								}
							}
							break;
						}catch(ConcurrentModificationException e) {}
					}
				}
			}
		});
		
		
		// Resets rather than refreshes the matching column; unlike the rule handler, this scan is
		// not retried.
		Notifier.addListener(new Listener(this,controller.COLUMN_ACTION_CHANGED,1) {
			

			public void handleEvent(final Notifier.Notification event) {
				if(refreshListener != null) {
					ColumnFacade column = (ColumnFacade)event.data;
					
					for(TreeColumn tc : columns) {
						if(tc.getData() == column.headline) {
							refreshListener.resetColumn(column.getTd(),tc);
							break;
						}
					}
				}
			}
		});
		
		Notifier.addListener(new Listener(this,controller.COLUMN_ALIGNMENT_CHANGED,1) {
			

			public void handleEvent(final Notifier.Notification event) {
				refreshColumnAlignment((ColumnFacade)event.data);
			}
		});
		
		
		Notifier.addListener(new Listener(this,controller.COLUMNS_MOVED,4) {
			

			@SuppressWarnings("unchecked")
			public void handleEvent(final Notifier.Notification event) {
				refreshColumnSequence((List<ColumnFacade>)event.data);
			}
		});
		
		Notifier.addListener(new Listener(this,viewFilterController.FILTER_CHANGED,1) {  

			public void handleEvent(final Notifier.Notification event) {
				if(refreshListener != null) refreshListener.applyFilter();
			}
		});
		

	}
	
	public EventType getColumnChangedEventType() {
		return(COLUMNS_CHANGED);
	}
	
	/**
	 * Scratch set of variables affected by one change, cleared per call. Its monitor also guards
	 * the pending column map in refreshCompositeChanges and refreshVarChanged.
	 */
	private final ListSet<VariableDefinition> vars = new ListSet<VariableDefinition>();
	
	/**
	 * 
	 * 
	 * @param types types to check, may contain null entries
	 * @param props properties to check, may contain null entries
	 * @param rels pairs of property definition and related element
	 */
	private void refreshCompositeChanges(Set<TypeDefinition> types,Set<PropertyDefinition> props,Set<Object[]> rels) {
		

		// Does nothing until a refresh listener exists and root lines were built. Lines are
		// refreshed when a changed type, or a changed property with its related values, appears in
		// a line rule or view filter. Variables depending on the changes are then reset, and
		// affected columns are collected per container type and sent when the line refresh ran to
		// its end.
		if(refreshListener == null || lineFacades == null) {
			return;
		}

		
		boolean affected = false;
		for(TypeDefinition td : types) {
			if(td == null) continue;
			affected |= checkLinesAffected(td);
		}
		
		// The property checks are skipped once a type already marked the lines as affected.
		if(!affected) {
			for(PropertyDefinition pd : props) {
				if(pd == null) continue;
				// Related elements for this property come from relation events; for a plain
				// property change the list stays empty.
				List<TypedElement> values = new ArrayList<TypedElement>();
				for(Object[] pair : rels) {
					if(pd == pair[0]) {
						values.add((TypedElement)pair[1]);
					}
				}
				
				affected |= checkLinesAffected(pd,values);
			}
		}

		
		
		
		// False when another refresh is running or this one was stopped; the collected columns
		// then stay in the map and are sent with a later refresh.
		boolean didRefresh = runLineRefresh(affected);
		

		synchronized (vars) {
			

			vars.clear();
			for(TypeDefinition td : types) {
				if(td == null) continue;
				checkVariableAffected(td);
			}
			for(PropertyDefinition pd : props) {
				if(pd == null) continue;
				List<TypedElement> values = new ArrayList<TypedElement>();
				for(Object[] pair : rels) {
					if(pd == pair[0]) {
						values.add((TypedElement)pair[1]);
					}
				}
				
				checkVariableAffected(pd,values);
			}
			
			
			if(!vars.isEmpty()) {
				Set<VariableDefinition> vCopy = new HashSet<VariableDefinition>();
				vCopy.addAll(vars);
				
				runVariableReset(vCopy);
			}
			
			// The pending map lives across calls until a successful refresh sends it and is
			// created lazily.
			if(map == null) map = new MapOfSets<Object,TreeColumn>();
			

			for(TypeDefinition td : types) {
				if(td == null) continue;
				fillAffectedColumnRules(td);
			}
			for(PropertyDefinition pd : props) {
				if(pd == null) continue;
				List<TypedElement> values = new ArrayList<TypedElement>();
				for(Object[] pair : rels) {
					if(pd == pair[0]) {
						values.add((TypedElement)pair[1]);
					}
				}
				fillAffectedColumnRules(pd,values);
			}

		
			if(didRefresh) {
				// The copy is handed over and the field reset, so columns collected by a later
				// call start a fresh map.
				MapOfSets<Object,TreeColumn> copy = map.getCopy();
				map = null;
				runColumnRefresh(copy);
			}

		}			
		
	}
	
	
	/**
	 * Line rules that use the variable are reset and the lines refreshed, and columns that use it
	 * are reset and collected under the same lock as refreshCompositeChanges.
	 */
	private void refreshVarChanged(VariableDefinition var) {
		

		if(refreshListener == null || lineFacades == null) {
			return;
		}

		boolean didRefresh = runLineRefresh(checkLinesAffected(var));
		

		synchronized (vars) {
			
			if(map == null) map = new MapOfSets<Object,TreeColumn>();
			
			fillAffectedColumnRules(var);
					
		
			if(didRefresh) {
				MapOfSets<Object,TreeColumn> copy = map.getCopy();
				map = null;
				runColumnRefresh(copy);
			}

		}			
		
	}
	
	/**
	 * Stops at the first line rule containing the type and clears the filter's column candidates
	 * before returning true.
	 */
	private boolean checkLinesAffected(TypeDefinition td) {
		for(LineFacade line : lineFacades) {
			if(RuleAnalyser.containsType(line.getCorrectPath(), td,viewCtx)) {

				viewFilterController.columnFilterCandidates.clear();
				return(true);
			}
		}
		return(false);
	}
	
	
	/**
	 * Checks every line rule and the view filter; the column filter candidates are cleared once
	 * any of them uses the property.
	 */
	private boolean checkLinesAffected(PropertyDefinition pd, List<TypedElement> values) {
		boolean affected = false;
		for(LineFacade line : lineFacades) {
			affected |= RuleAnalyser.containsProperty(line.getCorrectPath(), pd,values,viewCtx);
		}
		
		affected |= viewFilterController.containsProperty(pd, values, viewCtx);
		if(affected) viewFilterController.columnFilterCandidates.clear();
		
		return(affected);
	}
	
	/**
	 * Resets the first line rule that uses the variable, clears the filter candidates and stops
	 * there.
	 */
	private boolean checkLinesAffected(VariableDefinition var) {
		for(LineFacade line : lineFacades) {
			if(RuleAnalyser.containsVariable(line.getParsedRule().path, var,viewCtx)) {
				line.reset();
				viewFilterController.columnFilterCandidates.clear();
				return(true);
			}
		}
		
		return(false);
	}
	
	/**
	 * For each column and each container, takes that container's facade for the headline. When its
	 * rule uses the type, it drops the facade from the filter candidates and records the tree
	 * column under the container's type. For example, a "Name" headline in two containers where
	 * only the first rule uses the type is recorded under the first container's type only.
	 */
	private void fillAffectedColumnRules(TypeDefinition td) {
		for(TreeColumn tc : columns) {
			HeadlineFacade headline = (HeadlineFacade)tc.getData();
			for(ColumnsContainerFacade container : controller.containers) {
				if(container == null) continue;
				ColumnFacade facade = container.getColumn(headline);
				if(facade != null && RuleAnalyser.containsType(facade.getCorrectPath(), td,viewCtx)) {
					viewFilterController.columnFilterCandidates.remove(facade);
					map.getList(container.td).add(tc);
				}
			}
		}
	}
	
	/**
	 * Like the type variant, but a matching facade is also reset.
	 */
	private void fillAffectedColumnRules(VariableDefinition var) {
		for(TreeColumn tc : columns) {
			HeadlineFacade headline = (HeadlineFacade)tc.getData();
			for(ColumnsContainerFacade container : controller.containers) {
				if(container == null) continue;
				ColumnFacade facade = container.getColumn(headline);
				
				if(facade != null && RuleAnalyser.containsVariable(facade.getParsedRule().path, var,viewCtx)) {

					facade.reset();
					
					viewFilterController.columnFilterCandidates.remove(facade);
									
					map.getList(container.td).add(tc);
				}
			}
		}
	}
	
	
	private void fillAffectedColumnRules(PropertyDefinition pd, List<TypedElement> values) {
		for(TreeColumn tc : columns) {
			HeadlineFacade headline = (HeadlineFacade)tc.getData();
			for(ColumnsContainerFacade container : controller.containers) {
				if(container == null) continue;
				ColumnFacade facade = container.getColumn(headline);
				if(facade != null && RuleAnalyser.containsProperty(facade.getCorrectPath(), pd,values,viewCtx)) {
					viewFilterController.columnFilterCandidates.remove(facade);
					map.getList(container.td).add(tc);
				}
			}
		}
	}

	/**
	 * Adds every variable of the validation context whose path contains the type.
	 */
	private void checkVariableAffected(TypeDefinition td) {

		for(VariableDefinition var : viewCtx.validationCtx.getAllVariables()) {
			if(RuleAnalyser.containsType(var.getCorrectPath(), td,viewCtx)) {
				vars.add(var);
			}
		}
	}
	
	private void checkVariableAffected(PropertyDefinition pd, List<TypedElement> values) {

		for(VariableDefinition var : viewCtx.validationCtx.getAllVariables()) {
			if(RuleAnalyser.containsProperty(var.getCorrectPath(), pd,values,viewCtx)) {
				vars.add(var);
			}
		}
	}
	
	/**
	 * sync1 carries the stop-and-wait handshake between refreshing threads, and sync2 guards who
	 * may claim refreshThread.
	 */
	private Object[] sync1 = new Object[0];
	private Object[] sync2 = new Object[0];
	
	/**
	 * Asks a running doRefreshLines to stop; it is read after the refresh to report whether it was
	 * stopped.
	 */
	private boolean stopLineRefresh = false;
	
	/**
	 * refreshThread is the thread running a line refresh, and stoppingThread is the single thread
	 * currently waiting for it to stop.
	 */
	private Thread refreshThread = null;
	private Thread stoppingThread = null;
	
	private final static boolean LINE_DEBUG = false;
	
	/**
	 * Example with T1 refreshing: T2 with affected changes sets itself as stopping thread, asks T1
	 * to stop and waits. T1 ends, reports stopped, clears its claim and notifies. T2 then claims
	 * the refresh, runs it and returns true. A third thread arriving meanwhile skips the wait and
	 * returns false on finding refreshThread set. When nothing is affected, it only reports
	 * whether no refresh is running.
	 */
	private boolean runLineRefresh(boolean affected) {
		if(affected) {
			// stop a running line refresh and wait until it has ended
			synchronized(sync1) {
				
				if(refreshThread != null && stoppingThread == null) {
					stoppingThread = Thread.currentThread();
					stopLineRefresh();
					try {
						sync1.wait();
						stoppingThread = null;
						stopLineRefresh = false; // the ended refresh may not have seen it: it must not stop the next one
					} catch (InterruptedException e) {
					}
				}
			} 
		}
		
		synchronized (sync2) {
			
			if(refreshThread != null || !affected) {
				return(refreshThread == null);
			}else {
				refreshThread = Thread.currentThread();
			}
		}
		
		if(refreshThread == Thread.currentThread()) {
			if(!stopLineRefresh && refreshListener != null) refreshListener.doRefreshLines(LINE_DEBUG);
			
			// Read before the reset so the caller learns whether this refresh was cut short.
			boolean stopped = stopLineRefresh;
			
			stopLineRefresh = false;
			refreshThread = null;
			// also when not stopped: a stop asked for after the flag was read waits for this notify
			synchronized (sync1) {
				sync1.notifyAll();
			}
			
			return(!stopped);
			
		}
		
		return(true);
	}
	
	/**
	 * Sets the flag first, then asks the listener to abort the refresh it is running.
	 */
	private void stopLineRefresh() {
		stopLineRefresh = true;
		if(refreshListener != null) refreshListener.stopRefreshing();
	}
	
	

	private void runVariableReset(Set<VariableDefinition> vCopy) {
		if(refreshListener != null) refreshListener.resetVariables(vCopy);
	}
	
	/**
	 * Clears cached values of the given variables in the line's context; lines without a context
	 * are skipped.
	 */
	public void resetVariables(TreeLine line,Set<?> vars) {
		if(((LineElement)line.data).ctx != null) {
			((LineElement)line.data).ctx.clearVariableValues(vars);
		}
	}
	
	public boolean isCellUpdating() {
		if(refreshListener != null && refreshListener.isCellUpdating()) {
			return(true);
		}else {
			return(false);
		}
	}
	
	/**
	 * Pending affected columns keyed by container type, guarded by the vars monitor; null between
	 * successful refreshes.
	 */
	private MapOfSets<Object,TreeColumn> map;
	
	private void runColumnRefresh(MapOfSets<Object,TreeColumn> map) {
		if(map.isEmpty()) return;
		
		if(refreshListener != null) {
			refreshListener.refreshCells(map);
		}

		
	}
	
	/**
	 * A newly created line returns true once and clears its flag, so it is redrawn whole.
	 * Otherwise it registers the columns collected for the line's type, returning false when there
	 * are none or the line has no element.
	 */
	public boolean prepareColumnsToRefresh(TreeLine line,MapOfSets<Object,TreeColumn> map) {
		try {
			LineElement element = (LineElement)line.data;
			
			if(element.isNew) {
				element.isNew = false;
				return(true);
			}
		
			TypeDefinition td = element.ctx.element.getType();
			
			Set<TreeColumn> columns = map.getElements(td);
			
			if(columns.isEmpty()) return(false);
			
			
			return(line.registerColumnsToRefresh(columns));
		}catch(NullPointerException e) {
			return(false);
		}
	}
	
	/**
	 * Recomputes the colors of every cell on the lines of the facade's resulting type, and stops
	 * early if the connector is disposed.
	 */
	private void refreshLineColor(LineFacade facade) {
		if(refreshListener != null && facade != null) {
			List<TreeLine> affectedLines = refreshListener.findLinesOfType(facade.getResultingType());
			for(TreeLine line : affectedLines) {
				
				if(disposed) return;
				
				for(TreeCell cell : line.cells.values()) {
					updateColors((LineElement)line.data, cell);
				}
			}
		}
	}
	
	/**
	 * Finds the tree column of the facade's headline, computes the alignment once for the type and
	 * headline, and applies it to that column's cell on every line of the type. The listener is
	 * notified even when no line matched.
	 */
	private void refreshColumnAlignment(ColumnFacade column) {
		if(refreshListener != null) {
			TreeColumn tc = null;
			for(TreeColumn check : columns) {
				if(check.getData() == column.headline) {
					tc = check;
					break;
				}
			}
			if(tc == null) return;
			
			TypeDefinition td = column.getTd();
			
			System.currentTimeMillis();
			
			List<TreeLine> affectedLines = refreshListener.findLinesOfType(td);
			if(!affectedLines.isEmpty()) {
				int[] alignment = getAlignment(td,(HeadlineFacade)tc.getData());
				for(TreeLine line : affectedLines) {
					if(disposed) return;
					
					updateAlignment(line.getCell(tc),alignment);
				}
			}
			
			refreshListener.notifyCellsRefreshed(tc);
		}
	}
	
	
	/**
	 * Expects the changed facades to sit on consecutive tree columns and swaps their headlines by
	 * position. For example, with columns H0..H3 and changed facades for H2 then H1, first is 1,
	 * so the facades get H1 and H2. Each line then gets the cell of H2 under H1 and the cell of H1
	 * under H2.
	 */
	private void refreshColumnSequence(List<ColumnFacade> changed) {
		
		List<TreeColumn> treeColumns = new ArrayList<TreeColumn>();
		int first = -1;
		
		for(ColumnFacade column : changed) {
			for(int i = 0; i < columns.size(); i++) {
				TreeColumn tc = columns.get(i);
				if(tc == null || column == null || tc.getData() != column.headline) continue;
				treeColumns.add(tc);
				
				break;
			}
		}
		
		for(int i = 0; i < columns.size(); i++) {
			TreeColumn tc = columns.get(i);
			if(treeColumns.contains(tc)) {
				first = i;
				break;
			}
		}
		
		for(int i = 0; i < changed.size(); i++) {
			changed.get(i).headline = (HeadlineFacade)columns.get(first + i).getData();
		}
		
		TypeDefinition td = changed.get(0).getTd();
		
		System.currentTimeMillis();
		
		if(refreshListener != null) {
			List<TreeLine> affectedLines = refreshListener.findLinesOfType(td);
			for(TreeLine line : affectedLines) {
				
				if(disposed) return;
				
				Map<TreeColumn,TreeCell> cells = new HashMap<TreeColumn,TreeCell>();
				int i = 0;
				for(TreeColumn tc : columns) {
					TreeCell cell = !treeColumns.contains(tc) ? line.getCell(tc) : line.getCell(treeColumns.get(i++));
					cells.put(tc,cell);
				}
				line.cells = cells;
			}
			
			refreshListener.notifyCellsRefreshed(null);
		}
		
		
	}
	
	/**
	 * Returns a copy, so callers can keep the sequence while headlines are reordered.
	 */
	public List<HeadlineFacade> getCurrentColumnSequence() {
		return(new CollectionsUtil().getCopy(controller.headlines));
	}
	
	public void columnMoved1(List<TreeColumn> newSequence, List<TreeColumn> oldSequence) {
		List<HeadlineFacade> oldHLSequence = new ArrayList<HeadlineFacade>();
		for(TreeColumn tc : oldSequence) {
			oldHLSequence.add((HeadlineFacade)tc.getData());
		}
		columnMoved2(newSequence,oldHLSequence);
	}
	
	/**
	 * Rewrites controller.headlines in the new order and marks a change when a non-temporary
	 * headline sits at a different position, or the new sequence is longer. For example, old A, B
	 * and new B, A change at position 0. Only then does the controller get the old sequence.
	 */
	public void columnMoved2(List<TreeColumn> newSequence, List<HeadlineFacade> oldSequence) {

		List<HeadlineFacade> temp = new CollectionsUtil().getCopy(controller.headlines);
		controller.headlines.clear();
		int i = 0;
		boolean changed = false;
		for(TreeColumn tc : newSequence) {
			HeadlineFacade hl = (HeadlineFacade)tc.getData();
			controller.headlines.add(hl);
			
			if(i >= temp.size()) {
				changed = true;
				break;
			}
			
			changed |= temp.get(i) != hl && !hl.isTemporary;
			
			i++;
		}
		if(changed) controller.columnMoved(oldSequence);
	}
	
	/**
	 * Per-paste cache of related elements by type and text key, recreated at the start of every
	 * handlePasting.
	 */
	Map<TypeDefinition,Map<String,TypedElement>> cache;

	/**
	 * From the focus column onward, it sorts up to maxCol columns into relation columns grouped by
	 * property, editable plain properties, and reported non-editable ones. Then, in one paste
	 * transaction, each row goes to the next tree line; rows past the last line become new
	 * elements after it.
	 */
	public void handlePasting(List<List<String>> lines, int maxCol,TreeCell focusCell, Message problems,Task task) {
		cache = new HashMap<TypeDefinition,Map<String,TypedElement>>();
		
		
		TypeDefinition td = ((LineElement)focusCell.line.data).lineFacade.getResultingType();
		
		List<Wrapper> wrappers = new ArrayList<Wrapper>();
		MapOfLists<PropertyDefinition,Wrapper> rels = new MapOfLists<PropertyDefinition,Wrapper>();
		List<Wrapper> props = new ArrayList<Wrapper>();
		
		// Example: with the focus on column 2 of six and maxCol 3, columns 2 to 4 take the cells;
		// with maxCol 5, only columns 2 to 5 exist.
		int offset = columns.indexOf(focusCell.getColumn());
		
		for(int i = offset; i < maxCol + offset && i < columns.size(); i++) {
			TreeColumn tc = columns.get(i);
			ColumnFacade column = controller.getColumn(td,(HeadlineFacade)tc.getData());
			// Every column in range gets a wrapper, even one without a facade, so wrapper index j
			// always matches pasted cell j.
			Wrapper wrapper = new Wrapper(column);
			wrappers.add(wrapper);
			
			if(column != null && column.getCorrectPath() != null) {
				IOperand path = column.getCorrectPath();
				EditabilityCheckResult result = EditabilityTester.testPropertyEditability(path,false);
				if(result.error != null) {
					problems.add(result.getErrorMessage());
				}else if(result.type == 2) {
					Integer inT = ((LineElement)focusCell.line.data).lineFacade.relEditability.get(path.getSegmentType());
					
					// A level above 1 later allows a missing related element to be created; level
					// 0 leaves the column out of the relations.
					int level = wrapper.editLevel = inT != null ? inT : 0;
					if(level > 0) {
						rels.addElement(result.path.getSegmentPropDef(),wrapper);
					}
				}else if(column.isEditEnabled){
					props.add(wrapper);
				}else {
					problems.add(Message.createInfoMessage(new I18NMessage(EvaluationMessage.ColumnNotEditable,new Object[]{tc.msg})));
				}
			}
			
		}
		
		
			
		
		try {
			startPasteTextTransaction();
			
			TreeLine activeLine = focusCell.line;
			// With no focus line no row is processed, though the finally block still finishes the
			// transaction.
			if(activeLine == null) return;
			
			TreeLine lastLine = null;
			
			boolean firstTime = true;
			
			for(int i = 0; i < lines.size(); i++) {
				LineElement element = null;
				if(firstTime) {
					element = (LineElement)(activeLine != null ? activeLine.data : null);
					firstTime = false;
				}else {
					if(activeLine != null) {
						lastLine = activeLine;
						activeLine = activeLine.getSuccessor();
					}
					
					if(activeLine == null) {
						
						if(lastLine != null) {
							// The rows left over are pasted as new elements created after the last
							// existing line.
							List<List<String>> remaining = lines.subList(i, lines.size());
							setPastedLineValues((LineElement)lastLine.data, remaining,wrappers,rels,props,problems,task);
							break;
						}
						
					}else{
						element = (LineElement)activeLine.data;
					}
				}
				
				processLine(lines.get(i),element,wrappers,rels,props,problems);
			}
		}finally {
			finishPasteTextTransaction();
		}
	}

	
/**
 * Refuses when the line facade is not editable, the path may not be written, or the path ends on a
 * to-one property rather than a type. Otherwise, elements under a parent, or with a view or path
 * filter, are created one by one through the executer and then filled. Top-level unfiltered rows
 * take the quick path.
 */
private void setPastedLineValues(LineElement ref,List<List<String>> lines,List<Wrapper> wrappers,MapOfLists<PropertyDefinition,Wrapper> rels,List<Wrapper> props,Message problems,Task task) {
	LineFacade facade = ref.lineFacade;
	TypeDefinition td = facade.getResultingType();
	IOperand path = facade.getParsedRule().getCorrectPath();
	
	II18nMsg msg = null;
	
	if(!facade.isEditEnabled()) {
		msg = EvaluationMessage.CannotCreateAdditionalLineNotEditable;
	}else if(!EditabilityTester.checkPathWritePermission(path)) {
		msg = EvaluationMessage.CannotCreateAdditionalNotWritable;
	}else if(!(path.isTypeSegment() || path.getResultingPropDef().isToMany())){
		msg = EvaluationMessage.CannotCreateAdditionalLinesToOne;
	}
	
	if(msg != null) {
		problems.add(Message.createInfoMessage(new I18NMessage(msg,new Object[]{path})));
		return;
	}
	
	EvaluationResultSegment refElement = ref.ctx.element;
	
	EvaluationResultSegment parent = refElement != null ? refElement.getLineParent() : null;
	
	EvaluationContext ctx = parent != null ? parent.lineContext : viewCtx;

	IOperand adHocFilter = viewFilterController.getFilterCondition(td);
	
	isEditing = true;
	
	boolean doQuick = parent == null && adHocFilter == null && !path.hasFilter();
	
	task.startProgressTask(task.msg,lines.size());
	
	if(!doQuick) {
		EvaluationResultSegment element2 = refElement;
		for(List<String> line : lines) {
			task.stepProgress();
			ExecutionResult result = executer.newElement(parent, path, element2,adHocFilter,ctx);
			
			
			// The same message is not added twice.
			if(!problems.contains(result.problems)) {
				problems.add(result.problems);
			}
			element2 = result.getFirstResult(false);
			
			// If an element could not be created, the remaining rows are not pasted.
			if(element2 == null) return;
			
			
			
			processLine(line, new LineElement(element2,ref.lineFacade),wrappers,rels,props,problems);
		}
	}else {
		quickSetValues(td,lines,wrappers,rels,props,problems,task,viewCtx);
	}
	
	
}
	

	
	/**
	 * Writes directly into typed elements loaded from the type manager under consecutive primary
	 * keys, with the history manager's event update listeners unhooked. The top paste transaction
	 * records the touched properties and created elements, so the commit listener and undo know
	 * them. It requires that transaction to be on top; otherwise it logs and returns.
	 */
	private void quickSetValues(TypeDefinition td,List<List<String>> lines,List<Wrapper> wrappers,MapOfLists<PropertyDefinition,Wrapper> rels,List<Wrapper> props,Message problems,Task task,EvaluationContext ctx) {
		ModelHistoryManager history = (ModelHistoryManager)ctx.validationCtx.env.getComponent("HistoryManager");
		
		TypeManager tm = ctx.validationCtx.getTypeManager(td);
		AbstractTransaction tr = history.getTopTransaction();
		
		if(tr == null) {
			Logger.logInternalError(this, "Internal error: no top PasteTextTransaction", null);
			return;
		}else if(!(tr instanceof PasteTextTransaction)){
			String msg = "Internal error: another top transaction found which should already be committed here: "+tr;
			if(!tr.operations.isEmpty()) msg += tr.operations.toString();
			Logger.logInternalError(this, msg, null);
			return;
		}
			
		// Recording the properties lets the commit listener find the columns to refresh after the
		// paste.
		for(Wrapper wrapper : props) {
			((PasteTextTransaction)tr).pds.add(wrapper.col.getResultingPropDef());
		}
		
		for(List<Wrapper> list : rels.values()) {
			IOperand path = list.get(0).col.getCorrectPath();
			PropertyDefinition pd = path.getSegmentPropDef();
			
			((PasteTextTransaction)tr).pds.add(pd);
			if(pd.reverse != null) {
				((PasteTextTransaction)tr).pds.add(pd.reverse);
			}
		}
		
		
		// Rehooked in the finally block, so an exception while writing does not leave the
		// listeners unhooked.
		history.unhookEventUpdateListeners();
		try {
		
		
		
		boolean failed = false;
		List<TypedElement> elements = new ArrayList<TypedElement>();
		
		TypedElement te = null;
		
		
		// Keys start at the next free one and rise per row; for example, a next key of 100 gives
		// rows 100, 101 and 102.
		int pk = tm.getNextPk();
		
		for(int i = 0; i < lines.size(); i++) {
			List<String> textes = lines.get(i);
			for(int j = 0; j < wrappers.size(); j++) {
				// Columns beyond the row's cells get an empty text.
				wrappers.get(j).text = j < textes.size() ? textes.get(j) : "";
			}
			
			// Collects this row's problems, labelled with the zero-based row index.
			Message iProblems = Message.createInfoMessage(new I18NMessage(EvaluationMessage.PasteRuleProblems,new Object[]{i}));
			
			task.stepProgress();
			
			te = null;
			
			te = tm.loadElement(pk);

			elements.add(te);
			
			for(List<Wrapper> list : rels.values()) {
				
				Wrapper wrapper = list.get(0);
				IOperand path = wrapper.col.getCorrectPath();
				PropertyDefinition pd = path.getSegmentPropDef();
				

				TypeDefinition rtd = path.getSegmentType();
				
				List<TypedElement> found = findRelatedElement(list,ctx,iProblems);
				
				// When nothing matches and creation is allowed, a related element is created and
				// filled. It is cached under the tab-joined texts, for example "X\tY", so later
				// rows with the same texts reuse it.
				if(found.isEmpty() && wrapper.editLevel > 1) {
					

					ExecutionResult xx = createNewElement(new EvaluationResultSegment(te), new NavigationSegment(pd),null,viewCtx);
					
					EvaluationResultSegment relel = (EvaluationResultSegment)xx.toSelect.get(0);
					
					TypedElement rel = relel.getTypedElement();
	
					found.add(rel);
					Map<String,TypedElement> cache2 = cache.get(rtd);
					StringBuilder sb = new StringBuilder();
					for(Wrapper wrapper2 : list) {
						if(wrapper2 != list.get(0)) sb.append('\t');
						sb.append(wrapper2.text);
					}
					cache2.put(sb.toString(),rel);
					
					elements.add(rel);
					
					
					for(Wrapper wrapper2 : list) {
						quickSetValue(rel,wrapper2,iProblems);
						
						PropertyDefinition ppd = wrapper2.col.getResultingPropDef();
						if(ppd != null) {
							((PasteTextTransaction)tr).pds.add(ppd);
						}

					}
					
				}
				
				if(!found.isEmpty() && pd != null) {

					
					for(TypedElement rel : found) {
						
						
						// To-one sides go through setEntry with its uniqueness check, and to-many
						// sides go through the transaction; the reverse property is handled the
						// same way.
						if(!pd.isToMany()) {
							setEntry(te,pd,rel,iProblems);
						}else {
							((PasteTextTransaction)tr).setToManyRelation(te, pd, rel);
						}
						
						if(pd.reverse != null) {
							
							if(!pd.reverse.isToMany()) {
								setEntry(rel,pd.reverse,te,iProblems);
								
							}else {
								((PasteTextTransaction)tr).setToManyRelation(rel, pd.reverse, te);
							}
						}
					}
				}
				
			}
			
			
			for(Wrapper wrapper : props) {
				quickSetValue(te,wrapper,iProblems);
			}
			
			// The key advances even for a row with problems.
			pk++;
			
			if(!iProblems.isEmpty()) {
				problems.add(iProblems);
				failed = true;
			}
			
		}
		
		// only problems of these rows undo them, not those reported before
		if(failed) {
			for(TypedElement te2 : elements) {
				te2.erase();
			}
		}else {
			((PasteTextTransaction)tr).setElements(elements);
		}

		} finally {
			history.rehookEventUpdateListeners();
		}
		
	}

	
	/**
	 * Converts the text to a field value for the column's property; a conversion error is recorded
	 * and nothing is written.
	 */
	private void quickSetValue(TypedElement te,Wrapper wrapper,Message iProblems) { 
		PropertyDefinition pd = wrapper.col.getResultingPropDef();
		if(pd == null) return;
		IFieldEntry value = null;
		
		
		String text = wrapper.text;
		
		
		
		try {
			value = pd.adaptValue(text);
		} catch (EvaluationException e) {
			iProblems.add(e.getProblems());
			return;
		}
		
		setEntry(te, pd, value, iProblems);
	}
	
	private void setEntry(TypedElement te,PropertyDefinition pd,IFieldEntry value,Message iProblems) {
		
		// For a unique property, other elements already holding the value are reported and the
		// value is not set.
		if(pd.unique != 0) {
			List<TypedElement> same = te.checkUnique(pd,value);
			if(!same.isEmpty()) {
				iProblems.add(new UniqueElementException(pd,same,value).getProblems());
				return;
			}
		}
		
		te.setProperty(pd, value);
		
	}
	
	/**
	 * Spreads the row's texts over the wrappers by position and converts a placeholder line under
	 * the connector lock. For each relation property it relates the found elements, stopping at
	 * the first failure. With no match and creation allowed on a to-one property, it creates the
	 * related element and sets each column on it; a to-many property with no match adds nothing.
	 * Plain properties are set last.
	 */
	private void processLine(List<String> textes,LineElement element,List<Wrapper> wrappers,MapOfLists<PropertyDefinition,Wrapper> rels,List<Wrapper> props,Message problems) {

		for(int j = 0; j < wrappers.size(); j++) {
			wrappers.get(j).text = j < textes.size() ? textes.get(j) : "";
		}
		
		EvaluationResultSegment element2 = null;

		synchronized(this) {
			isEditing = true;
			try {
				element2 = checkNewLine(element);
			} catch (EvaluationException e) {
				problems.add(e.getProblems());
				return;
			}
		}

		if(element2 != null) {
			
			for(Map.Entry<PropertyDefinition, List<Wrapper>> entry : rels.entrySet()) {
				
				List<Wrapper> list = entry.getValue();
				
				
				List<TypedElement> found = findRelatedElement(list,element2.lineContext,problems);
				
				Wrapper wrapper = list.get(0);
				IOperand path = wrapper.col.getCorrectPath();
				
				if(found.isEmpty() && wrapper.editLevel > 1) {
					
					PropertyDefinition pd = entry.getKey();
					
					if(!pd.isToMany()) {

						ExecutionResult xx = createNewElement(element2, new NavigationSegment(pd),null,viewCtx);
						
						EvaluationResultSegment relel = (EvaluationResultSegment)xx.toSelect.get(0);
						for(Wrapper wrapper2 : list) {
							
							IOperand propPath = wrapper2.col.getCorrectPath().getNextSegment();
							
							// The path after the relation step is set on the new related element,
							// with the text parsed by that column's formatter.
							problems.add(setValue(relel, propPath, wrapper2.col.getFormatter().parse(wrapper2.text)));
						}
					}
					continue;
				}

				for(TypedElement rel : found) {
					try {
						EvaluationResultSegment cascade = executer.getRelateCascade(rel.getType(), element2, path);
						ExecutionResult result = executer.relateElement(cascade, rel,element2.lineContext);
						if(result.problems != null) {
							problems.add(result.problems);
							break;
						}
					} catch (EvaluationException e) {
						problems.add(e.getProblems());
						break;
					}
				}
				
			}
			
			
			for(Wrapper wrapper : props) {
				
				Object data = wrapper.col.getFormatter().parse(wrapper.text);
				
				Message msg = setValue(element2,wrapper.col.getCorrectPath(),data);
				if(msg != null && !problems.contains(msg)) {
					problems.add(msg);
				}
			}	
			
			
		}
		
		
	}
	
	/**
	 * Looks up related elements for the columns of one relation property, each column narrowing
	 * the matches of the previous one. For example, "Doe" then "Jo" first matches by last name,
	 * then filters those by first name. A cached hit for the tab-joined key ends the search, and a
	 * column matching nothing gives an empty list. The first candidate found is cached under the
	 * key.
	 */
	private List<TypedElement> findRelatedElement(List<Wrapper> wrappers,EvaluationContext ctx,Message problems) {
		

		IOperand path = null;
		StringBuilder sb = new StringBuilder();
		TypeDefinition td = null;
		
		for(Wrapper wrapper : wrappers) {
			if(td == null) {
				path = wrapper.col.getCorrectPath();
				td = path.getSegmentType();
			}
			if(wrapper != wrappers.get(0)) sb.append('\t');
			sb.append(wrapper.text);
		}
		
		Map<String,TypedElement> cache2 = cache.get(td);
		if(cache2 == null) {
			cache.put(td, cache2 = new HashMap<String,TypedElement>());
		}
		
		List<TypedElement> els = new ArrayList<TypedElement>();
		
		List<IElement> elements = null;
		List<IElement> newElements = null;
		
		
		TypedElement element = null;
		for(Wrapper wrapper : wrappers) {
			if(newElements != null) {
				elements = newElements;
			}
			
			path = wrapper.col.getCorrectPath();
			// For a to-many column the text is split at commas, each trimmed part is looked up or
			// matched on its own and cached under that part, and all parts found are returned at
			// once.
			if(path.getSegmentPropDef().isToMany()) {
				String[] parts = wrapper.text.split(",");
				
				newElements = new ArrayList<IElement>();
				for(String part : parts) {
					part = part.trim();
					
					element = cache2.get(part);
					
					if(element == null) {
						try {
							Object data = wrapper.col.getFormatter().parse(part);
							newElements = EditRelationHandler.findMatches(null,path, data,ctx);
							if(newElements == null || newElements.isEmpty()) {
								newElements = null;
							}
						} catch (EvaluationException e) {
							problems.add(e.getProblems());
							return(els);
						}
						
						if(newElements != null) {
							element = getFirstCandidate(newElements);
							
							cache2.put(part, element);
						}
						
					}
					
					if(element != null) {
						els.add(element);
					}
				}
				
				return(els);
			}
			
		
			element = cache2.get(sb.toString());
			
			if(element == null) {
				try {
					Object data = wrapper.col.getFormatter().parse(wrapper.text);
					

					newElements = EditRelationHandler.findMatches(elements,path, data,ctx);
					
					if(newElements == null || newElements.isEmpty()) {
						newElements = null;
					}
				} catch (EvaluationException e) {
					problems.add(e.getProblems());
					break;
				}
				
				if(newElements == null) break;
			}else {
				break;
			}
		}
		
		if(element == null) {
			element = getFirstCandidate(newElements);
			
			if(element != null) {
				cache2.put(sb.toString(), element);
			}
		}
		
		if(element != null) {
			els.add(element);
		}
		
		return(els);
	}
	
	
	/**
	 * Returns the typed element of the first result when it is a segment, else null.
	 */
	private TypedElement getFirstCandidate(List<IElement> newElements) {
		if(newElements != null && !newElements.isEmpty()) {
			IElement el = newElements.get(0);
			if(el instanceof EvaluationResultSegment) {
				return(((EvaluationResultSegment)el).getTypedElement());
			}
		}
		return(null);
	}
	

	

	/**
	 * One pasted column: its facade (possibly null), the current row's text and the relation edit
	 * level taken from the line facade.
	 */
	private class Wrapper{
		public Wrapper(ColumnFacade col) {
			this.col = col;
		}
		ColumnFacade col;
		String text;
		
		int editLevel;
	}
	
}
