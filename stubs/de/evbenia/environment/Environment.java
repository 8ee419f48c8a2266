// Stand-in for the host's environment: application components by id, initialized by priority and then started.
package de.evbenia.environment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.ui.workbench.view.PolicyFile;

public class Environment
{
	/** Notified when a repository has been loaded. */
	public final EventType NEW_REPOSITORY = new EventType ();

	public PolicyFile policy = new PolicyFile ();

	private final Map<String, Object> components = new LinkedHashMap<String, Object> ();

	public Object getComponent (String id)
	{
		synchronized (components)
		{
			return components.get (id);
		}
	}

	/** Adds a component under its id (an application component's getId, else its class name). */
	public void addComponent (Object component)
	{
		String id = component instanceof IApplicationComponent ? ((IApplicationComponent) component).getId () : null;
		synchronized (components)
		{
			components.put (id != null ? id : component.getClass ().getSimpleName (), component);
		}
	}

	/** Initializes the application components in ascending priority level. */
	public void initialize ()
	{
		for (IApplicationComponent component : getApplicationComponents ())
		{
			component.initialize (this);
		}
	}

	/** Starts the application components in ascending priority level. */
	public void start ()
	{
		for (IApplicationComponent component : getApplicationComponents ())
		{
			component.start ();
		}
	}

	private List<IApplicationComponent> getApplicationComponents ()
	{
		List<IApplicationComponent> list = new ArrayList<IApplicationComponent> ();
		synchronized (components)
		{
			for (Object component : components.values ())
			{
				if (component instanceof IApplicationComponent)
				{
					list.add ((IApplicationComponent) component);
				}
			}
		}
		list.sort (Comparator.comparingDouble (IApplicationComponent::getPriorityLevel));
		return list;
	}
}
