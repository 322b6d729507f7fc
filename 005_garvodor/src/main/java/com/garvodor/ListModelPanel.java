/*
 * Edits a SpinnerListModel as lines of text plus a combo box that chooses the initial value. Text
 * edits are debounced: stateChanged only records the time, and a repeating 200 ms timer commits
 * once the text has stayed unchanged for a full delay, while losing focus commits at once. A
 * commit rebuilds the model from the text, refills the combo from it and pushes it to the host,
 * while a choice in the combo pushes directly. The listening flag is cleared while setModel loads
 * a model, so nothing is pushed back during loading.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a SpinnerListModel
 */
class ListModelPanel
	extends JPanel
	implements ModelPanel, ActionListener, FocusListener, ChangeListener
{
	/**
	 * Serves both as the timer period and as the quiet interval required before a commit.
	 */
	private static final int DEBOUNCE_DELAY_MS = 200;

	/**
	 * Created in addNotify and discarded in removeNotify, so it exists only while the panel is
	 * displayed.
	 */
	private Timer debounceTimer;
	/**
	 * Time of the last text change in ms, or 0 when no change is waiting to be committed.
	 */
	private long lastChangeTime;
	private boolean listening = true;

	final SpinnerModelPropertyEditor host;

	ListModelPanel( SpinnerModelPropertyEditor host ) {
		this.host = host;

		initComponents();

		textArea.addFocusListener( this );
		textArea.addChangeListener( this );
		initialCombo.addActionListener( this );
	}

	public String toString() {
		return "List";
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerListModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		String text = textArea.getText();
		// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" yields [a, b].
		StringTokenizer st = new StringTokenizer( text, "\n" );
		ArrayList<String> list = new ArrayList<>();
		while( st.hasMoreTokens() )
			list.add( st.nextToken() );

		// SpinnerListModel rejects an empty list, so empty text gives the default model instead.
		if( list.size() == 0 )
			return new SpinnerListModel();

		SpinnerListModel model = new SpinnerListModel( list );

		Object initialValue = initialCombo.getSelectedItem();
		// Keeps the chosen item if it still exists; otherwise it takes the item at the same
		// position. For example, with "b" selected at index 1 and the text changed to a, x, c, the
		// value becomes "x". If neither applies, the model stays on its first element.
		if( list.contains( initialValue ) ) {
			model.setValue( initialValue );
		} else {
			int index = initialCombo.getSelectedIndex();
			if( index >= 0 && index < list.size() )
				model.setValue( list.get( index ) );
		}

		return model;
	}

	@Override
	public void setModel( SpinnerModel spinnerModel ) {
		boolean wasListening = listening;
		listening = false;

		SpinnerListModel model = (SpinnerListModel) spinnerModel;
		List list = model.getList();
		StringBuilder buf = new StringBuilder();
		int count = list.size();
		for( int i = 0; i < count; i++ ) {
			if( i > 0 )
				buf.append( '\n' );
			buf.append( list.get( i ) );
		}

		textArea.setText( buf.toString() );
		// Puts the caret at the start rather than after the loaded text.
		textArea.select( 0, 0 );

		updateCombo( model );

		// Setting the text may have recorded a time through stateChanged, which ignores listening;
		// clearing it keeps the timer from committing the loaded text back to the host.
		lastChangeTime = 0;
		listening = wasListening;
	}

	/**
	 * Replaces the combo model with the model's items and preselects the model's current value.
	 */
	private void updateCombo( SpinnerListModel model ) {
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(
			model.getList().toArray() );
		comboModel.setSelectedItem( model.getValue() );
		initialCombo.setModel( comboModel );
	}

	@Override public void focusGained( FocusEvent e ) {}

	@Override
	public void focusLost( FocusEvent e ) {
		commitText();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if( source == debounceTimer ) {
			// Waits until at least DEBOUNCE_DELAY_MS have passed since the last change: a change
			// at 1000 ms is skipped by a tick at 1100 and committed by a tick at 1200 or later.
			if( lastChangeTime == 0 || System.currentTimeMillis() < lastChangeTime + DEBOUNCE_DELAY_MS )
				return;

			// Cleared before committing, so one burst of edits commits only once.
			lastChangeTime = 0;
			commitText();
		} else if( source == initialCombo ) {
			pushModel();
		}
	}

	/**
	 * Refills the combo from the parsed lines, keeping the resolved initial value selected, before
	 * the model is pushed.
	 */
	private void commitText() {
		SpinnerListModel model = (SpinnerListModel) getModel();
		updateCombo( model );

		pushModel();
	}

	private void pushModel() {
		// Suppressed while setModel loads a model, so control events from the loading do not echo
		// back to the host.
		if( !listening )
			return;

		host.setValue( getModel() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// Only records the time; the debounce timer does the commit.
		lastChangeTime = System.currentTimeMillis();
	}

	@Override
	public void addNotify() {
		super.addNotify();

		debounceTimer = new Timer( DEBOUNCE_DELAY_MS, this );
		debounceTimer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		debounceTimer.stop();
		debounceTimer = null;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel listLabel = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		textArea = new TextArea();
		MnemonicLabel label1 = new MnemonicLabel();
		MnemonicLabel label2 = new MnemonicLabel();
		initialLabel = new MnemonicLabel();
		initialCombo = new ExtendedComboBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[80:n,fill][100:n,grow,fill]",
			"[center][grow,fill][center]0[center][center]" ) );

		//---- listLabel ----
		listLabel.setTextWithMnemonic( "&List model items:" );
		listLabel.setLabelFor( textArea );
		add( listLabel, "cell 0 0 2 1" );

		//======== scrollPane1 ========
		{

			//---- textArea ----
			textArea.setColumns( 10 );
			textArea.setRows( 5 );
			textArea.setTabSize( 4 );
			scrollPane1.setViewportView( textArea );
		}
		add( scrollPane1, "cell 0 1 2 1" );

		//---- label1 ----
		label1.setTextWithMnemonic( "Each line in the above text field represents" );
		add( label1, "cell 0 2 2 1" );

		//---- label2 ----
		label2.setTextWithMnemonic( "a value in the model." );
		add( label2, "cell 0 3 2 1" );

		//---- initialLabel ----
		initialLabel.setTextWithMnemonic( "Initial &value:" );
		initialLabel.setLabelFor( initialCombo );
		add( initialLabel, "cell 0 4" );

		//---- initialCombo ----
		initialCombo.setPrototypeDisplayValue( "dummy" );
		add( initialCombo, "cell 1 4" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextArea textArea;
	private MnemonicLabel initialLabel;
	private ExtendedComboBox initialCombo;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
