package de.evbenia.tableview.ui.config.control;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ruleparsing.process.NavRuleManager;
import de.evbenia.model.ui.rule.control.IRuleFacade;
import de.evbenia.tableview.entities.SubTableDescription;
import de.evbenia.tableview.ui.config.control.transactions.ViewConfigUndoEventKey;
import de.evbenia.tableview.ui.config.control.transactions.ViewConfigurationEvent;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;
import de.evbenia.tableview.ui.config.facades.LineFacade;
import de.evbenia.tableview.ui.handlers.OpenSubviewHandler;

import java.util.List;

/**
 * Controller of a subview: a view of its own, evaluated on one element of the line type of its
 * column container. Its lines start at that type; its "based on" rule gives the subview's title.
 */
public class SubTableDescriptionController extends TableDescriptionController {

	public final EventType BASED_ON_CHANGED = new EventType();

	/** The "based on" rule, from the line type; set by {@link #initialize(ValidationContext)}. */
	public NavRuleManager ruleMgr;

	/** The "based on" rule may not be shown to the current user. */
	public boolean dontShow;

	private final SubTableDescriptionConnector connector;

	private boolean hidden;

	/**
	 * @param desc		the stored subview, null for a new one
	 * @param connector	the subviews of the column container
	 */
	public SubTableDescriptionController(SubTableDescription desc, SubTableDescriptionConnector connector) {
		super(desc != null ? desc : new SubTableDescription());
		this.connector = connector;
	}

	@Override
	public void initialize(ValidationContext parentCtx) {
		super.initialize(parentCtx);
		if (ruleMgr == null) {
			ruleMgr = new NavRuleManager(ctx);
			ruleMgr.setBaseType(getBaseTd());
			ruleMgr.setInitialText(((SubTableDescription) desc).basedOn);
			ruleMgr.addListener(new IRuleFacade() {
				@Override
				public NavRuleManager getRuleManager() {
					return ruleMgr;
				}

				@Override
				public void applyEdit(String old, String current) {
					addAndCommitTransaction(new ViewConfigurationEvent(SubTableDescriptionController.this,
							ViewConfigUndoEventKey.basedOnChanged, old));
					ruleChanged = true;
					Notifier.notify(BASED_ON_CHANGED);
				}
			});
		}
	}

	/** The line type of the column container. */
	public TypeDefinition getBaseTd() {
		return connector != null && connector.container != null ? connector.container.td : null;
	}

	public IOperand getBasedOnRule() {
		ParsedRule rule = ruleMgr.getParsedRule();
		return rule != null ? rule.getCorrectPath() : null;
	}

	public String getName() {
		return ((SubTableDescription) desc).name;
	}

	public void setName(String name) {
		((SubTableDescription) desc).name = name;
		Notifier.notify(OpenSubviewHandler.SUB_MODIFIED);
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** The user named the subview; a new one is created by that. Undone in the parent view. */
	public void subViewNameChanged(ColumnsContainerFacade container, String name, boolean isNew) {
		String old = getName();
		setName(name);
		container.controller.addAndCommitTransaction(new ViewConfigurationEvent(this,
				isNew ? ViewConfigUndoEventKey.subviewCreated : ViewConfigUndoEventKey.subviewNameChanged, old));
	}

	/** The subview was removed (hidden) from the container's list. */
	public void deleted(ColumnsContainerFacade container) {
		container.controller.addAndCommitTransaction(new ViewConfigurationEvent(this,
				ViewConfigUndoEventKey.subviewDeleted, null));
	}

	public void uncreateSubView() {
		setHidden(true);
		Notifier.notify(connector.SUBVIEW_CREATE_UNDONE, this);
	}

	public void recreateSubView() {
		setHidden(false);
		Notifier.notify(connector.SUBVIEW_CREATE_REDONE, this);
	}

	public void resetRule(String ruleText) {
		ruleMgr.setInitialText(ruleText);
		Notifier.notify(BASED_ON_CHANGED);
	}

	/** A new root line starts at the line type too, like a stored one. */
	@Override
	public LineFacade getNewLine() {
		LineFacade line = super.getNewLine();
		if (lineConnector.isEmpty())
			line.setBaseType(getBaseTd());
		return line;
	}

	@Override
	protected void refreshRootLine(LineFacade line) {
		line.setBaseType(getBaseTd());
		super.refreshRootLine(line);
	}

	@Override
	public List<IOperand> getPaths() {
		List<IOperand> paths = super.getPaths();
		IOperand basedOn = getBasedOnRule();
		if (basedOn != null)
			paths.add(basedOn);
		return paths;
	}

	@Override
	public boolean isDeleted() {
		return hidden || connector.container.controller.isDeleted();
	}

	@Override
	public void refreshProtectionState() {
		dontShow = !EditabilityTester.checkPathShowPermission(getBasedOnRule(), ctx);
		super.refreshProtectionState();
	}

	@Override
	public void update() {
		super.update();
		((SubTableDescription) desc).basedOn = ruleMgr.getTextForSave();
	}
}
