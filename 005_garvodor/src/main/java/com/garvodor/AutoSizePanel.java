/*
 * Shows one check box under a section header and, when saved, writes whether it is ticked into the
 * layout manager's "autoSize" boolean property. The box starts selected, so saving without user
 * changes stores true.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that displays the "auto-size" check box.
 */
class AutoSizePanel extends JPanel implements LayoutSaver
{
	private CheckBox autoSizeCheckBox;

	AutoSizePanel(ComponentCopier layoutSupport) {
		super();
		this.buildUI();
		this.autoSizeCheckBox.setSelected(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save(FormLayoutManager layoutManager, boolean flag) {
		layoutManager.setPropertyBoolean("autoSize", this.autoSizeCheckBox.isSelected(), true);
	}

	private void buildUI() {
		SectionHeader header = new SectionHeader();
		this.autoSizeCheckBox = new CheckBox();
		// Column 0 takes the indent width with no gap after it, column 1 is at least 100 pixels
		// wide, column 2 takes spare width, and both rows centre vertically.
		this.setLayout(new MigLayout("insets 0", "[indent!,fill]0[100:n][grow]", "[center][center]"));
		header.setLabelText("null layout options");
		// The header spans all three columns of row 0, so the check box in column 1 of row 1 sits
		// indented beneath it.
		this.add(header, "cell 0 0 3 1");
		this.autoSizeCheckBox.setTextWithMnemonic("&auto-size");
		this.autoSizeCheckBox.setSelected(true);
		this.add(this.autoSizeCheckBox, "cell 1 1");
	}
}
