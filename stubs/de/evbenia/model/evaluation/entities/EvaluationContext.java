// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.core.constants.RGB;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.process.MetaModelManager;
import de.evbenia.model.ruleparsing.entities.ValidationContext;

public class EvaluationContext {
    public ValidationContext validationCtx;
    public EvaluationContext parentCtx;
    public Unnamed_EvaluationContext_editor getEditor() { return null; }
    public MetaModelManager getMmm() { return null; }
    public RGB bgcolor;
    public RGB lineBgColor;
    public EvaluationContext(EvaluationContext p0, ValidationContext p1) {}
    public EvaluationContext(EvaluationContext p0, ValidationContext p1, EvaluationResultSegment p2) {}
    public boolean calculatingLinesBelow;
    public EvaluationResultSegment element;
    public boolean handleHasChildren;
    public Map<TypedElement, Boolean> hasChildrenMap;
    public void clearChildContexts() {}
    public void clearVariableValues(Set<?> p0) {}
    public void addChildLineContext(EvaluationContext p0) {}
    public RGB fgcolor;
    public RGB lineFgColor;
}
