// Stand-in for the host's resource: a file or folder of the local file system.
package de.evbenia.persistence.entities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Resource
{
	public final File file;

	public Resource (File file)
	{
		this.file = file;
	}

	/** The resource of that name inside this folder. */
	public Resource createResource (String name)
	{
		return new Resource (new File (file, name));
	}

	public boolean exists ()
	{
		return file.exists ();
	}

	/** Creates the folders this resource lies in. */
	public void mkdirs ()
	{
		File parent = file.getAbsoluteFile ().getParentFile ();
		if (parent != null)
		{
			parent.mkdirs ();
		}
	}

	public void delete ()
	{
		file.delete ();
	}

	public InputStream getInputStream () throws IOException
	{
		return new FileInputStream (file);
	}

	public OutputStream getOutputStream () throws IOException
	{
		mkdirs ();
		return new FileOutputStream (file);
	}

	@Override
	public String toString ()
	{
		return file.getPath ();
	}
}
