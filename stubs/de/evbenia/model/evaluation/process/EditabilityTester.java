// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.model.evaluation.entities.EditabilityCheckResult;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

public class EditabilityTester {
    public static boolean checkDeletePermission(TypeDefinition p0) { return false; }
    public static boolean checkPathShowPermission(IOperand p0, ValidationContext p1) { return false; }
    public static boolean checkPathWritePermission(IOperand p0) { return false; }
    public static boolean checkPropertyShowPermission(PropertyDefinition p0) { return false; }
    public static boolean checkPropertyWritePermission(PropertyDefinition p0) { return false; }
    public static boolean checkTypeWritePermission(TypeDefinition p0) { return false; }
    public static EditabilityCheckResult testLineRuleEditability(IOperand p0) { return null; }
    public static EditabilityCheckResult testPropertyEditability(IOperand p0, boolean p1) { return null; }
    public static boolean testSimplePropertyPath(IOperand p0) { return false; }
}
