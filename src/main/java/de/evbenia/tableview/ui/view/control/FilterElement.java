package de.evbenia.tableview.ui.view.control;

import de.evbenia.core.activities.IActivity;
import de.evbenia.core.activities.MenuElement;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.model.elements.entities.DateElement;
import de.evbenia.model.elements.entities.IElement;
import de.evbenia.model.evaluation.entities.IfElement;
import de.evbenia.model.evaluation.entities.functions.IfFunction;
import de.evbenia.model.evaluation.entities.operands.AbstractOperand;
import de.evbenia.model.evaluation.entities.operands.IOperand;
import de.evbenia.model.evaluation.entities.operands.NavigationSegment;
import de.evbenia.model.metamodel.entities.PropertyDefinition;
import de.evbenia.model.metamodel.entities.basetypes.INumericTypeDefinition;
import de.evbenia.model.metamodel.entities.basetypes.StringTypeDefinition;
import de.evbenia.model.ruleparsing.entities.constants.Functions;
import de.evbenia.model.ruleparsing.entities.constants.Tokens;
import de.evbenia.tableview.ui.filter.control.ColumnConditionFacade;

/**
 * Wrapper for an element with information for comparing elements out of the data table an
 * their properties with the current table content.
 *
 */
public class FilterElement extends MenuElement implements IActivity {
	
	/** Basic type representing elements */
	private static final int TEXT = 1;
	/** Basic type representing elements */
	public static final int BOOLEAN = 2;
	/** Basic type representing elements */
	private static final int DATE = 3;
	/** Basic type representing elements */
	private static final int NUMERIC = 4;
	/**
	 * The parent column.
	 */
	public final ColumnConditionFacade facade;
	/**
	 * Type used for comparison.
	 */
	public int type = TEXT;
	/**
	 * Boolean value to be compared with. 
	 */
	public boolean b;
	/** Backup for numeric and date values */
	private double num;

	/**
	 * Constructor. Instantiate a FilterElement and check the content to be of the same type as the concerning
	 * column. This is useful because a filter condition can be used within a column of type "Object" with internal 
	 * content 5 (Integer), 5.3 (Double) or another value.  
	 * @param text Text representation of the text value.
	 * @param path Column path.
	 * @param origin Element from which the filter was opened.
	 * @param facade The parent column.
	 */
	public FilterElement( String text, IOperand path, IElement origin, ColumnConditionFacade facade) {
		// The comparison type is chosen from the column path in this order: boolean, date,
		// numeric, then if/case functions; anything else stays TEXT.
		super( new I18NWrapper( text ) );
		this.facade = facade;
		if ( path.isBooleanType()) {
			type = BOOLEAN;
			// Without an origin the value defaults to false, or to 0 for dates and numbers.
			b = origin != null ? origin.getBooleanValue() : false;
		}	else 
			if ( path.isDateType() ) {
				type = DATE;
				// Dates are kept as a number; getElementPresentation turns them back with an int
				// cast.
				num = origin != null ? origin.getNumberValue().doubleValue() : 0;
			}	else 
				if ( path.isNumericType() ) {
					type = NUMERIC;
					num = origin != null ? origin.getNumberValue().doubleValue() : 0;
				}	else 
					if ( path instanceof IfFunction ) {
						// If/case/... column has given a discrete value not to select.
						if ( facade.equation != 1 ) 
							facade.equation = 0;
						type = BOOLEAN;
						// If/case columns default to BOOLEAN and switch to NUMERIC or TEXT when
						// the resulting property type is numeric or string.
						PropertyDefinition pd = path.getResultingPropDef();
						if ( pd != null ) {
							if ( (pd.getType()) instanceof INumericTypeDefinition ) {
								type = NUMERIC;
							} else 
								if ( ( pd.getType() ) instanceof StringTypeDefinition ) {
									type = TEXT;
			          }
		          } else 
			          if ( origin instanceof IfElement )
			          	b = ((IfFunction) path).operands.size() > 1 && ((IfElement) origin).operand.equals( 
			          			((IfFunction) path ).operands.get( 1 ) );
          }
	}
	
