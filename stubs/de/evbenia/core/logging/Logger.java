// Stand-in for the host's logger: prints what it would show; questions are answered by "evbenia.confirm".
package de.evbenia.core.logging;

public class Logger
{
	public static void logInternalError (Object source, String text, Throwable error)
	{
		System.err.println ("internal error" + (source != null ? " in " + source.getClass ().getName () : "") + ": " + text);
		if (error != null)
		{
			error.printStackTrace ();
		}
	}

	public static void logError (CompositeProblemException error)
	{
		System.err.println ("error: " + error.getMessage ());
	}

	/** Shows a message; a question returns the answer of "evbenia.confirm" (yes, no or cancel; yes when unset). */
	public static boolean logMessage (Message msg)
	{
		System.out.println (msg);
		if (!msg.confirm)
		{
			return true;
		}
		String answer = System.getProperty ("evbenia.confirm", "yes");
		msg.canceled = msg.canCancel && "cancel".equals (answer);
		return "yes".equals (answer);
	}

	public static void showEditingProblems (Message msg)
	{
		System.out.println ("editing problems: " + msg);
	}

	public static void showError (Object source, II18nMsg msg, Throwable error)
	{
		System.err.println ("error: " + I18NMessages.getMessage (msg) + (error != null ? ": " + error : ""));
	}

	public static void showMessage (II18nMsg msg)
	{
		System.out.println (I18NMessages.getMessage (msg));
	}
}
