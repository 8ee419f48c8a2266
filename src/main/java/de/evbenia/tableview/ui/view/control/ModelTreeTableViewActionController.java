/*
 * Builds the context menus and handles drops for a model tree table. getEntries is the entry
 * point: it reads the clicked cell or line, gathers the selected evaluation segments and works out
 * which types and properties may be edited. From that it offers new, delete, cut, copy, link,
 * filter, show-fields, subview and property-history activities, with separators between groups.
 * The run() methods of the edit activities call the ModelDataConnector or its executer, and each
 * edit result is passed to notifyChanges, which either shows problems or registers elements for
 * selection. Drops, duplication and multi-creation run inside history transactions that are
 * committed afterwards.
 */
package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.activities.Separator;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.control.CellActivityContext;
import de.evbenia.core.ui.treetable.control.ITableDropHandler;
import de.evbenia.core.ui.treetable.control.LineActivityContext;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.utils.ListSet;
import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.core.utils.MapOfLists;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.ExecutionResult;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EditRelationHandler;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.evaluation.process.Evaluator;
import de.evbenia.model.history.entities.transactions.CopyTransaction;
import de.evbenia.model.history.entities.transactions.RelateTransaction;
import de.evbenia.model.history.process.ModelHistoryManager;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ruleparsing.process.RuleAnalyser;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.handlers.CreateMultipleElementsHandler;
import de.evbenia.tableview.ui.handlers.OpenSubviewHandler;
import de.evbenia.tableview.ui.view.view.PropertyHistoryDialog;
import de.evbenia.tableview.ui.view.view.ShowFieldsDialog;
import de.evbenia.tableview.ui.view.view.TableViewTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describes the actions that can be carried out on the the table (or model tree respectively). Is responsible for:
 * <ul>
 * <li>combining all actions and creating menu entries</li>
 * <li>handling all executions</li>
 * </ul>
 */
public class ModelTreeTableViewActionController implements IActivityProvider, ITableDropHandler, IImageNames {

	/**
	 * Taken from the table's manager in the constructor. Model edits, relation cascades, filters,
	 * clipboard access and the undo manager are all reached through it.
	 */
	public final ModelDataConnector connector;

	/**
	 * Table the activities act on: its actionsEnabled flag, its selection manager, its window and
	 * its activation are read or used here.
	 */
	private final TableViewTable table;
	/**
	 * Opens or reuses subview windows for the table. The show-fields and open-subview activities
	 * use it.
	 */
	public final OpenSubviewHandler openSubviewHandler;



	/**
	 * Constructor
	 * @param table
	 */
	public ModelTreeTableViewActionController(TableViewTable table) {
		super();
		this.table = table;
		this.openSubviewHandler = new OpenSubviewHandler(table);
		// The cast requires the manager's connector to be a ModelDataConnector; any other
		// connector type throws ClassCastException during construction.
		this.connector = (ModelDataConnector)table.mgr.connector;
	}


	/**
	 * Always true, so the menu is always requested. getEntries can still return null when nothing
	 * in it is enabled.
	 */
	@Override
	public boolean hasEntries(ActivityContext ctx) {
		return true;
	}

	@Override
	public MenuElementContainer getEntries(ActivityContext ctx) {
		// Groups are appended in a fixed order: new element, delete, clipboard (cut/copy/link),
		// then filter, fields, subviews and history.
		MenuElementContainer menu = new MenuElementContainer();

		// When actions are disabled the container stays empty. The loop at the end then finds
		// nothing and null is returned.
		if ( table.actionsEnabled ) {
			MenuElement activity = this.getOpenNewElementDialogActivity(ctx);

			if ( activity != null ) {
				menu.addElement(activity);
			}

			// Delete and clipboard groups need a cell context. A plain line context only gets the
			// new-element entry and the other activities.
			if ( ctx instanceof CellActivityContext ) {
				addDeleteElementActions(menu, (CellActivityContext)ctx);

				// The clipboard entries are built in a separate container so that the separator is
				// added only when at least one of them was produced.
				MenuElementContainer menu2 = new MenuElementContainer();

				this.addCopyPasteActivities(menu2, (CellActivityContext)ctx);
				if ( !menu2.isEmpty() ) {
					menu.addElement(new Separator());
					menu.addAll(menu2);
				}
			}

			MenuElementContainer menu2 = new MenuElementContainer();
			addOtherActivities(menu2, ctx);
			if ( !menu2.isEmpty() ) {
				menu.addElement(new Separator());
				menu.addAll(menu2);
			}
		}

		// Returns the menu as soon as one top-level Activity is enabled. A menu whose top-level
		// activities are all disabled, such as only the greyed placeholders, yields null.
		for( MenuElement  entry : menu.getElements() ) {
			if (	entry instanceof Activity &&
					( (Activity) entry ).isEnabled() ) {

				return menu;
			}
		}

		return null;
	}


	/**
	 * Hands the candidate list to the CreateMultipleElementsHandler and returns an activity that
	 * fires its command; without candidates a disabled "new" entry is returned. Exceptions during
	 * the handler lookup or cast are swallowed, which leaves activity null, and getEntries then
	 * omits it.
	 */
	private Activity getOpenNewElementDialogActivity(final ActivityContext aCtx) {
		List<ActivityContextElement> activities = getNewElementActivities(aCtx);
		Activity activity = null;

		try {
			if ( !activities.isEmpty() ) {
				// The first handler registered for the command is shared state. Its activities
				// list is overwritten every time a menu is built, so the command uses the list
				// from the most recent menu.
				CreateMultipleElementsHandler handler = (CreateMultipleElementsHandler)CommandDistributor.getHandlers(CreateMultipleElementsHandler.COMMAND)[0];
				handler.activities = activities;
				handler.setEnabled(true);

				activity = new Activity(I18NKeys.viewActionNewTT) {
							public void run() {
								CommandDistributor.handleCommand(CreateMultipleElementsHandler.COMMAND);
							}
				};

				activity.image = "new_sm";

			} else {
				activity = new Activity(I18NKeys.viewActionNewTT);
				activity.image = "new_sm_i";
				activity.setEnableState(false);
			}

		} catch (Exception e) {}

		return activity;
	}

