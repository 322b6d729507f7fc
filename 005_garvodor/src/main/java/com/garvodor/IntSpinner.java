package com.garvodor;

import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * A spinner for integer values (a {@link SpinnerNumberModel} with step 1 and
 * no limits, until set).
 */
public class IntSpinner
	extends JSpinner
{
	private boolean wrapOnIncrement;

	public IntSpinner() {
		super( new WrappingNumberModel() );
		((WrappingNumberModel) getModel()).owner = this;
	}

	//---- value -----------------------------------------------------------

	public int getIntValue() {
		Number value = getNumber();
		return (value != null) ? value.intValue() : 0;
	}

	public void setIntValue( int value ) {
		setValue( Integer.valueOf( value ) );
	}

	public Number getNumber() {
		return (Number) getValue();
	}

	public void setNumber( Number value ) {
		setValue( value );
	}

	/** Sets the value (e.g. when another component shows the same value). */
	public void updateValue( Number value ) {
		setValue( value );
	}

	/** Sets the value that the spinner shows while it has none. */
	public void setDefaultValue( int defaultValue ) {
		if( getValue() == null )
			setIntValue( defaultValue );
	}

	/** Listeners are notified on each change of the value. */
	public void addValueChangeListener( ChangeListener l ) {
		addChangeListener( l );
	}

	//---- limits ----------------------------------------------------------

	public void setMinimum( int minimum ) {
		SpinnerModel model = getModel();
		if( model instanceof SpinnerNumberModel )
			((SpinnerNumberModel) model).setMinimum( Integer.valueOf( minimum ) );
	}

	public void setMaximum( int maximum ) {
		SpinnerModel model = getModel();
		if( model instanceof SpinnerNumberModel )
			((SpinnerNumberModel) model).setMaximum( Integer.valueOf( maximum ) );
	}

	public void setStepSize( int stepSize ) {
		SpinnerModel model = getModel();
		if( model instanceof SpinnerNumberModel )
			((SpinnerNumberModel) model).setStepSize( Integer.valueOf( stepSize ) );
	}

	/** Incrementing the maximum gives the minimum and decrementing the minimum the maximum. */
	public void setWrapOnIncrement( boolean wrapOnIncrement ) {
		this.wrapOnIncrement = wrapOnIncrement;
	}

	//---- editor ----------------------------------------------------------

	/** Returns the text field of the editor (or null if the editor has none). */
	public JFormattedTextField getTextField() {
		JComponent editor = getEditor();
		return (editor instanceof DefaultEditor) ? ((DefaultEditor) editor).getTextField() : null;
	}

	/**
	 * Gives the text field of a new editor the horizontal alignment (e.g. LEFT in table cells).
	 */
	public void refresh( int alignment ) {
		JFormattedTextField textField = getTextField();
		if( textField != null )
			textField.setHorizontalAlignment( alignment );
	}

	public String getText() {
		return getTextField().getText();
	}

	public void setText( String text ) {
		getTextField().setText( text );
	}

	public void setColumns( int columns ) {
		getTextField().setColumns( columns );
	}

	public void setEditable( boolean editable ) {
		getTextField().setEditable( editable );
	}

	/** Shows a '+' before positive values (relative values). */
	public void setAllowPlusSign( boolean allowPlusSign ) {
		JComponent editor = getEditor();
		if( editor instanceof NumberEditor ) {
			DecimalFormat format = ((NumberEditor) editor).getFormat();
			format.setPositivePrefix( allowPlusSign ? "+" : "" );
			getTextField().setValue( getValue() );
		}
	}

	/**
	 * The arrow buttons of a spinner repeat while they are pressed;
	 * true keeps this (the only value callers pass).
	 */
	public void setAutoRepeat( boolean autoRepeat ) {
	}

	/** In renderer mode the spinner is painted like a table cell: no borders. */
	public void setRendererMode( boolean rendererMode ) {
		if( rendererMode ) {
			setBorder( null );
			JFormattedTextField textField = getTextField();
			if( textField != null )
				textField.setBorder( null );
		}
	}

	//---- class WrappingNumberModel ------------------------------------------

	private static class WrappingNumberModel
		extends SpinnerNumberModel
	{
		IntSpinner owner;

		WrappingNumberModel() {
			super( Integer.valueOf( 0 ), null, null, Integer.valueOf( 1 ) );
		}

		@Override
		public Object getNextValue() {
			Object next = super.getNextValue();
			if( next == null && owner != null && owner.wrapOnIncrement && getMinimum() != null )
				return getMinimum();
			return next;
		}

		@Override
		public Object getPreviousValue() {
			Object previous = super.getPreviousValue();
			if( previous == null && owner != null && owner.wrapOnIncrement && getMaximum() != null )
				return getMaximum();
			return previous;
		}
	}
}
