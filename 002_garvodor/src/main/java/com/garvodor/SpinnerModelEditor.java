/*
 * Edits a spinner's "model" property: the user picks a model provider in a combo box, that
 * provider's panel is shown, and the resulting model is tried in a preview spinner. The
 * constructor selects the provider whose model class matches the current value, and falls back to
 * the unknown editor for other classes or to a none entry for null. Combo changes write a new
 * model to the property, while property change events only refresh the preview. The listener added
 * in the constructor is removed in removeNotify.
 */
package com.garvodor;

import com.garvodor.runtime.ObjectCloner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor for "model" property of spinners.
 */
class SpinnerModelEditor
	extends JPanel
	implements LocalizedEditor, PropertyChangeListener
{
	private final CustomSpinnerModelEditor customModelEditor;
	private final DateSpinnerPanel numberModelEditor;
	private final ListModelEditor dateModelEditor;
	private final UnknownSpinnerModelEditor unknownModelEditor;

	private final SpinnerModelProvider[] modelEditors;

	private ExtendedComboBox<Object> modelTypeCombo;
	private JPanel modelPropertiesPanel;
	private JPanel previewPanel;
	private StyledLabel previewHint;
	private StyledLabel previewLabel;
	private MaxWidthSpinner previewSpinner;

	final SpinnerModelEditor2 property;

	SpinnerModelEditor( SpinnerModelEditor2 property ) {
		this.property = property;

		customModelEditor = new CustomSpinnerModelEditor( property );
		numberModelEditor = new DateSpinnerPanel( property );
		dateModelEditor = new ListModelEditor( property );
		unknownModelEditor = new UnknownSpinnerModelEditor();

		// Providers in combo order; the unknown editor is added to the combo only when no provider
		// matches.
		modelEditors = new SpinnerModelProvider[] {
			numberModelEditor,
			dateModelEditor,
			customModelEditor
		};

		initComponents();

		property.addPropertyChangeListener( this );

		// add model editors to model type combo
		for( SpinnerModelProvider modelEditor : modelEditors )
			modelTypeCombo.addItem( modelEditor );

		// initialize UI from "model" property
		SpinnerModel model = property.getSpinnerModel();
		SpinnerModelProvider modelEditor = null;
		if( model != null ) {
			// find model editor that is capable of editing the model instance
			Class<? extends SpinnerModel> modelClass = model.getClass();
			for( SpinnerModelProvider modelEditorCandidate : modelEditors ) {
				// The classes must match exactly, so a subclass of a provider's model class gets
				// the unknown editor.
				if( modelClass == modelEditorCandidate.getModelClass() ) {
					modelEditor = modelEditorCandidate;
					modelEditor.setModel( model );
					break;
				}
			}
		}
		if( modelEditor == null ) {
			if( model == null ) {
				// add null item to combo box
				modelTypeCombo.insertItemAt( ChoiceUtils.NONE_ITEM, 0 );
				modelTypeCombo.setSelectedIndex( 0 );
			} else {
				// no matching model editor; use fallback editor
				modelTypeCombo.addItem( unknownModelEditor );
				modelEditor = unknownModelEditor;
				modelEditor.setModel( model );
			}
		}

		if( modelEditor != null )
			modelTypeCombo.setSelectedItem( modelEditor );

		// The action listener is attached after the initial selection, so setting up the combo
		// never writes the property; updateEditor(false) then fills the panel and preview without
		// writing either.
		modelTypeCombo.addActionListener( e -> updateEditor( true ) );

		updateEditor( false );
	}

	@Override
	public void removeNotify() {
		property.removePropertyChangeListener( this );

		super.removeNotify();
	}

	private void updateEditor( boolean changeMode ) {
		modelPropertiesPanel.removeAll();

		Object editor = modelTypeCombo.getSelectedItem();
		if( editor == ChoiceUtils.NONE_ITEM ) {
			if( changeMode )
				property.setValue( null );
			updateModel( null );
		} else if( editor instanceof SpinnerModelProvider ) {
			SpinnerModelProvider propertyEditor = (SpinnerModelProvider) editor;
			// The cast requires every provider put in the combo to be a Component.
			modelPropertiesPanel.add( (Component) propertyEditor, BorderLayout.CENTER );

			// create model from property editor
			SpinnerModel model = propertyEditor.createModel();

			if( changeMode )
				property.setValue( model );

			updateModel( model );
		}

		modelPropertiesPanel.revalidate();
		modelPropertiesPanel.repaint();
		StandardDialog.revalidateWindow( this );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Property changes refresh only the preview; the combo and provider panels stay as they
		// are.
		updateModel( property.getSpinnerModel() );
	}

	/**
	 * Gives the preview spinner the result of ObjectCloner.cloneObject rather than the property's
	 * own model instance. A null model, or one the cloner rejects with IllegalArgumentException,
	 * becomes a default SpinnerNumberModel and the spinner is disabled.
	 */
	private void updateModel( SpinnerModel model ) {
		boolean enabled = (model != null);
		if( model == null )
			model = new SpinnerNumberModel();
		else {
			try {
				model = (SpinnerModel) ObjectCloner.cloneObject( model );
			} catch( IllegalArgumentException ex ) {
				model = new SpinnerNumberModel();
				enabled = false;
			}
		}

		previewSpinner.setModel( model );
		previewSpinner.setEnabled( enabled );
		StandardDialog.revalidateWindow( this );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.spinnermodel";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel modelTypeLabel = new StyledLabel();
		modelTypeCombo = new ExtendedComboBox<>();
		TitleLabel modelPropertiesSeparator = new TitleLabel();
		modelPropertiesPanel = new JPanel();
		TitleLabel previewSeparator = new TitleLabel();
		previewPanel = new JPanel();
		previewHint = new StyledLabel();
		previewLabel = new StyledLabel();
		previewSpinner = new MaxWidthSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw 0 fw 0",
			// columns
			"[indent+80:n,fill]" +
			"[100:n,fill]" +
			"[40:n,grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[170,grow,fill]" +
			"para" +
			"[center]" +
			"[center]"));

		//---- modelTypeLabel ----
		modelTypeLabel.setTextWithMnemonic("&Model type:");
		modelTypeLabel.setLabelFor(modelTypeCombo);
		add(modelTypeLabel, "cell 0 0");

		//---- modelTypeCombo ----
		add(modelTypeCombo, "cell 1 0");

		//---- modelPropertiesSeparator ----
		modelPropertiesSeparator.setText("Model properties");
		add(modelPropertiesSeparator, "cell 0 1 3 1");

		//======== modelPropertiesPanel ========
		{
			modelPropertiesPanel.setLayout(new BorderLayout());
		}
		add(modelPropertiesPanel, "cell 0 2 3 1,gapx indent");

		//---- previewSeparator ----
		previewSeparator.setText("Preview");
		add(previewSeparator, "cell 0 3 3 1");

		//======== previewPanel ========
		{
			previewPanel.setLayout(new MigLayout(
				"insets 0 indent fw 0",
				"[80:n]" +
				"[100:n,fill]" +
				"[grow,fill]",
				"[center]" +
				"[center]"));

			//---- previewHint ----
			previewHint.setTextWithMnemonic("Here you can test the above settings.");
			previewPanel.add(previewHint, "cell 0 0 3 1");

			//---- previewLabel ----
			previewLabel.setTextWithMnemonic("Test s&pinner:");
			previewLabel.setLabelFor(previewSpinner);
			previewPanel.add(previewLabel, "cell 0 1");
			previewPanel.add(previewSpinner, "cell 1 1");
		}
		add(previewPanel, "cell 0 4 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
