package de.evbenia.tableview.ui.config.facades;

import de.evbenia.core.constants.RGB;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.treetable.control.IDataElement;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ruleparsing.process.NavRuleManager;
import de.evbenia.model.ui.rule.control.IRuleFacade;
import de.evbenia.tableview.entities.LineDescription;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a facade around a {@link LineDescription}: it allows to edit
 * the model data and reports all edits to the controller.
 * <p>
 * Thus, it is a replacement for the table line in all settings dialogs; the
 * class implements the {@link IRuleFacade} interface for editing the line
 * rule. As the class also has a background color, it can be edited like other
 * {@link IDataElement}s.
 */
public class LineFacade implements IRuleFacade, IDataElement {

	/** Separator for the {@link LineDescription#relEdit} text. */
	private static final String SEP = ",";

	/** The underlying data structure. */
	public LineDescription desc;

	/** The instance's controller. */
	public final TableDescriptionController controller;

	/** Row is editable? */
	public boolean isEditEnabled = true;
	/** The table styles says that this line should not be shown at all: ignore it. */
	public boolean dontShow;
	/** Line has a custom background color? */
	public RGB bgColor;
	/** Relative editability per type. */
	public Map<TypeDefinition, Integer> relEditability = new HashMap<TypeDefinition, Integer>();

	/** True if the line is hidden. */
	public boolean hidden;

	/** The rule manager for this element. */
	private final NavRuleManager ruleMgr;

	/**
	 * Constructor for a new table description (the {@link #desc} field needs to
	 * be set later).
	 * 
	 * @param controller
	 *            The instance's controller.
	 */
	public LineFacade(TableDescriptionController controller) {
		// Each facade gets its own rule manager, built on the controller's context.
		this(controller, new NavRuleManager(controller.ctx));
	}

	/**
	 * Constructor for a new table description (the {@link #desc} field needs to
	 * be set later).
	 * 
	 * @param controller
	 *            The instance's controller.
	 * @param ruleMgr
	 *            The rule manager to use.
	 */
	public LineFacade(TableDescriptionController controller, NavRuleManager ruleMgr) {
		this.controller = controller;
		this.ruleMgr = ruleMgr;
		// The manager reports rule changes back to this facade through the IRuleFacade callbacks.
		ruleMgr.addListener(this);  // notified about rule changes
	}

	/**
	 * Make a copy of this element -- line rule and line color is copied over.
	 * 
	 * @return copy of this element
	 */
	public LineFacade copy() {
		LineFacade copy = new LineFacade(controller);

		// The base type is set before the text so the copied rule text is applied against the same
		// type.
		copy.setBaseType(ruleMgr.getBaseType());
		copy.ruleMgr.applyText(ruleMgr.getText());
		copy.isEditEnabled = isEditEnabled;
		// A new RGB is made so that later edits to one facade's color do not reach the other
		// through a shared object.
		copy.bgColor = bgColor != null ? new RGB(bgColor.red, bgColor.green, bgColor.blue) : null;

		return copy;
	}

	/**
	 * This line can be edited within the table.
	 * 
	 * @return true if this line can be edited and is not suppressed by
	 *         {@link #dontShow}.
	 */
	public boolean isEditEnabled() {
		// A line suppressed by the table style is never editable, whatever isEditEnabled holds.
		return isEditEnabled && !dontShow;
	}

	/**
	 * @return true if this line is hidden in the view.
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Set the hidden flag and notify the controller.
	 * 
	 * @param hidden
	 *            The new value for the flag
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		this.controller.notifyChildLineVisibilityChanged();
	}

	/**
	 * @return the background color of the line; <code>null</code> if no
	 *         rule is available or no color was defined.
	 */
	public RGB getBGColor() {
		// Without an available rule no color is reported, and update() then saves no color either.
		return ruleMgr != null && ruleMgr.isRuleAvailable() ? bgColor : null;
	}

	/**
	 * Set new base type.
	 * 
	 * @param td
	 *            new base type
	 */
	public void setBaseType(TypeDefinition td) {
		ruleMgr.setBaseType(td);
	}

	/**
	 * @return the parsed rule of this object
	 */
	public ParsedRule getParsedRule() {
		return ruleMgr.getParsedRule();
	}

	/**
	 * Determine the correct path of the rule.
	 * 
	 * @return correct path of the rule
	 */
	public IOperand getCorrectPath() {
		return getParsedRule().getCorrectPath();
	}

	/**
	 * The type where the rule path starts.
	 * 
	 * @return base type of the rule
	 */
	public TypeDefinition getRootType() {
		return getParsedRule().getBaseType();
	}

	/**
	 * The resulting type for the rule (if possible: rules starting with a
	 * variable may return <code>null</code>).
	 * 
	 * @return the resulting type, <code>null</code> only for rules starting
	 *         with a variable
	 */
	public TypeDefinition getResultingType() {
		return getParsedRule().getResultingType();
	}

	/**
	 * Checks whether the rule ends in a to-many property.
	 * 
	 * @return true if the resulting property of the rule is a to-many property
	 */
	public boolean isToMany() {
		PropertyDefinition pd = getParsedRule().getResultingPropDef();
		// A rule with no resulting property counts as not to-many.
		if (pd != null && pd.isToMany())
			return true;

		return false;
	}

