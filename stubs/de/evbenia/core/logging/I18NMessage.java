// Stand-in for the host's message with parameters: a key and the values for its placeholders {0}, {1}, ...
package de.evbenia.core.logging;

public class I18NMessage implements II18nMsg
{
	private final II18nMsg key;
	private Object[] params;

	public I18NMessage (II18nMsg key, Object... params)
	{
		this.key = key;
		this.params = params != null ? params : new Object[0];
	}

	public void setParameter (int index, II18nMsg param)
	{
		if (index >= params.length)
		{
			params = java.util.Arrays.copyOf (params, index + 1);
		}
		params[index] = param;
	}

	@Override
	public String getKey ()
	{
		return key != null ? key.getKey () : null;
	}

	@Override
	public String toString ()
	{
		return I18NMessages.getMessage (key, params);
	}
}
