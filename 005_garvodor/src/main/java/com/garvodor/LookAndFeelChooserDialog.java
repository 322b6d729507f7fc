/*
 * Lets the user pick one of several look and feels found in a JAR. The given entries fill a
 * single-selection list. The dialog tracks whether a selection exists by adding or removing a
 * NO_SELECTION entry in its state manager. LookAndFeelDialog reads getSelectedItem after a
 * confirmed result.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

class LookAndFeelChooserDialog
	extends BasicDialog
	implements ListSelectionListener
{
	/**
	 * Starts true so that the first valueChanged call, made from addNotify while nothing is
	 * selected, sees a change and adds the NO_SELECTION entry.
	 */
	private boolean hasSelection = true;

	final LookAndFeelsPanel owner;
	private ListBase lookAndFeelList;

	LookAndFeelChooserDialog( LookAndFeelsPanel owner, Dialog owner2, LabeledValue[] lafs ) {
		super( owner2 );
		this.owner = owner;
		buildUI();
		setHelpTopic("ui.preferences.lookandfeels");
		lookAndFeelList.setModel( new SortedListModel( lafs ) );

		lookAndFeelList.getSelectionModel().addListSelectionListener( this );

		// shows each look and feel as name and class name
		lookAndFeelList.setCellRenderer( new LookAndFeelCellRenderer.ChooserRenderer( this, owner ) );
	}

	/**
	 * Single selection mode makes this the one selected entry, or null when nothing is selected.
	 */
	LabeledValue getSelectedItem() {
		return (LabeledValue) lookAndFeelList.getSelectedValue();
	}

	// ListSelectionListener
	public void valueChanged( ListSelectionEvent e ) {
		boolean oldHasSelection = hasSelection;
		hasSelection = !lookAndFeelList.isSelectionEmpty();

		// Only a switch between empty and non-empty touches the state manager, so the entry is
		// added or removed once per transition and not on every selection event.
		if( oldHasSelection != hasSelection ) {
			if( !hasSelection )
				getStateManager().addEntry( (Object) lookAndFeelList, 0, SimpleStatus.NO_SELECTION );
			else
				getStateManager().removeEntry( (Object) lookAndFeelList, 0 );
		}
	}

	public void addNotify() {
		super.addNotify();

		// The event argument is never read, so null is passed to set the initial state when the
		// dialog becomes displayable.
		valueChanged( null );
	}

    /**
     * Creates the components and lays them out with MigLayout.
     */
    private void buildUI() {
        MnemonicLabel label1 = new MnemonicLabel();
        JScrollPane scrollPane1 = new JScrollPane();
        lookAndFeelList = new ListBase();
        JLabel label2 = new JLabel();

        //======== this ========
        setTitle("Choose Look and Feel");
        Container contentPane = getContentContainer();
        contentPane.setLayout(new MigLayout(
            "insets 0",
            // columns
            "[300:n,grow,fill]",
            // rows
            "[][grow,fill][]"));

        //---- label1 ----
        label1.setTextWithMnemonic("&Found look and feels:");
        label1.setLabelFor(lookAndFeelList);
        contentPane.add(label1, "cell 0 0");

        //---- lookAndFeelList ----
        lookAndFeelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane1.setViewportView(lookAndFeelList);
        contentPane.add(scrollPane1, "cell 0 1");

        //---- label2 ----
        label2.setText("Please choose one look and feel.");
        contentPane.add(label2, "cell 0 2");
    }
}
