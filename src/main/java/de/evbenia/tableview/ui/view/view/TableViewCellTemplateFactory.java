package de.evbenia.tableview.ui.view.view;

import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.IImageNames;
import de.evbenia.core.ui.text.managed.ContentProposalTextManager;
import de.evbenia.core.ui.treetable.control.TreeCell;
import de.evbenia.core.ui.treetable.control.TreeColumn;
import de.evbenia.core.ui.treetable.view.ICellEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.ContentProposingEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.FreeContentProposingEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.FreeTextEditorTemplate;
import de.evbenia.core.ui.treetable.view.templates.PopupListEditorTemplate;
import de.evbenia.core.ui.treetable.view.virtual.IVirtualCellTemplateFactory;
import de.evbenia.core.ui.treetable.view.virtual.VirtualCellTemplate;
import de.evbenia.core.ui.treetable.view.virtual.VirtualColumnHeadline;
import de.evbenia.core.ui.treetable.view.virtual.VirtualTreeTable;
import de.evbenia.core.undo.UndoService;
import de.evbenia.core.utils.InvalidArgumentException;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.elements.process.PropertyHandler;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.evaluation.process.EditRelationHandler;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.evaluation.process.EvaluationException;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.config.facades.ColumnFacade;
import de.evbenia.tableview.ui.config.facades.HeadlineFacade;
import de.evbenia.tableview.ui.view.control.CellElement;
import de.evbenia.tableview.ui.view.control.ContentProposalManager;
import de.evbenia.tableview.ui.view.control.ElementProposal;
import de.evbenia.tableview.ui.view.control.LineElement;
import de.evbenia.tableview.ui.view.control.ModelDataConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table-view implementation of the IVirtualCellTemplateFactory interface.<br>
 * Creates the column headlines, the VirtualCellTemplates and the ICellEditorTemplates of the table.<br>
 * A VirtualCellTemplate for a column can be injected by listeners of the GET_INJECTED_TEMPLATE event.
 * @see IVirtualCellTemplateFactory
 */
public class TableViewCellTemplateFactory implements IVirtualCellTemplateFactory, IImageNames {

  // notification stuff:

  /**
   * Event for getting an injected VirtualCellTemplate for a specific ColumnFacade.<br>
   * The Notification is sent with the ColumnFacade as data; a listener may replace the data with a VirtualCellTemplate,
   * which is then used for the cell.
   * @see Notifier
   */
  public static final EventType GET_INJECTED_TEMPLATE = new EventType();

  // editor templates:
  private FreeTextEditorTemplate textTemplate;
  private FreeTextEditorTemplate multiTemplate;

  private PopupListEditorTemplate fixValueTemplate;
  private DatePickerEditorTemplate dateTemplate;
  private PopupListEditorTemplate ifFunctionTemplate;

  // Content Proposal stuff: (contentProposalTemplates are stored column specific)
  private Map<ColumnFacade, ContentProposingEditorTemplate> contentProposalTemplates = new HashMap<ColumnFacade, ContentProposingEditorTemplate>();

  protected VirtualTreeTable table;

  public TableViewCellTemplateFactory(VirtualTreeTable table) {
    this.table = table;
    createEditorTemplates();
  }

  public void setTable(VirtualTreeTable table) {

    this.table = table;

  }

  // column headline related methods:
  public VirtualColumnHeadline getHeadline(TreeColumn column) {
    return new TableViewColumnHeadline(column, table);
  }

  // cell template related methods:

  /**
   * Returns a VirtualCellTemplate for the given TreeCell.<br>
   * An injected template is requested via the GET_INJECTED_TEMPLATE event for the cell's ColumnFacade. If none is injected,
   * an action template is returned for columns with an action, otherwise the default template.
   * @param cell - TreeCell for which a VirtualCellTemplate should be returned
   * @return - the injected, action or default VirtualCellTemplate, or null if the cell is null
   */
  public VirtualCellTemplate getTemplate(TreeCell cell) {
    if (cell == null) {
      return null;
    }

    if (cell.data != null) {
      ColumnFacade facade = ((CellElement) cell.data).facade;

      if (facade != null) {

        Object data = Notifier.notify(GET_INJECTED_TEMPLATE, facade).data;

        // The notification returns the facade itself when no listener replaced the data, so only a
        // replacement that is a VirtualCellTemplate is used, and it is bound to this table first.
        if (data != facade && data instanceof VirtualCellTemplate) {
          ((VirtualCellTemplate) data).setTable(table);
          return (VirtualCellTemplate) data;
        }

        // default action template:
        if (facade.action != null) {
          // The action is stored on the cell before the action template is returned, so the
          // template can read it from the cell.
          cell.setAction(facade.action);
          return new ActionCellTemplate(table);
        }
      }
    }

    return new VirtualCellTemplate(table);
  }

