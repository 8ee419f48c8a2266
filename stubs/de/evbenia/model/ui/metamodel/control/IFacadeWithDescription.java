// Stand-in for the host's interface of elements whose description and responsible person the description popup edits.
package de.evbenia.model.ui.metamodel.control;

public interface IFacadeWithDescription
{
	String getDescription ();

	void setDescription (String description);

	String getResponsible ();

	void setResponsible (String responsible);
}
