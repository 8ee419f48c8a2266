// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.treetable.view;

import java.util.*;
import de.evbenia.core.constants.RGB;

public interface IGeneralTableConstants {
    RGB HL_BORDER_COLOR = null;
    RGB HL_TEXT_LIGHT_COLOR = null;
}
