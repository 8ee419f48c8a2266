// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.evaluation.entities;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public enum EvaluationMessage implements II18nMsg {
    CannotCreateAdditionalLineNotEditable, CannotCreateAdditionalLinesToOne, CannotCreateAdditionalNotWritable, ColumnNotEditable, InvalidPath, Calculating, CannotDrop, CannotEdit, LineNotEditable, PasteRuleProblems, RelationNotEditable, CannotCreate;
}