	/**
	 * Determines which element types can be created from the context. The reference element is the
	 * first line's data, or the connector's base element when there is no line (subview = true).
	 * The candidate map is keyed by resulting type, and collectTypeAndRule skips types already
	 * present, so the first facade offering a type decides its creation path. Each candidate
	 * becomes an ActivityContextElement holding the type, the path and the reference element.
	 */
	public List<ActivityContextElement> getNewElementActivities(ActivityContext aCtx) {
		LineElement line = ( aCtx instanceof LineActivityContext ) ?
				(LineElement)((LineActivityContext)aCtx).getFirstLineElement() : null;

				EvaluationResultSegment element = ( line != null ) ?
						line.getData() : null;

						boolean subview = false;

						if ( element == null ) {
							element = connector.getBaseElement();
							subview = true;
						}

						ListSortedMap<TypeDefinition,IOperand> candidates = new ListSortedMap<TypeDefinition,IOperand>();

						LineFacade[] lineFacades = connector.controller.getLineFacades();

						// With a selected line element, the facades from index 1 onward whose root
						// type equals the element's type contribute. Otherwise only facade 0
						// contributes. An empty facade array also takes the first branch, where
						// the loop runs zero times.
						if ( lineFacades.length <= 0 || ( element != null && !subview ) ) {
							for ( int i= 1; i<lineFacades.length; i++ ) {
								LineFacade facade = lineFacades[i];

								if ( facade.getRootType() == element.getType() ) {
									collectTypeAndRule(candidates, facade, element);
								}
							}

						} else {
							collectTypeAndRule(candidates, lineFacades[0], element);
						}


						// This second pass adds two kinds of facade. The first is a type-rule
						// facade rooted at the element's type. The second is a to-many facade
						// whose rule leads from the parent's type to the element's type, so
						// further elements of that kind can be created beside the selected one.
						// Without a parent, the parent type falls back to the element's own type.
						if ( element != null ) {
							TypeDefinition refType = element.getType();
							TypeDefinition prntType = element.getParent() != null ?
									element.getParent().getType() : refType;

									if ( prntType != null ) {
										for (LineFacade facade : lineFacades) {
											ParsedRule rule = facade.getParsedRule();
											if  ( 	( rule.isTypeRule() && facade.getRootType() == refType ) || (
													facade.isToMany() && rule.getBaseType() == prntType && rule.getResultingType() == refType ) ) {
												collectTypeAndRule(candidates, facade, element);
											}
										}
									}
						}


						List<ActivityContextElement> activities = new ArrayList<>();
						for ( TypeDefinition td : candidates.keyList() ) {
							activities.add(new ActivityContextElement(td,candidates.get(td),element));
						}
						return activities;
	}

	/**
	 * Records the resulting type of the facade's corrected path, together with that path. This
	 * happens only if the line is edit-enabled, the type is not yet in the map and the path passes
	 * the write-permission check.
	 */
	private void collectTypeAndRule(final Map<TypeDefinition,IOperand> result, final LineFacade line, final EvaluationResultSegment element) {
		if ( !line.isEditEnabled() ) {
			return;
		}

		ParsedRule rule = line.getParsedRule();
		IOperand path = rule != null ? rule.getCorrectPath() : null;
		if ( path != null && rule != null) {
			TypeDefinition td = path.getResultingType();

				if ( td != null && !result.containsKey(td) &&
						EditabilityTester.checkPathWritePermission(path) ) {

					try {
						// Type rules, to-many lines and a missing element are accepted directly. A
						// single-valued path on an existing element is accepted only if evaluating
						// it yields nothing, so an already filled to-one slot is not offered
						// again. An evaluation failure leaves the candidate out.
						if ( element == null || rule.isTypeRule() || line.isToMany() ||
								Evaluator.evaluateElement(element, path, element.lineContext).isEmpty() ) {
							result.put(td,path);
						}
					} catch (EvaluationException e) {}
				}
		}
	}


	// deleting activities ------------------------------------------------------------

	private void addDeleteElementActions(MenuElementContainer list, CellActivityContext aCtx) {

		// Collects the segments to delete and the candidate types, then builds one delete activity
		// per type that has delete permission.
		List<EvaluationResultSegment> elements = new ArrayList<>();
		LineElement lElement = (LineElement)aCtx.getFirstLineElement();

		if ( lElement == null ) {
			return;
		}

		// Cell values are considered only in an editable column. Otherwise just the lines' own
		// elements are candidates.
		boolean isEditable = isColumnEditable(aCtx);
		ListSet<TypeDefinition> tds = new ListSet<>();
		TreeColumn column = aCtx.primaryCell.getColumn();

		List<TreeCell> cells = aCtx.selectedCells;
		if ( cells != null ) {
			for ( TreeCell cell : cells ) {
					// Only cells in the same column as the primary cell take part.
					if ( cell.getColumn() == column ) {
						Object object = null;

						if ( isEditable && cell.data != null && cell.data.getData() != null
								&& !((List<?>)cell.data.getData()).isEmpty() ) {
							object = ((List<?>)cell.data.getData()).get(0);

							// The value's type chain up to, but not including, the line base is
							// walked only while tds is still empty, in practice for the first
							// contributing cell. Base types are skipped.
							if ( tds.isEmpty() && object instanceof EvaluationResultSegment ) {
								for (   EvaluationResultSegment element = (EvaluationResultSegment)object;
										element != null && !element.isLineBase();
										element = element.getParent() ) {

									TypeDefinition td = element.getType();
									if ( td != null && !td.isBaseType() ) {
										tds.add(td);
									}
								}
							}

							if ( object instanceof EvaluationResultSegment ) {
								elements.add((EvaluationResultSegment)object);
							}
						}


						LineElement element = (LineElement) cell.line.data;
						// The line's element type is added whenever the line facade is
						// edit-enabled, independent of the column.
						if ( element.lineFacade.isEditEnabled() && element.getData() != null ) {
							tds.add(element.getData().getType());
						}
						object = element.getData();
						if ( object instanceof EvaluationResultSegment ) {
							elements.add((EvaluationResultSegment)object);
						}
					}
				}

			// Types were collected from the innermost value outward and then the line type was
			// added. Reversing lists the line's type first; for example, a chain value→owner with
			// line type L gives [L, owner, value].
			tds.reverse();
		}

		else if ( aCtx.selectedLines != null ) {
			for ( TreeLine line : aCtx.selectedLines ) {
				LineElement element = (LineElement) line.data;

				if ( element.lineFacade.isEditEnabled() && element.getData() != null ) {
					tds.add(element.getData().getType());
				}

				Object object = element.getData();
				if ( object instanceof EvaluationResultSegment ) {
					elements.add((EvaluationResultSegment)object);
				}
			}
		}

		// With nothing deletable selected, no delete entry appears at all, not even a disabled
		// one.
		if ( elements.isEmpty() ) {
			return;
		}

		List<Activity> activities = new ArrayList<>();
		for ( TypeDefinition td : tds ) {
			if ( EditabilityTester.checkDeletePermission(td) ) {
				// elementsForType only feeds the label. The activity's context carries the whole
				// selection plus the type, and the executer chooses what to delete from those.
				List<EvaluationResultSegment> elementsForType = new ArrayList<>();
				for ( EvaluationResultSegment element : elements ) {
					if ( element.getType() == td ) {
						elementsForType.add(element);
					}
				}

				String name = td.getName();
				// With exactly one element of the type, its string value replaces the type name in
				// the label. A NullPointerException from a missing element keeps the type name.
				if ( elementsForType.size() == 1 ) {
					try {
						name = elementsForType.get(0).getElement().getStringValue();
					} catch (NullPointerException e1) {}
				}
				// A single type gets the full "delete X" message. With several types the entries
				// become sub-items under the delete wrapper, so only the name is shown.
				II18nMsg msg =  tds.size() == 1 ? new I18NMessage(I18NKeys.viewActionDelete, new Object[]{name}) :
					new I18NWrapper(name);

				Activity activity = new Activity(msg) {
						public void run() {
							// run reads the selection and type back from its own context, which is
							// set just below.
							ActivityContextElement element = (ActivityContextElement)context.primaryElement;
							notifyChanges(connector.executer.deleteElements(element.selected,element.td));
						}
				};

				activity.image = "delete_sm";
				activity.context = new ActivityContext(new ActivityContextElement(td,elements));

				activities.add(activity);
			}
		}


		// A disabled placeholder keeps the delete position visible when no type may be deleted.
		if ( activities.isEmpty() ) {
			Activity activity = new Activity(I18NKeys.viewActionDeleteTT);
			activity.image = "delete_sm_i";
			activity.setEnableState(false);
			activities.add(activity);
		}

		this.addActivities(list, activities, I18NKeys.viewActionDeleteTT);
	}


