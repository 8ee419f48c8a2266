// Stand-in for the host's transaction of relating dropped elements to target elements.
package de.evbenia.model.history.entities.transactions;

import java.util.ArrayList;
import java.util.List;

import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.model.elements.entities.TypedElement;

public class RelateTransaction extends ModelTransaction
{
	private final List<TypedElement> relElements = new ArrayList<TypedElement> ();
	private final List<TypedElement> baseElements = new ArrayList<TypedElement> ();

	public RelateTransaction ()
	{
		super ("Relate");
	}

	/** Names an element that is related (a dropped one). */
	public void setRelElement (TypedElement te)
	{
		if (te != null && !relElements.contains (te))
			relElements.add (te);
	}

	/** Names an element that the others are related to (a target). */
	public void setBaseElement (TypedElement te)
	{
		if (te != null && !baseElements.contains (te))
			baseElements.add (te);
	}

	@Override
	public II18nMsg getMsg ()
	{
		return new I18NWrapper ("Relate " + relElements + " to " + baseElements);
	}
}
