package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows a summary of a {@link GridBagSpec} object and lets the user
 * edit it in a {@link GridBagLinePropsPanel}.
 */
class GridBagSpecEditor
	extends JPanel
{
	private GridBagSpec spec;
	private boolean vertical;
	private String title;
	private int mnemonicIndex;
	private MnemonicLabel summaryPane;
	private EditButton editButton;

	/**
	 * Creates this editor.
	 */
	GridBagSpecEditor() {
		initComponents();

		editButton.addActionListener( this::onEditClicked );
	}

	/**
	 * Returns the spec object that is shown and can be edited in this editor.
	 */
	GridBagSpec getSpec() {
		return spec;
	}

	/**
	 * Shows the specified spec object in this editor.
	 */
	void showSpec( GridBagSpec spec ) {
		this.spec = spec;

		// The spec must not be null, because its getters are called directly to build the summary.
		RichText vs = new RichText()
			.appendWithStyle( "Alignment: ", TextStyle.LABEL ).appendWithStyle( GridBagSpec.toString( spec.getDefaultAlignment() ), TextStyle.PLAIN ).appendWithStyle( ",  ", TextStyle.GRAY )
			.appendWithStyle( "Min. Size: ", TextStyle.LABEL ).beginStyle( TextStyle.PLAIN ).append( spec.getMinimumSize() ).endStyle().appendWithStyle( ",  ", TextStyle.GRAY )
			.appendWithStyle( "Resize behavior: ", TextStyle.LABEL ).beginStyle( TextStyle.PLAIN ).append( spec.getResizeWeight() ).endStyle();
		summaryPane.setRichText( vs );
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical( boolean vertical ) {
		this.vertical = vertical;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public int getMnemonicIndex() {
		return mnemonicIndex;
	}

	public void setMnemonicIndex( int mnemonicIndex ) {
		this.mnemonicIndex = mnemonicIndex;
		// A negative index clears the mnemonic. A non-negative index must lie within the button
		// text, or charAt throws StringIndexOutOfBoundsException.
		editButton.setMnemonic( (mnemonicIndex >= 0) ? editButton.getText().charAt( mnemonicIndex ) : 0  );
		editButton.setDisplayedMnemonicIndex( mnemonicIndex );
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );

		summaryPane.setEnabled( enabled );
		editButton.setEnabled( enabled );
	}

	private void onEditClicked( ActionEvent e ) {
		GridBagLinePropsPanel dialog = new GridBagLinePropsPanel();
		dialog.updateLabels( !vertical, false );
		dialog.populateFields( spec );
		// If the dialog is cancelled, the current spec and summary stay unchanged.
		if( !Dialogs.showDialog( this, title, dialog ) )
			return;

		// The edited spec replaces the current one, and the summary is rebuilt from it.
		showSpec( dialog.buildSpec( !vertical ) );
	}

	private void initComponents() {
		summaryPane = new MnemonicLabel();
		editButton = new EditButton();

		setLayout(new MigLayout(
			"insets fw,aligny center",
			// columns
			"[grow,fill][fill]",
			// rows
			"[center]"));

		// ---- summaryPane ----
		// The summary is never laid out narrower than 280.
		add(summaryPane, "cell 0 0,wmin 280");

		// ---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		add(editButton, "cell 1 0");
	}
}