	// copy-paste activities ----------------------------------------------------------

	private void addCopyPasteActivities(MenuElementContainer menu, CellActivityContext aCtx) {
		// Cut, copy and link entries are added in this order.
		addCutCandidates(menu,aCtx);
		addCopyCandidates(menu,aCtx);
		addLinkCandidates(menu,aCtx);
	}

	/**
	 * In an editable column, the last value of each selected cell with the primary value's type is
	 * the cut source. Otherwise the primary line's data is used and the element list starts empty.
	 */
	private void addCutCandidates(MenuElementContainer menu, CellActivityContext aCtx) {

		List<EvaluationResultSegment> elements = new ArrayList<>();

		boolean isEditable = isColumnEditable(aCtx);
		EvaluationResultSegment element = (EvaluationResultSegment)(
				isEditable ? collectSelectedCellElements(aCtx, elements, false) :
					aCtx.primaryLine.data.getData() );

		// An editable column with no collected values offers no cut entry at all.
		if ( element == null || ( isEditable && elements.isEmpty() ) ) {
			return;
		}

		EvaluationResultSegment lineElement = element.isLineBase() ? element : element.getLineParent();
		ListSet<PropertyDefinition> pds = new ListSet<>();
		List<Activity> activities = new ArrayList<>();


		if ( lineElement != null ) {
			if ( isEditable ) {
				// Walks from the value toward the line base and records each segment's property if
				// it points to a non-dependent, non-base type. The walk stops at the line base,
				// whose property is recorded only when the start segment itself is the line base,
				// or when the parent is null or the line base.
				while( true ) {
					PropertyDefinition pd = element.getPd();
					if ( pd != null && !pd.isPointingToADependentType() && !pd.getType().isBaseType() ) {
						pds.add(pd);
					}

					if ( element.isLineBase() ) {
						break;
					}

					element = element.getParent();
					if ( element == null || element.isLineBase() ) {
						break;
					}
				}
			}

			// getChildSegment(parent) gives the segment just below the parent line on the path to
			// this line. Its property is the one attaching the line to its parent, and cutting it
			// detaches the line itself.
			EvaluationResultSegment parent = lineElement.getLineParent();
			EvaluationResultSegment nextAfterParent = lineElement.getChildSegment(parent);
			PropertyDefinition linePd = nextAfterParent != null ? nextAfterParent.getPd() : null;
			if ( linePd != null ) {
				TreeLine line = aCtx.primaryCell.line;

				try {
					TreeLine lParent = line.getParent();
					// Cutting from the parent is offered only when the parent tree line's facade
					// is edit-enabled. A missing parent or parent data throws
					// NullPointerException, which skips this entry.
					if ( lParent != null && ((LineElement)lParent.data).lineFacade.isEditEnabled() ) {
						elements.add(lineElement);
						pds.add(linePd);
					}
				} catch (NullPointerException e1) {}
			}

			// Reversed so that properties nearer the line base appear before deeper ones.
			pds.reverse();
			for ( PropertyDefinition pd : pds ) {
				if ( !EditabilityTester.checkPropertyWritePermission(pd) ) {
					continue;
				}

				Activity cutActivity = null;

				// Compared by identity with linePd: that property gets the "cut from parent"
				// activity, and all others get a property-specific cut.
				if ( pd == linePd ) {
					cutActivity = new Activity(I18NKeys.viewActionCutParent) {
							public void run() {
								notifyChanges(connector.executer.cutFromNextUp(elements));
							}
					};

				} else {
					String name1 = pd.getType().getName();
					String name2 = pd.getOwner().getName();

					// For a single source the label names the concrete element and its parent
					// instead of the type names. Any null on that lookup keeps the type names.
					if ( elements.size() == 1 ) {
						try {
							element = (EvaluationResultSegment)connector.executer.findElementsForType(elements, pd.getType()).get(0);
							name1 = element.getElement().getStringValue();
							name2 = element.getParent().getElement().getStringValue();
						} catch (NullPointerException e1) {}
					}


					cutActivity = new Activity(new I18NMessage(I18NKeys.viewActionCut,new Object[]{name1,name2})) {
								public void run() {
									notifyChanges(connector.executer.cutElements(elements,(PropertyDefinition)context.primaryElement));
								}
					};

					// The property is stored in the context, and run reads it back to tell the
					// executer which relation to cut.
					cutActivity.context = new ActivityContext(pd);
				}

				cutActivity.image = "cut";
				activities.add(cutActivity);

			}
		}


		// A disabled placeholder is shown when no property passes the write-permission check.
		if ( activities.isEmpty() ) {
			Activity activity = new Activity(I18NKeys.viewActionCutTT);
			activity.image = "cut_i";
			activity.setEnableState(false);
			activities.add(activity);
		}

		this.addActivities(menu, activities, I18NKeys.viewActionCutTT);
	}

