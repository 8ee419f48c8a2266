// Stand-in for the host's installation folder policy: the overlay folder from "evbenia.overlay.dir".
package de.evbenia.persistence.policies;

import java.io.File;

import de.evbenia.persistence.entities.Resource;

public class InstallDirStructurePolicy
{
	public static final String OVERLAY_PROPERTY = "evbenia.overlay.dir";

	private static final InstallDirStructurePolicy DEFAULT = new InstallDirStructurePolicy ();

	public static InstallDirStructurePolicy getDefault ()
	{
		return DEFAULT;
	}

	/** The folder named by the property, else "evbenia-overlay" in the temporary folder. */
	public Resource getOverlayDir ()
	{
		String dir = System.getProperty (OVERLAY_PROPERTY);
		return new Resource (dir != null ? new File (dir) : new File (System.getProperty ("java.io.tmpdir"), "evbenia-overlay"));
	}
}
