// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.process;

import java.util.*;
import de.evbenia.core.logging.Message;
import de.evbenia.model.elements.entities.IFieldEntry;
import de.evbenia.model.elements.entities.TypedElement;
import de.evbenia.model.metamodel.entities.PropertyDefinition;

public class UniqueElementException extends Exception {
    public UniqueElementException(PropertyDefinition p0, List<TypedElement> p1, IFieldEntry p2) {}
    public Message getProblems() { return null; }
}