	private void addCopyCandidates(MenuElementContainer menu, CellActivityContext aCtx) {
		List<EvaluationResultSegment> elements = new ArrayList<>();
		// Uses the first value of the primary cell. elements receives every value of the same type
		// from the selected cells, or the selected lines' data when there are none.
		EvaluationResultSegment element = collectSelectedCellElements(aCtx, elements, true);
		if ( element == null ) {
			return;
		}

		List<TypeDefinition> tds = new ArrayList<>();
		List<EvaluationResultSegment> candidates = new ArrayList<>();
		boolean typeUsedMultipleTimes = false;

		// Walks up to the line base and keeps each segment whose type is not a base type. The flag
		// marks a type that occurs more than once along the chain.
		while( element != null ) {
			TypeDefinition td = element.getType();

			if ( !td.isBaseType() ) {
				if ( tds.contains(td) ) {
					typeUsedMultipleTimes = true;
				}
				else {
					tds.add(td);
				}
				candidates.add(element);
			}

			if ( element.isLineBase() ) {
				break;
			}

			element = element.getParent();
		}

		// Reversed so that the segment nearest the line comes first in the menu.
		Collections.reverse(candidates);
		List<Activity> activities = new ArrayList<>();
		for ( EvaluationResultSegment element2 : candidates ) {

			// With a single selected element, the label shows the segment's string value;
			// otherwise it shows the type name.
			String name = elements.size() == 1 ? element2.getStringValue() : element2.getType().getName();

			final Activity copyActivity = new Activity(new I18NMessage(I18NKeys.viewActionCopy,new Object[]{name})) {
					public void run() {
						if ( context.primaryElement instanceof EvaluationResultSegment ) {
							connector.executer.copyToClipboard((EvaluationResultSegment) context.primaryElement);
						} else {
							connector.executer.copyToClipboard(elements,(TypeDefinition) context.primaryElement);
						}
					}
			};

			copyActivity.image = "copy_sm";
			// If a type repeats in the chain, copying "by type" would be ambiguous, so the
			// concrete segment is stored. Otherwise the type is stored and run copies the
			// selection filtered by that type.
			copyActivity.context = new ActivityContext(typeUsedMultipleTimes ? element2 : element2.getType());

			activities.add(copyActivity);
		}

		if ( activities.isEmpty() ) {
			Activity activity = new Activity(I18NKeys.viewActionCopyTT);
			activity.image = "copy_sm_i";
			activity.setEnableState(false);
			activities.add(activity);
		}

		this.addActivities(menu, activities, I18NKeys.viewActionCopyTT);
	}

	private void addLinkCandidates(MenuElementContainer menu, CellActivityContext aCtx) {
		// Linking needs at least one selected element in the context.
		if ( aCtx.getElements().isEmpty() ) {
			return;
		}

		List<Activity> activities = new ArrayList<>();

		// Only clipboard entries of the same type as the first entry are linked.
		List<EvaluationResultSegment> sources = connector.executer.getClipboardElements();

		if ( !sources.isEmpty() ) {
			List<EvaluationResultSegment> sourceElements = new ArrayList<>();
			TypeDefinition td = sources.get(0).getType();

			for ( EvaluationResultSegment source : sources ) {
				if ( source.getType() == td ) {
					sourceElements.add(source);
				}
			}

			if ( !sourceElements.isEmpty() ) {
				ColumnFacade column = getSelectedColumn(aCtx);

				if ( column != null ) {
					TreeCell cell = aCtx.primaryCell;
					final LineElement base = (LineElement) cell.line.data;

					final List<LineElement> targetLines = getSelectedBaseLines(aCtx,column);
					// The arrays are effectively final holders that the anonymous activities read
					// later. Slot 0 is the column relate cascade, 1 the line relation, 2 the
					// sibling relation and 3 the replacing relation.
					final EvaluationResultSegment[] cascades = new EvaluationResultSegment[4];
					final boolean[] between = new boolean[1];

					try {
						// The line-based cascades in slots 1 to 3 are tried only if the column
						// relate cascade fails with an EvaluationException, and only when the
						// primary line has data.
						cascades[0] = connector.getRelateCascade(td,base,column);
					} catch (EvaluationException e) {
						if ( base.getData() != null) {
							try {
								cascades[1] = connector.getLineRelationCascade(sourceElements.get(0), base, true, false);
							} catch (EvaluationException e1) {}

							// Replacement is offered only when the line's element has the source
							// type and the cascade's resulting property is to-many. Any exception
							// drops this option.
							if ( base.getData().getType() == td ) {
								try {
									EvaluationResultSegment cascade = connector.getLineRelationCascade(sourceElements.get(0), base, true, true);
									if ( cascade.operand.getResultingPropDef().isToMany() ) {
										cascades[3] = cascade;
									}
								} catch (Exception e1) {}
							}

							// A cascading rule for the type, with matching line type, yields the
							// sibling cascade. Otherwise, if slot 1 is still empty, a second
							// variant is tried and between records that it was used.
							if ( 	connector.viewCtx.validationCtx.hasCascadingRule(td) &&
									base.getData().getType() == td ) {

								try {
									cascades[2] = connector.getLineRelationCascade(sourceElements.get(0), base, false, false);
								} catch (EvaluationException e1) {}

							} else if ( cascades[1] == null ) {
								try {
									cascades[1] = connector.getLineRelationCascade(sourceElements.get(0), base, false, false);
									between[0] = true;
								} catch (EvaluationException e1) {}
							}
						}
					}

					// The plain link uses the column cascade on the selected target lines when
					// available. Otherwise it uses the line cascade relative to the line's data,
					// with between inverting the fourth relate argument.
					if ( cascades[0] != null || cascades[1] != null ) {
						// With exactly one source the label uses that element's string value;
						// otherwise it uses the type name.
						String name = sourceElements.size() == 1 ? sourceElements.get(0).getElement().getStringValue() : td.getName();
						Activity activity = new Activity(new I18NMessage(I18NKeys.viewActionLink,new Object[]{name})) {
									public void run() {
										if ( cascades[0] != null ) {
											notifyChanges(connector.relateElements(targetLines,cascades[0],sourceElements,true));
											table.setActiveTable();

										} else {
											notifyChanges(connector.relateElements(base.getData(), cascades[1], sourceElements, !between[0], true, true, alt));
										}
									}
						};

						activity.image = "link";
						activities.add(activity);
					}

					if ( cascades[2] != null ) {
						Activity activity = new Activity(I18NKeys.viewActionLinkSibling) {
									public void run() {
										notifyChanges(connector.relateElements(base.getData(), cascades[2], sourceElements, false, true, true, false));
									}
						};

						activity.image = "link";
						activities.add(activity);
					}

					if ( cascades[3] != null ) {
						Activity activity = new Activity(I18NKeys.viewActionLinkReplace) {
									public void run() {
										notifyChanges(connector.relateElements(base.getData(), cascades[3], sourceElements, true, true, true, true));
									}
						};

						activity.image = "link";
						activities.add(activity);
					}
				}
			}
		}

		// When no cascade applies, a disabled greyed link entry takes its place.
		if ( activities.isEmpty() ) {
			Activity activity = new Activity(I18NKeys.viewActionLinkGray);
			activity.image = "link_i";
			activity.setEnableState(false);
			activities.add(activity);
		}

		this.addActivities(menu, activities, I18NKeys.viewActionLinkTT);
	}



