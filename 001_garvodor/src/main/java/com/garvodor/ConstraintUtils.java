package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintAccess;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

/**
 * Helper methods for MigLayout constraints.
 */
public class ConstraintUtils {
	/**
	 * Converts the given constraints into a constraint string.
	 *
	 * @param constraints DimConstraints to convert
	 * @param isColumns true for columns; false for rows
	 */
	public static String toConstraintString( DimConstraint[] constraints, boolean isColumns ) {
		// create AC from given constraints
		net.miginfocom.layout.AC columns = new net.miginfocom.layout.AC();
		// The AC only carries the constraints so that IDEUtil can format them.
		columns.setConstraints( constraints );

		// check whether gaps are identical
		assertGapsMatch(columns);
		// Both checks rely on assert and do nothing when assertions are disabled.
		validateConstraints(columns);

		// get constraint string
		String constraintString = IDEUtil.getConstraintString(columns, false, isColumns);

		// handle gaps around first/last constraint
		if( constraints.length > 0 ) {
			// gap before
			BoundSize gapBeforeFirst = constraints[0].getGapBefore();
			// The outer gaps are written outside the bracketed list, e.g. a first gap "10" before
			// "[grow]" gives "10[grow]".
			if( gapBeforeFirst != null )
				constraintString = boundSizeToString( gapBeforeFirst ).concat( constraintString );

			// gap after
			BoundSize gapAfterLast = constraints[constraints.length - 1].getGapAfter();
			if( gapAfterLast != null )
				constraintString = constraintString.concat( boundSizeToString( gapAfterLast ) );
		}

		return constraintString;
	}

	/**
	 * Converts the given constraint string into DimConstraints.
	 */
	static DimConstraint[] parseConstraints( String constraintStr, boolean isColumns ) {
		// prepare constraint string
		constraintStr = ConstraintParser.prepare( constraintStr );

		// parse and return constraints
		net.miginfocom.layout.AC columns = isColumns
			? ConstraintParser.parseColumnConstraints( constraintStr )
			: ConstraintParser.parseRowConstraints( constraintStr );
		return columns.getConstraints();
	}

	/**
	 * Converts a constraint into a constraint string but without before/after gaps.
	 */
	static String toGapTrimmedString( DimConstraint dimConstraint, boolean isColumns ) {
		// remove before/after gaps
		if( dimConstraint.getGapBefore() != null || dimConstraint.getGapAfter() != null ) {
			// Gaps are cleared on a copy so the caller's constraint keeps them.
			dimConstraint = copyDimConstraint(dimConstraint);
			dimConstraint.setGapBefore(null);
			dimConstraint.setGapAfter(null);
		}

		// get constraint string
		String constraintStr = toConstraintString( new DimConstraint[] { dimConstraint }, isColumns );
		assert constraintStr.startsWith("[");
		assert constraintStr.endsWith("]");
        // "[]" has length 2 and means no content, which is returned as null rather than an empty
        // string.
        return constraintStr.length() > 2 ?
                constraintStr.substring( 1, constraintStr.length() - 1 ) :
                null;
	}

	/**
	 * Converts the given trimmed constraint string (e.g. "growx") into a DimConstraint.
	 */
	static DimConstraint parseSingleConstraint( String constraintStr, boolean isColumns ) {
		// make "full" constraint string
		constraintStr = '[' + constraintStr.trim() + ']';

		// parse and return constraint
		return parseConstraints( constraintStr, isColumns )[0];
	}

	/**
	 * Converts the given bound size into a constraint string.
	 */
	static String boundSizeToString( BoundSize boundSize ) {
		return boundSize != null ? ConstraintAccess.getConstraintString( boundSize ) : null;
	}

	/**
	 * Converts the given trimmed constraint string into a bound size.
	 */
	static BoundSize parseBoundSize( String boundSizeStr, boolean isHorizontal, boolean isGap ) {
		// Null in gives null out; otherwise the string is trimmed before parsing.
		return boundSizeStr != null ? ConstraintParser.parseBoundSize( boundSizeStr.trim(), isHorizontal, isGap ) : null;
	}

