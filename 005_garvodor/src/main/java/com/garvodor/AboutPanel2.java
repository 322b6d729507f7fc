/*
 * Shows a form item in a vertically scrolling panel: its icon, an optional description, a
 * formatted title, an author line built from the item's tags, and a button that runs a ModelAction
 * for the item. The constructor must call initComponents first, because every label and the button
 * it fills in are created there.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class AboutPanel2
	extends JScrollPane
{
	public AboutPanel2( FormItem formItem, String description ) {
		initComponents();

		// A null description hides the label, and "hidemode 3" in the layout then gives it no
		// space, so the title moves up under the icon.
		if( description != null )
			descriptionLabel.setText( description );
		else
			descriptionLabel.setVisible( false );
		iconLabel.setIcon( formItem.getIcon() );
		titleLabel.setText( Resources.format( 770, new Object[] {  } ) );
		// The cast passes the tag array as the format argument array, so each tag becomes its own
		// argument instead of one array argument.
		authorLabel.setText( Resources.format( 773, (Object[]) formItem.getTags() ) );

		// setup action
		ModelAction downloadAction = new ModelAction( formItem );
		// The button takes the action's name once and only forwards clicks to it.
		actionButton.setText( (String) downloadAction.getValue( Action.NAME ) );
		actionButton.addActionListener( downloadAction );
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		contentPanel = new JPanel();
		iconLabel = new JLabel();
		descriptionLabel = new JLabel();
		titleLabel = new JLabel();
		authorLabel = new HintLabel2();
		actionButton = new EditButton();

		//======== this ========
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		setBorder(BorderFactory.createEmptyBorder());
		setViewportBorder(BorderFactory.createEmptyBorder());

		//======== contentPanel ========
		{
			// There are five rows: icon, description, title, author and button. A paragraph gap
			// comes after the icon and before the button, and there is no gap between description
			// and title.
			contentPanel.setLayout(new MigLayout(
				"insets dialog,hidemode 3",
				// columns
				"[grow,fill]",
				// rows
				"[center]" +
				"para" +
				"[center]" +
				"0" +
				"[center]" +
				"[center]" +
				"para" +
				"[]"));
			contentPanel.add(iconLabel, "cell 0 0");
			contentPanel.add(descriptionLabel, "cell 0 1,gapy null para");
			contentPanel.add(titleLabel, "cell 0 2");
			contentPanel.add(authorLabel, "cell 0 3");
			// The button stays left-aligned at the platform button width instead of stretching
			// across the filled column.
			contentPanel.add(actionButton, "cell 0 4,alignx left,growx 0,width button");
		}
		setViewportView(contentPanel);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel contentPanel;
	private JLabel iconLabel;
	private JLabel descriptionLabel;
	private JLabel titleLabel;
	private HintLabel2 authorLabel;
	private EditButton actionButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	// </editor-fold>
}
