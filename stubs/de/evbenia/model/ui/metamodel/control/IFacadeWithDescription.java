// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui.metamodel.control;

import java.util.*;

public interface IFacadeWithDescription {
}