	/**
	 * Converts the given unit value into a constraint string.
	 */
	static String unitValueToString( UnitValue unitValue ) {
		return unitValue != null ? unitValue.getConstraintString() : null;
	}

	/**
	 * Parses the given unit value string into a unit value.
	 */
	static UnitValue parseUnitValueWithFallback( String unitValueStr1, String unitValueStr2, boolean isHorizontal ) {
		// try primary unit value string;
		// if it is not given, use fallback unit value string
		if( unitValueStr1 == null )
			unitValueStr1 = unitValueStr2;

		// parse and return unit value
		return (unitValueStr1 != null) 
			? ConstraintParser.parseUnitValue( unitValueStr1, isHorizontal )
			: null;
	}

	/**
	 * Return whether form has layout warnings.
	 */
	public static boolean hasLayoutWarnings( FormModel formModel ) {
		// The visitor sets the holder; it stays false when no warning is found.
		BooleanHolder hasLayoutWarnings = new BooleanHolder();
		formModel.accept( new LayoutWarningsVisitor( hasLayoutWarnings ) );
		return hasLayoutWarnings.value;
	}

	static BoundSize createBoundSize( UnitValue min, UnitValue preferred, UnitValue max ) {
		// if min==preferred==max, then use preferred for min/max
		if( unitValueEqual( min, preferred ) && unitValueEqual( preferred, max ) )
			min = max = preferred;

		return new BoundSize( min, preferred, max, null );
	}

	/**
	 * Must cover the same properties that dimConstraintsEqual compares; a property added to one
	 * belongs in the other too.
	 */
	static DimConstraint copyDimConstraint( DimConstraint dimConstraint ) {
		DimConstraint copyDimConstraint = new DimConstraint();
		copyDimConstraint.setGrow( dimConstraint.getGrow() );
		copyDimConstraint.setGrowPriority( dimConstraint.getGrowPriority() );
		copyDimConstraint.setShrink( dimConstraint.getShrink() );
		copyDimConstraint.setShrinkPriority( dimConstraint.getShrinkPriority() );
		copyDimConstraint.setSizeGroup( dimConstraint.getSizeGroup() );
		copyDimConstraint.setSize( dimConstraint.getSize() );
		copyDimConstraint.setGapBefore( dimConstraint.getGapBefore() );
		copyDimConstraint.setGapAfter( dimConstraint.getGapAfter() );
		copyDimConstraint.setAlign( dimConstraint.getAlign() );
		copyDimConstraint.setEndGroup( dimConstraint.getEndGroup() );
		copyDimConstraint.setFill( dimConstraint.isFill() );
		copyDimConstraint.setNoGrid( dimConstraint.isNoGrid() );
		return copyDimConstraint;
	}

	static boolean dimConstraintsEqual( DimConstraint dc1, DimConstraint dc2 ) {
		if( dc1 == dc2 )
			return true;
		if( dc1 == null || dc2 == null )
			return false;

		// Value comparison, not identity; two null properties count as equal.
		return (StringUtils.safeEquals( dc1.getGrow(), dc2.getGrow() ) &&
				dc1.getGrowPriority() == dc2.getGrowPriority() &&
				StringUtils.safeEquals( dc1.getShrink(), dc2.getShrink() ) &&
				dc1.getShrinkPriority() == dc2.getShrinkPriority() &&
				StringUtils.safeEquals( dc1.getSizeGroup(), dc2.getSizeGroup() ) &&
				boundSizeEqual( dc1.getSize(), dc2.getSize() ) &&
				boundSizeEqual( dc1.getGapBefore(), dc2.getGapBefore() ) &&
				boundSizeEqual( dc1.getGapAfter(), dc2.getGapAfter() ) &&
				unitValueEqual( dc1.getAlign(), dc2.getAlign() ) &&
				StringUtils.safeEquals( dc1.getEndGroup(), dc2.getEndGroup() ) &&
				dc1.isFill() == dc2.isFill() &&
				dc1.isNoGrid() == dc2.isNoGrid());
	}

