/*
 * Edits a FormLayout column or row spec string as a bean property. setAsText parses the text with
 * the designer's SpecCoder and rejects it when parsing fails or yields fewer specs than
 * getSpecCount; otherwise the text itself becomes the value. The custom editor is a SpecNotePanel
 * whose "specs" changes are encoded back into the value. If building that panel throws, a
 * SpecTextArea is used instead, and its text is applied on focus loss.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JScrollPane;

/**
 * Property editor for formLayout's column specs / row specs.
 */
class SpecPropertyEditor
	extends PropertyEditorSupport
	implements EditorProvider
{
	private final boolean columns;
	final FormLayoutDesigner model;

	/**
	 * Create a SpecPropertyEditor instance.
	 * @param columns true for a column editor, false for a row editor
	 */
	SpecPropertyEditor( FormLayoutDesigner model, boolean columns ) {
		this.model = model;
		this.columns = columns;
	}

	// EditorProvider implementation

	@Override
	public PropertyEditor getEditor() {
		// Each request gets a new editor with the same designer and direction.
		return new SpecPropertyEditor( model, columns );
	}

	@Override
	public void setAsText( String text ) {
		FormSpec[] specs;
		try {
			specs = columns
				? model.specFormatter.parseColumnSpecs( text )
				: model.specFormatter.parseRowSpecs( text );
		} catch( Exception e ) {
			// Any parse failure is rethrown as IllegalArgumentException, keeping only the message.
			throw new IllegalArgumentException( e.getMessage() );
		}

		// check number of specs
		int specCount = getSpecCount();
		// With 4 selected specs, text giving 3 specs is rejected; 4 or more pass.
		if( specs.length < specCount )
			throw new IllegalArgumentException( ResourceStrings.getFormattedString(
				columns ? 256 : 257,
				new Object[] { specCount } ) );

		setValue( text );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		int specCount = getSpecCount();
		String text = getAsText();

		try {
			SpecNotePanel panel = new SpecNotePanel( model.formModel );
			panel.setMinCount( specCount );

			if( columns )
				panel.setColumnSpecs( model.specFormatter.parseColumnSpecs( text ) );
			else
				panel.setRowSpecs( model.specFormatter.parseRowSpecs( text ) );

			panel.getSpecsEditor().addPropertyChangeListener( "specs", (e) -> {
				Object value = e.getNewValue();
				String newText;
				if( columns )
					newText = model.specFormatter.encodeColumnSpecs( (ColumnSpec[]) value );
				else
					newText = model.specFormatter.encodeRowSpecs( (RowSpec[]) value );

				setValue( newText );
			} );

			return panel;
		} catch( Exception ex ) {
			// Text the panel cannot parse falls back to a plain SpecTextArea, which validates as
			// the user types and applies through TextAreaFocusListener.
			SpecTextArea textArea = new SpecTextArea( columns, specCount, model.specFormatter );
			textArea.addFocusListener( new TextAreaFocusListener( this, textArea ) );
			textArea.setText( text );

			JScrollPane scrollPane = new JScrollPane( textArea );
			return scrollPane;
		}
	}

	private int getSpecCount() {
		return ComponentSelectionUtil.countSelected( model.getContainer(), model.getEntries( columns ) );
	}
}
