/*
 * Gives a label a text in a BorderLayout form that has a bundle, and stores another message under
 * the key the label's text would get. It then runs automatic externalizing over the root and
 * expects the label to receive that key with "_2" appended.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * Externalizing a text whose key the bundle already holds gives the text a new key, made from the
 * taken one by the bundle-key generator ("key_2").
 */
class BundleKeyUniqueTest
{
	@Test
	void takenKeyGetsNumberedKey() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
			label.setProperty( "text", "User name" );
			FormModel model = DesignerTestSetup.newForm( BorderLayout.class );
			((FormContainer) model.getRoot().getComponent( 0 )).add( label, new FormLayoutConstraints( String.class, "North" ) );
			I18nManager i18n = DesignerTestSetup.addBundle( DesignerTestSetup.newDesigner( model ) );
			// This yields the key that externalizing would pick for the label's text.
			String key = i18n.getLocalizedString( label, "text" );
			// A different message under that key makes it taken, so the generator has to choose
			// another key.
			i18n.setMessage( new FormMessage( null, key ), BundleUtils.DEFAULT_LOCALE, "Taken" );

			i18n.setAutoExternalize( true );
			// Externalizing starts at the root, which reaches the label as one of its descendants.
			i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE, null, null );

			assertEquals( key + "_2", ((FormMessage) label.getProperty( "text" )).getKey() );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
