package de.evbenia.tableview.ui.view.control;

import java.util.Objects;

import de.evbenia.tableview.entities.IViewDescription;

/**
 * Key for a view plus its parameters, so the same view with different parameters gives distinct
 * keys.
 */
public class ParametricViewKey {

	/**
	 * Used parent, empty inheritance and name */
	private final IParametricConnector connector;

	/**
	 * Constructor
	 * @param connector View description to normal view, parameter maps for parametric views.
	 */
	public ParametricViewKey( IParametricConnector connector ) {
		this.connector = connector;
	}
	
	/**
	 * Return the view description referencing this parametric view.
	 * @return Parent view.
	 */
	public IViewDescription getViewDescription() {
		// Read from the connector on every call, so the key follows changes made in the connector.
		return connector.getViewDescription();
	}
	
	public String getParameters() {
		return connector.getParametricCategoryString();
	}

	/**
	 * Compare this instance with the given view description.
	 * @param desc View descriprion to test.
	 * @return this instance and desc reference the same view.
	 */
	public boolean matches( IViewDescription desc ) {
		// Identity comparison, parameters are ignored.
		if ( desc == getViewDescription() )
			return true;
		return false;
	}
	
	/**
	 * Compare this instance with the given one. Two ParametricViewKey's are equal if they
	 * reference the same view and use the same parameters.
	 * @return this instance and the given one reference the same parameterized view.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( obj instanceof ParametricViewKey ) {
			ParametricViewKey other = (ParametricViewKey) obj;
			// View descriptions compare by identity; parameters by value, where two null
			// parameters are equal.
			if ( getViewDescription() == other.getViewDescription() && 
					Objects.equals( getParameters(), other.getParameters() ) ) 
					return true;
			return false;
		}
		// A bare view description also matches when it is the same instance, ignoring parameters.
		if ( obj instanceof IViewDescription ) {
			if ( obj == getViewDescription() )
				return true;
			return false;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Requires a non-null view description; null parameters add 0.
		return getViewDescription().hashCode() + Objects.hashCode( getParameters() );
	}
	
	/**
	 * Return a string description of this instance for test purposes. 
	 * @return View's name and its parameters with parameters.
	 */
	@Override
	public String toString() {
		String params = getParameters();
		// Name "A" with parameters "p" gives "A[p]"; without parameters just "A".
		return new StringBuilder( String.valueOf( getViewDescription().getName() ) ).
				append( params != null ? "[" + params + "]" : "" ).toString();
	}

}
