// Stand-in for the host's file name helpers.
package de.evbenia.core.utils;

public class FileUtil
{
	/** The extension after the last dot of the file name (no dot, as written), "" when there is none. */
	public static String getExtension (String fileName)
	{
		String name = fileName.substring (Math.max (fileName.lastIndexOf ('/'), fileName.lastIndexOf ('\\')) + 1);
		int dot = name.lastIndexOf ('.');
		return dot < 0 ? "" : name.substring (dot + 1);
	}

	/** The name made usable as a file name: characters not allowed in file names become '_'. */
	public static String adaptName2 (String name)
	{
		return name.trim ().replaceAll ("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}
}
