package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.swing.MigLayout;

class GapPanel
	extends JPanel
{
	GapPanel() {
		initComponents();
	}

	//---- methods ---

	BoundSize getGapSize(boolean isComponentGap) {
		// Both getter and setter pass true as the first flag, so reading and writing use the same
		// interpretation of the size.
		return gapField.getBoundSize(true, isComponentGap);
	}

	void setGapSize(BoundSize value, boolean isComponentGap) {
		gapField.setBoundSize( value, true, isComponentGap );
	}

	//---- initializeComponents ---

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		gapLabel = new StyledLabel();
		gapField = new BoundSizeEditor();

		//======== this ========
		setLayout( new MigLayout( "insets fw,hidemode 3",
			// columns
			"[40,fill][80:80:200,grow,fill]",
			// rows
			"[]" ) );

		//---- gapLabel ----
		gapLabel.setTextWithMnemonic("&Gap:");
		// Linking the label to the field makes the label's mnemonic move focus to the field.
		gapLabel.setLabelFor(gapField);
		add(gapLabel, "cell 0 0");
		add(gapField, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private StyledLabel gapLabel;
	private BoundSizeEditor gapField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
