/*
 * Supplies the custom editor content for a font property, with three tabs that are each a
 * FontValueHolder: a plain font chooser, a font derived from the property's default, and a named
 * Swing font. The constructor picks the tab from the type of the current value. Switching tabs
 * hands the owner's current font to the new tab before reading that tab's font back into the
 * owner. A preview area and a description label show the resolved font, falling back to the
 * property's default when no font is selected.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class FontEditorPanel2
	extends JPanel
	implements LocalizedEditor, ChangeListener
{
	FontEditorPanel2( FontPropertyEditor owner ) {
		super();

		// Set before buildUi because the three tab panels are created with the owner.
		this.owner = owner;

		buildUi();

		if( SwingHelper.isWindowsOrMac() ) {
			plainFontPanel.setOpaque(false);
			derivedFontPanel.setOpaque(false);
			swingFontPanel.setOpaque(false);
		}

		// Derived fonts are built from the property's default value, so without a default the
		// derived tab is removed and showFont sends such values to the plain tab.
		if( owner.getContext().getDefaultValue() == null )
			tabs.remove( derivedFontPanel );

		showFont( owner.getFontValue() );

		// Registered only after showFont has selected the initial tab, so the constructor does not
		// trigger updateValue and write to the owner.
		tabs.addChangeListener( this );
	}

	private Font getSelectedFont() {
		// Each tab component is a FontValueHolder; the result is null when no tab is selected.
		FontValueHolder valueHolder = (FontValueHolder) tabs.getSelectedComponent();
		if( valueHolder == null )
			return null;

		return valueHolder.getSelectedFont();
	}

	private void showFont( Font v ) {
		FontValueHolder newHolder;
		// Example: a SwingDerivedFont with a null context default goes to the plain font tab,
		// because the derived tab was removed in that case.
		if( v instanceof SwingFont )
			newHolder = swingFontPanel;
		else if( v instanceof SwingDerivedFont && owner.getContext().getDefaultValue() != null )
			newHolder = derivedFontPanel;
		else
			newHolder = plainFontPanel;

		newHolder.setSelectedFont( v );
		tabs.setSelectedComponent( (Component) newHolder );

		updatePreview( v );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// pass the current value to the newly selected tab
		((FontValueHolder)tabs.getSelectedComponent()).setSelectedFont( owner.getFontValue() );

		updateValue();
	}

	/* package */ void updateValue() {
		Font font = getSelectedFont();
		// A tab that yields no font stores FormPropertyEditor.DEFAULT_VALUE rather than null.
		owner.setValue( (font != null) ? font : FormPropertyEditor.DEFAULT_VALUE );
		updatePreview( font );
	}

	private void updatePreview( Font v ) {
		// Example: with no selected font and no default, the preview uses this panel's own font
		// and the label shows the null marker.
		if( v == null )
			v = (Font) owner.getContext().getDefaultValue();
		if( v != null ) {
			Font resolvedFont = owner.resolveFont( v );
			previewPanel.setFont( resolvedFont );
			fontDescriptionLabel.setText( FontPropertyEditor.describeFont( resolvedFont ) );
		} else {
			previewPanel.setFont( getFont() );
			fontDescriptionLabel.setText( FormObject.NULL_VALUE.toString() );
		}
	}

	@Override
	public String getHelpTopic() { return "ui.property_editors.font"; }

	private void buildUi() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		tabs = new JTabbedPane();
		plainFontPanel = new FontChooserPanel( owner, this );
		derivedFontPanel = new FontEditorPanel( owner, this );
		swingFontPanel = new FontListPanel( owner, this );
		fontDescriptionLabel = new JLabel();
		SectionHeader previewPanelTitleLabel = new SectionHeader();
		previewPanel = new PreviewTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]",
			"[grow,fill][center]para[center][50:n,fill]"));

		//======== tabs ========
		{
			tabs.addTab("Font", plainFontPanel);
			tabs.addTab("Derived Font", derivedFontPanel);
			tabs.addTab("Swing", swingFontPanel);
		}
		add(tabs, "cell 0 0");

		//---- fontDescriptionLabel ----
		fontDescriptionLabel.setText("(none)");
		add(fontDescriptionLabel, "cell 0 1");

		//---- previewPanelTitleLabel ----
		previewPanelTitleLabel.setTitle("Preview");
		add(previewPanelTitleLabel, "cell 0 2");

		//---- previewPanel ----
		add(previewPanel, "cell 0 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JTabbedPane tabs;
	private FontChooserPanel plainFontPanel;
	private FontEditorPanel derivedFontPanel;
	private FontListPanel swingFontPanel;
	private JLabel fontDescriptionLabel;
	private PreviewTextArea previewPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	final FontPropertyEditor owner;
}
