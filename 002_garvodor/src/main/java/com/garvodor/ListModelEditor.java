package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

//---- class ListModelEditor ----------------------------------------------

/**
 * Spinner list model editor.
 */
class ListModelEditor
	extends JPanel
	implements SpinnerModelProvider
{
	/**
	 * This is both the timer period and the idle time required after the last edit. A sync
	 * therefore happens about 200 to 400 ms after typing stops.
	 */
	private static final int TIMER_DELAY_MS = 200;

	private Timer timer;
	private long lastEditTime;
	/**
	 * Turned off while setModel() fills the components, so the model being loaded is not pushed
	 * back to the host.
	 */
	private boolean valueSyncEnabled = true;

	// a reference to host component for callbacks
	final SpinnerModelEditor2 host;

	/** Creates new form ListModelEditor */
	ListModelEditor( SpinnerModelEditor2 host ) {
		this.host = host;

		initComponents();

		// text area
		textArea.addChangeListener( e -> {
			// Only records the time; the timer performs the sync, so a burst of typing becomes one
			// update.
			lastEditTime = System.currentTimeMillis();
		} );

		// initial value
		initialValueCombo.addActionListener( e -> {
			// push changes direct
			pushValue();
		} );
	}

	@Override
	public String toString() { return "List"; }

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerListModel.class;
	}

	@Override
	public SpinnerModel createModel() {
		// collect items from text area into array list
		String text = textArea.getText();
		// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" yields [a, b].
		StringTokenizer st = new StringTokenizer( text, "\n" );
		ArrayList<Object> items = new ArrayList<>();
		while( st.hasMoreTokens() )
			items.add( st.nextToken() );

		// create model
		int itemCount = items.size();
		// SpinnerListModel rejects an empty list, so empty text falls back to the no-argument
		// model.
		if( itemCount == 0 )
			return new SpinnerListModel(); // no items --> minimum model

		SpinnerListModel model = new SpinnerListModel( items );

		// set selected value
		Object initialValue = initialValueCombo.getSelectedItem();
		// Matching by value keeps the chosen item when lines are added or reordered. When the
		// value no longer exists, the same combo index is tried instead.
		if( items.contains( initialValue ) )
			model.setValue( initialValue );
		else {
			// fall back to the selected index
			int initialIndex = initialValueCombo.getSelectedIndex();
			if( initialIndex >= 0 && initialIndex < itemCount )
				model.setValue( items.get( initialIndex ) );
		}

		return model;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		// Saves and restores the previous state instead of setting true afterwards, so nested
		// calls keep the outer setting.
		boolean oldValueSyncEnabled = valueSyncEnabled;
		valueSyncEnabled = false;

		// get list model
		SpinnerListModel listModel = (SpinnerListModel) model;

		// fill text area with list items separated by newline
		List<?> items = listModel.getList();
		StringBuilder sb = new StringBuilder();
		for( int i = 0, size = items.size(); i < size; i++ ) {
			if( i > 0 )
				sb.append( '\n' );
			sb.append( items.get( i ) );
		}
		textArea.setText( sb.toString() );
		// Puts the caret at the start instead of at the end of the inserted text.
		textArea.select( 0, 0 );

		// update initial value combo box
		updateComboBox( listModel );

		// Discards any edit time recorded while filling the text area, so the timer does not push
		// the loaded items back.
		lastEditTime = 0;

		valueSyncEnabled = oldValueSyncEnabled;
	}

	private void updateComboBox( SpinnerListModel listModel ) {
		DefaultComboBoxModel<Object> comboBoxModel = new DefaultComboBoxModel<>(
			listModel.getList().toArray() );
		// The selection is set on the new model before installing it, so the combo shows the
		// model's current value right away.
		comboBoxModel.setSelectedItem( listModel.getValue() );
		initialValueCombo.setModel( comboBoxModel );
	}

	private void syncFromText() {
		// createModel() only returns SpinnerListModel instances, so this cast matches it.
		SpinnerListModel model = (SpinnerListModel) createModel();
		updateComboBox( model );
		pushValue();
	}

	private void pushValue() {
		if( !valueSyncEnabled )
			return;

		host.setValue( createModel() );
	}

	@Override
	public void addNotify() {
		// The timer exists only while the panel is displayable; removeNotify() stops it and drops
		// the reference.
		super.addNotify();

		// create timer to track changes in text area
		timer = new Timer( TIMER_DELAY_MS, e -> {
			// lastEditTime 0 means no pending edit. It is cleared before syncing, so each edit is
			// synced only once.
			if( lastEditTime != 0 && System.currentTimeMillis() >= lastEditTime + TIMER_DELAY_MS )
			{
				lastEditTime = 0;
				syncFromText();
			}
		} );
		timer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// stop timer to track changes in text area
		timer.stop();
		timer = null;
	}

	// JFormDesigner - Variables initialization - DO NOT MODIFY  //GEN-BEGIN:variables
	private HintTextArea textArea;
	private StyledLabel initialValueLabel;
	private ExtendedComboBox<Object> initialValueCombo;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel styledLabel1 = new StyledLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		textArea = new HintTextArea();
		StyledLabel styledLabel2 = new StyledLabel();
		StyledLabel styledLabel3 = new StyledLabel();
		initialValueLabel = new StyledLabel();
		initialValueCombo = new ExtendedComboBox<>();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			"[80:n,fill]" +
			"[100:n,grow,fill]",
			"[center]" +
			"[grow,fill]" +
			"[center]0" +
			"[center]" +
			"[center]"));

		//---- styledLabel1 ----
		styledLabel1.setTextWithMnemonic("&List model items:");
		styledLabel1.setLabelFor(textArea);
		// "cell 0 0 2 1" places the label in column 0, row 0 and spans both columns.
		add(styledLabel1, "cell 0 0 2 1");

		//======== scrollPane1 ========
		{

			//---- textArea ----
			textArea.setColumns(10);
			textArea.setRows(5);
			textArea.setTabSize(4);
			scrollPane1.setViewportView(textArea);
		}
		add(scrollPane1, "cell 0 1 2 1");

		//---- styledLabel2 ----
		styledLabel2.setTextWithMnemonic("Each line in the above text field represents");
		add(styledLabel2, "cell 0 2 2 1");

		//---- styledLabel3 ----
		styledLabel3.setTextWithMnemonic("a value in the model.");
		add(styledLabel3, "cell 0 3 2 1");

		//---- initialValueLabel ----
		initialValueLabel.setTextWithMnemonic("Initial &value:");
		initialValueLabel.setLabelFor(initialValueCombo);
		add(initialValueLabel, "cell 0 4");

		//---- initialValueCombo ----
		initialValueCombo.setPrototypeDisplayValue("dummy");
		// The prototype fixes the combo width, so it does not resize with the list items.
		add(initialValueCombo, "cell 1 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
