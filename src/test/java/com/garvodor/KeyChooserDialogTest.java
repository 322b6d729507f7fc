package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;


import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The key chooser of the localization job: it lists the keys of the form's bundle, selects the
 * given key, and its "remove" command deletes the selected key from the bundle.
 */
class KeyChooserDialogTest
{
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void chooseAndRemoveKey() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.setProperty( "text", "OK" );
		FormModel model = DesignerTestSetup.newForm( null, label, button );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		FormMessage labelText = (FormMessage) label.getProperty( "text" );
		FormMessage buttonText = (FormMessage) button.getProperty( "text" );

		KeyChooserDialog dialog = KeyChooserDialog.create( null, designer );
		try {
			assertEquals( 2, dialog.bundleModel.getRowCount() );
			assertNull( dialog.getSelectedKey() );
			dialog.selectKey( labelText.getKey() );
			assertEquals( labelText.getKey(), dialog.getSelectedKey() );

			((JComponent) dialog.getContentPane()).getActionMap().get( "remove" ).actionPerformed( null );
			assertFalse( i18n.hasMessage( labelText, BundleUtils.DEFAULT_LOCALE ) );
			assertTrue( i18n.hasMessage( buttonText, BundleUtils.DEFAULT_LOCALE ) );
			assertEquals( 1, dialog.bundleModel.getRowCount() );
			assertEquals( buttonText.getKey(), dialog.getSelectedKey() );
		} finally {
			dialog.dispose();
		}
	}
}