	/**
	 * Tests if the line rule is editable.
	 * <p>
	 * In addition, this method will log information about why an element is not
	 * editable, if the parameter <code>showMsg</code> is <code>true</code>.
	 * 
	 * @param showMsg
	 *            Show messages why an element can not be edited?
	 * @return <code>true</code> if the row can be edited
	 */
	public boolean checkEditability(boolean showMsg) {
		EditabilityCheckResult result = EditabilityTester.testLineRuleEditability(getCorrectPath());
		// A message is logged only when the caller asks for one and the tester returned an error
		// key.
		if (showMsg && result.error != null) {
			Message msg = Message.createInfoMessage(EvaluationMessage.CannotEdit);
			msg.secondLineKey = new I18NMessage(result.error, new Object[] { result.param });
			Logger.logMessage(msg);
		}

		return result.isEditable();
	}

	////////////
	// IDataElement and processing
	////////////

	/**
	 * Refresh the facade from the given description: update the rule and the
	 * other fields from the data object.
	 * 
	 * @param desc
	 *            The new description, may be <code>null</code>
	 */
	public void refresh(LineDescription desc) {
		this.desc = desc;

		if (desc != null) {
			// The rule text must be set before the editability check below, because that check
			// reads the path of this rule.
			ruleMgr.setInitialText(desc.path);

			isEditEnabled = desc.isEditEnabled && checkEditability(false);  // set the real editability: as defined by the class desc rules and the MM elements

			MetaModelManager mmm = controller.getMmm();

			// pairs of type id and editability value
			String[] split = desc.relEdit.split(SEP);

			int i = 0;
			while (i < split.length) {
				try {
					// relEdit holds "typeId,value" pairs, e.g. "3,1,5,-1" gives type 3 → 1 and
					// type 5 → -1. Reading stops at the first non-numeric entry, at an unknown
					// type id, or at an id with no value. That pair and every pair after it are
					// dropped.
					int index = Integer.parseInt(split[i++]);
					TypeDefinition td = mmm.getUserType(index);

					if (td != null && i < split.length)
						relEditability.put(td, new Integer(split[i++]));
					else
						break;

				} catch (NumberFormatException e) {  // will break the iteration
					break;
				}
			}

			// The text is written back from the map without zero values, e.g. "3,0,5,2" becomes
			// "5,2". The order follows HashMap iteration, not the input order.
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<TypeDefinition, Integer> entry : relEditability.entrySet()) {
				if (entry.getValue() != 0) {
					if (sb.length() != 0)
						sb.append(SEP);

					sb.append(entry.getKey().id).append(SEP).append(entry.getValue());
				}
			}

			desc.relEdit = sb.toString();

			if (desc.lineColor != null)
				bgColor = new RGB(desc.lineColor[0], desc.lineColor[1], desc.lineColor[2]);
		}
	}

	/**
	 * Refresh the {@link #desc} instance and other fields.
	 * 
	 * @return <code>true</code> if a valid description for the line is
	 *         available
	 */
	public boolean update() {
		if (desc == null)
			desc = new LineDescription();

		desc.path = ruleMgr.getTextForSave();  // use the save-text method here!
		desc.isEditEnabled = isEditEnabled;

		StringBuilder sb = new StringBuilder();
		for (Map.Entry<TypeDefinition, Integer> entry : relEditability.entrySet()) {
			if (entry.getValue() != 0) {
				if (sb.length() != 0)
					sb.append(SEP);

				sb.append(entry.getKey().id).append(SEP).append(entry.getValue());
			}
		}
		desc.relEdit = sb.toString();

		RGB color = getBGColor();
		// Colors are stored as an {r, g, b} array, or null when there is no rule or no color.
		desc.lineColor = color != null ? new int[] { color.red, color.green, color.blue } : null;

		// A description counts as valid only with a non-blank rule path.
		return desc.path != null && !desc.path.trim().isEmpty();
	}

	////////////
	// IRuleFacade
	////////////

	@Override
	public NavRuleManager getRuleManager() {
		return ruleMgr;
	}

	@Override
	public void applyEdit(String old, String current) {
		// The controller receives the previous rule text.
		controller.lineRuleChanged(this, old);
	}

	@Override
	public void setTypeDefinition(TypeDefinition td) {
		// The rule is replaced by the bare type name.
		ruleMgr.applyText(td.getName());
	}

	////////////
	// IDataElement (rest) -- the facade also implements the IDataElement interface!
	////////////

	@Override
	public void setColor(RGB rgb) {
		RGB old = bgColor;
		if (old != null) {
			// The controller is given a copy of the previous color as its old value.
			old = old.getCopy();
		}

		// Nothing is reported when the color does not change, including null to null.
		if (old == null && rgb == null)
			return;
		if (rgb != null && rgb.equals(old))
			return;

		bgColor = rgb;
		controller.lineColorChanged(this, old);
	}

	@Override
	public void switchEditable() {
		// Switching off is always allowed. Switching on needs a passing rule check, which logs why
		// it failed.
		if (isEditEnabled || checkEditability(true)) {  // in all other cases leave everything as is
			boolean old = isEditEnabled;
			isEditEnabled = !isEditEnabled;
			controller.lineEditableChanged(this, old);
		}
	}

	@Override
	public String toString() {
		return "LF: " + ruleMgr.getText();
	}
}
