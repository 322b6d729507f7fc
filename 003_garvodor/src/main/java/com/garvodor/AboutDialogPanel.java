/*
 * Builds a panel with two tabs: AboutPanel2, and a table listing JVM system properties inside a
 * bordered scroll pane. The constructor first creates and lays out the components in
 * initComponents. It then gives the table a tooltip renderer, a double-click listener and a
 * SystemPropertiesModel, and fixes the header. The renderer and the listener each keep a reference
 * to this panel and to the owning action.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.JTableHeader;

/**
 * About dialog (main UI).
 */
@SuppressWarnings("serial")
class AboutDialogPanel
	extends JPanel
{
	private AboutPanel2 aboutContent;
	private JPanel systemPanel;
	/**
	 * Package-visible because TableDoubleClickListener reads the selected row and model values
	 * through it.
	 */
	KeyAwareTable propertiesTable;
	final AboutAction owner;

	AboutDialogPanel(AboutAction owner) {
		this.owner = owner;

		// Must run before the steps below, since every component field stays null until
		// initComponents assigns it.
		initComponents();

		// set transparent backgrounds on the components inside the tabbed pane
		if(LookAndFeelUtils.useTransparentTabs()) {
			// Non-opaque panels let the tab background show through when the look and feel asks
			// for transparent tabs.
			aboutContent.setOpaque(false);
			systemPanel.setOpaque(false);
		}

		// set default renderer class that shows tool tips
		propertiesTable.setDefaultRenderer(Object.class, new TooltipCellRenderer(this, owner));

		// on double click show details dialog
		propertiesTable.addMouseListener(new TableDoubleClickListener(this, owner));

		// set table model
		propertiesTable.setModel(new SystemPropertiesModel());

		// customize table header
		JTableHeader header = propertiesTable.getTableHeader();
		header.setDefaultRenderer(new TableHeaderRenderer());
		// Columns stay in model order: the name column first, then the value column.
		header.setReorderingAllowed(false);
	}


	private void initComponents()
	{
        JTabbedPane fontTabs = new JTabbedPane();
        aboutContent = new AboutPanel2();
        systemPanel = new JPanel();
        TableScrollPane scrollPane = new TableScrollPane();
        propertiesTable = new KeyAwareTable();
        
        //======== this ========
        setLayout(new BorderLayout());
        
        //======== tabbedPane ========
        {
            fontTabs.addTab("About", aboutContent);
            
            //======== systemPanel ========
            {
            	systemPanel.setBorder(new PanelInsetsBorder());
            	systemPanel.setLayout(new BorderLayout());
            	
            	//======== scrollPane ========
            	{
            		
            		//---- propertiesTable ----
            		propertiesTable.setPreferredViewportSize(new Dimension(300, 200));
            		propertiesTable.setRowSelectionAllowed(false);
            		scrollPane.setViewportView(propertiesTable);
            	}
            	systemPanel.add(scrollPane, BorderLayout.CENTER);
            }
            fontTabs.addTab("System", systemPanel);
        }
        add(fontTabs, BorderLayout.CENTER);
	}
}
