package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Stacks the title, a titled component list and a hint in one column at least 250 wide.
 */
class SelectionPanel
	extends JPanel
{
	SelectionPanel() {
		initComponents();

		// Texts are set after initComponents because the labels are created there.
		titleLabel.setText( Messages.get( 1024 ) );
		hintLabel.setText( Messages.get( 1026 ) );
	}

	/**
	 * The border title is set here, so the content area stays untitled until components are
	 * supplied.
	 */
	final void setComponents( KeyValueFile file, LabeledValue[] components ) {
		ComponentList componentList = new ComponentList();
		componentList.setBorder( InsetsBorder.PANEL_INSETS );
		componentList.setItems( components );
		componentList.setFile( file );

		contentPanel.setBorder( new TitledBorder( Messages.get( 1025 ) ) );
		contentPanel.add( componentList, BorderLayout.CENTER );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		titleLabel = new JLabel();
		contentPanel = new JPanel();
		hintLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[250:n,grow,fill]",
			// rows
			"[center]para" +
			"[center]para" +
			"[center]"));

		//---- titleLabel ----
		add(titleLabel, "cell 0 0");

		//======== contentPanel ========
		{
			contentPanel.setLayout(new BorderLayout());
		}
		// The content panel sits in the middle row, between the title and the hint.
		add(contentPanel, "cell 0 1");

		//---- hintLabel ----
		add(hintLabel, "cell 0 2");
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JLabel titleLabel;
	private JPanel contentPanel;
	private JLabel hintLabel;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
