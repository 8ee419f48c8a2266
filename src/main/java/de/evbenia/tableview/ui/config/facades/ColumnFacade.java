package de.evbenia.tableview.ui.config.facades;

import de.evbenia.core.actions.ActionManager;
import de.evbenia.core.actions.OnCellClickAction;
import de.evbenia.core.activities.Activity;
import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.IActivityProvider;
import de.evbenia.core.activities.IDataWrapper;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.constants.RGB;
import de.evbenia.core.facades.IFacade;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.dnd.IDropHandler;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.EvaluationMessage;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.variables.VariableDefinition;
import de.evbenia.model.evaluation.formatting.DateFormatter;
import de.evbenia.model.evaluation.formatting.FormatterFactory;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.evaluation.formatting.NumberFormatter;
import de.evbenia.model.evaluation.formatting.ToStringFormatter;
import de.evbenia.model.evaluation.process.EditabilityTester;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.metamodel.process.BaseTypeFactory;
import de.evbenia.model.metamodel.process.PathFinder;
import de.evbenia.model.ruleparsing.entities.parser.ParsedRule;
import de.evbenia.model.ruleparsing.process.NavRuleManager;
import de.evbenia.model.ui.rule.control.IRuleFacade;
import de.evbenia.tableview.entities.ColumnDescription;
import de.evbenia.tableview.ui.I18NKeys;
import de.evbenia.tableview.ui.IImageNames;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade for one column of one table type. It wraps a ColumnDescription and registers itself as a
 * listener of its own rule manager.
 */
