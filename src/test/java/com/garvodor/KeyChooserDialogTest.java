package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The key chooser of the localization job: it lists the keys of the form's bundle, selects the
 * given key, and its "remove" command deletes the selected key from the bundle.
 */
class KeyChooserDialogTest
{
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		// a host without file watching (the bundle manager registers its file listeners there)
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void chooseAndRemoveKey() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "User name" );
		panel.add( label, new FormLayoutConstraints( String.class, "North" ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", "OK" );
		panel.add( button, new FormLayoutConstraints( String.class, "South" ) );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );

		File dir = Files.createTempDirectory( "i18n" ).toFile();
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		designer.setFormFile( new LocalFileEntry( new File( dir, "Login.jfd" ) ) );
		I18nManager i18n = designer.getI18nManager();
		i18n.setBundleBaseName( "Login" );
		i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
		i18n.setAutoExternalize( true );
		i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE, null, null );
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
