/*
 * Checks a form's MigLayout constraint strings by handing them to MigLayout's own parser, one
 * component per visit call. A container whose layout class is MigLayout has its layout, column and
 * row constraints parsed, and a component with CC constraints has its "value" string parsed. A
 * parse that throws marks the shared holder, so the caller reads the holder after the walk.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;

/**
 * Looks for MigLayout constraints that MigLayout does not accept and sets the holder
 * when one is found (see {@link ConstraintUtils#hasLayoutWarnings}).
 */
class LayoutWarningsVisitor
	implements FormComponentVisitor
{
	/**
	 * Set only to true here and never cleared, so the caller supplies a holder that starts false.
	 */
	private final BooleanHolder hasLayoutWarnings;

	LayoutWarningsVisitor( BooleanHolder hasLayoutWarnings ) {
		this.hasLayoutWarnings = hasLayoutWarnings;
	}

	@Override
	public boolean visit( FormComponent component ) {
		try {
			// layout constraints
			if( component instanceof FormContainer ) {
				FormLayoutManager layout = ((FormContainer)component).getLayout();
				if( layout != null && layout.getLayoutClass() != null &&
					layout.getLayoutClass().getName().equals( "net.miginfocom.swing.MigLayout" ) )
				{
					// Each parse result is discarded; only whether the parser throws a
					// RuntimeException matters.
					ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layout.getPropertyString( "$layoutConstraints" ) ) );
					ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( layout.getPropertyString( "$columnConstraints", "" ) ) );
					ConstraintParser.parseRowConstraints( ConstraintParser.prepare( layout.getPropertyString( "$rowConstraints", "" ) ) );
				}
			}

			// component constraints
			FormLayoutConstraints constraints = component.getConstraints();
			// Identity comparison with CC.class, so a subclass of CC is not checked.
			if( constraints != null && constraints.getConstraintsClass() == CC.class )
				ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraints.getPropertyString( "value" ) ) );
		} catch( RuntimeException ex ) {
			// The first failure ends the check of this component, and its later constraints are
			// not parsed.
			hasLayoutWarnings.value = true;
			return false;
		}
		return true;
	}
}
