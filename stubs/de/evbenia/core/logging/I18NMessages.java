// Stand-in for the host's message texts: a key's text (optional bundle "messages", else the key) with parameters.
package de.evbenia.core.logging;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;

public class I18NMessages
{
	/** Notified after the language has changed (data: the language). */
	public static final EventType LANGUAGE_CHANGED = new EventType ();

	private static String language = Locale.getDefault ().getLanguage ();
	private static ResourceBundle bundle = loadBundle (language);

	public static String getMessage (II18nMsg msg)
	{
		return getMessage (msg, new Object[0]);
	}

	/** Fills the placeholders {0}, {1}, ...; a key without a text shows the parameters after it. */
	public static String getMessage (II18nMsg msg, Object... params)
	{
		if (msg instanceof I18NMessage && (params == null || params.length == 0))
		{
			return msg.toString ();
		}
		String key = msg != null ? msg.getKey () : null;
		if (key == null)
		{
			return "";
		}
		ResourceBundle texts = bundle;
		boolean known = texts != null && texts.containsKey (key);
		String text = known ? texts.getString (key) : key;
		if (params == null || params.length == 0)
		{
			return text;
		}
		StringBuilder appended = new StringBuilder ();
		for (int i = 0; i < params.length; i++)
		{
			Object param = params[i];
			String value = param instanceof II18nMsg ? getMessage ((II18nMsg) param) : param != null ? param.toString () : "";
			String placeholder = "{" + i + "}";
			if (text.contains (placeholder))
			{
				text = text.replace (placeholder, value);
			}
			else if (!known && param != null)
			{
				appended.append (appended.length () == 0 ? " " : ", ").append (value);
			}
		}
		return text + appended;
	}

	public static void setLanguage (String lang)
	{
		if (lang == null || lang.equals (language))
		{
			return;
		}
		language = lang;
		bundle = loadBundle (lang);
		Notifier.notify (LANGUAGE_CHANGED, lang);
	}

	public static String getLanguage ()
	{
		return language;
	}

	private static ResourceBundle loadBundle (String lang)
	{
		try
		{
			return ResourceBundle.getBundle ("messages", Locale.forLanguageTag (lang));
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}
}
