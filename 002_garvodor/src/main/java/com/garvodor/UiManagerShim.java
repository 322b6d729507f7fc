package com.garvodor;

import javax.swing.LookAndFeel;

/**
 * Replacements for the look-and-feel methods of {@code javax.swing.UIManager}
 * that only log the call and otherwise ignore it.
 */
@Patchable
public class UiManagerShim {
	/**
	 * The internal name uses slashes, as in the class names of the PATCHES entries.
	 */
	private static final String patchOwner = JavaType.getInternalName( UiManagerShim.class );

	/**
	 * The methods of {@code javax/swing/UIManager} that are redirected to this class.
	 */
	public static final ProviderChain PATCHES = new ProviderChain( new SourceBundle[] { new SourceBundle( "javax/swing/UIManager", patchOwner, new NameKey[] {
		new NameKey( true, "setLookAndFeel", "(Ljava/lang/String;)V", null, null, null ),
		new NameKey( true, "setLookAndFeel", "(Ljavax/swing/LookAndFeel;)V", null, null, null ),
		new NameKey( true, "addAuxiliaryLookAndFeel", "(Ljavax/swing/LookAndFeel;)V", null, null, null ),
		new NameKey( true, "removeAuxiliaryLookAndFeel", "(Ljavax/swing/LookAndFeel;)Z", null, null, null )
	} ) } );


	// Shims

	public static void setLookAndFeel( String className ) {
		// The look and feel stays unchanged; the call only produces a debug log entry.
		logIgnoredCall( "UIManager", "setLookAndFeel", className );
	}

	public static void setLookAndFeel( LookAndFeel newLookAndFeel ) {
		logIgnoredCall( "UIManager", "setLookAndFeel", newLookAndFeel );
	}

	public static void addAuxiliaryLookAndFeel( LookAndFeel laf ) {
		logIgnoredCall( "UIManager", "addAuxiliaryLookAndFeel", laf );
	}

	public static boolean removeAuxiliaryLookAndFeel( LookAndFeel laf ) {
		logIgnoredCall( "UIManager", "removeAuxiliaryLookAndFeel", laf );
		// Reports that nothing was removed.
		return false;
	}

	/**
	 * Log a fake exception for a class and method name.
	 *
	 * @param className the simple name of the class
	 * @param methodName the name of the method
	 * @param args the arguments to log; strings are quoted, other objects shown as class name and hash code
	 */
	private static void logIgnoredCall( String className, String methodName, Object... args ) {
		StringBuilder sb = new StringBuilder();
		sb.append( "invocation of " ).append( className ).append( '.' ).append( methodName ).append( "( " );
		for( int i = 0; i < args.length; i++ ) {
			if( i > 0 )
				sb.append( ", " );
			Object arg = args[i];
			if( arg == null )
				sb.append( "null" );
			else if( arg instanceof String )
				sb.append( '"' ).append( arg ).append( '"' );
			else
				sb.append( arg.getClass().getName() ).append( '@' ).append( Integer.toHexString( arg.hashCode() ) );
		}
		sb.append( " ) ignored" );
		// The exception is never thrown; it only carries the caller's stack trace into the log.
		Logging.DEFAULT.debug( sb.toString(), new Exception() );
	}
}