	static boolean boundSizesEqual( BoundSize[] bs1, BoundSize[] bs2 ) {
		if( bs1 == bs2 )
			return true;
		if( bs1 == null || bs2 == null )
			return false;

		// compare arrays
		if( bs1.length != bs2.length )
			return false;
		for( int i = 0; i < bs1.length; i++ )
			if( !boundSizeEqual( bs1[i], bs2[i] ) )
				return false;

		return true;
	}

	static boolean boundSizeEqual( BoundSize bs1, BoundSize bs2 ) {
		if( bs1 == bs2 )
			return true;
		if( bs1 == null || bs2 == null )
			return false;

		return (unitValueEqual( bs1.getMin(), bs2.getMin() ) &&
				unitValueEqual( bs1.getPreferred(), bs2.getPreferred() ) &&
				unitValueEqual( bs1.getMax(), bs2.getMax() ) &&
				bs1.getGapPush() == bs2.getGapPush());
	}

	static boolean unitValuesEqual( UnitValue[] uv1, UnitValue[] uv2 ) {
		if( uv1 == uv2 )
			return true;
		if( uv1 == null || uv2 == null )
			return false;

		// compare arrays
		if( uv1.length != uv2.length )
			return false;
		for( int i = 0; i < uv1.length; i++ )
			if( !unitValueEqual( uv1[i], uv2[i] ) )
				return false;

		return true;
	}

	static boolean unitValueEqual( UnitValue uv1, UnitValue uv2 ) {
		if( uv1 == uv2 )
			return true;
		if( uv1 == null || uv2 == null )
			return false;

		// Float values must match exactly, so 1.0 and 0.9999 differ. Sub-units are compared
		// recursively.
		return (uv1.getValue() == uv2.getValue() &&
				uv1.getUnit() == uv2.getUnit() &&
				uv1.getOperation() == uv2.getOperation() &&
				StringUtils.safeEquals( uv1.getUnitString(), uv2.getUnitString() ) &&
				StringUtils.safeEquals( ConstraintAccess.getLinkTargetId( uv1 ), ConstraintAccess.getLinkTargetId( uv2 ) ) &&
				uv1.isHorizontal() == uv2.isHorizontal() &&
				unitValuesEqual( uv1.getSubUnits(), uv2.getSubUnits() ));
	}

	static BoundSize createIndexBoundSize( int index, boolean isCol ) {
		return new BoundSize( null, createIndexUnitValue( index, isCol ), null, null );
	}

	static UnitValue createIndexUnitValue( int index, boolean isCol ) {
		// The stored number and its string are the scaled pixel value, not the raw index; unit 1
		// is used for columns, 2 for rows.
		int pix = UIScaler.scale(index);
		return new UnitValue( pix, isCol ? 1 : 2,
			Integer.toString( pix ) );
	}

	static UnitValue createUnitValue( float value, int unit ) {
		// round to one decimal place for units 4 and 5, otherwise to integer
		float roundedValue;
		String valueStr;
		// Units 4 and 5 keep one decimal, e.g. 12.46 with unit 4 becomes 12.5 and "12.5cm"; other
		// units round to an integer, e.g. 2.6 with unit 3 gives "3mm".
		if( unit != 4 && unit != 5 ) {
			int intValue = Math.round( value );
			roundedValue = intValue;
			valueStr = Integer.toString( intValue );
		} else {
			roundedValue = Math.round( value * 10f ) / 10f;
			valueStr = StringUtils.removeSuffix( Float.toString( roundedValue ), ".0" );
		}

		String unitStr;
		// Units 1 and 2 get no suffix, 8 and 9 share "sp"; any unit outside 0..9 throws
		// IllegalArgumentException.
		switch( unit ) {
			case 0:
				unitStr = "px";
				break;

			case 1:
			case 2:
				unitStr = "";
				break;

			case 3:
				unitStr = "mm";
				break;

			case 4:
				unitStr = "cm";
				break;

			case 5:
				unitStr = "in";
				break;

			case 6:
				unitStr = "%";
				break;

			case 7:
				unitStr = "pt";
				break;

			case 8:
			case 9:
				unitStr = "sp";
				break;

			default:
				throw new IllegalArgumentException();
		}
		return new UnitValue( roundedValue, unit, valueStr + unitStr );
	}