  /**
   * Decides which editor template is used for editing the given cell.<br>
   * Returns null to indicate that this cell shall not be editable.
   * @param cell - TreeCell for which an editor template shall be returned
   * @return ICellEditorTemplate - the editor template for the given cell or null, if there is no editor for this cell
   */
  public ICellEditorTemplate getEditorTemplate(TreeCell cell) {
    // While the undo service's dontSave flag is set, no cell gets an editor.
    if (cell == null || UndoService.getDefault().dontSave) {
      return null;
    }

    TreeColumn tc = cell.getColumn();
    if (tc == null) {
      return null;
    }

    HeadlineFacade hl = ((HeadlineFacade) tc.getData());

    LineElement lineElement = (LineElement) cell.line.data;
    TypeDefinition td = lineElement.lineFacade.getResultingType();
    ColumnFacade column = hl.controller.getColumn(td, hl);
    if (column == null) {
      return null;
    }

    EvaluationResultSegment lElement = lineElement.ctx != null ? lineElement.ctx.element : null;
    List<IElement> cElements = cell.data != null ? (List<IElement>) cell.data.getData() : null;

    // for list propositions
    EvaluationContext ctx = lElement != null ? lElement.getClosestLineContext() : null;
    // Proposals fall back to the connector's view context when the line has no element or the
    // element has no closest line context.
    if (ctx == null) {
      ctx = ((ModelDataConnector) table.mgr.connector).viewCtx;
    }

    // test whether the content of cell may be edited and what editor should be used:
    // is edit true?
    boolean enabled = column.isEditEnabled;
    if (!enabled) {
      return null;
    }

    IOperand path = column.getCorrectPath();
    PropertyDefinition pd = path != null ? path.getSegmentPropDef() : null;
    TypedElement te = lElement != null ? lElement.getTypedElement() : null;
    boolean checkToMany = true;
    try {
      // The to-many check is skipped for an empty to-many relation or a navigation segment with a
      // var. An InvalidArgumentException while reading the relation is swallowed and leaves
      // checkToMany true.
      if (pd != null && te != null && ((pd.isToMany() && PropertyHandler.getRelatedAsList(te, pd).isEmpty())
          || (path instanceof NavigationSegment && ((NavigationSegment) path).var != null))) {
        checkToMany = false;
      }
    } catch (InvalidArgumentException e1) {
    }

    EditabilityCheckResult record = EditabilityTester.testPropertyEditability(path, checkToMany);
    if (!record.isEditable()) {
      return null;
    }

    // record.type picks the editor: 1 if-function, 2 proposals, 3 fixed values, 4 date, 5 text;
    // any other value gives no editor.
    switch (record.type) {
      // is if-function?
      case 1:
        try {
          // ifFunctionTemplate is shared by all cells, so its labels are replaced here on every
          // call; its setLabels(TreeCell) does nothing. An EvaluationException means the cell gets
          // no editor.
          ifFunctionTemplate.setLabels(EditRelationHandler.getIfValues(lElement, (IfFunction) path));
          return ifFunctionTemplate;
        } catch (EvaluationException e) {
          return null;
        }

      // proposals:
      case 2:

        TypedElement selected = null;

        // only if there is exactly one cell element it is considered as the selected element:
        if (cElements != null && cElements.size() == 1) {
          IElement cElement = cElements.get(0);
          if (cElement instanceof EvaluationResultSegment) {
            EvaluationResultSegment element = (EvaluationResultSegment) cElement;
            if (element.getType().isBaseType()) {
              element = element.getParent();
            }
            selected = element.getTypedElement();
          }
        }

        return getContentProposalTemplate(column, record.path, selected, ctx);

      case 3:
        return fixValueTemplate;
      // is time column?
      case 4:
        return dateTemplate;
      case 5:
        // multi- or plain text template via column data:
        return column.isMultiline() ? multiTemplate : textTemplate;

    }

    return null;
  }

