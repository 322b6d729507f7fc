package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyDescriptor;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

/**
 * A row of the properties table for a bean property of a form component: it shows the stored
 * value or the bean's default, stores a changed value, drops a value equal to the default
 * (unless "force value" keeps it), and restores or nulls the value.
 */
class ComponentPropertyTest
{
	@Test
	void valuesDefaultsAndForceValue() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, button ) );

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
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
			DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, button ) );
			ComponentProperty text = new ComponentProperty( designer, button, null,
				new PropertyDescriptor( "text", JButton.class ) );
			text.setValue( "OK" );

			// no bundle yet: nothing to externalize
			assertFalse( text.canExternalize() );
			I18nManager i18n = DesignerTestSetup.addBundle( designer );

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
		FormComponent source = DesignerTestSetup.newComponent( "javax.swing.JButton", "source" );
		FormComponent target = DesignerTestSetup.newComponent( "javax.swing.JButton", "target" );
		FormModel model = DesignerTestSetup.newForm( null, source, target );
		FormBindingGroup group = new FormBindingGroup( null );
		model.getRoot().addBindingGroup( group );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "source" );
		binding.setProperty( "sourcePath", "text" );
		binding.setProperty( "target", "target" );
		binding.setProperty( "targetPath", "text" );
		group.addBinding( binding );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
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
