package de.evbenia.tableview.ui.filter.control;

import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.treetable.control.TableManager;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.control.TreeLine;
import de.evbenia.core.utils.MapOfSets;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.StringElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.filters.SegmentFilter;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.filters.entities.TypeFilter;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.process.Parser;
import de.evbenia.model.ruleparsing.process.RuleAnalyser;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.view.control.CellElement;
import de.evbenia.tableview.ui.view.control.FilterElement;
import de.evbenia.tableview.ui.view.control.LineElement;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller for the view filters of a tree table.
 */
public class ViewFilterController {

	public static final String HAS_CHILDREN = "hasChildren()";

	/**
	 * Notified when the filter changes.
	 */
	public final EventType FILTER_CHANGED = new EventType();
	/**
	 * Notified when this controller is modified.
	 */
	public final EventType MODIFIED = new EventType();

	/**
	 * Provides access to the type definitions, contexts and saved filters of the shown elements.
	 */
    private ModelDataConnector connector;

    private NamedFilterGroup filter;

    private ViewFilterFacade facade;

	/**
	 * Hooked table manager.
	 */
	public TableManager mgr;

	/**
	 * Cache of the filter candidates per column, cleared whenever the table cells
	 * or the drill state change.
	 */
	public final Map<ColumnFacade, List<FilterElement>> columnFilterCandidates =
			new HashMap<>();

	/**
	 * Creates the controller for a set of filters.
	 *
	 * @param connector Provides access to type definitions and evaluation logic.
	 */
    public ViewFilterController(ModelDataConnector connector) {
        this.connector = connector;
    }

	/**
	 * Frees some references.
	 */
	public void dispose() {
    	connector = null;
    	filter = null;
    	facade = null;
	}

	public void setTableManager(TableManager mgr) {
		this.mgr = mgr;
		// The table manager reuses this controller's event type, so notifications fired here reach
		// listeners registered through the manager. mgr must be assigned before hookListeners,
		// which reads its event types.
		mgr.FILTER_CHANGED = FILTER_CHANGED;
		hookListeners();
	}

	public boolean hasFilter() {
        // An empty filter group counts as no filter.
        return filter != null && !filter.isEmpty();
    }

	/**
	 * Extracts a {@link IOperand} as parsed filter condition.
	 *
	 * @param td
	 * 		Type with the filter, do not {@code null}.
	 * @return
	 * 		Operand representing the filter condition, {@code null} when no filter
	 * 		is defined for that type.
	 */
	public IOperand getFilterCondition(TypeDefinition td) {
    	return filter != null ? filter.getFilterCondition(td) : null;
	}

	/**
	 * Extracts a {@link TypeFilter} for static analysis.
	 *
	 * @param td
	 * 		Type with the filter, do not {@code null}.
	 * @return
	 * 		The type filter, {@code null} when no filter
	 * 		is defined for that type.
	 */
	public TypeFilter getTypeFilter(TypeDefinition td) {
		return filter != null ? filter.getTypeFilter(td) : null;
	}

	/**
	 * Collects all {@link HeadlineFacade} objects whose column has a path in the specified
	 * {@link TypeDefinition}.
	 *
	 * @param td
	 * 		Type context for all affected headlines, do not {@code null}.
	 * @return
	 * 		List with the headline facades, may be empty but never {@code null}.
	 */
	public List<HeadlineFacade> getHeadlines(TypeDefinition td) {
		List<HeadlineFacade> hls = new ArrayList<>();
		if (connector == null) {
			return hls;
		}

		ColumnsContainerFacade container = connector.controller.getColumnsContainer(td);
		if (container == null) {
			return hls;
		}

		for (HeadlineFacade hl : connector.controller.headlines) {
			if (hl != null) {
				ColumnFacade column = container.getColumn(hl);
				// Only headlines whose column has a path in this type are collected.
				if (column.getCorrectPath() != null) {
					hls.add(hl);
				}
			}
		}

		return hls;
	}

