// Stand-in for the host's model UI image names and colours of description popups.
package de.evbenia.model.ui;

import de.evbenia.core.constants.RGB;

public interface IImageNames
{
	RGB DESCRIPTION_BG_COLOR = new RGB (255, 255, 225);
	RGB DESCRIPTION_LABEL_FG = new RGB (96, 96, 96);
}
