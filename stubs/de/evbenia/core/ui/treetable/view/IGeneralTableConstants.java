// Stand-in for the host's table constants: headline colours.
package de.evbenia.core.ui.treetable.view;

import de.evbenia.core.constants.RGB;

public interface IGeneralTableConstants
{
	RGB HL_BORDER_COLOR = new RGB (160, 160, 160);
	RGB HL_TEXT_LIGHT_COLOR = new RGB (255, 255, 255);
}
