package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Combines the different font types into a tab panel.
 */
class FontEditorPanel
	extends JPanel implements EditorKeyProvider
{
	final FontPropertyEditor owner;

	FontEditorPanel( FontPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		// make tab contents non-opaque if required
		if( MessageUtils.useNonOpaqueTabContent() ) {
			fontTab.setOpaque( false );
			derivedFontTab.setOpaque( false );
			swingFontTab.setOpaque( false );
		}

		// no derived font if no base font
		if( owner.getContext().getBaseProperty() == null )
			tabs.remove( derivedFontTab );

		// show current font
		showFont( owner.getFontValue() );

		// update value if selected tab changes
		tabs.addChangeListener( e -> {
			// show current font in selected tab and update value
			FontSource tab = (FontSource) tabs.getSelectedComponent();
			tab.setEditedFont( owner.getFontValue() );
			syncValue();
		} );
	}

	private Font getSelectedFont() {
		FontSource tab = (FontSource) tabs.getSelectedComponent();
		if( tab == null )
			return null;

		return tab.getEditedFont();
	}

	private void showFont( Font font ) {
		// select tab to show
		FontSource tab;
		if( font instanceof SwingFont )
			tab = swingFontTab;
		else if( font instanceof SwingDerivedFont && owner.getContext().getBaseProperty() != null )
			tab = derivedFontTab;
		else
			tab = fontTab;

		// set font in tab and select it
		tab.setEditedFont( font );
		tabs.setSelectedComponent( (Component) tab );

		// update preview area
		updatePreview( font );
	}

	void syncValue() {
		// get font from selected tab and set it in editor
		Font font = getSelectedFont();
		owner.setValue( (font != null) ? font : FormPropertyEditor.DEFAULT_VALUE );

		// update preview area
		updatePreview( font );
	}

	private void updatePreview( Font font ) {
		if( font == null )
			font = (Font) owner.getContext().getDefaultValue();

		if( font != null ) {
			font = owner.resolveFont( font );
			previewPanel.setFont( font );
			currentFontLabel.setText( FontPropertyEditor.describeFont( font ) );
		} else {
			previewPanel.setFont( getFont() );
			currentFontLabel.setText( FormObject.NULL_VALUE.toString() );
		}
	}

	@Override
	public String getEditorKey() {
		return "ui.property_editors.font";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		tabs = new FontTabs();
		fontTab = new NamedFontTab(owner,this);
		derivedFontTab = new DerivedFontPanel(owner,this);
		swingFontTab = new SwingFontTab(owner,this);
		currentFontLabel = new JLabel();
		SectionHeader label1 = new SectionHeader();
		previewPanel = new FontPreviewPanel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" +
			"[center]para" +
			"[center]" +
			"[50:n,fill]"));

		//======== tabs ========
		{
			tabs.addTab("Font", fontTab);

			tabs.addTab("Derived Font", derivedFontTab);

			tabs.addTab("Swing", swingFontTab);
		}
		add(tabs, "cell 0 0");

		//---- currentFontLabel ----
		currentFontLabel.setText("(none)");
		add(currentFontLabel, "cell 0 1");

		//---- label1 ----
		label1.setTitle("Preview");
		add(label1, "cell 0 2");
		add(previewPanel, "cell 0 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FontTabs tabs;
	private NamedFontTab fontTab;
	private DerivedFontPanel derivedFontTab;
	private SwingFontTab swingFontTab;
	private JLabel currentFontLabel;
	private FontPreviewPanel previewPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