	// other activities ---------------------------------------------------------------

	private void addOtherActivities(MenuElementContainer menu, ActivityContext ctx) {

		// Filter, fields, subview and history entries are built only for cell contexts with a
		// primary cell, a primary element and a column.
		if ( ctx instanceof CellActivityContext ) {
			TreeCell cell = ((CellActivityContext)ctx).primaryCell;

			if ( cell == null || ctx.primaryElement == null ) {
				return;
			}

			TreeColumn column = cell.getColumn();
			if ( column == null ) {
				return;
			}

			// The primary line's data is cast to EvaluationResultSegment. Its type selects the
			// columns container used for subviews below.
			TypeDefinition td = ((EvaluationResultSegment)((CellActivityContext)ctx).primaryLine.data.getData()).getType();
			final CellElement element = (CellElement) cell.data;

			if ( element != null ) {
				final HeadlineFacade hl = (HeadlineFacade) column.getData();
				// "Clear filter" is offered only when a filter exists for this column.
				if ( connector.viewFilterController.hasColumnFilter(element, hl) ) {

					Activity activity = new Activity(I18NKeys.viewActionFilterClear) {
								public void run() {
									connector.viewFilterController.removeColumnFilter(element, hl);
								}
					};
					activity.image = "filter_clear";
					menu.addElement(activity);
				}

				boolean hasCandidates = false;
				// The filter entry is created disabled. Its sub-activities are the filter
				// candidates, and when there are any, the one matching the cell's current value is
				// marked.
				Activity filter = new Activity(I18NKeys.viewActionFilter);
				filter.image = "filter";
				filter.disabledImage = "filter_i";
				filter.setEnableState(false);

				hasCandidates = getFilterActivities(filter, element.facade);
				if ( hasCandidates ) {
					this.selectCurrentFilterElement(cell, filter.getSubActivities(), element.facade);
				}

				menu.addElement(filter);
			}

			Activity activity;

			// When a fields window for this element exists it is retargeted to the element;
			// otherwise a new dialog is created. Either way it opens as a sub-window of the
			// table's window.
			activity = new Activity(I18NKeys.viewActionShowFields) {
				public void run() {
					try {
						EvaluationResultSegment element2 = (EvaluationResultSegment) ((CellActivityContext)ctx).primaryLine.data.getData();
						ShowFieldsDialog window = (ShowFieldsDialog) openSubviewHandler.getWindow(ShowFieldsDialog.SUBVIEW_KEY, element2, ShowFieldsDialog.class);

						if (window == null) {							
							window = new ShowFieldsDialog(table,element2);

						} else {
							window.setElement(element2);
						}

						WindowsManager.getDefault().openSubWindow(window, table.getWindow());

					} catch (CompositeProblemException e) {
						e.printStackTrace();
					}
				}
			};
			activity.image = "showFields_sm";
			menu.addElement(activity);



			ColumnsContainerFacade columns = connector.controller.getColumnsContainer(td);
			SubTableDescriptionController[] subs = ( columns != null ) ?
					columns.getSubViews() : null;

					// Each subview defined for the line type gets its own entry. addActivities
					// groups two or more under one wrapper.
					if ( subs != null && subs.length > 0 ) {						
						EvaluationResultSegment element2 = (EvaluationResultSegment)((CellActivityContext)ctx).primaryLine.data.getData();

						List<Activity> activities = new ArrayList<>();
						for ( SubTableDescriptionController sub : subs ) {
							activities.add(createOpenSubviewActivity(columns,sub,element2));
						}
						addActivities(menu, activities, I18NKeys.viewActionOpenSubview);
					}


					if ( element != null ) {
						PropertyDefinition pd = element.facade.getResultingPropDef();
						// The history entry is built for every cell element. It is enabled only if
						// the property passes the show check and the context's primary element is
						// an IElement.
						if ( !EditabilityTester.checkPropertyShowPermission(pd)) {
							pd = null;
						}

						activity = new Activity(I18NKeys.viewActionPropertyHistory) { 
							public void run() {
								try {	
									IElement element2 = (IElement)ctx.primaryElement;
									// The history dialog is looked up by key only, so one open
									// dialog is retargeted to the cell's element and the primary
									// element.
									PropertyHistoryDialog window = (PropertyHistoryDialog) WindowsManager.getDefault().getWindow(PropertyHistoryDialog.KEY);

									if (window == null) {
										window = new PropertyHistoryDialog(table,element,element2);

									} else {
										window.setElement(table,element,element2);
									}

									WindowsManager.getDefault().openSubWindow(window, table.getWindow());
								}

								catch (CompositeProblemException e) {
									Logger.logError(e);
								}
							}
						};
						activity.image = "history_sm";
						activity.disabledImage = "history_sm_i";
						activity.setEnableState(pd != null && ctx.primaryElement instanceof IElement );
						menu.addElement(activity);

					}
		}
	}

	/**
	 * The sub's name becomes the label, and the sub itself is stored in the context. run reads it
	 * back and opens that subview for element2.
	 */
	public Activity createOpenSubviewActivity(ColumnsContainerFacade container, SubTableDescriptionController sub, EvaluationResultSegment element2 ) {
		Activity activity = new Activity(new I18NWrapper(sub.getName())) {
			public void run() {
				SubTableDescriptionController sub = (SubTableDescriptionController) context.primaryElement;
				openSubviewHandler.openSubview(sub, element2);			
			}
		};

		activity.image = "double_arrow_right";
		activity.context = new ActivityContext(sub);
		return activity;
	}

