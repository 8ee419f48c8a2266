// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.model.ui;

import java.util.*;
import de.evbenia.core.constants.RGB;

public interface IImageNames {
    RGB DESCRIPTION_BG_COLOR = null;
    RGB DESCRIPTION_LABEL_FG = null;
}
