package com.garvodor;

import java.awt.BorderLayout;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

/**
 * Field for the value of one {@link ConstraintProperty}, which may be unset (null): a combo box
 * of the property's items (label, value, icon triples), a check box for a boolean value, or a
 * text field in the MigLayout constraint syntax for insets and gaps (empty text is null).
 */
class NullableValueField
	extends JPanel
{
	private Object[] items;
	private JComboBox<String> comboBox;
	private JCheckBox checkBox;
	private JTextField textField;
	private Class<?> valueType;

	NullableValueField() {
		super( new BorderLayout() );
	}

	void setConstraintProperty( ConstraintProperty<?, ?, ?> property ) {
		removeAll();
		comboBox = null;
		checkBox = null;
		textField = null;
		items = property.getOptionValues();
		valueType = property.getType();

		if( items != null ) {
			comboBox = new JComboBox<>();
			for( int i = 0; i < items.length; i += 3 )
				comboBox.addItem( (items[i] != null) ? (String) items[i] : "" );
			add( comboBox );
		} else if( valueType == boolean.class || valueType == Boolean.class ) {
			checkBox = new JCheckBox();
			add( checkBox );
		} else {
			textField = new JTextField();
			add( textField );
		}
		revalidate();
	}

	Object getValue() {
		if( comboBox != null ) {
			int index = comboBox.getSelectedIndex();
			return (index >= 0) ? items[index * 3 + 1] : null;
		}
		if( checkBox != null )
			return checkBox.isSelected();

		String text = textField.getText().trim();
		if( text.isEmpty() )
			return null;
		if( valueType == UnitValue[].class )
			return ConstraintParser.parseInsets( text, true );

		// gaps: "x y", or one size for both
		String[] sizes = text.split( "\\s+" );
		return new BoundSize[] {
			ConstraintParser.parseBoundSize( sizes[0], true, true ),
			ConstraintParser.parseBoundSize( sizes[sizes.length - 1], true, false ) };
	}

	void setValue( Object value ) {
		if( comboBox != null ) {
			int index = -1;
			for( int i = 0; i < items.length; i += 3 ) {
				if( Objects.equals( items[i + 1], value ) ) {
					index = i / 3;
					break;
				}
			}
			comboBox.setSelectedIndex( index );
		} else if( checkBox != null )
			checkBox.setSelected( Boolean.TRUE.equals( value ) );
		else
			textField.setText( toText( value ) );
	}

	/**
	 * The text of insets or gaps as MigLayout writes them in a layout constraint (a null gap is "n").
	 */
	private static String toText( Object value ) {
		if( value instanceof UnitValue[] ) {
			LC lc = new LC();
			lc.setInsets( (UnitValue[]) value );
			return IDEUtil.getConstraintString( lc, false ).substring( "insets ".length() ).trim();
		}
		if( value instanceof BoundSize[] ) {
			BoundSize[] gaps = (BoundSize[]) value;
			return gapText( gaps[0], true ) + ' ' + gapText( gaps[1], false );
		}
		return "";
	}

	private static String gapText( BoundSize gap, boolean horizontal ) {
		if( gap == null )
			return "n";

		LC lc = new LC();
		if( horizontal )
			lc.setGridGapX( gap );
		else
			lc.setGridGapY( gap );
		// "gapx 5" or "gapy 5"
		return IDEUtil.getConstraintString( lc, false ).substring( "gapx ".length() ).trim();
	}
}
