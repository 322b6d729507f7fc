package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the class name of a model that no other panel edits. The model is kept and returned as the
 * same instance.
 */
class UnknownModelPanel
	extends JPanel
	implements ModelPanel
{
	final SpinnerModelPropertyEditor host;
	private SpinnerModel model;

	UnknownModelPanel( SpinnerModelPropertyEditor host ) {
		this.host = host;

		initComponents();
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		// Null because this panel does not stand for one model class.
		return null;
	}

	@Override
	public SpinnerModel getModel() {
		return model;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		this.model = model;

		// Requires a non-null model, or getClass throws a NullPointerException.
		modelNameField.setText( this.model.getClass().getName() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel label = new JLabel();
		modelNameField = new TextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[80:n][grow,fill]",
			"[center]" ) );

		//---- label ----
		label.setText( "Unknown model:" );
		add( label, "cell 0 0" );

		//---- modelNameField ----
		modelNameField.setEditable( false );
		modelNameField.setColumns( 10 );
		add( modelNameField, "cell 1 0" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField modelNameField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
