// Stand-in for the host's check box: a two-image switch (unchecked, checked) with a label key.
package de.evbenia.core.ui.figures;

import de.evbenia.core.logging.II18nMsg;

public class Checkbox extends SwitchableImageFigure
{
	public II18nMsg msg;
	public Object data;

	public Checkbox (II18nMsg msg)
	{
		this (msg, false);
	}

	public Checkbox (II18nMsg msg, boolean checked)
	{
		super (new String[] {"checkbox_off", "checkbox_on"});
		this.msg = msg;
		setActive (checked);
	}

	public void setActive (boolean checked)
	{
		setActiveImage (checked ? 1 : 0);
	}

	public boolean isChecked ()
	{
		return activeImage == 1;
	}
}