	static int getPreferredPixels( BoundSize bs, ContainerWrapper parent ) {
		if( bs == null || bs.getPreferred() == null )
			return 0;

		UnitValue preferred = bs.getPreferred();
		// With a parent MigLayout resolves the value. Without one, units 1 and 2 are scaled and
		// rounded (10 at factor 1.5 gives 15) and other units are truncated (10.7 gives 10).
		if( parent != null )
			return preferred.getPixels( 0, parent, null );

		// without parent, scale units 1 and 2; use other values as they are
		int unit = preferred.getUnit();
		return (unit == 1 || unit == 2)
			? Math.round( preferred.getValue() * UIScaler.getScaleFactor() )
			: (int) preferred.getValue();
	}

	static float pixelsToUnits( int pix, int unit, boolean isHorizontal, ContainerWrapper parent ) {
		UnitValue unitValue = new UnitValue( 1, unit, null );
		// parent must not be null; it supplies the reference size for relative units.
		int forPixels = isHorizontal ? parent.getWidth() : parent.getHeight();
		// Divides by the pixel size of one unit, e.g. 20 pixels at 4 pixels per unit gives 5. A
		// zero unit size yields Infinity or NaN.
		return pix / unitValue.getPixelsExact( forPixels, parent, null );
	}

	static int getGrowInt( DimConstraint dimConstraint ) {
		Float grow = dimConstraint.getGrow();
		// A fractional grow weight is truncated; no grow weight reports 0.
		return grow != null ? grow.intValue() : 0;
	}

	static int getShrinkInt( DimConstraint dimConstraint ) {
		Float shrink = dimConstraint.getShrink();
		// No shrink weight reports 100.
		return shrink != null ? shrink.intValue() : 100;
	}

	static void assertGapsMatch( net.miginfocom.layout.AC ac ) {
		DimConstraint[] constraints = ac.getConstraints();
		for( int i = 1; i < constraints.length - 1; i++ )
			assert( boundSizeEqual( constraints[i - 1].getGapAfter(), constraints[i].getGapBefore() ) );
	}

	static void validateConstraints( net.miginfocom.layout.AC ac ) {
		DimConstraint[] constraints = ac.getConstraints();
		for( DimConstraint dimConstraint : constraints )
			validateDimConstraint( dimConstraint );
	}

	static void validateDimConstraint( DimConstraint dimConstraint ) {
		validateBoundSize( dimConstraint.getSize() );
		validateBoundSize( dimConstraint.getGapBefore() );
		validateBoundSize( dimConstraint.getGapAfter() );
		validateUnitValue( dimConstraint.getAlign() );
	}

	static void validateBoundSize( BoundSize boundSize ) {
		if( boundSize == null )
			return;

		validateUnitValue( boundSize.getMin() );
		validateUnitValue( boundSize.getPreferred() );
		validateUnitValue( boundSize.getMax() );
	}

	static void validateUnitValue( UnitValue unitValue ) {
		// Only active when assertions are enabled.
		assert( unitValue == null || unitValue.getConstraintString() != null );
	}

	/** Map with trimmedConstraintString (key) and corresponding tooltip (value). */
	private static final WeakHashMap<String,String> tooltipCache = new WeakHashMap<>();

