package de.evbenia.tableview.ui.filter.view;

import de.evbenia.core.fonts.FontManager;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.SelectionListFigure;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;
import de.evbenia.tableview.ui.filter.control.ViewTypeFilterFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition section enabling definition of new filters by type.
 */
public class FilterNewConditionArea extends Figure implements IImageNames {

	/** The type filter facade being edited in the type filter section. */
	private ViewTypeFilterFacade facade;

	/**
	 * The label indicating that we are defining a new type filter for a given
	 * (user selected) type.
	 */
	private Label title;

	/** List figure for selection of one of the remaining types. */
	private SelectionListFigure availableTypes;

	/** Determines whether the font has been updated. */
	boolean initialized;

	/** For simplified matching of user selected type labels. */
	private List<TypeDefinition> types;

	/**
	 * Creates a new condition area.
	 */
	public FilterNewConditionArea() {
		createContent();
		hookListeners();
	}

	/**
	 * Creates the basic content: the {@link #title} label and the
	 * {@link #availableTypes} list combo are created and the area is made
	 * opaque with the condition area background color.
	 */
	protected void createContent() {
		add(title = new Label(I18NKeys.filterForType));
		add(availableTypes = new SelectionListFigure(false));

		opaque = true;
		bgColor = FILTER_EDIT_CONDITIONAREA_BG_COLOR;
	}

	/**
	 * Returns immediately if no {@link #facade} has been set up. Call
	 * {@link #refresh(ViewTypeFilterFacade, List)} with a valid
	 * {@link ViewTypeFilterFacade} before calling this method.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void validate() {
		// Layout is skipped until refresh has supplied a facade.
		if (facade != null) {
			super.validate();
		}
	}

	/**
	 * Lays out the {@link #title} and {@link #availableTypes} items manually.
	 *
	 * @see #getPreferredSize(int, int)
	 */
	@Override
	protected void layout() {
		// There is a 5 px margin on the left and top and a 5 px gap between title and list,
		// matching the padding added in getPreferredSize.
		title.setBounds(5, 5, title.getPreferredSize());

		Dimension size = availableTypes.getPreferredSize();
		availableTypes.setBounds(title.bounds.getTopRight()
				.translate(5, 0), size);
	}

	/**
	 * Determines the preferred size of the item by adding the sizes of the
	 * {@link #title} label and the {@link #availableTypes} list combo. On the
	 * first call the title font is changed to be bold. The parameters are
	 * ignored.
	 *
	 * @param wHint
	 *            ignored
	 * @param hHint
	 *            ignored
	 * @return The determined size.
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (!initialized) {
			// The bold font is set before the first measurement because it changes the title's
			// size.
			title.setFont(FontManager.getDefaultBoldFont());
			initialized = true;
		}

		Dimension size = title.getPreferredSize();
		Dimension aSize = availableTypes.getPreferredSize();
		// Width is title plus list plus left margin, gap and right margin; height is the taller
		// child plus top and bottom margins. For example, a title of 80x16 and a list of 120x22
		// give 215x32.
		size.width += aSize.width + 2 * 5 + 5;
		size.height = Math.max(size.height, aSize.height) + 2 * 5;
		return size;
	}

	/**
	 * Hooks the listener which will receive the result of edits performed on
	 * the {@link #availableTypes} and will trigger installation of a type
	 * filter in the view.
	 */
	protected void hookListeners() {
		availableTypes.addEditListener(new EditListener.Stub() {

			@Override
			public boolean applyEditorValue() {
				try {
					// The list index maps into types, because refresh builds the labels in the
					// same order as that list.
					facade.td = types.get(availableTypes.getIndex());
					facade.installNewTypeFilter();
				} catch (Exception ex) {
				}
				return true;
			}
		});
	}

	/**
	 * Refreshes the view. The parameter can be used to set the facade object
	 * supplying relevant data. This method should be called prior to the first
	 * call to {@link #validate()}/{@link #layout()}.
	 *
	 * @param facade
	 *            The(new) {@link ViewTypeFilterFacade}. (The parameter can be
	 *            used to set the {@link #facade} instance.)
	 * @param types
	 *            The {@link TypeDefinition}s still available for definition of
	 *            new filters.
	 */
	public void refresh(ViewTypeFilterFacade facade, List<TypeDefinition> types) {
		// A null facade keeps the previously set facade.
		if (facade != null) {
			this.facade = facade;
		}

		// The list is kept as passed, so the selected index is resolved against the same list the
		// labels were built from.
		this.types = types;

		availableTypes.setMsg(I18NKeys.filterForTypeSelect);

		List<II18nMsg> labels = new ArrayList<>();
		for (TypeDefinition td : types) {
			labels.add(new I18NWrapper(td.getName()));
		}

		availableTypes.setLabels(labels);
		revalidate();
	}
}
