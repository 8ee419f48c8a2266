// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.commands;

import de.evbenia.core.activities.IActivityProvider;

public interface ICommandProvider extends IActivityProvider {
}
