package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.ui.treetable.control.ITreeTableElement;
import de.evbenia.model.evaluation.entities.EvaluationContext;
import de.evbenia.model.evaluation.entities.EvaluationResultSegment;
import de.evbenia.model.metamodel.entities.TypeDefinition;
import de.evbenia.tableview.ui.config.facades.LineFacade;

/**
 * Wrapper element used for each line.
 * After loading the user has the basic element (= root element of a X-path),
 * later the element will be resolved to a path's resulting element.
 * By this way, the property info of an element's property can be retrieved without influencing the 
 * regular table processing. 
 */
public class LineElement implements ITreeTableElement {			

	/** element's evaluation context during table generation. */
	public EvaluationContext ctx;
	/** Column or cell concerned by this element */
	public final LineFacade lineFacade;
	/** Element is new (so it is shown fresh with formatting) */
	public boolean isNew;
	
	/**
	 * With a null element ctx stays null and getData returns null.
	 */
	public LineElement( EvaluationResultSegment element, LineFacade facade ) {
		if ( element != null )
			this.ctx = element.lineContext;
		lineFacade = facade;
	}
	
	public EvaluationResultSegment getData() {
		return ctx != null ? ctx.element : null;
	}

	public boolean isOfType( Object type ) {
		// Type match is by identity with the line's resulting type.
		if ( type instanceof TypeDefinition && lineFacade.getResultingType() == (TypeDefinition) type )
			return true;
		return false;
	}

	public boolean takeoverContent(ITreeTableElement element) {
		// Only for an equal but distinct instance; the new-flag is copied from this element onto
		// the given one.
		if ( equals( element ) && this != element ) {
			LineElement e = (LineElement) element;
			e.isNew = isNew;
			return true;
		}
		return false;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( obj instanceof LineElement ) {
			LineElement o = (LineElement) obj;
			// Two lines are equal when both lack a context, both lack an element, or their
			// elements are equal; a context without an element never equals one with an element.
			if ( ctx == null ) 
				return o.ctx == null;
			if ( o.ctx != null && o.ctx.element == null )
				return ctx.element == null;
			if ( ctx.element == null )
				return false;
			return o.ctx != null && o.ctx.element.equals( ctx.element );
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Lines without context or element hash to 0, consistent with equals treating them as
		// equal.
		return ctx != null && ctx.element != null ? ctx.element.hashCode() : 0;
	}

	@Override
	public String toString() {
		return new StringBuilder( "LineElement: ").
				append( ctx != null && ctx.element != null ? ctx.element.toString() : "null" ).toString();
	}
	
}
