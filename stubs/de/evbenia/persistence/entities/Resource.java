// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.persistence.entities;

import java.util.*;
import java.io.*;

public class Resource {
    public void delete() {}
    public boolean exists() { return false; }
    public InputStream getInputStream() { return null; }
    public OutputStream getOutputStream() { return null; }
    public void mkdirs() {}
    public Resource createResource(String p0) { return null; }
}
