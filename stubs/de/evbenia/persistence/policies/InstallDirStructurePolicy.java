// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.persistence.policies;

import java.util.*;
import de.evbenia.persistence.entities.Resource;

public class InstallDirStructurePolicy {
    public static InstallDirStructurePolicy getDefault() { return null; }
    public Resource getOverlayDir() { return null; }
}
