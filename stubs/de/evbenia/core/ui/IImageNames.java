// Stand-in for the host's image name constants: the plug-in names none of them.
package de.evbenia.core.ui;

public interface IImageNames
{
}
