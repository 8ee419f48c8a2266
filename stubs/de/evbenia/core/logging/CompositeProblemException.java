// Stand-in for the host's exception that collects problems (for example a dialog that cannot be opened).
package de.evbenia.core.logging;

public class CompositeProblemException extends Exception
{
}
