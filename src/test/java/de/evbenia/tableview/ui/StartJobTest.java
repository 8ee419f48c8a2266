/*
 * Starts the application on a fresh copy of the sample repository and reads the printed screen.
 * The checks cover the explorer's sections with their views indented below them, the first view
 * opened with its headlines and formatted values, one of its child lines, and a single registered
 * go-home handler.
 */
package de.evbenia.tableview.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.tableview.HostFixture;
import de.evbenia.tableview.ui.handlers.GoHomeHandler;

/** The host starts the plug-in, the explorer shows the sections and the first view opens. */
public class StartJobTest
{
	@Test
	public void startShowsExplorerAndFirstView () throws Exception
	{
		HostFixture.start ();
		String screen = HostFixture.screen ();
		assertTrue (screen, screen.contains ("  Planning\n    Open tasks by project\n    Projects\n  People\n"));
		assertTrue (screen, screen.contains ("View Open tasks by project\n  Name | Budget / hours | Start / due\n  Alpha | 12,000.50 |"));
		assertTrue (screen, screen.contains ("\n    Build the prototype | 40 |"));
		assertTrue (screen, !screen.contains ("Write the specification"));
		// Exactly one handler for the go-home command, so starting has not registered it twice.
		assertTrue (CommandDistributor.getHandlers (GoHomeHandler.COMMAND).length == 1);
	}
}
