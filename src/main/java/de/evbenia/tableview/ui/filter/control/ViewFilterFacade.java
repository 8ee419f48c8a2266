package de.evbenia.tableview.ui.filter.control;

import de.evbenia.model.filters.entities.NamedFilterGroup;
import de.evbenia.model.filters.entities.TypeFilter;
import de.evbenia.model.metamodel.entities.TypeDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a filter with an additional name. The facade allows
 * the filter to be stored under a meaningful name.
 */
public class ViewFilterFacade {

	public String name = "";
	public final List<ViewTypeFilterFacade> typeFilters = new ArrayList<>();

	/**
	 * Transfers the state of this facade into the given NamedFilterGroup.
	 *
	 * @param filter
	 * 		Instance that will be updated, do not {@code null}.
	 * @param isNew
	 * 		Indicates that the filter does not contain any data.
	 * @return
	 * 		{@code true} when the filter was changed.
	 */
	public boolean update(NamedFilterGroup filter, boolean isNew) {
		boolean changed = false;
		if (!name.equals(filter.name)) {
			filter.name = name;
			changed = true;
		}

		// Each existing type filter matched by a facade is removed from this copy. The leftovers
		// are cleared at the end.
		List<TypeFilter> temp = new ArrayList<>();
		temp.addAll(filter.typeFilters);

		for (ViewTypeFilterFacade facade : typeFilters) {
			// An empty facade clears its type's filter instead of writing it.
			if (facade.isEmpty()) {
				changed |= filter.clearFilter(facade.td);
				continue;
			}

			if (facade.td == null) {
				continue;
			}

			TypeFilter tFilter = filter.getTypeFilter(facade.td);
			if (tFilter == null) {
				changed = true;
				tFilter = filter.createTypeFilter(facade.td);

			} else {
				temp.remove(tFilter);
			}

			// isNew is passed on to the type filter update.
			changed |= facade.update(tFilter, isNew);
		}

		/* Remaining filters contained in the original struct but
		 * removed in this filter version.
		 */
		for (TypeFilter tFilter : temp) {
			changed |= filter.clearFilter(tFilter.td);
		}

		return changed;
	}

	public ViewTypeFilterFacade getTypeFilter(TypeDefinition td) {
		for (ViewTypeFilterFacade filter : typeFilters) {
			// Types are compared by identity.
			if (filter.td == td) {
				return filter;
			}
		}

		return null;
	}
}
