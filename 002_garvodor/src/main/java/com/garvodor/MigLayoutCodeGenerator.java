/*
 * Emits the Java argument text for a MigLayout constructor and for each component's add
 * constraint. When the form root's auxiliary property asks for API constraints, the strings are
 * parsed and printed as chained LC, AC and CC builder calls; that property defaults to the project
 * setting loaded in init. When that option is off, or parsing throws, the strings are emitted as
 * quoted literals instead. getImportClasses lists the builder classes the generated code needs,
 * and init must run before the other methods because useMigApiConstraints reads settings.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.util.ArrayList;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintAccess;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;

public class MigLayoutCodeGenerator
	extends LayoutGeneratorBase
{
	private ApiConstraintSettings settings;

	@Override
	public void init( FormProject project ) {
		super.init( project );
		settings = ApiConstraintSettings.load( project );
	}

	@Override
	public String generateLayoutCode( FormLayoutManager layout, String indent ) {
		String lc = layout.getPropertyString( "$layoutConstraints" );
		String cc = layout.getPropertyString( "$columnConstraints" );
		String rc = layout.getPropertyString( "$rowConstraints" );

		if( useMigApiConstraints( layout ) ) {
			try {
				LC lcx = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( lc ) );
				AC ccx = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( cc ) );
				AC rcx = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( rc ) );
				// With column or row constraints present, three arguments are produced, each on
				// its own indented line and with comments naming the columns and rows. Otherwise
				// only the layout constraints are produced, or null when there are none.
				if( cc != null || rc != null ) {
					return "\n\tnew LC()"
							+ IDEUtil.getConstraintString( lcx, true )
							+ ",\n\t// columns\n\tnew AC()\n\t\t"
							+ formatColumnConstraints( ccx, true, "\t\t" )
							+ ",\n\t// rows\n\tnew AC()\n\t\t"
							+ formatColumnConstraints( rcx, false, "\t\t" );
				}
				return (lc != null) ? "new LC()" + IDEUtil.getConstraintString( lcx, true ) : null;
			}
			catch( RuntimeException ex ) {
				// fallback
			}
		}

		// Reached when API constraints are off or parsing threw. The same one- or three-argument
		// shape is used with string literals, and formatMultiline writes a missing column or row
		// string as null.
		return (cc != null || rc != null)
				? ("\n\t" + JavaStringQuoter.quote( lc )
						+ ",\n\t// columns\n\t" + formatMultiline( cc, "\t" )
						+ ",\n\t// rows\n\t" + formatMultiline( rc, "\t" ))
				: ((lc != null) ? JavaStringQuoter.quote( lc ) : null);
	}

	/**
	 * Formats MigLayout column or row constraints as concatenated quoted strings,
	 * one column or row per line.
	 */
	protected String formatMultiline( String constraints, String indent ) {
		if( constraints == null )
			return "null";
		// Empty strings, and strings with neither brackets nor gaps, are quoted on a single line
		// because there is nothing to split.
		if( constraints.isEmpty() || (!constraints.contains( "[" ) && !constraints.contains( "|" )) )
			return JavaStringQuoter.quote( constraints );

		ArrayList<String> parts;
		try {
			// The code treats odd indices as bracket contents and even indices as the text between
			// them. For example, parts "", "fill", "", "grow", "" print as "[fill]" followed by a
			// line "[grow]".
			parts = ConstraintAccess.getRowColAndGapsTrimmed( constraints );
		} catch( IllegalArgumentException ex ) {
			// Input that cannot be split falls back to one quoted literal.
			return JavaStringQuoter.quote( constraints );
		}

		StringBuilder buf = new StringBuilder();
		buf.append( JavaStringQuoter.quote( parts.get( 0 ) + "[" + parts.get( 1 ) + "]" + parts.get( 2 ) ) );
		for( int i = 3; i < parts.size(); i += 2 ) {
			buf.append( " +\n" ).append( indent );
			buf.append( JavaStringQuoter.quote( "[" + parts.get( i ) + "]" + parts.get( i + 1 ) ) );
		}

		String result = buf.toString();
		// In beta builds an assertion checks that joining the split lines back together gives
		// exactly the single quoted literal.
		if( VersionInfo.isBeta() )
			assert StringUtils2.replace( result, "\" +\n" + indent + "\"", "" ).equals( JavaStringQuoter.quote( constraints ) );

		return result;
	}

	protected String formatColumnConstraints( AC constraints, boolean isColumn, String indent ) {
		// Indents every line break in the printed builder chain so that continuation lines sit
		// under their new AC() call.
		return StringUtils2.replace( IDEUtil.getConstraintString( constraints, true, isColumn ), "\n", "\n".concat( indent ) );
	}

	@Override
	public String generateConstraintsCode( FormLayoutConstraints constraints, String indent ) {
		String value = constraints.getPropertyString( "value" );
		if( value == null )
			return null;

		if( useMigApiConstraints( constraints.getLayout() ) ) {
			try {
				CC ccx = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( value ) );
				return "new CC()" + IDEUtil.getConstraintString( ccx, true );
			}
			catch( RuntimeException ex ) {
				// fallback
			}
		}

		return JavaStringQuoter.quote( value );
	}

	@Override
	public String[] getImportClasses( FormLayoutManager layout ) {
		// When imports are returned, CC is always listed. LC and AC entries are null when their
		// strings are absent; for example, having no column or row constraints leaves the AC slot
		// null.
		if( !useMigApiConstraints( layout ) || layout.getContainer().getComponentCount() == 0 )
			return null;

		String lc = layout.getPropertyString( "$layoutConstraints" );
		String cc = layout.getPropertyString( "$columnConstraints" );
		String rc = layout.getPropertyString( "$rowConstraints" );

		return new String[] {
			(lc != null) ? LC.class.getName() : null,
			(cc != null || rc != null) ? AC.class.getName() : null,
			CC.class.getName()
		};
	}

	protected boolean useMigApiConstraints( FormLayoutManager layout ) {
		// The per-form auxiliary property overrides the project default. settings must already be
		// loaded by init, or this throws NullPointerException.
		return layout.getContainer().getModel().getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.migAPIConstraintsDesc", settings.getGenerateApiConstraints() );
	}
}
