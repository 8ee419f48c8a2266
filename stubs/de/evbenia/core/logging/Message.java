// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.logging;

import java.util.*;

public class Message {
    public boolean canCancel;
    public boolean canceled;
    public void add(Message p0) {}
    public boolean contains(Message p0) { return false; }
    public boolean isEmpty() { return false; }
    public II18nMsg key;
    public I18NMessage secondLineKey;
    public II18nMsg noText;
    public II18nMsg yesText;
    public static Message createConfirmMessage(II18nMsg p0) { return null; }
    public static Message createInfoMessage(II18nMsg p0) { return null; }
}