	/**
	 * Appends the connector's filter candidates as sub-activities of the container and reports
	 * whether there were any.
	 */
	private boolean getFilterActivities(Activity container, ColumnFacade column) {
		List<FilterElement> candidates = connector.viewFilterController.calculateFilterCandidates(column);
		if ( !candidates.isEmpty() ) {
			container.getOrCreateSubActivities().addAll(candidates);
		}

		return !candidates.isEmpty();
	}

	private void selectCurrentFilterElement(TreeCell cell, MenuElementContainer container, ColumnFacade facade) {
		String name = "";

		try {
			// The cell's first value, formatted by the column's formatter, is the label to look
			// for. If formatting fails for any reason, the empty default is kept.
			name = facade.getFormatter().format((IElement)((List<?>)cell.data.getData()).get(0));
		} catch (Exception e) {}

		MenuElement[] elements = container.getElements();
		for (int i = 0; i < elements.length; i++) {
			MenuElement element = elements[i];

			if ( element.getLabel().equals(name) ) {
				// refIndex marks the first sub-entry whose label equals the cell's formatted
				// value.
				container.refIndex = i;
				break;
			}
		}
	}






	// drag'n drop implementation -----------------------------------------------------

	@Override
	public boolean canBeDropped(ActivityContext sourceCtx) {
		// Only IElement payloads are accepted for dropping.
		return sourceCtx.primaryElement instanceof IElement;
	}

