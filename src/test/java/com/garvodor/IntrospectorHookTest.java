/*
 * Checks, through IntrospectorEx with an IntrospectorHook installed, that the annotations and the
 * enum property of a nested JPanel subclass show up in its BeanInfoEx descriptors. The plain
 * java.beans.Introspector's descriptors for the same class get no category. The hook is static
 * state of IntrospectorEx, so the test installs it itself and the after-each method clears it.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.beans.PropertyDescriptor;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The designer's introspector hook (installed by BeanInfoSetup): a user bean's BeanInfo
 * annotations and enum properties reach the bean info that the designer reads.
 */
class IntrospectorHookTest
{
	/**
	 * Enum type of the mode property, which gives it enumeration values.
	 */
	public enum Mode { ON, OFF }

	@BeanInfo( description = "Annotated panel", isContainer = true, containerDelegate = "getContent",
		categories = @BeanInfo.Category( name = "Extra", properties = { "mode" } ) )
	public static class AnnotatedPanel extends JPanel {
		private Mode mode = Mode.ON;
		private String title;

		public Mode getMode() { return mode; }
		public void setMode( Mode mode ) { this.mode = mode; }

		// The annotation sits on the getter; the test expects its display name and preferred flag
		// on the title descriptor.
		@PropertyDesc( displayName = "Title text", preferred = true )
		public String getTitle() { return title; }
		public void setTitle( String title ) { this.title = title; }
	}

	@AfterEach
	void removeHook() {
		// Clears the static hook so that later tests introspect without it.
		IntrospectorEx.setHook( null );
	}

	@Test
	void annotationsAndEnumChoices() throws Exception {
		IntrospectorEx.setHook( new IntrospectorHook() );
		BeanInfoEx info = IntrospectorEx.getBeanInfoEx( AnnotatedPanel.class );

		assertEquals( "Annotated panel", info.getBeanDescriptor().getShortDescription() );
		assertEquals( Boolean.TRUE, info.getBeanDescriptor().getValue( "isContainer" ) );
		assertEquals( "getContent", info.getBeanDescriptor().getValue( "containerDelegate" ) );

		PropertyDescriptor mode = info.getPropertyDescriptor( "mode" );
		assertEquals( "Extra", mode.getValue( "category" ) );
		// Three values per constant, in declaration order: its name, the constant itself and its
		// name qualified by the outer class.
		assertArrayEquals( new Object[] { "ON", Mode.ON, "IntrospectorHookTest.Mode.ON", "OFF", Mode.OFF, "IntrospectorHookTest.Mode.OFF" },
			(Object[]) mode.getValue( "enumerationValues" ) );
		// The imports value is the enclosing top-level class, which matches the qualified names
		// above.
		assertEquals( "com.garvodor.IntrospectorHookTest", mode.getValue( "imports" ) );

		PropertyDescriptor title = info.getPropertyDescriptor( "title" );
		assertEquals( "Title text", title.getDisplayName() );
		assertTrue( title.isPreferred() );

		// the introspector's own descriptors stay unchanged
		for( PropertyDescriptor pd : java.beans.Introspector.getBeanInfo( AnnotatedPanel.class ).getPropertyDescriptors() )
			assertNull( pd.getValue( "category" ) );
	}
}
