// Stand-in for the host's push button: keeps its label key, enabled state and listeners; press() is a click.
package de.evbenia.core.ui.figures;

import java.util.ArrayList;
import java.util.List;
import de.evbenia.core.logging.II18nMsg;

public class Button extends Figure
{
	public II18nMsg textKey;
	public boolean enabled = true;
	private final List<IButtonPressedListener> listeners = new ArrayList<> ();

	public Button (II18nMsg textKey)
	{
		this.textKey = textKey;
	}

	public void setTextKey (II18nMsg textKey)
	{
		this.textKey = textKey;
	}

	public void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
	}

	public void addListener (IButtonPressedListener listener)
	{
		listeners.add (listener);
	}

	// what a click does: informs the listeners of an enabled, visible button
	public void press ()
	{
		if (enabled && visible)
			for (IButtonPressedListener listener : new ArrayList<> (listeners))
				listener.buttonPressed ();
	}

	public interface IButtonPressedListener
	{
		void buttonPressed ();
	}
}
