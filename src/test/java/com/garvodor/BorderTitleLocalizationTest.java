package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyDescriptor;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;

/**
 * The Swing toolkit's value resolver for borders: with automatic externalizing on, a titled border
 * set on a property row gets a key, its title goes into the form's bundle and the form keeps the
 * key ("i18nKey=...") as the title.
 */
class BorderTitleLocalizationTest
{
	@Test
	void titleOfNewBorderGoesIntoBundle() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
			DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, label ) );
			I18nManager i18n = DesignerTestSetup.addBundle( designer );
			i18n.setAutoExternalize( true );
			ComponentProperty border = new ComponentProperty( designer, label, null, new PropertyDescriptor( "border", JLabel.class ) );

			border.setValue( new TitledBorder( "Name" ) );

			String title = ((TitledBorder) label.getProperty( "border" )).getTitle();
			assertTrue( title.startsWith( "i18nKey=" ), title );
			assertEquals( "Name", i18n.getMessage( new FormMessage( null, title.substring( "i18nKey=".length() ) ), BundleUtils.DEFAULT_LOCALE ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
