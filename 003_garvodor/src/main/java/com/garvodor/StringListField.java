package com.garvodor;

import java.awt.Toolkit;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Text field for a list of strings, separated by the characters of the added key strokes (e.g.
 * space and comma). Enter applies the list unless the validator reports an error. The
 * expression (e.g. the allowed values with their labels) is shown as tooltip.
 */
class StringListField
	extends JTextField
{
	private boolean multiValue;
	private String separators = "";
	private Choices<String> validator;
	private String[] toolTips;

	void setMultiValue( boolean multiValue ) {
		this.multiValue = multiValue;
	}

	void addKeyStroke( KeyStroke keyStroke ) {
		separators += keyStroke.getKeyChar();
	}

	@SuppressWarnings( "unchecked" )
	void setValidator( Choices<?> validator ) {
		this.validator = (Choices<String>) validator;
	}

	void setExpression( BindingExpression expression ) {
		setToolTipText( (expression != null) ? expression.toString() : null );
	}

	void setToolTips( String[] toolTips ) {
		this.toolTips = toolTips;
	}

	/**
	 * The tooltip of the string under the caret, if tooltips are given for the strings.
	 */
	@Override
	public String getToolTipText( java.awt.event.MouseEvent e ) {
		if( toolTips != null ) {
			int index = StringUtils.split( getText().substring( 0, viewToModel2D( e.getPoint() ) ), separators ).length - 1;
			if( index >= 0 && index < toolTips.length && toolTips[index] != null )
				return toolTips[index];
		}
		return super.getToolTipText( e );
	}

	void setStrings( String[] strings ) {
		setText( (strings != null) ? StringUtils.join( strings, multiValue ? ", " : "" ) : "" );
	}

	String[] getStrings( boolean trim ) {
		String[] strings = StringUtils.split( getText(), multiValue ? separators : "" );
		if( trim ) {
			for( int i = 0; i < strings.length; i++ )
				strings[i] = strings[i].trim();
		}
		return strings;
	}

	@Override
	protected void fireActionPerformed() {
		Status status = (validator != null) ? validator.validate( getText() ) : null;
		if( status != null && status.getSeverity() >= Status.ERROR ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.fireActionPerformed();
	}
}
