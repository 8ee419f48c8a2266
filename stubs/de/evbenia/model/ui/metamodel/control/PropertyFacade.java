// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.metamodel.control;

import java.util.*;
import de.evbenia.model.evaluation.formatting.IEvalResultFormatter;
import de.evbenia.model.metamodel.entities.TypeDefinition;

public class PropertyFacade {
    public void setTargetType(TypeDefinition p0) {}
    public IEvalResultFormatter getFormatter() { return null; }
}
