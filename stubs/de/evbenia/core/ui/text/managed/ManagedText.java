// Stand-in for the host's managed text: no proposal pane is ever open; refresh re-reads the rule (nothing to show).
package de.evbenia.core.ui.text.managed;

public class ManagedText
{
	public boolean isProposalPaneOpen ()
	{
		return false;
	}

	public void refresh (boolean keepCursor)
	{
	}
}
