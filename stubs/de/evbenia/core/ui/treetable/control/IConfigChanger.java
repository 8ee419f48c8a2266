// Stand-in for the host's tree-table interface of this name; the table and the connectors use it as declared here.
package de.evbenia.core.ui.treetable.control;

import java.util.*;

public interface IConfigChanger {
}
