// Stand-in for the host's modification stamp of a history record: who changed it and when.
package de.evbenia.model.history.entities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Modifier
{
	public final String userID;
	public final long time;

	public Modifier (String userID, long time)
	{
		this.userID = userID;
		this.time = time;
	}

	public String getTime ()
	{
		return new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format (new Date (time));
	}
}
