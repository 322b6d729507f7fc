/*
 * Info panel with a title label, a bordered table area and a hint label, stacked in one MigLayout
 * column at least 250 wide. The constructor builds the components and sets both label texts from
 * StringTable. setInfo later fills the table area with a PropertyInfoPanel that lists the given
 * entries under the bundle header.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Info panel with a title, a titled table panel and a hint.
 */
class SpecInfoPanel
	extends JPanel
{
	SpecInfoPanel() {
		// Must run first, because the label fields stay null until initComponents creates them.
		initComponents();

		titleLabel.setText(StringTable.getString(1024));
		hintLabel.setText(StringTable.getString(1026));
	}

	void setInfo(BundleHeader bundleHeader, LabeledValue[] layoutInfos) {
		PropertyInfoPanel infoPanel = new PropertyInfoPanel();
		infoPanel.setBorder(Borders2.EMPTY);
		infoPanel.setEntries(layoutInfos);
		infoPanel.setBundleHeader(bundleHeader);

		tablePanel.setBorder(new TitledBorder(StringTable.getString(1025)));
		// Added at CENTER so the info panel fills the titled table area.
		tablePanel.add(infoPanel, BorderLayout.CENTER);
	}

	private void initComponents() {
		titleLabel = new JLabel();
		tablePanel = new JPanel();
		hintLabel = new JLabel();

		setLayout(new MigLayout(
			"insets 0",
			"[250:n,grow,fill]",
			"[center]para[center]para[center]"));

		add(titleLabel, "cell 0 0");

		tablePanel.setLayout(new BorderLayout());
		add(tablePanel, "cell 0 1");

		add(hintLabel, "cell 0 2");
	}

	private JLabel titleLabel;
	private JPanel tablePanel;
	private JLabel hintLabel;
}
