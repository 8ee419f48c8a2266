package de.evbenia.tableview.ui.config.control;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.process.NavRuleManager;
import de.evbenia.tableview.entities.SubTableDescription;
import de.evbenia.tableview.ui.config.facades.ColumnsContainerFacade;

public class SubTableDescriptionController extends TableDescriptionController {
    public EventType BASED_ON_CHANGED;
    public IOperand getBasedOnRule() { return null; }
    public SubTableDescriptionController(SubTableDescription p0, SubTableDescriptionConnector p1) { super(p0); }
    public boolean dontShow;
    public void deleted(ColumnsContainerFacade p0) {}
    public String getName() { return null; }
    public boolean isHidden() { return false; }
    public void recreateSubView() {}
    public void resetRule(String p0) {}
    public void setHidden(boolean p0) {}
    public void setName(String p0) {}
    public void subViewNameChanged(ColumnsContainerFacade p0, String p1, boolean p2) {}
    public void uncreateSubView() {}
    public TypeDefinition getBaseTd() { return null; }
    public NavRuleManager ruleMgr;
}
