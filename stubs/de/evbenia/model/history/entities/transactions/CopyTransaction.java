// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.history.entities.transactions;

import java.util.*;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.model.elements.entities.TypedElement;

public class CopyTransaction extends AbstractTransaction {
    public TypedElement te;
}
