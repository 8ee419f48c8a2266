/*
 * Maps UI texts to message key strings of the form "Area.item.Kind". The first segment names the
 * screen or dialog, the middle one the item, and the last the sort of text (Tooltip, Label, Msg,
 * Button, Action and so on). Each constant passes its key to the constructor, which stores it in
 * the final name field, and getKey returns that string, so callers of II18nMsg can pass a constant
 * instead of a raw key. The constant identifier and the key's middle segment do not always match,
 * so search by the quoted key, not by the identifier.
 */
package de.evbenia.tableview.ui;

import de.evbenia.core.logging.II18nMsg;

/**
 * Renaming a constant leaves its key unchanged. Editing a quoted string changes the key that
 * getKey returns wherever that constant is used.
 */
public enum I18NKeys implements II18nMsg {

	// Explorer part
	newSection("ViewExplorer.newSection.Tooltip"),
	/**
	 * Worked example: deleteSection carries "ViewExplorer.deleteSection.Tooltip", so
	 * deleteSection.getKey() returns exactly that text.
	 */
	deleteSection("ViewExplorer.deleteSection.Tooltip"),
	renameSection("ViewExplorer.renameSection.Tooltip"),
	newView("ViewExplorer.newView.Tooltip"),
	deleteView("ViewExplorer.deleteView.Tooltip"),
	copyView("ViewExplorer.copyView.Tooltip"),
	renameView("ViewExplorer.renameView.Tooltip"),
	
	// Table config area
	insertColumn("ColumnConfig.insertColumn.Tooltip"),
	deleteColumn("ColumnConfig.deleteColumn.Tooltip"),
	clearColumnRule("ColumnConfig.clearColumnRule.Tooltip"),
	setExpandable("ColumnConfig.setExpandable.Tooltip"), 
	switchToNotEditable("ColumnConfig.switchToNotEditable.Tooltip"), 
	switchToEditable("ColumnConfig.switchToEditable.Tooltip"),
	/**
	 * The kind suffix varies within a group and is part of the key: tempColumnName ends in Text,
	 * its neighbours in Tooltip, Label, Msg or HyperlinkLabel.
	 */
	tempColumnName("ColumnConfig.tempColumnName.Text"),
	/**
	 * Identifier and key differ here: formatLabel yields "ColumnConfig.format.Label", not a key
	 * containing formatLabel.
	 */
	formatLabel("ColumnConfig.format.Label"),
	otherUserChanged("ColumnConfig.otherUserChanged.Msg"),
	showActionLink("ColumnConfig.showActionLink.HyperlinkLabel"),
	actionLabel("ColumnConfig.action.Label"),
	
	/**
	 * These keys sit under the table config heading but use the ModelTreeTableConfigurationArea
	 * prefix rather than ColumnConfig.
	 */
	linesLabel("ModelTreeTableConfigurationArea.lines.Label"),
	columnsLabel("ModelTreeTableConfigurationArea.columns.Label"),
	openDescription("ModelTreeTableConfigurationArea.openDescription.Tooltip"),
	openVariable("ModelTreeTableConfigurationArea.openVariable.Tooltip"),
	updateColumnTypes("ModelTreeTableConfigurationArea.updateColumnTypes.Tooltip"),
	lineColor("ModelTreeTableConfigurationArea.lineColor.Tooltip"),
	selectALine("ModelTreeTableConfigurationArea.selectALine.Msg"),
	openColumnRuleDialog("ModelTreeTableConfigurationArea.openColumnRuleDialog.Tooltip"), 
	
	// Rule config popup
	newRootRule("LineRule.newRootRule.Text"),
	newChildRule("LineRule.newChildRule.Text"), 
	deleteChildRule("LineRule.deleteChildRule.Tooltip"),
	/**
	 * lineEditabilityTT and lineEditability share the middle segment lineEditability. They differ
	 * in prefix and kind, so they are two separate keys.
	 */
	lineEditabilityTT("LineRule.lineEditability.Tooltip"),
	
	lineEditability("LinePermissionPopup.lineEditability.Label"), 
	typeColumn("LinePermissionPopup.typeColumn.ColumnHeading"),
	levelColumn("LinePermissionPopup.levelColumn.ColumnHeading"),
	/**
	 * The three level keys drop the word Level. noEditLevel maps to
	 * "LinePermissionPopup.noEdit.Text", and existingLevel and alsoNewLevel follow the same
	 * pattern.
	 */
	noEditLevel("LinePermissionPopup.noEdit.Text"), 
	existingLevel("LinePermissionPopup.existing.Text"), 
	alsoNewLevel("LinePermissionPopup.alsoNew.Text"), 
	
