/*
 * Sets the two Localization code templates through settings that read their preferences from a
 * proxied project. It then generates code for a panel whose label text is a message key of the
 * form's bundle and checks that both lines in the generated code follow the templates. The finally
 * block clears the templates and restores the platform, so these settings do not carry over into
 * other tests.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

import java.awt.FlowLayout;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The 'getBundle' and 'getString' templates of the Localization settings (Code Generation): the
 * generated code gets the form's bundle and its strings as the templates say.
 */
class I18nCodeTemplatesTest
{
	@Test
	void generatedCodeFollowsTheTemplates() throws Exception {
		// The previous platform is returned so that the finally block can put it back.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		// A project proxy: getPreferences gives the application preferences, boolean methods
		// answer false, int methods answer 0 and every other method returns null.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? AppContext.getPreferences()
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE
				: (method.getReturnType() == int.class) ? 0 : null );
		I18nSettings2 settings = I18nSettings2.forSettings( project );
		try {
			// For example, the bundle name "com.example.Messages" is inserted as a quoted string,
			// which gives the line checked below.
			settings.setBundleFormat( "Bundles.get(${bundleName})" );
			// ${bundle} becomes the bundle variable and ${key} becomes the quoted key, for example
			// tr(bundle, "label.text").
			settings.setStringFormat( "tr(${bundle}, ${key})" );

			FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
			FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
			// The message gives only a key and a null bundle, so the assertion expects the form's
			// bundle name set below to be used.
			label.setProperty( "text", new FormMessage( null, "label.text" ) );
			panel.add( label );
			FormModel model = DesignerTestSetup.newCodeForm( panel );
			model.setPropertyString( "i18n.bundleName", "com.example.Messages" );

			FormCodeWriter writer = new FormCodeWriter( null, project );
			// Generation is switched on explicitly before generate is called.
			writer.setGeneratorEnabled( true );
			String code = writer.generate( model, null, "com.example.Login" );
			assertTrue( code.contains( "ResourceBundle bundle = Bundles.get(\"com.example.Messages\");" ), code );
			assertTrue( code.contains( "label.setText( tr(bundle, \"label.text\") );" ), code );
		} finally {
			settings.setBundleFormat( null );
			settings.setStringFormat( null );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
