// Stand-in for the host's system configuration: personal views shown when "evbenia.showPersonalViews" is true.
package de.evbenia.startup;

public class SystemConfigManager
{
	private static final SystemConfigManager DEFAULT = new SystemConfigManager ();

	public static SystemConfigManager getDefault ()
	{
		return DEFAULT;
	}

	public boolean showPersonalViews ()
	{
		return Boolean.getBoolean ("evbenia.showPersonalViews");
	}
}
