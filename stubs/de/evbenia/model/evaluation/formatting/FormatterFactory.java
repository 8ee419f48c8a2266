// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.formatting;

import java.util.*;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class FormatterFactory {
    public static List<String> formatText(List<IElement> p0, IEvalResultFormatter p1) { return null; }
    public static boolean isValidFormatter(IEvalResultFormatter p0, IOperand p1) { return false; }
    public static IEvalResultFormatter getFormatter(PropertyDefinition p0) { return null; }
}