	/**
	 * Converts a constraint string for MigLayout into a tooltip.
	 * E.g. "growx, aligny baseline" to:
	 * <pre>
	 * {@code
	 * <html>
	 * growx
	 * aligny	baseline
	 * </html>
	 * }
	 * </pre>
	 * Keyword and value are separated by a tab.
	 */
	static String toTooltipHtml( String trimmedConstraintStr ) {
		if( trimmedConstraintStr == null )
			return "(default)";
		trimmedConstraintStr = trimmedConstraintStr.trim();
		if( trimmedConstraintStr.isEmpty() )
			return "(default)";

		// check cache
		String cachedTooltip = tooltipCache.get( trimmedConstraintStr );
		if( cachedTooltip != null )
			return cachedTooltip;

		try {
			// split on commas
			String[] tokens = ConstraintAccess.toTrimmedTokens( trimmedConstraintStr, ',' );
			final String tooltip;
			// A single token is returned as plain text, without HTML.
			if( tokens.length == 1 )
				tooltip = tokens[0];
			else {
				// convert each constraint into keyword/value pairs (separated by tab)
				StringBuilder buf = new StringBuilder(trimmedConstraintStr.length() + tokens.length);
				for( int i = 0; i < tokens.length; i++ ) {
					if( i > 0 )
						buf.append( '\n' );

					// split keywords from values and separate those with tab
					String token = StringUtils.normalize( tokens[i] );
					// Only the first space splits keyword from value, e.g. "aligny baseline"
					// becomes "aligny" tab "baseline"; later spaces stay in the value.
					int start = token.indexOf( ' ' );
					if( start >= 0 ) {
						String key = token.substring( 0, start );
						String value = token.substring( start + 1 );

						buf.append(key).append('\t').append(value);
					} else
						buf.append( token );
				}

				// surround with HTML
				tooltip = "<html>" + StringUtils.escapeHtml( buf.toString() ).replace( "\n", "<br>" ) + "</html>";
			}

			// add to cache
			tooltipCache.put( trimmedConstraintStr, tooltip );

			return tooltip;
		} catch( RuntimeException ex ) {
			// Parse failures return the trimmed input and are not cached, so they are parsed again
			// next time.
			return trimmedConstraintStr;
		}
	}

	/**
	 * Converts a row/column constraint string for MigLayout into a tooltip.
	 * Each row or column is listed with its index (0-based) and its constraint;
	 * gaps are listed without index.
	 */
	static String toGridTooltipHtml( String trimmedGridStr ) {
		if( trimmedGridStr == null )
			return "(default)";
		trimmedGridStr = trimmedGridStr.trim();
		if( trimmedGridStr.isEmpty() )
			return "(default)";

		// check cache
		String cachedTooltip = tooltipCache.get( trimmedGridStr );
		if( cachedTooltip != null )
			return cachedTooltip;

		try {
			// get tokens
			ArrayList<String> rowColAndGaps = ConstraintAccess.getRowColAndGapsTrimmed( trimmedGridStr );
			// Two table cells per entry.
			ArrayList<String> parts = new ArrayList<>(rowColAndGaps.size() * 2);
			// for each row or column
			for( int i = 0; i < rowColAndGaps.size(); i++ ) {
				String rowColAndGap = rowColAndGaps.get( i );
				// Entries alternate gap, row or column, gap, so odd positions are rows or columns
				// and i / 2 is the 0-based index, e.g. i = 3 gives 1. Empty gaps are skipped;
				// non-empty gaps get an empty index cell.
				if( i % 2 == 1 ) {
					// add row/column index (0-based) and row/column constraint
					parts.add( Integer.toString( i / 2 ) );
					parts.add( '[' + rowColAndGap + ']' );
				} else if( !rowColAndGap.isEmpty() ) {
					// add gap
					parts.add( "" );
					parts.add( rowColAndGap );
				}
			}

			// turn parts into HTML string
			String tooltip = SwingHelper.toHtmlTableObjects( parts.toArray() );

			// add to cache
			tooltipCache.put( trimmedGridStr, tooltip );

			return tooltip;
		} catch( RuntimeException ex ) {
			return trimmedGridStr;
		}
	}

}
