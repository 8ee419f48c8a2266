// Stand-in for the host's text partition: a part of a managed text that proposals are calculated for.
package de.evbenia.core.text.managed;

public interface IPartition
{
}
