/*
 * Validates a combo box in one of two ways: a non-editable combo is checked directly on its
 * selected item, while an editable one hands the checking to a ComboEditorValidator attached to
 * its text field editor. The validator, required and validating settings are pushed to both. A
 * change in the selected item triggers validation followed by a change event. The editor validator
 * is discarded and rebuilt whenever the combo's "editor" property changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ComboBoxValidator<VT>
	extends ComponentValidator<JComboBox, VT>
	implements ItemListener
{
	private boolean required;

	/**
	 * Null whenever the editor component is not a JTextField, so every use checks for null first.
	 */
	private ComboEditorValidator editorValidator;

	public ComboBoxValidator( JComboBox comp )
	{
		super( comp );
		((JComboBox)component).addItemListener( this );
		attachEditor();
	}

	/**
	 * Refresh the display for the component.
	 */
	@Override
	public void refresh() {
		super.refresh();
		if( editorValidator != null ) {
			editorValidator.refresh();
		}
	}

	@Override
	public void dispose() {
		((JComboBox)component).removeItemListener( this );
		detachEditor();
		super.dispose();
	}

	@Override
	public void setValidator( Validator2<VT> validator )
    {
		// The editor gets the validator first because super.setValidator calls validate(), which
		// for an editable combo also validates the editor and must see the new validator.
		if( editorValidator != null )
			editorValidator.setValidator( (Validator2<String>) validator );
		super.setValidator( validator );
    }

	@Override
	public void setValidating( boolean validating )
	{
		if( editorValidator != null )
			editorValidator.setValidating( validating );
		super.setValidating( validating );
	}

	public boolean isRequired() 
	{
		return required;
	}

	public void setRequired( boolean required )
	{
		this.required = required;
		if( editorValidator != null )
			editorValidator.setRequired( required );
		validate();
	}

	@Override
	protected boolean isApplicable()
	{
		// Editable combos skip the base validation here, because their text is checked by the
		// editor validator instead.
		return !((JComboBox)component).isEditable();
	}

	// Returns the required error if no item is selected.
	@Override
	protected Status computeResult() {
		if( required && ((JComboBox)component).getSelectedItem() == null )
			return SimpleStatus.MANDATORY_ERROR_STATUS;
		return null;
	}

	@Override
	protected VT getValue() {
		return (VT) ((JComboBox)component).getSelectedItem();
	}

	protected void updateDisplay()
	{
		((JComboBox)component).repaint();
	}

	@Override
	public void validate()
	{
		super.validate();

		// also validate the editor of an editable combo box
		if( ((JComboBox)component).isEditable() && editorValidator != null )
			editorValidator.validate();
	}

	//---- editor support --------------------------------------------------------------------

	private void attachEditor()
	{
		JTextField editorField = findEditorField();
		if( editorField != null ) {
			editorValidator = new ComboEditorValidator( this, editorField );
			// A fresh editor validator starts with default settings, so the current validating,
			// required and validator settings are copied onto it; this matters when the editor is
			// replaced after those were set.
			if( !isValidating() )
				editorValidator.setValidating( false );
			if( required ) {
				editorValidator.setRequired( true );
			}
			Validator2<VT> sub = getValidator();
			if( sub != null ) {
				editorValidator.setValidator( (Validator2<String>) sub );
			}
		}
	}

	private void detachEditor()
	{
		if( editorValidator != null ) {
			editorValidator.dispose();
			editorValidator = null;
		}
	}

	private JTextField findEditorField()
	{
		ComboBoxEditor editor = ((JComboBox)component).getEditor();
		if( editor == null )
			return null;

		Component editorComp = editor.getEditorComponent();
		return (editorComp instanceof JTextField) ? (JTextField)editorComp : null;
	}

	//---- PropertyChangeListener --------------------------------------------------------------

	@Override
	public void propertyChange( PropertyChangeEvent e )
	{
		String propertyName = e.getPropertyName();
		if( "editor".equals( propertyName ) ) {
			// detach editor validator and attach it to new editor
			detachEditor();
			attachEditor();
		} else if( "editable".equals( propertyName ) ) {
			validate();
		}

		// Passing the event on keeps the base class's revalidation on "enabled" and "ancestor"
		// changes.
		super.propertyChange( e );
	}

	//---- ItemListener ------------------------------------------------------------------------

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		// Revalidating before firing means listeners already see the updated isValid() result.
		validate();
		fireChangeEvent();
	}
}