	rotatedDialogTitle("ColumnRuleDialog.rotatedDialogTitle.Title"),
	rotateFirstColumn("ColumnRuleDialog.rotateFirstColumn.ColumnHeading"), 
	rotateMoreColumnsPrefix("ColumnRuleDialog.rotateMoreColumnsPrefix.ColumnHeading"),

	// Subview config
	openSubviewDefinition("SubViews.openSubviewDefinition.Tooltip"), 
	newSubview("SubViews.newSubview.Text"),
	deleteSubview("SubViews.deleteSubview.Tooltip"),
	renameSubview("SubViews.renameSubview.Tooltip"),

	// Filter dialog
	filterDialogTitle("FilterDialog.title.Title"),
	filterDialogNameLabel("FilterDialog.name.Label"), 
	filterDialogApplyButton("FilterDialog.apply.Button"), 
	saveFilter("FilterDialog.saveFilter.Tooltip"), 
	newTypeFilterSection("FilterDialog.newTypeFilterSection.Tooltip"), 
	filterSaveConfirm("FilterDialog.filterSaveConfirm.Msg"),  
	
	newFilter("FilterDialog.newFilter.Tooltip"), 
	deleteFilter("FilterDialog.deleteFilter.Tooltip"), 
	resetComplexRule("FilterDialog.resetComplexRule.Tooltip"), 
	
	/**
	 * OR and AND are upper case inside the key, so filterGroupingOr yields "FilterDialog.OR.Text".
	 */
	filterGroupingOr("FilterDialog.OR.Text"), 
	filterGroupingAnd("FilterDialog.AND.Text"),
	
	filterColumnColumn("FilterDialog.column.ColumnHeading"),
	filterColumnEquation("FilterDialog.equation.ColumnHeading"),
	filterColumnValue("FilterDialog.value.ColumnHeading"),
	
	newFilterCondition("FilterDialog.newFilterCondition.Text"), 
	deleteFilterCondition("FilterDialog.deleteFilterCondition.Tooltip"), 
	
	filterCascadeTypeIntermediates("FilterDialog.filterCascadeTypeIntermediates.SelectionItem"), 
	filterCascadeTypeFlat("FilterDialog.filterCascadeTypeFlat.SelectionItem"), 
	filterCascadeTypeFull("FilterDialog.filterCascadeTypeFull.SelectionItem"), 
	
	filterForType("FilterDialog.filterForType.Label"), 
	deleteFilterForType("FilterDialog.deleteFilterForType.Tooltip"),
	filterForTypeSelect("FilterDialog.filterForTypeSelect.Label"), 
	
	filterCondComplex("FilterDialog.filterCondComplex.HyperlinkLabel"), 
	filterCondSimple("FilterDialog.filterCondSimple.HyperlinkLabel"),  
	
	// Table view
	refreshing("ModelTreeTableView.refreshing.Text"),
	loading("ModelTreeTableView.loading.Text"),
	statusText("ModelTreeTableView.statusText.Text"),
	newElementText("ModelTreeTableView.newElement.Text"),
	hiddenText("ModelTreeTableView.hidden.Text"),
	errorText("ModelTreeTableView.error.Text"),
	keepChangesQuestion("ModelTreeTableView.keepChanges.Msg"),
	/**
	 * keepChangesNo and keepChangesYes use the middle segments no and yes, not keepChanges,
	 * although they sit beside the keepChangesQuestion message.
	 */
	keepChangesNo("ModelTreeTableView.no.Button"),
	keepChangesYes("ModelTreeTableView.yes.Button"),
	
	printName("ModelTreeTableView.printName.Text"),
	
	// Table popup commands
	viewActionNewTT("TableViewActions.new.Tooltip"),
	viewActionDeleteTT("TableViewActions.delete.Tooltip"),
	viewActionDelete("TableViewActions.delete.Action"),
	
	/**
	 * In this group a TT suffix marks a Tooltip key and a plain identifier marks an Action key.
	 * For example, viewActionCopyTT maps to "TableViewActions.viewActionCopy.Tooltip" and
	 * viewActionCopy to "TableViewActions.viewActionCopy.Action". viewActionLinkGray and the
	 * filter, fields, subview and history entries are tooltips without the suffix.
	 */
	viewActionCutTT("TableViewActions.viewActionCut.Tooltip"),
	/**
	 * viewActionCutParent maps to the middle segment cutFromLineAbove, not to its own identifier.
	 */
	viewActionCutParent("TableViewActions.cutFromLineAbove.Action"),
	viewActionCut("TableViewActions.viewActionCut.Action"),
	
