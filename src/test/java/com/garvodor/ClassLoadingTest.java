package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * The JVM types and descriptors that the proxy class generator and the class patching use.
 */
class ClassLoadingTest
{
	static abstract class Sample {
		abstract long compute( int a, double b, String[] c, Object d );
	}

	@Test
	void methodDescriptors() throws Exception {
		Method m = Sample.class.getDeclaredMethod( "compute", int.class, double.class, String[].class, Object.class );

		String desc = JavaType.getMethodDescriptorOf( m );
		assertEquals( "(ID[Ljava/lang/String;Ljava/lang/Object;)J", desc );
		assertEquals( "java/lang/String", JavaType.getInternalName( String.class ) );

		JavaType[] args = JavaType.parseArgumentTypes( desc );
		assertEquals( 4, args.length );
		assertEquals( JavaType.INT_TYPE, args[0] );
		assertEquals( 2, args[1].getSize() );
		assertEquals( 1, args[2].getSize() );
		assertEquals( JavaType.LONG_TYPE, JavaType.getReturnTypeOf( m ) );

		// receiver + int + double(2) + array + object = 6 slots, long return = 2
		int sizes = JavaType.computeArgumentsAndReturnSizes( desc );
		assertEquals( 6, sizes >> 2 );
		assertEquals( 2, sizes & 3 );
	}

	@Test
	void loadInstructions() {
		// ILOAD (21) becomes LLOAD, DLOAD and ALOAD for the other types
		assertEquals( 21, JavaType.INT_TYPE.getOpcode( 21 ) );
		assertEquals( 22, JavaType.LONG_TYPE.getOpcode( 21 ) );
		assertEquals( 24, JavaType.DOUBLE_TYPE.getOpcode( 21 ) );
		assertEquals( 25, JavaType.getType( String.class ).getOpcode( 21 ) );
	}
}