public class ColumnFacade implements IRuleFacade, IFacade<ColumnDescription>,
        IDropHandler,IActivityProvider, IImageNames{



    //------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------

    /** The element-Object, this Facades/Wrapper visualizes */
    protected ColumnDescription desc;

    /** The Container, this Columns is part of */
    public final ColumnsContainerFacade container;

    /** The referenced headline */
    public HeadlineFacade headline;

    /** The current Type-String of the Column  */
    public String type = "";

    /** The rule manager of this column */
    private final NavRuleManager ruleMgr;

    /** Indicates, whether values are saved by the user itself */
    public boolean isEditEnabled;

    /** don't show the column, if the data of every Line is null */
    public boolean dontShow;

    /** The horizontal Alignment of the Column (bits 0x07) */
    public int hAlignment = 1;

    /** The vertical Alignment of the Column (bits 0x38) */
    public int vAlignment = 8;

    /** Indicates whether more than one line of text should be displayed in every column */
    private boolean multiline;

    /** Indicates that the column was changed by a template */
    public boolean isTemplateChange;

    /** Indicates that display 0 values in number type colums should be supressed */
    public boolean no0Values;

    /** Action executed when a cell was clicked on */
    public OnCellClickAction action;

    /** The formatter used to format the displayed results */
    private IEvalResultFormatter formatter;

    /**
     * The Constructor for the ColumnFacade class
     *
     * @param desc The column descriptor
     * @param container The container this column is part of
     */
    public ColumnFacade(ColumnDescription desc, ColumnsContainerFacade container){
        // Each column gets its own NavRuleManager, built from the controller's context.
        this(desc,container, new NavRuleManager(container.controller.ctx));
    }

    /**
     * Constructor with a preset rule manager
     */
    public ColumnFacade(ColumnDescription desc, ColumnsContainerFacade container,NavRuleManager ruleMgr){
        this.desc = desc;
        this.container = container;
        this.ruleMgr = ruleMgr;
        // The base type is set before the listener is registered, so rule paths always resolve
        // against the container's table type.
        this.ruleMgr.setBaseType(container.td);
        ruleMgr.addListener(this);
    }

    @Override
    public ColumnDescription getElement() {
        return desc;
    }

    /**
     * @return The RGBColor describing the Background-Color of the TableType, this
     *         Column is part of.
     */
    public RGB getBGColor(){
        return container.getBGColor();
    }


    /**
     * @return The Column Alignment
     */
    public int getAlignment(){
        // hAlignment occupies bits 0x07 and vAlignment bits 0x38, so adding them equals OR-ing
        // them while each stays in its range. The defaults give 1 + 8 = 9.
        return this.hAlignment + this.vAlignment;
    }

    /**
     * @return Indicates whether cell data should be displayed in separate lines.
     */
    public boolean isMultiline(){
        return multiline;
    }

    /**
     * @return the name of a temporary Headline.
     */
    public String getTempHeadlineName(){
        return I18NMessages.getMessage(I18NKeys.tempColumnName);
    }




    //------------------------------------------------------------------
    // methods for retrieving data from the parsed path
    //------------------------------------------------------------------


    /**
     * @return The TypeDefinition of the container
     */
    public TypeDefinition getTd(){
        return container.td;
    }

    /**
     * Convenience delegator to shorten the code
     * @return The parsed rule of the rule manager
     */
    public ParsedRule getParsedRule(){
        return ruleMgr.getParsedRule();
    }

    /**
     * Convenience delegator to shorten the code
     * @return The {@link ParsedRule#correctPath} field
     */
    public IOperand getCorrectPath(){
        return getParsedRule().getCorrectPath();
    }


    /**
     * Convenience delegator to shorten the code
     * @return The {@link ParsedRule#getResultingType()} value
     */
    public TypeDefinition getResultingType(){
        return getParsedRule().getResultingType();
    }

    /**
     * Convenience delegator to shorten the code
     * @return The {@link ParsedRule#getResultingPropDef()} value
     */
    public PropertyDefinition getResultingPropDef(){
        return getParsedRule().getResultingPropDef();
    }

    /**
     * @return true, if the inner field 'resultingType' contains element with
     *         base type {@link BaseTypeFactory#getIntegerType()} or
     *         {@link BaseTypeFactory#getDecimalType()}
     */
    public boolean isNumberTarget(){
        return getParsedRule().isNumericRule();
    }


    /**
     * @return true, if the inner field 'resultingType' contains elements with
     *          base type {@link BaseTypeFactory#getDateType()}.
     */
    public boolean isDateTarget(){
        return getParsedRule().isDateRule();
    }


    /**
     * @return true, if the inner field 'resultingType' contains elements with
     *          base type {@link BaseTypeFactory#getStringType()}.
     */
    public boolean isTextTarget(){
        // This is an identity check against the shared string base type; any other resulting type
        // is not text.
        if(getParsedRule().getResultingType() == BaseTypeFactory.getStringType())
            return true;
        else
            return false;
    }


    /**
     * Checks whether the associated path could (also) be edited and creates a
     * corresponding message in case of problems.
     * @param showMsg If true, a message with information about editability problem will be created
     * @return Whether edits are supported by evaluation process
     */
    public boolean checkEditability(boolean showMsg){
        EditabilityCheckResult result;
        result = EditabilityTester.testPropertyEditability(getCorrectPath(), false);
        // The message is logged only when an error key exists; the return value comes from
        // isEditable() independently of it.
        if(showMsg && result.error != null){
            Message msg = Message.createInfoMessage(EvaluationMessage.CannotEdit);
            msg.secondLineKey = new I18NMessage(result.error, new Object[]{result.param});
            Logger.logMessage(msg);
        }
        return result.isEditable();
    }


    //------------------------------------------------------------------
    // save/load logic
    //------------------------------------------------------------------

    /**
     * Reads the data from the associated descriptor {@link #desc}.
     */
    public void refresh(){
        if(desc != null){
            // The rule text is set first, because the editability check and the formatter both
            // work on the resulting path.
            ruleMgr.setInitialText(desc.path);
            // we search for reasons why a column shouldn't be edited, only if it currently is
            this.isEditEnabled = desc.isEditEnabled && checkEditability(false);
            this.hAlignment = desc.hAlignment;
            this.vAlignment = desc.vAlignment;
            // getFormatter() creates the formatter if none exists, so a pattern is always applied.
            getFormatter().setPattern(desc.format);
            if(formatter instanceof NumberFormatter)
                ((NumberFormatter)formatter).setNo0Values(desc.no0Values);
            // "multiline" is a marker stored in desc.format in place of a pattern; update() writes
            // it back the same way.
            setMultiline("multiline".equals(desc.format), false);
            // The action is looked up by the name that update() stores in desc.action.
            action = (OnCellClickAction) ActionManager.getDefault().getAction(OnCellClickAction.class, desc.action);
        }
        else this.isEditEnabled = false;
    }

    /**
     * Takes the data out of this viewer facade an writes it in the connected
     * {@link #desc} view descriptor.
     */
    public void update(){
        // Creates the descriptor so a new column can be saved.
        if(this.desc == null) this.desc = new ColumnDescription();
        String path = ruleMgr.getTextForSave();
        this.desc.path = path;
        // An empty rule resets every display setting to the field defaults (1 and 8 as
        // initialised), so nothing stale is saved with it.
        if(path.isEmpty()){
            isEditEnabled = false;
            hAlignment = 1;
            vAlignment = 8;
            formatter = null;
            no0Values = false;
            setMultiline(false, false);
        }
        this.desc.isEditEnabled = isEditEnabled;
        this.desc.hAlignment = hAlignment;
        this.desc.vAlignment = vAlignment;
        this.desc.format = formatter != null ? formatter.getPattern() : "";
        // The number formatter's flag wins; without one, the field value is saved.
        desc.no0Values = formatter instanceof NumberFormatter ? ((NumberFormatter)formatter).isNo0Values() : no0Values;
        desc.action = action != null ? action.name : null;
        // Multiline overrides any pattern written just above, so a pattern is not kept for
        // multiline columns.
        if(multiline)
            desc.format = "multiline";
    }

    /**
     * Replaces all the base types and identifiers, which we saved before with
     * there true type.
     */
    public boolean updatePaths(){
        boolean changed = ruleMgr.takeOverActivatedIndentString();
        // Both steps always run; the result is true if either reported a change.
        changed |= updateFormatter();
        return changed;
    }

    /**
     * Ensures, that the formatter is valid
     */
    public boolean updateFormatter(){
        boolean changed = false;
        if(formatter != null){
            // A formatter that no longer fits the path is unregistered and dropped; getFormatter()
            // builds a new one on demand. A formatter still on its default pattern also reports a
            // change.
            if(!FormatterFactory.isValidFormatter(formatter, getCorrectPath())){
                Notifier.removeListener(formatter);
                formatter = null;
                changed = true;
            }
            else if(formatter.isDefaultPattern())
                changed = true;
        }
        return changed;
    }


    /**
    * @return The whole column rule, which we will apply on all table rows.
    */
    public NavRuleManager getRuleManager(){
        return ruleMgr;
    }



    //------------------------------------------------------------------
    // literal Interfaces
    //------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public void applyEdit(String old, String current){
        // The rule changed, so the formatter chosen for the old result type is discarded and
        // rebuilt lazily. Multiline survives only if the new result is the string type.
        if(formatter != null){
            Notifier.removeListener(formatter);
            formatter = null;
        }
        if(multiline)
            setMultiline(getResultingType() == BaseTypeFactory.getStringType(), false);
        // The controller is notified last, after the local state matches the new rule.
        container.controller.columnRuleChanged(this, old);
    }




    /**
     * Searches for an PropertyDefinition within this Facades TypeDefinition.
     * The Method '{@link PathFinder#findPath(TypeDefinition, PropertyDefinition)}'
     * helps to complete this request.
     */
    public boolean setPropertyDefinition(PropertyDefinition pd){
        String path = new PathFinder().findPath(container.td, pd);
        if(path != null)
            ruleMgr.applyText(path);
        // The rule text is changed only when PathFinder found a path.
        return path != null ? true: false;
    }



    /**
     * Checks whether the TypeDefinition of the source variable matches our
     * facade TypeDefinition. If so, we assign the variable path.
     */
    public boolean setVariableDefinition(VariableDefinition var){
        try{
            boolean good;
            // A variable is accepted only if its path's base type is the same object as this
            // rule's base type. A null anywhere along var.getCorrectPath() ends in the catch and
            // yields false.
            if(var.getCorrectPath().getBaseType() == ruleMgr.getBaseType())
                 good = true;
            else good = false;
            if(good)
                ruleMgr.applyText(var.name);

            return good;
        }catch(NullPointerException e){
            return false;
        }
    }


    /**
     * Sets a new Alignment.
     * The alignment combines a horizontal and vertical part, therfore we
     * apply them with the two methods {@link #setHAlignment(int)} and
     * {@link #setVAlignment(int)}
     *
     * @param alignment combines a horizontal and vertical part
     */
    public void setAlignment(int alignment){
        // The masks keep the bits in place without shifting, e.g. 0x0A gives hAlignment 2 and
        // vAlignment 8.
        setHAlignment(alignment & 7);
        setVAlignment(alignment & 0x38);
    }


    /**
     * Sets a new horizontal Alignment.
     *
     * @param hori new Horizontal Alignment
     */
    public boolean setHAlignment(int hori) {
        // Only reports the change; the controller is told separately through
        // columnAlignmentChanged.
        if(hAlignment != hori){
            hAlignment = hori;
            return true;
        }
        return false;
    }


    /**
     * Sets a new vertical Alignment.
     *
     * @param vert new vertical Alignment
     */
    public boolean setVAlignment(int vert) {
        if(vAlignment != vert){
            vAlignment = vert;
            return true;
        }
        return false;
    }


    public void columnAlignmentChanged(int old){
        container.controller.columnAlignmentChanged(this, old);
    }

    /**
     * Indicates whether cell entries should be shown in several lines.
     */
    public void setMultiline(boolean multiline, boolean notify){
        if(this.multiline != multiline){
            boolean old = this.multiline;
            this.multiline = multiline;
            // This branch runs only when the value differs, so the XOR is always true here.
            isTemplateChange = old ^ this.multiline;
            // Callers pass notify=false when loading or resetting, so no controller event is
            // raised then.
            if(notify)
                container.controller.columnMultilineChanged(this, old);
        }
    }


    /**
     * Called, when the Editor wants to switch the editable state of the viewer
     */
    public void switchEditable(){
        // Switching off is always allowed. Switching on requires the check, which logs the reason
        // when it fails.
        if(isEditEnabled || checkEditability(true)){
            boolean old = isEditEnabled;
            isEditEnabled = ! isEditEnabled;
            container.controller.columnEditableChanged(this, old);
        }
    }

    public void setEditable(boolean newState){
        // Toggles only when the state differs. Enabling can still be refused by switchEditable().
        if(newState != isEditEnabled)
            switchEditable();
    }

    public void setAction(OnCellClickAction action){
        OnCellClickAction old = this.action;
        // Compared by identity; the controller is notified only on a real change and receives the
        // previous action.
        if(old != action){
            this.action = action;
            container.controller.columnActionChanged(this, old);
        }
    }


    /**
     * @return formatter used to display values in the cell
     */
    public IEvalResultFormatter getFormatter(){
        // Built lazily from the resulting path. A property with values always gets a
        // ToStringFormatter, ahead of the number and date checks. Integer and decimal differ only
        // in the second flag. A null path gets a plain ToStringFormatter.
        if(formatter == null){
            IOperand path = getCorrectPath();
            TypeDefinition td =  path != null ? path.getResultingType() : null;
            PropertyDefinition pd = path != null ? path.getResultingPropDef() : null;
            if(pd != null && pd.hasValues())
                formatter = new ToStringFormatter(pd);
            else if(td == BaseTypeFactory.getIntegerType())
                formatter = new NumberFormatter(null, true, false);
            else if(td == BaseTypeFactory.getDecimalType())
                formatter = new NumberFormatter(null, false, false);
            else if(td == BaseTypeFactory.getDateType())
                formatter = new DateFormatter(null, false);
            else formatter = new ToStringFormatter(null);
            if(pd != null) {
                // Set parent formatter, to take default pattern from
                formatter.setParent(pd.getFormatter());
            }
            // Carries the column's no0Values flag into a newly built number formatter.
            if(formatter instanceof NumberFormatter)
                ((NumberFormatter)formatter).setNo0Values(no0Values);
            // Type 0 reports a pattern change and type 1 a no0Values change; both are forwarded to
            // the controller.
            formatter.addChangeListener(new IEvalResultFormatter.ChangeListener() {

                public void changed(String oldPattern, int type) {
                    switch(type){
                    case 0: // pattern changed
                        String text = formatter.getPattern();
                        // No event is raised when the new pattern equals the old one.
                        if(!text.equals(oldPattern))
                            container.controller.columnFormatChanged(ColumnFacade.this, oldPattern);
                        break;
                    case 1: // no0Values changed
                        container.controller.no0ValuesChanged(ColumnFacade.this);
                        break;
                    }
                }
            });
        }
        return formatter;
    }

    /**
     * @return The current format string, if any
     */
    public String getFormatForUndo(){
        // Returns "" when no formatter exists, which is also what update() saves in that case.
        if(formatter != null)
            return formatter.getPattern();
        else return "";
    }

    /**
     * Sets a new format string
     */
    public void resetFormat(String text){
        if(formatter == null){
            // Blank text does not create a formatter. The text must not be null.
            if("".equals(text.trim()))
                return;
            getFormatter();
        }
        formatter.setPattern(text);
    }

    public void resetNo0Values(){
        // Toggles the flag only on a number formatter. The controller learns of it through the
        // change listener, type 1.
        if(formatter instanceof NumberFormatter){
            boolean oldValue = ((NumberFormatter)formatter).isNo0Values();
            ((NumberFormatter)formatter).setNo0Values(! oldValue);
        }
    }


    /**
    * Adds a delete option, if there is a rule
    */
    public MenuElementContainer getEntries(ActivityContext context) {
        MenuElementContainer list = new MenuElementContainer();

        // The clear entry is offered only for a non-empty rule. Running it applies empty text,
        // which update() then treats as a reset to defaults.
        if(! ruleMgr.getText().isEmpty()){
            Activity icon = new Activity(I18NKeys.clearColumnRule) {

                @Override
                public void run() {
                   ruleMgr.applyText("");
                }
            };
            icon.image = "delete_sm";
            list.addElement(icon);
        }


        return list;
    }




    /**
     * Called after a drop event.
     */
    public void handleDropedElements(ActivityContext sourceCtx, ActivityContext targetCtx, Point relPt, boolean copy, boolean link, int pos){
        List<PropertyDefinition> pds = new ArrayList<PropertyDefinition>();
        List<VariableDefinition> vars = new ArrayList<VariableDefinition>();
        for(Object src : sourceCtx.getElements()){
            // Wrappers are unwrapped until a non-wrapper is reached. Elements that are neither
            // properties nor variables are ignored.
            while(src instanceof IDataWrapper)
                src = ((IDataWrapper) src).getElement();
            if(src instanceof PropertyDefinition)
                pds.add((PropertyDefinition) src);
            else if(src instanceof VariableDefinition)
                vars.add((VariableDefinition) src);
        }
        container.controller.handleRuleDrop(container,this, pds, vars, copy);
    }




}