  // factory methods:

  /**
   * Creates the several editor templates available in this table variant.
   */
  private void createEditorTemplates() {

    // textual templates:
    textTemplate = new FreeTextEditorTemplate(false);
    multiTemplate = new FreeTextEditorTemplate(true);

    // date template:
    dateTemplate = new DatePickerEditorTemplate();

    // PopupListEditorTemplate implementation for fix values:
    fixValueTemplate = new PopupListEditorTemplate() {

      @Override
      protected void setLabels(TreeCell cell) {
        // Labels are read from the column rule's property definition each time the popup is
        // filled, so this one template serves every fixed-value column.
        TypeDefinition td = ((LineElement) cell.line.data).lineFacade.getResultingType();
        HeadlineFacade hl = (HeadlineFacade) cell.getColumn().getData();
        PropertyDefinition pd = hl.controller.getColumnRule(td, hl).getResultingPropDef();
        List<II18nMsg> labels = new ArrayList<>();
        for (String label : pd.getValuesList()) {
          labels.add(new I18NWrapper(label));
        }
        setLabels(labels);
      }

    };

    // if function template:

    ifFunctionTemplate = new PopupListEditorTemplate() {
      @Override
      protected void setLabels(TreeCell cell) {
        // labels are set in getEditorTemplate()
      }
    };

  }

  // apply methods:

  /**
   * Returns the editor template for proposals of the given column.<br>
   * The ContentProposingEditorTemplate with its ContentProposalManager is created once per ColumnFacade and stored.<br>
   * If there are not more than 100 proposals, a PopupListEditorTemplate listing them is returned instead.
   * @param column - ColumnFacade for which the template is used
   * @param path - IOperand path the proposals are calculated for
   * @param selected - TypedElement that indicates the currently selected element of the cell
   * @param ctx - EvaluationContext from which the proposals are calculated
   * @return ICellEditorTemplate for the given ColumnFacade and EvaluationContext
   */
  private ICellEditorTemplate getContentProposalTemplate(ColumnFacade column, IOperand path, TypedElement selected, EvaluationContext ctx) {

    // Templates are cached per ColumnFacade in a HashMap, so ColumnFacade equality decides reuse;
    // they are kept until dispose().
    ContentProposingEditorTemplate template = contentProposalTemplates.get(column);

    // create template if there was none created before:
    if (template == null) {
      template = new FreeContentProposingEditorTemplate();
      contentProposalTemplates.put(column, template);
      template.setTextManager(new ContentProposalTextManager(new ContentProposalManager(column)));
    }

    final ContentProposalManager proposalManager = (ContentProposalManager) template.getTextManager().getProposalManager();
    // path is cast to NavigationSegment, so the proposal case must always pass one.
    proposalManager.prepareBaseElement((NavigationSegment) path, selected, ctx);

    // calculate proposals and get the list of MenuElements:
    proposalManager.calculateProposals(null, 0);
    final List<MenuElement> proposals = proposalManager.getFilteredProposals("");

    // set up a non-ContentProposing editor if the number of proposals is low enough:
    if (proposals.size() > 100) {
      return template;
    }

    // This popup is built anew on each call and captures this call's proposals; it is not cached,
    // so dispose() never reaches it.
    PopupListEditorTemplate template2 = new PopupListEditorTemplate() {

      @Override
      protected void setLabels(TreeCell cell) {
        List<II18nMsg> labels = new ArrayList<>();
        for (MenuElement proposal : proposals) {
          labels.add(proposal.getMsg());
        }
        setLabels(labels);
      }

      @Override
      public boolean applySelection(MenuElement selected) {
        boolean applied = closeOnSelection(selected);
        if (applied) {
          // The index maps back into proposals because the labels were added in the same order;
          // each proposal is cast to ElementProposal.
          int selIndex = activityList.indexOf(selected);
          if (selIndex >= 0) {
            Object element = ((ElementProposal) proposals.get(selIndex)).element;
            refreshHandler.applyEditorDataValue(this, element);
          }
        }
        return applied;
      }
    };
    return template2;
  }

  // clear-up methods:
  public void dispose() {
    // Only the cached proposing templates are disposed here.
    for (ContentProposingEditorTemplate template : contentProposalTemplates.values()) {
      template.dispose();
    }
    contentProposalTemplates.clear();
  }

}
