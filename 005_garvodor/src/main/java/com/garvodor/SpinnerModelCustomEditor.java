/*
 * Lets the user pick the kind of spinner model from a combo box, edit it in the matching model
 * panel and try it out in a preview spinner. The constructor matches the owner's current model to
 * a panel by exact class. When no panel matches, it falls back to an extra unknown-model panel, or
 * to a "None" entry when there is no model at all. Choosing another combo entry swaps the visible
 * panel and writes that panel's model, or null for "None", to the owner. Any property change on
 * the owner refreshes the preview with a copy of the owner's current model; the listener is added
 * in the constructor and removed in removeNotify.
 */
package com.garvodor;

import com.garvodor.runtime.ObjectCloner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor for <code>javax.swing.SpinnerModel</code> values.
 */

class SpinnerModelCustomEditor
	extends JPanel
	implements LocalizedEditor, ActionListener, PropertyChangeListener
{
	final SpinnerModelPropertyEditor owner;

	private final NumberModelPanel listEditor;
	private final DateModelPanel numberEditor;
	private final ListModelPanel dateEditor;
	/**
	 * Added to the combo only when the current model's class matches no panel in editors.
	 */
	private final UnknownModelPanel unknownEditor;
	private final ModelPanel[] editors;

	SpinnerModelCustomEditor( SpinnerModelPropertyEditor owner ) {
		this.owner = owner;

		listEditor = new NumberModelPanel( this.owner );
		numberEditor = new DateModelPanel( this.owner );
		dateEditor = new ListModelPanel( this.owner );
		unknownEditor = new UnknownModelPanel( this.owner );
		// The combo lists the panels in this array order: the DateModelPanel instance, then the
		// ListModelPanel, then the NumberModelPanel.
		editors = new ModelPanel[] { numberEditor, dateEditor, listEditor };

		// initComponents creates typeCombo, so it must run before any item is added.
		initComponents();

		// Paired with the removal in removeNotify.
		owner.addPropertyChangeListener( this );

		// add models to combo box
		for( ModelPanel editor : editors )
			typeCombo.addItem( editor );

		// init type combo and model
		ModelPanel initialComp = null;
		SpinnerModel model = owner.getSpinnerModelValue();
		if( model != null ) {
			// check whether one of the editors supports this model class
			Class<? extends SpinnerModel> modelClass = model.getClass();
			for( ModelPanel editor : editors ) {
				// Class equality rather than instanceof, so a subclass of a supported model class
				// falls through to unknownEditor.
				if( modelClass == editor.getModelClass() ) {
					initialComp = editor;
					// The matched panel receives the model before the combo selects it, so the
					// panel shows the current settings.
					initialComp.setModel( model );
					break;
				}
			}
		}
		if( initialComp == null ) {
			// no compatible editor found or no model set
			if( model == null ) {
				// add and select "None"
				typeCombo.insertItemAt( ChoiceUtils.NONE_ITEM, 0 );
				// With no model the combo starts on "None", and the owner's value stays null.
				typeCombo.setSelectedIndex( 0 );
			} else {
				// add and use unknown editor
				typeCombo.addItem( unknownEditor );
				initialComp = unknownEditor;
				initialComp.setModel( model );
			}
		}
		// initialComp is null here only in the "None" case, which is already selected.
		if( initialComp != null )
			typeCombo.setSelectedItem( initialComp );

		// The action listener is added only after the initial selection, so setting up the combo
		// writes nothing to the owner; updateSelection(false) then shows the panel and preview
		// without writing either.
		typeCombo.addActionListener( this );
		updateSelection( false );
	}

	@Override
	public void removeNotify() {
		// Stops preview updates once the panel leaves the displayed hierarchy.
		owner.removePropertyChangeListener( this );

		super.removeNotify();
	}

	/**
	 * setValue is false only for the constructor's call; user selections pass true, so the chosen
	 * panel's model, or null for "None", becomes the owner's value.
	 */
	private void updateSelection( boolean setValue ) {
		editorPanel.removeAll();

		Object sel = typeCombo.getSelectedItem();
		// A selection that is neither "None" nor a ModelPanel leaves editorPanel empty and the
		// preview unchanged.
		if( sel == ChoiceUtils.NONE_ITEM ) {
			if( setValue )
				owner.setValue( null );

			updatePreview( null );
		} else if( sel instanceof ModelPanel ) {
			ModelPanel comp = (ModelPanel) sel;
			editorPanel.add( (Component) comp, BorderLayout.CENTER );

			SpinnerModel model = comp.getModel();
			if( setValue )
				owner.setValue( model );

			updatePreview( model );
		}

		// The panel's child was swapped after layout, so it must be laid out and painted again.
		editorPanel.revalidate();
		editorPanel.repaint();

		BasicDialog.growToPreferredSize( this );
	}

	// ActionListener implementation
	public void actionPerformed( ActionEvent e ) {
		updateSelection( true );
	}

	// PropertyChangeListener implementation
	public void propertyChange( PropertyChangeEvent e ) {
		// Reacts to every property change of the owner without checking its name, and refreshes
		// only the preview; the combo and the panels are left as they are.
		updatePreview( owner.getSpinnerModelValue() );
	}

	private void updatePreview( SpinnerModel model ) {
		// The preview is enabled only for a model that could be copied.
		boolean active = (model != null);

		SpinnerModel editorModel;
		if( model == null )
			editorModel = new SpinnerNumberModel();
		else {
			// the preview spinner gets a copy of the model
			try {
				// Spinning the preview therefore changes the copy, not the owner's model.
				editorModel = (SpinnerModel) ObjectCloner.cloneObject( model );
			} catch( IllegalArgumentException ex ) {
				// A model the cloner rejects gives a disabled default number spinner, just as a
				// null model does.
				editorModel = new SpinnerNumberModel();
				active = false;
			}
		}
		previewSpinner.setModel( editorModel );
		previewSpinner.setEnabled( active );

		BasicDialog.growToPreferredSize( this );
	}

	public String getHelpTopic() {
		return "ui.property_editors.spinnermodel";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel typeLabel = new MnemonicLabel();
		typeCombo = new ExtendedComboBox();
		SectionHeader propertiesHeader = new SectionHeader();
		editorPanel = new JPanel();
		SectionHeader previewHeader = new SectionHeader();
		previewPanel = new JPanel();
		hintLabel = new MnemonicLabel();
		spinnerLabel = new MnemonicLabel();
		previewSpinner = new IntSpinner();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent+80:n,fill][100:n,fill][40:n,grow,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[170,grow,fill]para" +
			"[center]" +
			"[center]"));

		//---- typeLabel ----
		typeLabel.setTextWithMnemonic("&Model type:");
		typeLabel.setLabelFor(typeCombo);
		add(typeLabel, "cell 0 0");
		add(typeCombo, "cell 1 0");

		//---- propertiesHeader ----
		propertiesHeader.setTitle("Model properties");
		add(propertiesHeader, "cell 0 1 3 1");

		//======== editorPanel ========
		{
			editorPanel.setLayout(new BorderLayout());
		}
		// editorPanel spans all three columns in the row that starts 170 pixels high and grows
		// with the panel, set in by the indent gap.
		add(editorPanel, "cell 0 2 3 1,gapx indent");

		//---- previewHeader ----
		previewHeader.setTitle("Preview");
		add(previewHeader, "cell 0 3 3 1");

		//======== previewPanel ========
		{
			previewPanel.setLayout(new MigLayout(
				"insets 0 indent 0 0",
				// columns
				"[80:n][100:n,fill][grow,fill]",
				// rows
				"[center]" +
				"[center]"));

			//---- hintLabel ----
			hintLabel.setTextWithMnemonic("Here you can test the above settings.");
			previewPanel.add(hintLabel, "cell 0 0 3 1");

			//---- spinnerLabel ----
			spinnerLabel.setTextWithMnemonic("Test s&pinner:");
			spinnerLabel.setLabelFor(previewSpinner);
			previewPanel.add(spinnerLabel, "cell 0 1");
			previewPanel.add(previewSpinner, "cell 1 1");
		}
		add(previewPanel, "cell 0 4 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ExtendedComboBox typeCombo;
	private JPanel editorPanel;
	private JPanel previewPanel;
	private MnemonicLabel hintLabel;
	private MnemonicLabel spinnerLabel;
	private IntSpinner previewSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
