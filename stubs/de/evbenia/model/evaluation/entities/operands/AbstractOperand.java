// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities.operands;

import java.util.*;

public abstract class AbstractOperand implements IOperand {
    public String getSegmentString() { return null; }
}
