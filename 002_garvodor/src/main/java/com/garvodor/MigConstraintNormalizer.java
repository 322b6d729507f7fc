/*
 * Called for each visited form node. Rewrites MigLayout constraint strings into the canonical text
 * produced by parsing them and printing them back. A container laid out by MigLayout or MigPane
 * has its layout, column and row strings rewritten, and a node whose constraints class is CC has
 * its component string rewritten. A property is written only when the text differs, and each such
 * write sets the shared holder's flag so that the caller can tell whether anything changed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;

/** Normalizes MigLayout constraint strings. */
public class MigConstraintNormalizer
	implements FormComponentVisitor
{
	final BooleanHolder2 state;

	public MigConstraintNormalizer( BooleanHolder2 state ) {
		this.state = state;
	}

	@Override
	public boolean visit( FormComponent node ) {
		// normalize layout constraints
		if( node instanceof FormContainer ) {
			FormLayoutManager layout = ((FormContainer)node).getLayout();
			if( layout != null && layout.getLayoutClass() != null &&
				(layout.getLayoutClass().getName().equals( "net.miginfocom.swing.MigLayout" ) ||
					layout.getLayoutClass().getName().equals( "org.tbee.javafx.scene.layout.fxml.MigPane" )) )
			{
				String ccOld = layout.getPropertyString( "$layoutConstraints" );
				// Layout constraints are read without a default, so a missing value reaches the
				// parser as null. Columns and rows default to the empty string instead.
				String ccNew = IDEUtil.getConstraintString( ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( ccOld ) ), false );
				setPropertyIfChanged( layout, "$layoutConstraints", ccNew, ccOld );

				ccOld = layout.getPropertyString( "$columnConstraints", "" );
				ccNew = ConstraintUtils.toConstraintString( ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( ccOld ) ).getConstraints(), true );
				setPropertyIfChanged( layout, "$columnConstraints", ccNew, ccOld );

				ccOld = layout.getPropertyString( "$rowConstraints", "" );
				ccNew = ConstraintUtils.toConstraintString( ConstraintParser.parseRowConstraints( ConstraintParser.prepare( ccOld ) ).getConstraints(), false );
				setPropertyIfChanged( layout, "$rowConstraints", ccNew, ccOld );
			}
		}

		// normalize component constraints
		FormLayoutConstraints constraints = node.getConstraints();
		// Compares exact class identity, so constraints of a CC subclass are left as they are.
		if( constraints != null && constraints.getConstraintsClass() == CC.class ) {
			String ccOld = constraints.getPropertyString( "value" );
			String ccNew = IDEUtil.getConstraintString( ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( ccOld ) ), false );
			setPropertyIfChanged( constraints, "value", ccNew, ccOld );
		}

		return true;
	}

	private void setPropertyIfChanged( FormObject object, String key, String newValue, String oldValue ) {
		// Equal text leaves both the model and the flag untouched, so a form that is already
		// normalized reports no change.
		if( !StringUtils2.safeEquals( newValue, oldValue ) ) {
			object.setPropertyString( key, newValue );
			// The flag is only set to true here and is never reset, so after a walk it tells
			// whether any property anywhere was rewritten.
			state.flag = true;
		}
	}
}
