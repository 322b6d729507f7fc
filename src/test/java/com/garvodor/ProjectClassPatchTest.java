/*
 * Reads the class file of the nested ProjectCode, passes its bytes through
 * ClassTransformer.transform and defines the result in a child loader, so the test runs
 * ProjectCode in its patched form. One test checks that a look-and-feel switch made by the patched
 * code leaves Metal installed. The other checks that registering a persistence delegate fills
 * BeanInfoHelper2's bean info cache for the given type.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

/**
 * Project classes loaded into the designer get their calls redirected by the PATCHES of the
 * Patchable classes (ClassTransformer -> ClassInjector -> InjectingMethodVisitor): a static call
 * (UIManager.setLookAndFeel) goes to the shim with the same descriptor, a virtual call
 * (XMLEncoder.setPersistenceDelegate) to a static replacement that takes the receiver first.
 */
class ProjectClassPatchTest
{
	public static class ProjectCode {
		public static void switchLaf() throws Exception {
			UIManager.setLookAndFeel( "javax.swing.plaf.nimbus.NimbusLookAndFeel" );
		}

		public static void registerDelegate( Class<?> type ) {
			XMLEncoder encoder = new XMLEncoder( new ByteArrayOutputStream() );
			encoder.setPersistenceDelegate( type, new DefaultPersistenceDelegate() );
		}
	}

	public static class SampleBean {
		public int getValue() { return 0; }
	}

	@Test
	void staticCallIsRedirected() throws Exception {
		// Metal is installed first, so an unpatched call, which would switch to Nimbus, fails the
		// assertion.
		UIManager.setLookAndFeel( new MetalLookAndFeel() );
		loadPatched().getMethod( "switchLaf" ).invoke( null );
		assertEquals( MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass() );
	}

	@Test
	void virtualCallIsRedirected() throws Exception {
		// The caches are emptied first, so the entry for SampleBean can only come from the patched
		// call.
		BeanInfoHelper2.flushCaches();
		Method m = loadPatched().getMethod( "registerDelegate", Class.class );
		m.invoke( null, SampleBean.class );
		assertTrue( BeanInfoHelper2.getBeanInfoCache().containsKey( SampleBean.class ) );
	}

	private static Class<?> loadPatched() throws Exception {
		String name = ProjectCode.class.getName();
		byte[] bytes;
		// The resource name is resolved relative to this package, and the nested class's file name
		// joins outer and inner names with $.
		try( InputStream in = ProjectCode.class.getResourceAsStream( "ProjectClassPatchTest$ProjectCode.class" ) ) {
			bytes = in.readAllBytes();
		}
		byte[] patched = ClassTransformer.transform( name, bytes );
		ClassLoader loader = new ClassLoader( ProjectClassPatchTest.class.getClassLoader() ) {
			@Override
			protected Class<?> findClass( String className ) throws ClassNotFoundException {
				if( !className.equals( name ) )
					throw new ClassNotFoundException( className );
				return defineClass( className, patched, 0, patched.length );
			}

			@Override
			protected Class<?> loadClass( String className, boolean resolve ) throws ClassNotFoundException {
				if( className.equals( name ) ) {
					Class<?> c = findLoadedClass( className );
					return (c != null) ? c : findClass( className );
				}
				return super.loadClass( className, resolve );
			}
		};
		return loader.loadClass( name );
	}
}
