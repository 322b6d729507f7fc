/*
 * Edits a constraint string property in a word-wrapping text area with a help panel below it, and
 * gives tooltips specific to the kind of constraint. Each edit in the area is applied to the
 * editor's value right away.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

//
// Property Editor with Text Area custom editor for $layoutConstraints, $columnConstraints and $rowConstraints
//
class TextAreaPropertyEditor
	extends StringPropertyEditor 
{
	private final ConstraintProperty2 property;

	TextAreaPropertyEditor(ConstraintProperty2 property) {
		super( property );
		this.property = property;
	}

	@Override
	public PropertyEditor createCopy() {
		return new TextAreaPropertyEditor( property );
	}

	@Override
	public String getToolTipText() {
		String propName = property.getName();
		String value = (String) getValue();

		// A property named "value" gets the same tooltip as $layoutConstraints; any other name
		// falls back to the string editor's tooltip.
		return  (propName == "$layoutConstraints" || propName == "value")
			? ConstraintFactory.layoutConstraintsToolTip( value )
			: ((propName == "$columnConstraints" || propName == "$rowConstraints")
				? ConstraintFactory.axisConstraintsToolTip( value )
				: super.getToolTipText());
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		HintTextArea tf = new HintTextArea( 5, 60 );
		tf.setLineWrap( true );
		tf.setWrapStyleWord( true );

		// do not use ENTER in text field
		tf.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "dummy" );

		tf.setSpellCheckModel( property );
		tf.setText( getAsText() );
		// Every change goes through setAsText; text rejected with IllegalArgumentException is
		// ignored, and the previous value stays.
		tf.addChangeListener( e -> {
			try {
				setAsText( tf.getText() );
			} catch( IllegalArgumentException ex ) {
				// ignore
			}

		} );

		// One column fills the width; the first row grows with the text area and the second holds
		// the help panel.
		JPanel panel = new JPanel( new MigLayout(
			"insets fw,hidemode 3",
			"[fill]",
			"[grow,fill][]"));
		panel.add( new JScrollPane( tf ), "cell 0 0" );
		panel.add( new HelpPanel(), "cell 0 1" );

		return panel;
	}
}
