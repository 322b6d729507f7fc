/*
 * Text field that checks its text as a MigLayout layout constraint and converts between that text
 * and an LC object. It registers itself as its own validator, so validateText accepts empty text
 * unless the field is required and turns any parser exception into a status carrying the exception
 * message. An optional right button opens a layout constraints dialog seeded from the parsed text
 * and writes the confirmed result back as constraint text.
 */
package com.garvodor;

import java.awt.Toolkit;

import javax.swing.Icon;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;

/**
 * Text field for layout constraints.
 */
class LayoutConstraintField
	extends TextFieldBase
	implements Validator2
{
	LayoutConstraintField() {
		setValidator( this );
	}

	public Status validateText( String text ) {
		// Surrounding whitespace is ignored, so blank text is treated like empty text.
		text = text.trim();
		if( text.isEmpty() )
			return isRequired() ? Status2.MANDATORY_ERROR : null;

		try {
			ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( text ) );
			return null;
		} catch( RuntimeException ex ) {
			return new Status2( ex.getMessage(), null );
		}
	}

	net.miginfocom.layout.LC getLayoutConstraint() {
		String value = ConstraintParser.prepare( getText() );
		return ConstraintParser.parseLayoutConstraint( value );
	}

	void setLayoutConstraint( net.miginfocom.layout.LC lc ) {
		setText( IDEUtil.getConstraintString( lc, false ) );
	}

	public boolean isTextValid() {
		return isContentValid();
	}

	public void setButtonVisible( boolean visible ) {
		if( visible ) {
			Icon icon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dotdotdot.svg;12x12" );
			setRightButton( e -> showConstraintsDialog(), icon, new TranslucentIcon( icon ), null, false );
		} else
			removeRightButton();
	}

	private void showConstraintsDialog() {
		net.miginfocom.layout.LC lc;
		try {
			lc = getLayoutConstraint();
		} catch( IllegalArgumentException ex ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		LayoutConstraintsPanel layoutPanel = new LayoutConstraintsPanel();
		layoutPanel.setLayoutConstraints( lc );
		if( Dialogs.showDialog( this, "Layout Constraints", layoutPanel ) )
			setLayoutConstraint( layoutPanel.getLayoutConstraints() );
	}

	@Override
	public Status validate( Object value ) {
		// The value is cast to String, so only text values can be validated here.
		return validateText( (String) value );
	}
}
