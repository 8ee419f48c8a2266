// Stand-in for the host's application service: something started and stopped with the application.
package de.evbenia.core.services;

public interface IApplicationService
{
	void start ();

	void stop ();

	boolean isMandatory ();
}