	viewActionCopyTT("TableViewActions.viewActionCopy.Tooltip"),
	viewActionCopy("TableViewActions.viewActionCopy.Action"),
	
	viewActionLinkTT("TableViewActions.viewActionLink.Tooltip"),
	viewActionLink("TableViewActions.viewActionLink.Action"), 
	viewActionLinkSibling("TableViewActions.viewActionLinkSibling.Action"), 
	viewActionLinkReplace("TableViewActions.viewActionLinkReplace.Action"),
	viewActionLinkGray("TableViewActions.viewActionLinkGray.Tooltip"),
	
	viewActionFilterClear("TableViewActions.viewActionFilterClear.Tooltip"),
	viewActionFilter("TableViewActions.viewActionFilter.Tooltip"),
	
	viewActionShowFields("TableViewActions.showFields.Tooltip"),
	
	viewActionOpenSubview("TableViewActions.openSubview.Tooltip"),
	viewActionPropertyHistory("TableViewActions.propertyHistory.Tooltip"),
	
	// Import export
	tableDescFileType("TableViewActions.tableDescription.FileDesc"),
	exportViewSaveProblem("TableViewActions.exportViewSaveProblem.Msg"),
	
	importViewLoadProblem("TableViewActions.importViewLoadProblem.Msg"),
	importViewNoLoader("TableViewActions.importViewNoLoader.Msg"),
	
	// Popups and dialogs
	subviewPopupHeading("SubviewPopupFigure.subviewPopupHeading.Label"), 
	/**
	 * basedOnLabel uses the ModelTreeTableSubView prefix, unlike the popup figure keys beside it.
	 */
	basedOnLabel("ModelTreeTableSubView.basedOn.Label"), 
	varPopupHeading("VariablePopupFigure.varPopupHeading.Label"), 
	
	newElementsDialogTitle("CreateMultipleElementsDialog.title.Title"), 
	newElementsSingleTypeText("CreateMultipleElementsDialog.singleTypeText.Text"), 
	newElementsMultipleTypesText("CreateMultipleElementsDialog.multiTypeText.Text"), 
	newElementsSelectHint("CreateMultipleElementsDialog.selectType.Msg"), 
	
	exportDialogTitle("ExportDataDialog.title.Title"), 
	exportDialogCascaded("ExportDataDialog.cascaded.Label"), 
	exportDialogHeadlines("ExportDataDialog.headlines.Label"),
	exportDialogCollapsed("ExportDataDialog.collapsed.Label"), 
	exportDialogSuccess("ExportDataDialog.success.Msg"), 
	
	filterSelDialogTitle("ParameterSelectionDialog.title.Title"), 
	filterSelDialogTask("ParameterSelectionDialog.task.Task"), 
	
	propHistoryDialogTitle("PropertyHistoryDialog.title.Title"), 
	propHistoryDialogHeading("PropertyHistoryDialog.heading.Label"), 
	propHistoryDialogColumnValue("PropertyHistoryDialog.value.ColumnHeading"), 
	propHistoryDialogColumnWhen("PropertyHistoryDialog.when.ColumnHeading"),
	propHistoryDialogColumnWho("PropertyHistoryDialog.who.ColumnHeading"),
	propHistoryDialogNoField("PropertyHistoryDialog.noField.Text"), 
	
	showFieldsDialogTitle("ShowFieldsDialog.title.Title"), 
	showFieldsDialogColumnProperty("ShowFieldsDialog.property.ColumnHeading"), 
	/**
	 * The last constant has no trailing comma, and the list ends with the semicolon below. A
	 * constant appended after it needs a comma added here.
	 */
	showFieldsDialogColumnContent("ShowFieldsDialog.content.ColumnHeading")
	; 
	
	/**
	 * Enum constructors are private in any case. This one runs once per constant when the enum is
	 * initialized and only stores the key.
	 */
	private I18NKeys(String name) {
		this.name = name;
	}
	
	/**
	 * This field is separate from Enum.name(): copyView.name() returns "copyView", while
	 * copyView.name holds "ViewExplorer.copyView.Tooltip".
	 */
	public final String name; 
	
	/**
	 * Returns the stored key unchanged; no prefix or locale is added here.
	 */
	public String getKey() {
		return name; 
	}
}
