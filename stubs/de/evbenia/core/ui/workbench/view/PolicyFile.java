// Stand-in for the host's policy file of the environment: only its file name (no extension) is read.
package de.evbenia.core.ui.workbench.view;

public class PolicyFile
{
	public String fileName = "default";

	public String getFileName ()
	{
		return fileName;
	}
}
