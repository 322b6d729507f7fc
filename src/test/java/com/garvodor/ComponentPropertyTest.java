package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

/**
 * A row of the properties table for a bean property of a form component: it shows the stored
 * value or the bean's default, stores a changed value, drops a value equal to the default
 * (unless "force value" keeps it), and restores or nulls the value.
 */
class ComponentPropertyTest
{
	@Test
	void valuesDefaultsAndForceValue() throws Exception {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		ComponentProperty text = new ComponentProperty( designer, button, null,
			new PropertyDescriptor( "text", JButton.class ) );
		ComponentProperty focusable = new ComponentProperty( designer, button, null,
			new PropertyDescriptor( "focusable", JButton.class ) );

		// not stored: the default of a new JButton
		assertEquals( "", text.getValue() );
		assertEquals( Boolean.TRUE, focusable.getValue() );
		assertFalse( text.isModified() );

		// a changed value is stored; the default again removes it
		text.setValue( "OK" );
		assertEquals( "OK", button.getProperty( "text" ) );
		assertTrue( text.isModified() );
		assertTrue( text.canRestoreDefault() );
		text.setValue( "" );
		assertNull( button.getProperty( "text" ) );

		// force value: the default is stored explicitly and stays when set again
		focusable.setForceValue( true );
		assertTrue( focusable.isForceValue() );
		assertEquals( Boolean.TRUE, button.getProperty( "focusable" ) );
		focusable.setValue( Boolean.FALSE );
		focusable.setValue( Boolean.TRUE );
		assertEquals( Boolean.TRUE, button.getProperty( "focusable" ) );
		focusable.setForceValue( false );
		assertNull( button.getProperty( "focusable" ) );

		// null and restore
		assertTrue( text.canSetNull() );
		text.setNull();
		assertSame( FormObject.NULL_VALUE, button.getProperty( "text" ) );
		text.restoreDefault();
		assertNull( button.getProperty( "text" ) );
		assertFalse( focusable.canSetNull() );
	}
	@Test
	void externalizeAndInternalizeText() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		// a host without file watching (the bundle manager registers its file listeners there)
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		try {
			FormRoot root = new FormRoot();
			FormContainer panel = new FormContainer( "javax.swing.JPanel" );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( null ) );
			root.add( panel );
			FormComponent button = new FormComponent( "javax.swing.JButton" );
			button.setName( "okButton" );
			panel.add( button );
			FormModel model = new FormModel();
			model.setRoot( root );

			File dir = Files.createTempDirectory( "i18n" ).toFile();
			DesignContext designer = new DesignContext( null );
			designer.setContext( new DesignerContext2( null, new LocalFileEntry( new File( dir, "Login.jfd" ) ), model ) );
			ComponentProperty text = new ComponentProperty( designer, button, null,
				new PropertyDescriptor( "text", JButton.class ) );
			text.setValue( "OK" );

			// no bundle yet: nothing to externalize
			assertFalse( text.canExternalize() );
			I18nManager i18n = designer.getI18nManager();
			i18n.setBundleBaseName( "Login" );
			i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );

			assertTrue( text.canExternalize() );
			assertFalse( text.canInternalize() );
			text.externalize();
			Object stored = button.getProperty( "text" );
			assertTrue( stored instanceof FormMessage, String.valueOf( stored ) );
			assertEquals( "OK", i18n.getMessage( (FormMessage) stored, BundleUtils.DEFAULT_LOCALE ) );
			// the row shows the bundle's text
			assertEquals( "OK", ((I18nMessage) text.getValue()).getText() );

			assertTrue( text.canInternalize() );
			text.internalize();
			assertEquals( "OK", button.getProperty( "text" ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
	@Test
	void statusIconShowsBindingDirection() throws Exception {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent source = new FormComponent( "javax.swing.JButton" );
		source.setName( "source" );
		panel.add( source );
		FormComponent target = new FormComponent( "javax.swing.JButton" );
		target.setName( "target" );
		panel.add( target );
		FormBindingGroup group = new FormBindingGroup( null );
		root.addBindingGroup( group );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "source" );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", "target" );
		binding.setProperty( "targetPath", "text" );
		group.addBinding( binding );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		PropertyDescriptor text = new PropertyDescriptor( "text", JButton.class );

		// the target gets its value from the binding, the source gives it
		assertNotNull( new ComponentProperty( designer, target, null, text ).getStatusIcon() );
		assertSame( IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#0_7x9" ),
			new ComponentProperty( designer, target, null, text ).getStatusIcon() );
		assertSame( IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#2_7x9" ),
			new ComponentProperty( designer, source, null, text ).getStatusIcon() );
		// an unbound property has no status icon
		assertNull( new ComponentProperty( designer, target, null,
			new PropertyDescriptor( "enabled", JButton.class ) ).getStatusIcon() );

		// a second binding makes the source also a target: both directions
		FormBinding back = new FormBinding();
		back.setProperty( "source", "target" );
		back.setProperty( "sourcePath", "text" );
		back.setProperty( "target", "source" );
		back.setProperty( "targetPath", "text" );
		group.addBinding( back );
		assertSame( IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dirs.png#1_10x9" ),
			new ComponentProperty( designer, source, null, text ).getStatusIcon() );
	}
}
