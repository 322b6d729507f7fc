package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * The bean chooser scans the project's class files with ClassFileReader (through
 * ClassInfo2) to list the classes a user can add to a form.
 */
class ClassFileReaderTest
{
	private static ClassInfo2 read( String className ) throws IOException {
		try( InputStream in = ClassLoader.getSystemResourceAsStream( className.replace( '.', '/' ) + ".class" ) ) {
			assertNotNull( in, className );
			// the reader sizes its buffer with available()
			return new ClassInfo2( new ByteArrayInputStream( in.readAllBytes() ), new ClassFileReader() );
		}
	}

	@Test
	void readsNamesAndBeanFlags() throws IOException {
		ClassInfo2 button = read( "javax.swing.JButton" );
		assertEquals( "javax.swing.JButton", button.className );
		assertEquals( "JButton", button.simpleName );
		assertEquals( "javax.swing.AbstractButton", button.superName );
		assertTrue( java.util.Arrays.asList( button.interfaces ).contains( "javax.accessibility.Accessible" ) );
		// a public, normal class with a public constructor can be a bean
		assertEquals( ClassFileReader.PUBLIC, button.accessFlags & ClassFileReader.PUBLIC );
		assertTrue( (button.accessFlags & 0x20000) != 0 );
		assertTrue( (button.accessFlags & 0x10000) != 0 );

		// an interface is no normal class and no bean
		ClassInfo2 runnable = read( "java.lang.Runnable" );
		assertEquals( 0, runnable.accessFlags & 0x20000 );
		assertEquals( 0, runnable.accessFlags & 0x10000 );
		assertEquals( "java.lang.Object", runnable.superName );
		assertNull( runnable.interfaces );

		// a non-static nested class is marked as such and gets the simple name after '$'
		ClassInfo2 nested = read( "javax.swing.JButton$AccessibleJButton" );
		assertEquals( "AccessibleJButton", nested.simpleName );
		assertTrue( (nested.accessFlags & 0x80000) != 0 );
		assertEquals( 0, nested.accessFlags & 0x40000 );
	}

	@Test
	void rejectsOtherFiles() {
		byte[] notAClass = "PK\u0003\u0004 not a class file".getBytes();
		assertThrows( IOException.class,
			() -> new ClassInfo2( new ByteArrayInputStream( notAClass ), new ClassFileReader() ) );
	}
}
