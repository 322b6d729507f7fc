/*
 * Holds a combo box model as the edited value and writes the Java code that builds it. setValue
 * copies the items of a plain list model, in order, into a new DefaultComboBoxModel before the
 * base editor keeps it. getJavaInitializationString then writes a DefaultComboBoxModel built from
 * a String array, using the diamond operator only when the form's code targets Java 7 or later.
 */
package com.garvodor;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;

/**
 * Property editor for a {@link ComboBoxModel}: the items of the list model editor, kept in a
 * {@link DefaultComboBoxModel}.
 */
public class ComboBoxModelPropertyEditor
	extends ListModelPropertyEditor
{
	@Override
	public void setValue( Object value ) {
		// the custom editor hands in a plain list model
		if( value instanceof ListModel && !(value instanceof ComboBoxModel) ) {
			ListModel<?> listModel = (ListModel<?>) value;
			DefaultComboBoxModel<Object> comboBoxModel = new DefaultComboBoxModel<>();
			for( int i = 0, size = listModel.getSize(); i < size; i++ )
				comboBoxModel.addElement( listModel.getElementAt( i ) );
			value = comboBoxModel;
		}
		super.setValue( value );
	}

	@Override
	public String getJavaInitializationString() {
		ListModel<?> model = getListModel();
		if( model == null )
			return "null";

		boolean java7OrLater = CodeGenOptions.isJava7OrLater( getFillOptions().getFormModel() );

		StringBuilder buf = new StringBuilder();
		buf.append( java7OrLater ? "new DefaultComboBoxModel<>(new String[] {\n" : "new DefaultComboBoxModel(new String[] {\n" );
		for( int i = 0, size = model.getSize(); i < size; i++ ) {
			if( i > 0 )
				buf.append( ",\n" );
			// Each item is cast to String, so every item becomes a string literal in the array,
			// and a null item becomes "null".
			buf.append( '\t' ).append( CodeGenContext2.quote( (String) model.getElementAt( i ) ) );
		}
		buf.append( "\n})" );
		return buf.toString();
	}

	@Override
	public String[] getValueClassNames() {
		return (getListModel() != null)
			? new String[] { DefaultComboBoxModel.class.getName() }
			: null;
	}
}
