package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Information-only panel. It has no inputs and explains that component order drives layout.
 */
class NoLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver
{
	NoLayoutOptionsPanel() {
		super();

		initComponents();
	}

	/**
	 * There are no layout properties, so nothing is applied.
	 */
	@Override
	public void save( FormLayoutManager layout, boolean spec ) {
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader = new SectionHeader();
		descriptionLabel = new WrappingLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]"));

		//---- sectionHeader ----
		sectionHeader.setTitle("no layout (GenericIndexLayout) options");
		add(sectionHeader, "cell 0 0 2 1");

		//---- descriptionLabel ----
		descriptionLabel.setText("\"no layout\" means that JFormDesigner does not set the layout manager. The container can use its own layout manager, which can lay out its children based on child component order. Because JFormDesigner does know nothing about the really used layout manager, it can not provide good visual feedback. Components dropped to the Design view will be added to the end. It is recommended to use the Structure view to drop and reorder components.");
		add(descriptionLabel, "cell 1 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private WrappingLabel descriptionLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
