// Stand-in for the host's file dialog: answers the path in the system property "evbenia.filedialog.path".
package de.evbenia.core.ui.system.ui;

import java.io.File;

import de.evbenia.core.logging.II18nMsg;

public class FileDialog
{
	public static final String PATH_PROPERTY = "evbenia.filedialog.path";

	private final String path;
	private String fileName;

	private FileDialog (String path)
	{
		this.path = path;
	}

	/** A dialog for one use, null when no path is set. */
	public static FileDialog getDefault ()
	{
		String path = System.getProperty (PATH_PROPERTY);
		return path != null && !path.isEmpty () ? new FileDialog (path) : null;
	}

	public void setFileName (String fileName)
	{
		this.fileName = fileName;
	}

	public void addExtension (String ext)
	{
	}

	/** The chosen file: the set path, or the proposed file name in the set folder. */
	public String open (String ext, II18nMsg fileType, boolean save)
	{
		File file = new File (path);
		return file.isDirectory () && fileName != null ? new File (file, fileName).getPath () : path;
	}
}
