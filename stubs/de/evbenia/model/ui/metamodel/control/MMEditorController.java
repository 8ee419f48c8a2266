// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.metamodel.control;

import java.util.*;
import de.evbenia.environment.Environment;

public class MMEditorController {
    public MMEditorController(Environment p0) {}
    public void refresh() {}
    public List<TypeFacade> getVisibleTypes() { return null; }
    public void implementChanges(Object p0) {}
}
