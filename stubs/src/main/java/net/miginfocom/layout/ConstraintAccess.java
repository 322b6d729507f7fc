// Stand-in that opens the MigLayout members which the served MigLayout keeps package-private
// (BoundSize.getConstraintString, UnitValue.getLinkTargetId) or private (ConstraintParser.
// toTrimmedTokens, ConstraintParser.getRowColAndGapsTrimmed) and which ConstraintUtils calls as if
// they were public. Not MigLayout's code: each method hands on to MigLayout itself (in its package
// for the package-private members, by reflection for the two private parser methods).
package net.miginfocom.layout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ConstraintAccess
{
	public static String getConstraintString( BoundSize boundSize ) {
		return boundSize.getConstraintString();
	}

	public static String getLinkTargetId( UnitValue unitValue ) {
		return unitValue.getLinkTargetId();
	}

	public static String[] toTrimmedTokens( String s, char separator ) {
		return (String[]) invokeParser( "toTrimmedTokens", new Class<?>[] { String.class, char.class }, s, separator );
	}

	@SuppressWarnings( "unchecked" )
	public static ArrayList<String> getRowColAndGapsTrimmed( String s ) {
		return (ArrayList<String>) invokeParser( "getRowColAndGapsTrimmed", new Class<?>[] { String.class }, s );
	}

	private static Object invokeParser( String name, Class<?>[] parameterTypes, Object... args ) {
		try {
			Method method = ConstraintParser.class.getDeclaredMethod( name, parameterTypes );
			method.setAccessible( true );
			return method.invoke( null, args );
		} catch( InvocationTargetException ex ) {
			// the parser's own errors (e.g. IllegalArgumentException) reach the caller as they are
			if( ex.getCause() instanceof RuntimeException )
				throw (RuntimeException) ex.getCause();
			throw new IllegalStateException( ex.getCause() );
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( ex );
		}
	}
}
