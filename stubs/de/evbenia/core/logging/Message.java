// Stand-in for the host's user message: a text key (with a second line), an info or a question, and sub-messages.
package de.evbenia.core.logging;

import java.util.ArrayList;
import java.util.List;

public class Message
{
	public II18nMsg key;
	public I18NMessage secondLineKey;

	/** For a question: the answers' texts, whether it can be cancelled and whether it was. */
	public II18nMsg yesText;
	public II18nMsg noText;
	public boolean canCancel;
	public boolean canceled;

	final boolean confirm;
	final List<Message> children = new ArrayList<Message> ();

	private Message (II18nMsg key, boolean confirm)
	{
		this.key = key;
		this.confirm = confirm;
	}

	public static Message createInfoMessage (II18nMsg key)
	{
		return new Message (key, false);
	}

	public static Message createConfirmMessage (II18nMsg key)
	{
		return new Message (key, true);
	}

	public void add (Message msg)
	{
		if (msg != null && msg != this)
		{
			children.add (msg);
		}
	}

	public boolean contains (Message msg)
	{
		return children.contains (msg);
	}

	/** True while no sub-message was added. */
	public boolean isEmpty ()
	{
		return children.isEmpty ();
	}

	@Override
	public String toString ()
	{
		StringBuilder text = new StringBuilder (I18NMessages.getMessage (key));
		if (secondLineKey != null)
		{
			text.append ('\n').append (I18NMessages.getMessage (secondLineKey));
		}
		for (Message child : children)
		{
			text.append ("\n  ").append (child.toString ().replace ("\n", "\n  "));
		}
		return text.toString ();
	}
}
