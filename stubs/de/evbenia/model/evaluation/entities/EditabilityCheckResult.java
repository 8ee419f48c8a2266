// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Message;
import de.evbenia.model.evaluation.entities.operands.IOperand;

public class EditabilityCheckResult {
    public IOperand path;
    public I18NMessage error;
    public Object param;
    public int type;
    public boolean isEditable() { return false; }
    public Message getErrorMessage() { return null; }
}