	public HeadlineFacade getHeadline(int id) {
		if (connector != null) {
			for (HeadlineFacade hl : connector.controller.headlines) {
				if (hl != null && hl.id == id) {
					return hl;
				}
			}
		}

		return null;
	}

	public HeadlineFacade findHeadline(TypeDefinition td, String path) {
		if (connector != null && td != null && path != null && !path.isEmpty()) {
			ColumnsContainerFacade container = connector.controller.getColumnsContainer(td);
			if (container != null) {
				for (HeadlineFacade hl : connector.controller.headlines) {
					if (hl != null) {
						IOperand columnPath = container.getColumn(hl).getCorrectPath();
						// Paths are compared by their text form.
						if (columnPath != null && path.equals(columnPath.toString())) {
							return hl;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Exposes the internal {@link EvaluationContext} for UI elements that require a known context
	 * for evaluation etc.
	 *
	 * @return The {@link EvaluationContext} or {@code null} if not applicable.
	 */
	public EvaluationContext getViewContext() {
		return connector != null ? connector.viewCtx : null;
	}

	public boolean containsProperty(PropertyDefinition pd, List<TypedElement> values,
			EvaluationContext ctx) {

		if (filter != null) {
			for (TypeFilter tFilter : filter.typeFilters) {
				if (RuleAnalyser.containsProperty(tFilter.getCondition(), pd, values, ctx)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Filters all children of the given line when a filter is set, otherwise the
	 * filtered children of the line are reset.
	 *
	 * @param parent
	 * 		Parent node, do not {@code null}.
	 * @param ctx
	 * 		Context to start the evaluation with.
	 * @return
	 * 		{@code true} when a filter is set, {@code false} otherwise.
	 */
    public boolean filter(TreeLine parent, EvaluationContext ctx) {
    	boolean hasFilter = hasFilter();
    	if (hasFilter) {
    		filter(parent.getAllChildren(), parent, ctx);
    	} else {
    		// null filteredChildren means the line shows all its children.
    		parent.filteredChildren = null;
    	}

    	return hasFilter;
    }

	/**
	 * Performs the filtering of the given lines and all contained layers by
	 * filling up the filtered children of the parent with all {@link TreeLine}
	 * elements that remain visible after the filtering.
	 *
	 * @param lines
	 * 		Tree lines to test; lines of cascading filters are inserted into this list.
	 * @param parent
	 * 		The {@link TreeLine} that hosts the lines, do not {@code null}.
	 * @param ctx
	 * 		The {@link EvaluationContext} for the current scope, nothing is filtered
	 * 		when it is {@code null}.
	 */
	public void filter(List<TreeLine> lines, TreeLine parent, EvaluationContext ctx) {

		/* No initial elements, escape immediately */
		if (lines.isEmpty()) {
			// An empty input resets the parent to "not filtered", so stale filtered children are
			// never shown.
			parent.filteredChildren = null;
			return;
		}

		/* Ignore missing context */
		if (connector == null || ctx == null) {
			// Returns without touching filteredChildren, so the previous filter state of the
			// parent stays in place.
			return;
		}

		/*
		 * filteredChildren can be NULL, meaning that no filter triggered so far,
		 * or an empty list meaning that no child in the current context level is relevant, or the
		 * list contains at least one element.
		 */
		Set<TypeDefinition> capturedTypes = new HashSet<>();
		MapOfSets<TypeDefinition, IElement> emap = null;
		boolean hasFilter = false;
		// The collection pass is retried from scratch when the lines change during iteration. emap
		// is rebuilt on every pass, so a partial result is never used. capturedTypes and hasFilter
		// persist across retries.
		while (true) {
			try {
				/* Collect the elements of all types that have a filter */
				emap = new MapOfSets<>();
				for (int i=0; i<lines.size(); i++) {
					TreeLine line = lines.get(i);
					if (line == null || line.data == null) {
						continue;
					}

					LineElement lElement = (LineElement) line.data;
					LineFacade facade   = lElement.lineFacade;
					TypeDefinition td   = facade.getResultingType();
					if (td == null) {
						continue;
					}

					if (filter != null && filter.getTypeFilter(td) != null) {

						/* The first filtered type switches to the context of the parent line */
						if (!capturedTypes.contains(td)) {
							capturedTypes.add(td);
							hasFilter = true;
							ctx = (parent.data != null)
									? ((LineElement)parent.data).ctx
									: ctx;
						}

						emap.addElement(td, (IElement) line.data.getData());
					}
				}
				break;
			} catch(ConcurrentModificationException e) {
				/* In case of parallelization it may happen that the data container is
				 * changed while filters are applied!
				 */
			}
		}

		/*
		 * Memorize a matching state in a parent context, check the element and
		 * behavior in the current node first.
		 */
		if (hasFilter) {
			if (emap != null && emap.isEmpty()) {
				parent.filteredChildren = null;
			} else {
				parent.filteredChildren = new ArrayList<>();
			}
		}

		// When none of the lines has a filtered type, the parent falls back to showing its
		// children and drops its list mode and its lifted origin.
		if (emap != null && emap.isEmpty()) {
			if (parent.data != null) {
				((EvaluationResultSegment)parent.data.getData()).asList = false;
			}
			parent.origParent = null;
			parent.fillFromFilteredOrAllChildren();
		}

		/*
		 * Lines whose children were already filtered while cascading
		 */
		Set<TreeLine> capturedIntermediates = new HashSet<>();

		/*
		 * Apply the type filter to the collected elements of each filtered type.
		 *
		 * When no filter is active, then the filteredChildren container is NOT initialized!
		 */
		if (filter != null && emap != null) {
			for (TypeDefinition td : emap.keySet()) {
				TypeFilter tFilter = filter.getTypeFilter(td);
				IOperand operand   = (tFilter != null) ? tFilter.getCondition() : null;
				if (operand == null || tFilter == null) {
					continue;
				}

				/* This list only contains the elements of the same current type,
				 * and they are passed to the standard segment filter.
				 */
				List<IElement> elements = new ArrayList<>(emap.getList(td));
				SegmentFilter f = new SegmentFilter(operand);
				List<IElement> evaluatedElements;
				try {
					// A failing evaluation counts as "no element passes" for this type and does
					// not abort the filtering.
					evaluatedElements = f.evaluate(elements, ctx);
				} catch (EvaluationException e1) {
					evaluatedElements = Collections.emptyList();
				}

				/* Remember the elements that passed the filter */
				Set<IElement> evaluated = new HashSet<>();
				for (IElement element : evaluatedElements) {
					if (element instanceof EvaluationResultSegment) {
						// The evaluated set holds the wrapped elements of the passing segments.
						// Segments of a cascadeType 2 filter are marked asList, and the validation
						// loop below skips them.
						evaluated.add(((EvaluationResultSegment)element).getElement());
						((EvaluationResultSegment)element).asList = (tFilter.cascadeType == 2);
					}
				}

				/*
				 * Move the lines that passed the filter to the filtered children,
				 * lines of other types are kept as they are.
				 *
				 * For lines of cascading filters, trigger a sub test.
				 */
				int i = 0;
				TreeLine line = null;
				for (int j=0; j<lines.size(); j++) {
					try {
						line = lines.get(j);
					} catch (IndexOutOfBoundsException e) {
						// The list may have shrunk meanwhile
						break;
					}

					EvaluationResultSegment element = (line.data != null)
							? (EvaluationResultSegment) line.data.getData()
							: null;

					if (element == null) {
						continue;
					}

					TypeDefinition eTd = element.getType();
					if (eTd == td || emap.keySet().contains(eTd)) {
						parent.fillAllChildren();

						if (!evaluated.contains(element)) {
							/*
							 * Lines that fail the filter are kept when cascading finds
							 * matching children.
							 */
							if (tFilter.cascadeType == 1) {
								List<TreeLine> children = line.getAllChildren();
								filter(children, line, element.lineContext);
								capturedIntermediates.add(line);

								if (line.filteredChildren != null && !line.filteredChildren.isEmpty()) {
									parent.filteredChildren.add(line);
									i++;
									continue;
								}
							}
						} else {
							parent.filteredChildren.add(line);
							i++;
						}

						/*
						 * Check all the children and scan also the cascading subelements.
						 */
						if (tFilter.cascadeType == 2) {

							/* Injected filters move the resulting children to the neighborhood */
							List<TreeLine> children = line.getAllChildren();
							List<TreeLine> affected = new ArrayList<>();
							for (TreeLine child : children) {
								EvaluationResultSegment cElement = (child.data != null)
										? (EvaluationResultSegment) child.data.getData()
										: null;
								if (cElement != null && cElement.getType() == td) {
									affected.add(child);
								}
							}

							/* Filter the children of the same type and insert the remaining
							 * ones into the current level, keeping their order.
							 */
							filter(affected, line, element.lineContext);
							// The recursive call leaves filteredChildren null when no child had
							// the filtered type, so nothing is lifted in that case.
							if (line.filteredChildren != null) {

								/* Perform sorted insertion */
								for (TreeLine child : line.filteredChildren) {
									parent.filteredChildren.add(i++, child);
									if (child.origParent == null) {
										/* Keep the first original parent of a lifted line */
										child.origParent = line;
									}

									child.setParent(parent);
								}

								// The lifted children are removed from the line's own filtered
								// children, so each one appears only once.
								line.filteredChildren.clear();
							}

							continue;
						}
					} else {
						parent.filteredChildren.add(line);
						i++;
					}
				}
			}
		}

		/*
		 * Validate all the lower level child elements, skip all captured intermediate
		 * elements that passed and already performed a deep scan.
		 */
		while (true) {
			try {
				List<TreeLine> children = (parent != null) ? parent.getFilteredOrAllChildren() : null;
				if (children == null) {
					return;
				}

				for (TreeLine line : children) {
					try {
						if (((EvaluationResultSegment)line.data.getData()).asList) {
							continue;
						}

						if (!capturedIntermediates.contains(line)) {
							filter(line.getAllChildren(), line, ((EvaluationResultSegment)line.data.getData()).lineContext);
						}
					} catch (NullPointerException e) {
						// Lines without data are skipped
					}
				}
				return;
			} catch (ConcurrentModificationException e) {
				/* In case of parallelization it may happen that the data container is
				 * changed while filters are applied!
				 */
			}
		}
	}

	/**
	 * Hook listener for cleaning cached content.
	 */
	private void hookListeners() {
		Notifier.addListener(new Listener(mgr, mgr.CELLS_REFRESHED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				// Cached candidates depend on the shown cells and the drill state.
				columnFilterCandidates.clear();
			}
		});

		Notifier.addListener(new Listener(mgr, mgr.TABLE_DRILL_CHANGED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				columnFilterCandidates.clear();
			}
		});
	}

	private void fireFilterChanged(boolean hasFilters) {
		// The payload tells whether any type filter remains.
		Notifier.notify(FILTER_CHANGED, Boolean.valueOf(hasFilters));
	}

	public void fireModified() {
		Notifier.notify(MODIFIED);
	}


	/*
	 * Column based filter handling
	 */

	public boolean hasColumnFilters(HeadlineFacade hl) {
		if (filter != null) {
			for (TypeFilter tFilter : filter.typeFilters) {
				if (tFilter.getCondition(hl.id) != null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks whether a simple type filter of the cell's type has a condition for the headline.
	 *
	 * @param element
	 * 		Cell element to check, do not {@code null}.
	 * @param hl
	 * 		Headline of the column.
	 * @return
	 * 		{@code true} when a filter for a given column including type context
	 * 		already exists, {@code false} otherwise.
	 */
	public boolean hasColumnFilter(CellElement element, HeadlineFacade hl) {
		if (facade == null) {
			return false;
		}

		TypeDefinition td = element.facade.getTd();
		ViewTypeFilterFacade tFacade = facade.getTypeFilter(td);
		if (tFacade == null) {
			return false;
		}

		// Complex type filters never report a per-column condition.
		return (!tFacade.complex && (tFacade.getConditionFacade(hl) != null));
	}

	/**
	 * Triggers the calculation of all candidates for a new filter on the given column.
	 *
	 * @param column Represents a column in the tree table, related to the visual headers.
	 * @return List with all the calculated candidates.
	 */
	public List<FilterElement> calculateFilterCandidates(ColumnFacade column) {
		// condFacade is null for a column without a path and is passed on as is.
		ColumnConditionFacade condFacade = getOrCreateColumnConditionFacade(column);

		ColumnConditionProposalManager mgr = new ColumnConditionProposalManager(this);
		return mgr.calculateFilterElements(condFacade);
	}

	/**
	 * Extracts the {@link ColumnConditionFacade} for a given filtering
	 * of a column and its dedicated headline.
	 * <p>
	 * A newly created condition is not added to the type filter.
	 *
	 * @param column Represents a column in the tree table, related to the visual headers.
	 * @return The corresponding {@link ColumnConditionFacade}, this entity memorizes the
	 *         changes required for a new filter until this temporary column based view
	 *         condition is installed; {@code null} when the column has no path.
	 */
	private ColumnConditionFacade getOrCreateColumnConditionFacade(ColumnFacade column) {
		HeadlineFacade hl = column.headline;
		IOperand path = column.getCorrectPath();
		if (path == null) {
			return null;
		}

		// refreshFilterCascade always leaves facade non-null, which the lookup below relies on.
		if (facade == null) {
			refreshFilterCascade(filter);
		}

		/* Reuse an existing condition of the type filter for this headline */
		TypeDefinition td = column.getTd();
		ViewTypeFilterFacade tFacade    = facade.getTypeFilter(td);

		ColumnConditionFacade cond = null;
		if (tFacade != null) {
			ColumnConditionFacade candidate = null;
			candidate = tFacade.getConditionFacade(hl);
			if (candidate != null) {
				cond = candidate;
			}
		}

		if (cond != null) {
			return cond;
		}

		// A new type filter facade is not installed here. registerColumnFilter adds it when the
		// condition is registered.
		if (tFacade == null) {
			tFacade = new ViewTypeFilterFacade(this);
			tFacade.td = td;
		}

		/*
		 * Construct a new condition for the current column. We do not preselect the value.
		 */
		cond = new ColumnConditionFacade(td, tFacade);

		/*
		 * Set the initial grouping, double grouping is used when the type
		 * filter already holds more than one condition.
		 */
		if (tFacade.visibleSize() > 1) {
			cond.grouping = 2;
		}

		cond.headline = hl;
		cond.equation = 0;
		return cond;
	}

	/**
	 * Registers a column based filter and installs it immediately.
	 */
	public void registerColumnFilter(ColumnConditionFacade cond) {
		if (facade == null) {
			refreshFilterCascade(filter);
		}

		// A type without an installed type filter gets the facade created together with the
		// condition.
		ViewTypeFilterFacade typeFilter = facade.getTypeFilter(cond.td);
		if (typeFilter == null) {
			typeFilter = cond.tFacade;
			facade.typeFilters.add(typeFilter);
		}

		// A complex rule is wrapped in parentheses before the new condition is appended, so the
		// conjunction applies to the whole rule. For example, "a | b" becomes "(a | b) & cond".
		if (typeFilter.complex) {
			/* Complex rules get the condition appended as conjunction */
			String path = "(" + typeFilter.ruleMgr.getTextForSave() + ") & "
					+ cond.getConditionString();
			typeFilter.ruleMgr.setInitialText(path);

		} else {
			typeFilter.addIfNew(cond);

			/* If this is not the only element of an
			 * existing type filter, then we will automatically use double grouping.
			 */
			if (typeFilter.visibleSize() > 1) {
				cond.grouping = 2;
			}
		}

		// The model filter is updated without notification. The single notification below is sent
		// only after the candidate cache has been pruned.
		updateFilter(false);

		/*
		 * Drop the cached candidates of all other columns.
		 */
		Set<ColumnFacade> cFacades = new HashSet<>();
		cFacades.addAll(columnFilterCandidates.keySet());
		for (ColumnFacade cFacade : cFacades) {
				if (cFacade != cond.getColumnFacade()) {
				columnFilterCandidates.remove(cFacade);
			}
		}

		fireFilterChanged(!filter.typeFilters.isEmpty());
	}

	/**
	 * Removes the filter from the collection.
	 * @param element
	 * 		Current cell element.
	 * @param hl
	 * 		Headline of the column.
	 */
	public void removeColumnFilter(CellElement element, HeadlineFacade hl) {
		TypeDefinition td = element.facade.getTd();
		ViewTypeFilterFacade tFacade = (facade != null) ? facade.getTypeFilter(td) : null;

		removeColumnFilter(tFacade, hl);
		// When no type filter remains, the whole filter is cleared. Otherwise the model is updated
		// and a change is notified.
		if (facade == null || facade.typeFilters.isEmpty()) {
			clearAllFilters();
		} else {
			columnFilterCandidates.clear();
			updateFilter(true);
		}
	}

	public void removeAllColumnFilters(TreeColumn column) {
		HeadlineFacade hl = (HeadlineFacade) column.getData();
		List<ViewTypeFilterFacade> tfilters = new ArrayList<>();
		if (facade != null) {
			tfilters.addAll(facade.typeFilters);

			for (ViewTypeFilterFacade tFacade : tfilters) {
				removeColumnFilter(tFacade, hl);
			}
		}

		if (facade == null || facade.typeFilters.isEmpty()) {
			clearAllFilters();
		} else {
			columnFilterCandidates.clear();
			updateFilter(true);
		}
	}

	private void removeColumnFilter(ViewTypeFilterFacade tFacade, HeadlineFacade hl) {
		if (tFacade != null) {
			if (!tFacade.complex) {
				ColumnConditionFacade cond = null;
				// Every condition for the headline is removed, not only the first one. A type
				// filter left empty is deleted.
				while ((cond = tFacade.getConditionFacade(hl)) != null) {
					tFacade.remove(cond);
					if (tFacade.isEmpty()) {
						tFacade.delete();
					}
				}

			} else {
				// A complex type filter is deleted as a whole, not per headline.
				tFacade.delete();
			}
		}
	}

	/**
	 * Removes the condition from the model filter.
	 */
	public void removeColumnFilter(ColumnConditionFacade cond) {
		// This edits the model filter directly, not the facades. A type filter is dropped once its
		// last condition is gone.
		columnFilterCandidates.remove(cond.getColumnFacade());

		TypeFilter tFilter = filter != null ? filter.getTypeFilter(cond.td) : null;
		if (tFilter != null) {
			tFilter.conditions.remove(cond.cond);
			if (tFilter.conditions.isEmpty()) {
				filter.typeFilters.remove(tFilter);
			}

			fireFilterChanged(!filter.typeFilters.isEmpty());
		}
	}

	/**
	 * Removes the filter, its facades and all cached candidates.
	 */
	public void clearAllFilters() {
		filter = null;
		facade = null;
		columnFilterCandidates.clear();
		fireFilterChanged(false);
	}


	/*
	 * Filter management, no matter if model based or column based
	 */

	/**
	 * Filter handling starts with the creation of an unique
	 * {@link ViewFilterFacade} object, which internally wraps
	 * all other filters.
	 *
	 * @return The main {@link ViewFilterFacade}.
	 */
	public ViewFilterFacade getFilterFacade() {
		if (facade == null) {
			refreshFilterCascade(filter);
		}

		return facade;
	}

	/**
	 * Fills the facades with data when a new filter is loaded.
	 */
	private void refreshFilterCascade(NamedFilterGroup filter) {
    	if (facade == null) {
    		facade = new ViewFilterFacade();
    	}

		// Stale type facades are dropped. When the filter is null, the facade stays empty.
		facade.typeFilters.clear();
    	if (filter == null) {
    		return;
    	}

		facade.name = filter.name;
		// Parsing runs before the facades are built because it resolves tFilter.td from the type
		// name, and the lookup below depends on that.
		parseAndApplyFilters(filter);

    	for (TypeFilter tFilter : filter.typeFilters) {
    		// Type filters of the same type are merged into one facade.
    		ViewTypeFilterFacade typeFilter = facade.getTypeFilter(tFilter.td);
    		if (typeFilter == null) {
    			typeFilter = new ViewTypeFilterFacade(this);
    			typeFilter.td = tFilter.td;
    			facade.typeFilters.add(typeFilter);
    		}

    		typeFilter.refresh(tFilter);
    	}
	}

	/**
	 * @return A newly created {@link ViewTypeFilterFacade}.
	 */
	public ViewTypeFilterFacade getNewTypeFilter() {
		return new ViewTypeFilterFacade(this);
	}

	public void installNewTypeFilter(ViewTypeFilterFacade typeFilter) {
		if (facade == null) {
			return;
		}

		/* A type filter for the same type is already installed */
		for (ViewTypeFilterFacade tFilter : facade.typeFilters) {
			if (tFilter.td == typeFilter.td) {
				return;
			}
		}

		facade.typeFilters.add(typeFilter);

		/* Adding a type filter only triggers a GUI change */
		fireModified();
	}

	public void deleteTypeFilter(ViewTypeFilterFacade typeFilter) {
		if (facade == null) {
			return;
		}

		facade.typeFilters.remove(typeFilter);

		/* Removing a type filter only triggers a GUI change */
		fireModified();
	}

	public List<TypeDefinition> getRemainingTypes() {
		List<TypeDefinition> types = new ArrayList<>();
		for (TypeDefinition td : connector.controller.getAllAffectedTypeDefs()) {
			// With no facade, the result is empty.
			if (facade != null && facade.getTypeFilter(td) == null) {
	            types.add(td);
	        }
		}

		return types;
	}

	/**
	 * Guesses a filter {@link IElement} from a column. If the column is
	 * based on a {@link PropertyDefinition} then we use the configured
	 * formatter implementation and {@link PropertyDefinition#adaptValue(Object)}
	 * for value parsing. Otherwise if no property is contained or
	 * the value cannot be adapted, we will return a {@link StringElement}
	 * containing just the current string representation.
	 *
	 * @param column Configuration of the particular column.
	 * @param text Current String representation.
	 * @return New IElement, may of course wrap a {@link StringElement}.
	 */
	public IElement getElement(ColumnFacade column, String text) {
		Object data = column.getFormatter().parse(text);

		PropertyDefinition pd = null;
		try {
			// The NullPointerException also covers a column without a path and a path without a
			// property definition. Both fall back to the raw text.
			pd = column.getCorrectPath().getResultingPropDef();
			return (IElement) pd.adaptValue(data);
		} catch (NullPointerException e) {
			// Fall back to a string element
		} catch (EvaluationException e) {
			// Fall back to a string element
		}

		return new StringElement(text);
	}

	/**
	 * Extracts the stored filters for the currently affected types.
	 *
	 * @return Never {@code null}.
	 */
	public List<NamedFilterGroup> getSavedFilters() {
		return (connector != null)
				? connector.getFiltersManager().getFilters(connector.controller.getAllAffectedTypeDefs())
				: new ArrayList<>();
	}

	public void newFilter() {
		filter = null;
		facade = null;
		fireModified();
	}

	public void deleteFilter(NamedFilterGroup filter) {
		if (connector != null) {
			connector.getFiltersManager().deleteFilter(filter);
		}

		if (this.filter == filter) {
			this.filter = null;
		}

		// The facade is reset even when a different filter was deleted.
		facade = null;
		fireModified();
	}

	public void moveFilters(List<NamedFilterGroup> toMove, NamedFilterGroup target, boolean after) {
		if (connector != null) {
			connector.getFiltersManager().moveFilters(toMove, target, after);
			fireModified();
		}
	}

	public void selectFilter(NamedFilterGroup filter) {
		// Forces a new facade to be built from the given group.
		facade = null;
		refreshFilterCascade(filter);
		fireModified();
	}

	public synchronized void saveFilter() {
		ViewFilterFacade facade = getFilterFacade();
		// A blank name aborts the save. A filter is matched against the saved filters by its name.
		String name = facade.name.trim();
		if (connector == null || "".equals(name)) {
			return;
		}

		/* Search for the element to save */
		NamedFilterGroup filterToSave = null;
		for (NamedFilterGroup filter : getSavedFilters()) {
			if (filter.name.equals(name)) {
				filterToSave = filter;
				break;
			}
		}

		boolean isNew = (filterToSave == null);
		if (isNew) {
			filterToSave = new NamedFilterGroup();
		} else {
			/* Ask before overwriting a saved filter with the same name */
			Message msg = Message.createConfirmMessage(I18NKeys.filterSaveConfirm);
			// Declining the confirmation leaves everything unchanged, and no modification is
			// notified.
			if (!Logger.logMessage(msg)) {
				return;
			}
		}

		/* Save only when something has changed */
		if (facade.update(filterToSave, isNew)) {
			connector.getFiltersManager().saveFilter(filterToSave);
		}

		fireModified();
	}

	public void cancelFilters() {
		/*
		 * When no model filter exists for the current changes, then
		 * simply delete them.
		 */
		if (filter == null) {
		    clearAllFilters();
		}
		// Dropping the facade discards unsaved edits, and the next getFilterFacade rebuilds it
		// from the model filter.
		facade = null;
	}

	/**
	 * Applies the changes from a {@link ViewFilterFacade} to the
	 * corresponding model {@link NamedFilterGroup} and parses the filter
	 * rules.
	 *
	 * @param notify Send notification for filter change.
	 * @return
	 * 		{@code true} when the model filter was created or changed,
	 * 		{@code false} otherwise.
	 */
	public boolean updateFilter(boolean notify) {
		boolean changed = false;
		if (filter == null) {
			filter = new NamedFilterGroup();
			changed = true;
		}

		// changed is passed on as isNew, so a freshly created group is filled completely. Without
		// a facade, the filter is only parsed.
		changed |= (facade != null) && facade.update(filter, changed);
		// Rules are always reparsed, so they match the current paths.
		parseAndApplyFilters(filter);
		if (notify) {
			fireFilterChanged(!filter.typeFilters.isEmpty());
		}

		return changed;
	}

	private void parseAndApplyFilters(NamedFilterGroup filter) {
    	if (connector != null) {
			for (TypeFilter tFilter : filter.typeFilters) {
				if (tFilter.td == null) {
					// The type is resolved lazily from its name through the metamodel.
					tFilter.td = connector.viewCtx.getMmm().getType(tFilter.type);
				}

				String path = tFilter.path;
				tFilter.rule = new Parser(connector.viewCtx.validationCtx, tFilter.td).parseAndTest(path);
			}
    	}
	}
}
