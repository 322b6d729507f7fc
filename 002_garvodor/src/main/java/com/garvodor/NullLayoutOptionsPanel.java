package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.util.prefs.Preferences;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Null layout options panel.
 */
class NullLayoutOptionsPanel
	extends JPanel
	implements FormLayoutListener
{
	private static final String AUTO_SIZE_KEY = "newform.nulllayout.autosize"; //$NON-NLS-1$
	private static final boolean DEFAULT_AUTO_SIZE = true;

	NullLayoutOptionsPanel() {
		initComponents();

		// initialize
		Preferences preferences = AppContext.getPreferences();
		// A stored preference overrides the checked state set in initComponents; when the key is
		// absent, DEFAULT_AUTO_SIZE applies.
		setAutoSize( preferences.getBoolean( AUTO_SIZE_KEY, DEFAULT_AUTO_SIZE ) );

		// Remember stores the checkbox state as it is when the action runs, not as it was when the
		// panel was built.
		layoutOptionsPanel.setRememberAction(
			() -> PreferencesUtils.putBooleanOrRemove( preferences, AUTO_SIZE_KEY,
				autoSizeCheckBox.isSelected(), DEFAULT_AUTO_SIZE ) );

		// Reset updates the checkbox and drops the key, so later panels read DEFAULT_AUTO_SIZE
		// again through getBoolean's fallback.
		layoutOptionsPanel.setResetAction(
			() -> {
				setAutoSize( DEFAULT_AUTO_SIZE );
				preferences.remove( AUTO_SIZE_KEY );
			} );
	}

	private void setAutoSize( boolean autoSize ) {
		autoSizeCheckBox.setSelected( autoSize );
	}

	@Override
	public void applyLayout( FormLayoutManager layout, boolean forCreation ) {
		// The checkbox is the only source, and forCreation is not consulted.
		layout.setPropertyBoolean( "autoSize", autoSizeCheckBox.isSelected(), true ); //$NON-NLS-1$
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		var titleLabel = new TitleLabel();
		autoSizeCheckBox = new MnemonicCheckBox();
		layoutOptionsPanel = new LayoutDefaultsButtons();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0", //$NON-NLS-1$
			"[indent!,fill]0" + //$NON-NLS-1$
			"[100:n][grow]", //$NON-NLS-1$
			"[center][center]" + //$NON-NLS-1$
			"[grow,fill]")); //$NON-NLS-1$

		//---- titleLabel ----
		titleLabel.setText("null layout options"); //$NON-NLS-1$
		add(titleLabel, "cell 0 0 3 1"); //$NON-NLS-1$

		//---- autoSizeCheckBox ----
		autoSizeCheckBox.setTextWithMnemonic("&auto-size"); //$NON-NLS-1$
		autoSizeCheckBox.setSelected(true);
		add(autoSizeCheckBox, "cell 1 1"); //$NON-NLS-1$
		add(layoutOptionsPanel, "cell 1 2 2 1,growx"); //$NON-NLS-1$
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
	private MnemonicCheckBox autoSizeCheckBox;
	private LayoutDefaultsButtons layoutOptionsPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