	@Override
	public boolean isInsertEnabled(ActivityContext sourceCtx, ActivityContext targetCtx) {
		// Returns true as soon as one source segment may be inserted into the target segment.
		// EditRelationHandler decides this using the source's closest line-context element.
		if (  targetCtx.primaryElement instanceof EvaluationResultSegment ) {
			for( Object source : sourceCtx.getElements() ) {
				if( 	source instanceof EvaluationResultSegment && 
						EditRelationHandler.isInsertEnabled(
								(EvaluationResultSegment)targetCtx.primaryElement,
								((EvaluationResultSegment)source).getClosestLineContext().element) ) {

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void handleDropedElements( final ActivityContext sourceCtx, final ActivityContext targetCtx, final Point relPt, boolean copy, boolean replace, final int pos ) {
		if ( !table.actionsEnabled ) {
			return;
		}

		// Requires a non-empty source, and either a source that is not a segment or a target
		// element different from the source, so dropping an element onto itself does nothing.
		if ( !sourceCtx.getElements().isEmpty() &&
				( !(sourceCtx.primaryElement instanceof EvaluationResultSegment) ||
						( targetCtx != null && sourceCtx.primaryElement != targetCtx.primaryElement ) ) ) {

			List<LineElement> sources = new ArrayList<>();
			if ( !( sourceCtx instanceof LineActivityContext ) ) {
				return;
			}

			// Only line-context sources are handled. The sources are then narrowed to lines whose
			// data has the primary line's type.
			final LineElement prim = collectSelectedLineElements((LineActivityContext)sourceCtx, sources);
			if ( prim == null ) {
				return;
			}

			List<EvaluationResultSegment> sourceElements = new ArrayList<>();
			final TypeDefinition td = prim.getData().getType();

			for ( LineElement line : sources ) {
				EvaluationResultSegment element = line.getData();
				if ( element != null && element.getType() == td ) {
					sourceElements.add(element);
				}
			}

			if ( sourceElements.isEmpty() ) {
				return;
			}


			// where to write targets to?
			Message problems = null;
			// For a line target, the line relation cascade is tried with pos == 1 and the replace
			// flag. Success relates the sources and returns.
			if ( targetCtx instanceof LineActivityContext ) {
				if ( ((LineActivityContext)targetCtx).primaryLine == null ) {
					System.out.println("primary line in context is null");
					return;
				}

				LineElement base = (LineElement) ((LineActivityContext)targetCtx).primaryLine.data;
				if ( base.getData() != null ) {

					try {
						EvaluationResultSegment cascade = connector.getLineRelationCascade(sourceElements.get(0), base, pos == 1, replace);
						notifyChanges(connector.relateElements(base.getData(), cascade, sourceElements, pos == 1, pos != 2, copy, replace));
						table.setActiveTable();
						return;

					} catch (EvaluationException e) {
						// When pos is 1 and the first attempt fails, a second variant is tried.
						// Its failure is kept in problems so that the cell branch below can
						// include it.
						if ( pos == 1 ) {
							try {
								EvaluationResultSegment cascade = connector.getLineRelationCascade(sourceElements.get(0), base, false, replace);
								notifyChanges(connector.relateElements(base.getData(), cascade, sourceElements, false, true, copy, replace));
								table.setActiveTable();
								return;

							} catch (EvaluationException e2) {
								problems = e2.getProblems();
							}
						} else {
							// For any other pos, the failure is shown immediately.
							notifyChanges(new ExecutionResult(null,e.getProblems()));
						}
					}
				}
			}

			// drop onto cells: relate the sources to the target lines, column by column
			if ( targetCtx instanceof CellActivityContext && pos == 1 ) {
				final ModelHistoryManager history = connector.getUndoManager();
				RelateTransaction tr = history != null ? history.startRelateTransaction() : null;
				if ( tr != null) {
					for ( EvaluationResultSegment cascade : sourceElements ) {
						tr.setRelElement(cascade.getTypedElement());
					}
				}

				// Selected cells are grouped by column facade. Cells without a usable column,
				// meaning one without a corrected path, are skipped.
				final MapOfLists<ColumnFacade, TreeCell> columns = new MapOfLists<>();

				for ( TreeCell cell : ((CellActivityContext)targetCtx).selectedCells ) {
					ColumnFacade column = getColumn(cell);

					if (column != null) {
						columns.addElement(column, cell);
					}
				}

				for( ColumnFacade column : columns.keySet() ) {
					List<LineElement> targetLines = new ArrayList<>();
					for ( TreeCell cell : columns.get(column) ) {
						targetLines.add((LineElement)cell.line.data);
					}

					try {
						EvaluationResultSegment cascade = connector.getRelateCascade(td,targetLines.get(0),column);
						// If the number of target lines differs from the number of sources, copy
						// becomes true. For example, 3 sources dropped on 2 cells force copying.
						// Because the parameter is reassigned, it stays true for later columns.
						if ( targetLines.size() != sourceElements.size() ) {
							copy = true;
						}
						notifyChanges(connector.relateElements(targetLines,cascade,sourceElements,copy));

						if ( tr != null ) {
							for ( LineElement line : targetLines ) {
								tr.setBaseElement(line.getData().getTypedElement());
							}
						}

					} catch (EvaluationException e) {
						// Problems accumulate under a CannotDrop info message, and the accumulated
						// message is shown after each failing column.
						if ( problems == null ) {
							problems = e.getProblems();
						} else {
							Message cover = Message.createInfoMessage(EvaluationMessage.CannotDrop);
							cover.add(problems);
							cover.add(e.getProblems());
							problems = cover;
						}
						notifyChanges(new ExecutionResult(null,problems));
					}
				}

				// The transaction is committed only if one was started.
				if ( tr != null && history != null ) {
					history.commitTransaction();
				}

				table.setActiveTable();

			}
		}
	}

	private ColumnFacade getSelectedColumn(CellActivityContext ctx) {
		if ( ctx.primaryCell != null ) {
			TreeCell cell = ctx.primaryCell;
			return cell != null ? getColumn(cell) : null;
		}

		return null;
	}

	private ColumnFacade getColumn(TreeCell cell) {
		// The cell's own facade is preferred. Without cell data, the column is looked up through
		// the headline controller for the line's resulting type.
		CellElement element = (CellElement) cell.data;
		ColumnFacade column = null;

		if ( element != null ) {
			column = element.facade;

		} else {
			TreeColumn tc = cell.getColumn();
			if ( tc != null ) {
				HeadlineFacade hl = (HeadlineFacade) tc.getData();
				column = hl.controller.getColumn(
						((LineElement)cell.line.data).lineFacade.getResultingType(), hl);
			}
		}

		// A column without a corrected path is treated as no column.
		if ( column != null ) {
			IOperand path = column.getCorrectPath();
			if ( path != null ) {
				return column;
			}
		}

		return null;
	}

	private List<LineElement> getSelectedBaseLines(CellActivityContext ctx, ColumnFacade column) {
		ListSet<LineElement> list = new ListSet<>();

		if( ctx.selectedCells != null ) {
			for ( TreeCell cell : ctx.selectedCells ) {
				// A cell's line is taken when the line has no data, or when the cell belongs to
				// the given column. ListSet keeps each line only once.
				if(		(		( (LineElement)cell.line.data ).getData() != null &&
						(  		cell.data == null ||
								( (CellElement)cell.data ).facade != column )) ) {

					continue;
				}

				list.add((LineElement)cell.line.data);
			}
		}

		else if ( ctx.selectedLines != null ) {
			for ( TreeLine line : ctx.selectedLines ) {
				list.add((LineElement)line.data);
			}
		}

		return list;
	}


	/**
	 * A copy of the base element is created with the option of a deep or flat copy.
	 * @param deepCopy specifies the copy mode
	 */
	public void duplicateElement(boolean deepCopy) {
		// Duplication works only with exactly one selected cell, whose line is copied.
		if ( table == null || !table.selectionManager.isSingleCellSelected() ) { 
			return;
		}

		TreeLine line = table.selectionManager.getFocusCell().line;

		EvaluationResultSegment parent = null;
		try {
			// The parent tree line's data becomes the copy's parent. A top-level line throws
			// NullPointerException here and leaves the parent null.
			parent = (EvaluationResultSegment)line.getParent().data.getData();
		} catch (NullPointerException e) {}

		// generate copy of element
		final ModelHistoryManager history = connector.getUndoManager();
		ExecutionResult result = null;
		try {
			// Runs inside a copy transaction that records the original's typed element. The
			// finally block notifies and commits even if duplication throws.
			CopyTransaction tr = history.startCopyElementsTransaction(deepCopy);
			result = duplicateElement(line, parent, deepCopy);

			EvaluationResultSegment element = (EvaluationResultSegment)line.data.getData();
			if ( element != null ) {
				tr.te = element.getTypedElement();
			}

		} finally {
			notifyChanges(result);
			history.commitTransaction();
		}
	}

	/**
	 * Used for duplication of elements.
	 * @param line
	 * @param parent
	 * @param deepCopy
	 * @return
	 */
	private ExecutionResult duplicateElement(TreeLine line, EvaluationResultSegment parent, boolean deepCopy) {

		// Copies the line's element along its facade's path, passing the child lines' elements
		// along. The deep mode repeats this recursively under the copy, and the flat mode only
		// relates copyable children to it.
		EvaluationResultSegment orig = (EvaluationResultSegment)line.data.getData();
		LineFacade lfacade = ((LineElement)line.data).lineFacade;
		if ( lfacade.isEditEnabled() && orig != null ) {
			IOperand path = lfacade.getCorrectPath();

			if ( path != null ) {
				List<EvaluationResultSegment> children = new ArrayList<>();
				for ( TreeLine cLine : line.getChildren() ) {
					children.add((EvaluationResultSegment)cLine.data.getData());
				}

				ExecutionResult result = connector.duplicateElement(orig, parent, path, children);
				EvaluationResultSegment copied = result.getFirstResult(true);

				if ( copied != null ) {
					if ( deepCopy ) {
						for ( TreeLine cLine : line.getChildren() ) {
							// Each child line is duplicated under the new copy, and problems from
							// all levels are merged into this result.
							ExecutionResult result2 = duplicateElement(cLine,copied, deepCopy);
							result.addProblems(result2.problems);
						}

						return result;
					}

					// flat copy
					else {
						for ( TreeLine cLine : line.getChildren() ) {
							LineFacade cfacade = ((LineElement)cLine.data).lineFacade 	;
							IOperand path2 = cfacade.getParsedRule().getCorrectPath();

							// A flat copy creates no new children. Children that RuleAnalyser
							// allows are related to the copy through their own rule path.
							if ( RuleAnalyser.canCopy((EvaluationResultSegment)cLine.data.getData() ) ) {
								TypedElement te = ((EvaluationResultSegment)cLine.data.getData()).getTypedElement();																		
								result.addProblems(connector.relateElement(copied, path2, te));
							}
						}

						return result;
					}
				}

				return result;
			}
		}

		// A line that is not editable, or has no element or path, yields a LineNotEditable
		// problem.
		return new ExecutionResult(null,new I18NMessage(EvaluationMessage.LineNotEditable,new Object[]{lfacade.getCorrectPath()}));
	}


	/**
	 * Creates the given amount of new elements along the given path.
	 * @param base first element of line in which the new element belongs or will be, or null if it will be a new line element
	 * @param path path which brings the element into the table model
	 * @param amount number of elements to create
	 * @return list of created elements
	 */
	public List<EvaluationResultSegment> createMultipleElements(EvaluationResultSegment base, IOperand path, int amount) {
		final ModelHistoryManager history = connector.getUndoManager();

		// Starts as a CannotCreate result, which is replaced or filled depending on amount.
		ExecutionResult result = new ExecutionResult(EvaluationMessage.CannotCreate);

		try { 
			EvaluationResultSegment ref = null;
			EvaluationContext ctx = base != null ? base.lineContext : connector.viewCtx;
			TypeDefinition td = path.getResultingType();

			// If base is itself of the type being created and the path does not start at that
			// type, it becomes the reference and its line parent becomes the base, so new elements
			// go beside it rather than under it.
			if ( base != null && base.getType() == td  && path.getBaseType() != td ) {
				ref = base;
				base = base.getLineParent();
			}

			// Any amount other than 1, including 0, takes the transaction branch. Each created
			// element becomes the reference for the next call, so amount 3 chains a→b→c.
			if ( amount != 1 ) {
				history.startCreateTransaction(true);

				for ( int i=0; i<amount; i++ ) {
					ExecutionResult result2 = connector.createNewElement(base,path,ref,ctx);
					result.addProblems(result2.problems);							
					ref = result2.getFirstResult(false);

					if ( ref != null ) {
						result.addResult(ref);
					}
				}

			} else {
				result = connector.createNewElement(base,path,ref,ctx);
			}

		} finally {
			// An active find filter is re-applied so that the new elements can show up among the
			// hits.
			if ( result.toSelect != null && table.findController != null &&
					table.findController.hasFilter() ) {

				table.findController.filterHits();
			}

			notifyChanges(result);
			history.commitTransaction();
		}


		// The elements to select are returned, which may be null or empty if nothing was created.
		return result.toSelect;
	}


	// model changes ------------------------------------------------------------------

	/**
	 * Notifies the table and shows the editing result to the user.
	 * @param result contains everything that happened during the editing
	 */
	private void notifyChanges(ExecutionResult result) {
		// A null result is ignored. When problems exist they are shown and nothing is selected.
		if ( result != null ) {
			if ( result.hasProblems() ) {
				Logger.showEditingProblems(result.problems);

			} else if ( result.toSelect != null && !result.toSelect.isEmpty() ) {
				table.registerElementsToSelect(result.toSelect);
			}
		}
	}



	// utility methods ----------------------------------------------------------------

	private void addActivities(MenuElementContainer menu, List<Activity> activities, II18nMsg wrapperTooltip) {
		if ( activities.isEmpty() ) {
			return;
		}

		// A single activity is added directly. Several go under a wrapper that carries the tooltip
		// message and the first activity's image.
		Activity ref = activities.get(0);
		if ( activities.size() > 1 ) {
			Activity wrapper = new Activity(wrapperTooltip);
			wrapper.image = ref.image;
			menu.addElement(wrapper);

			MenuElementContainer container = wrapper.getOrCreateSubActivities();
			container.addAll(activities);

		} else {
			menu.addElement(ref);
		}
	}

	/**
	 * Collects all elements contained in the selected cells of a CellActivityContext.
	 * @param ctx
	 * @param elements response list where selected elements can be stored
	 * @param all whether to collect all elements or only the last
	 * @return primary selected table element of the given context
	 */
	private EvaluationResultSegment collectSelectedCellElements(CellActivityContext ctx, List<EvaluationResultSegment> elements, boolean all) {
		EvaluationResultSegment primary = null;

		if ( ctx.primaryCell.data != null && ctx.primaryCell.data.getData() != null ) {
			List<?> cElements = (List<?>)ctx.primaryCell.data.getData();
			if ( !cElements.isEmpty() ) {
				// all=true takes the first value of the primary cell, all=false the last. The
				// primary value's type then filters the other cells.
				Object object = cElements.get(all ? 0 : cElements.size()-1);

				if ( object instanceof EvaluationResultSegment ) {
					primary = (EvaluationResultSegment)object;
					TypeDefinition td = primary.getType();

					List<TreeCell> list = ctx.selectedCells;
					if( list != null ) {
						for ( TreeCell cell : list ) {
							// Cells with null data, empty lists or non-segment values throw inside
							// the try and are skipped.
							try {
								List<?> list2 = (List<?>)cell.data.getData();

								if ( all ) {
									for ( Object object2 : list2 ) {
										EvaluationResultSegment cElement = (EvaluationResultSegment)object2;

										if ( cElement.getType() == td ) {
											elements.add(cElement);
										}
									}

								} else {
									EvaluationResultSegment cElement = (EvaluationResultSegment)list2.get(list2.size()-1);
									if ( cElement.getType() == td ) {
										elements.add(cElement);
									}
								}

							} catch (Exception e) {}
						}
					}
				}
			}
		}

		// If no cell value was collected, the primary line's data is the primary element and every
		// selected line's segment data is added, whatever its type.
		if ( elements.isEmpty() && ctx.primaryLine != null && ctx.primaryLine.data.getData() instanceof EvaluationResultSegment ) {
			primary = (EvaluationResultSegment)ctx.primaryLine.data.getData();
			List<TreeLine> list = ctx.selectedLines;

			for ( TreeLine line : list ) {
				if ( line.data.getData() instanceof EvaluationResultSegment ) {
					elements.add((EvaluationResultSegment)line.data.getData());
				}
			}
		}

		return primary;
	}

	private LineElement collectSelectedLineElements(LineActivityContext ctx, List<LineElement> elements) {
		TypeDefinition td = null;
		LineElement primaryElement = null;

		// The filter type is the primary line facade's resulting type.
		if ( ctx.primaryLine != null && ctx.primaryLine.data instanceof LineElement ) {
			LineElement element = (LineElement)ctx.primaryLine.data;
			td = element.lineFacade.getResultingType();

			// An empty selection is filled with the primary line, which changes the context's own
			// list.
			if ( ctx.selectedLines.isEmpty() ) {
				ctx.selectedLines.add(ctx.primaryLine);
			}

			for ( TreeLine line : ctx.selectedLines ) {
				Object candidate = line.data.getData();

				// Lines with null data are kept, as are lines whose segment has the filter type.
				// The primary line is returned only if it passes this test.
				if ( 	candidate == null ||
						( candidate instanceof EvaluationResultSegment &&
								( (EvaluationResultSegment)candidate ).getType() == td ) ) {

					elements.add((LineElement)line.data);

					if ( line == ctx.primaryLine ) {
						primaryElement = (LineElement)line.data;
					}
				}
			}
		}

		return primaryElement;
	}

	private boolean isColumnEditable(CellActivityContext ctx) {
		ColumnFacade column = getSelectedColumn(ctx);
		// Editable means a selected column with a corrected path and edit-enabled set.
		if ( column != null && column.getCorrectPath() != null && column.isEditEnabled )  {
			return true;
		}

		return false;
	}

}