	/**
	 * Builds a consistent presentation of the filter element. 
	 * @return Element's string presentation used for areas outside the menu. 
	 */
	public String getElementPresentation() {
		// Builds the filter as rule text, using the column's current equation and path.
		StringBuilder sb = new StringBuilder();
		IOperand path = facade.getColumnPath();
		if ( path == null )
			return "";
		Tokens equation = Tokens.getEquationTokens()[ facade.equation ];
		// For navigations with a further segment, an empty label means "no value": equation 0
		// gives empty(path), any other gives has(path).
		if ( path instanceof NavigationSegment && ((NavigationSegment) path).getNextRegularSegment() != null ) {
			if ( "".equals( getLabel() ) )
				return ( facade.equation == 0 ? "empty(" : "has(" ) + path.toString() + ")";
			// Negative equations also accept lines without the navigated element by prefixing
			// "empty(...) | ".
			if ( Tokens.getNegativeEquationTokens().contains( equation ) )
				sb.append( "empty(" ).append( ((AbstractOperand) path ).getSegmentString() ).append( ") | ");
		}
		if ( type == BOOLEAN ) {
			// b false with equation 0 gives "(path) = false"; b true with a non-zero equation
			// gives the same; otherwise just the path.
			boolean not = !b;
			if ( facade.equation != 0 )
				not = !not;
			return ( not ? "(" : "") + path.toString() + ( not ? ") = false" : "" );
		}
		// Equality tests on dates compare the formatted text, so the path is wrapped in the
		// column's visible pattern and the label is quoted below.
		if ( type == DATE && ( equation == Tokens.EQUALS || equation == Tokens.NOT_EQUALS ) ) {
			String pattern = facade.getColumnFormatter().getVisiblePattern();
			sb.append( Functions.FORMAT.getPartitionText() );
			sb.append( "\"" ).append( pattern ).append( "\", " ).append( path.toString() ).append( ")" );
		}
			else sb.append( path.toString() );
		sb.append( " ").append( equation.getText() ).append( " " );
		switch ( type ) {
			case DATE : 															// --- Date value
				// some equations are used with text for all types
				if ( equation != Tokens.EQUALS && equation != Tokens.NOT_EQUALS ) {
					sb.append( new DateElement( (int) num ).getElementPresentation() );
					break;
				}
			case TEXT :																// --- String value
				sb.append( "\"" ).append( getLabel() ).append( "\"" );
			break;
			case NUMERIC : 							
				// Whole numbers print without a fraction: 5.0 gives "5", 5.3 gives "5.3".
				sb.append( num - (int) num == 0 ? Integer.toString( (int) num ) : num );
		}
		return sb.toString();
	}

	public void run() {
		// The filter element is set on the column before the column is registered with the
		// controller.
		this.facade.setFilterElement( this );
		facade.tFacade.controller.registerColumnFilter( facade );
	}

	@Override
	public int compareTo( MenuElement o ) {
		if ( o instanceof FilterElement ) {
			FilterElement other = (FilterElement) o;
			switch ( type ) {
				case BOOLEAN : 
					return b == other.b ? 0 : ( b ? 1 : -1 );
				case NUMERIC :
				case DATE :
					// Non-FilterElement menu entries always compare as smaller.
					return num - other.num < 0 ? -1 : ( num - other.num == 0 ? 0 : 1 );
				default : 
					return super.compareTo( o );
			}
		} else 
			return 1;
	}
	
	@Override
	public boolean equals( Object o ) {
		if ( ! ( o instanceof FilterElement ) )
			return false;
		FilterElement other = (FilterElement) o;
		// Booleans compare b, dates and numbers compare the stored value, text compares the
		// trimmed label.
		switch ( type ) {
			case BOOLEAN :
				return b == other.b;
			case DATE :
				Tokens equation = Tokens.getEquationTokens()[ facade.equation ];
				if ( equation != Tokens.EQUALS && equation != Tokens.NOT_EQUALS )
					return num == other.num;
				break;
			case NUMERIC :
				break;
			default :
				return getLabel().trim().equals( other.getLabel().trim() );
		}
		return num == other.num;
	}

	@Override
	public int hashCode() {
		switch ( type ) {
			case NUMERIC :
			case DATE :
				// The int cast keeps equal values on equal hashes; 5.3 and 5.7 both hash to 5.
				return (int) num;
			case BOOLEAN :
				// Booleans hash to 1 or 2.
				return b ? 1 : 2;
			default :
				return getLabel().trim().hashCode();
		}
	}
}
