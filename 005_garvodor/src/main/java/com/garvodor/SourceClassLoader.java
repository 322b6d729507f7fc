package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * Loads the super class declared in Java source code.
 */
public class SourceClassLoader
{
	/**
	 * Loads the super class declared in Java source code.
	 *
	 * @param reader Java source code used to locate the class
	 * @param loader class loader used to load the super class given in the source code
	 * @param typeName receives the package name declared in the Java source code (or null)
	 * @return the super class or null if the source does not declare a class with a super class
	 */
	public static Class<?> loadClassFromSource( Reader reader, ClassLoader loader, ObjectHolder<String> typeName )
		throws IOException, ClassNotFoundException
	{
		// parse source code
		SourceParser parser = new SourceParser();
		parser.parse( reader );

		// return package name
		typeName.value = (parser.result.packageInfo != null)
			? parser.result.packageInfo.name : null;

		// Only the first declared type is considered.
		if( parser.result.types.isEmpty() )
			return null; // no class declared

		SourceClassInfo mainClass = parser.result.types.get( 0 );
		if( mainClass.superName == null )
			return null; // no super class declared

		// resolve super class name
		return resolveClassName( mainClass.superName, parser, loader );
	}

	/**
	 * The lookup order follows Java name resolution: qualified name, single-type import, same
	 * package, on-demand imports, then java.lang. Failures in the later steps are swallowed, so
	 * the next candidate is tried.
	 */
	private static Class<?> resolveClassName( String className, SourceParser parser, ClassLoader loader )
		throws ClassNotFoundException
	{
		// if className contains a package -> return that class
		if( className.indexOf( '.' ) > 0 )
			return loadClassNamed( className, loader );

		// if class is explicitly imported -> return that class
		String importSuffix = "." + className;
		// The leading dot in the suffix stops "Panel" from matching an import of "JPanel".
		for( ImportInfo ii : parser.result.getImports() ) {
			if( ii.name.endsWith( importSuffix ) )
				return loadClassNamed( ii.name, loader );
		}

		// try to load className in same package
		if( parser.result.packageInfo != null ) {
			try {
				return loader.loadClass( parser.result.packageInfo.name + '.' + className );
			} catch( Throwable ex ) {
			}
		}

		// try to load className in packages imported with *
		for( ImportInfo ii : parser.result.getImports() ) {
			if( !ii.name.endsWith( ".*" ) )
				continue;

			// Example: "java.awt.*" with "Panel" gives "java.awt.Panel".
			String lookupName = ii.name.substring( 0, ii.name.length() - 1 ) + className;
			try {
				return loader.loadClass( lookupName );
			} catch( Throwable ex ) {
			}
		}

		// try java.lang
		try {
			return loader.loadClass( "java.lang." + className );
		} catch( Throwable ex ) {
		}

		throw new ClassNotFoundException( className );
	}

	/**
	 * Errors other than ClassNotFoundException, such as linkage errors, are wrapped so callers
	 * handle a single exception type.
	 */
	private static Class<?> loadClassNamed( String className, ClassLoader loader )
		throws ClassNotFoundException
	{
		try {
			return loader.loadClass( className );
		} catch( ClassNotFoundException ex ) {
			throw ex;
		} catch( Throwable ex ) {
			throw new ClassNotFoundException( className, ex );
		}
	}

	public static TextSpan findTodoPosition( TextBuffer doc, String className,
		String methodName, String[] methodArgs )
		throws DesignerException
	{
		MethodInfo mi = findMethodInfo( doc, className, methodName, methodArgs );

		// find "// TODO" comment
		if( mi.commentLine != 0 ) {
			int startLineNo = doc.getLineOfOffset( mi.commentLine );
			// Searches from the line after the one holding the comment offset.
			int lastCheckLineNo = startLineNo + 1;

			// search for "// TODO" comment in method body
			for( int i = lastCheckLineNo; i <= mi.endLine; i++ ) {
				String line = doc.getLineText( i );
				String trimmedLine = line.trim();
				if( trimmedLine.startsWith( "//" ) && trimmedLine.toLowerCase().indexOf( "todo" ) > 0 ) {
					int offset = doc.getLineStart( i ) + line.indexOf( trimmedLine );
					return new TextSpan( offset, trimmedLine.length() );
				}
			}

			// Used only when that line comes before the method's last line.
			if( lastCheckLineNo < mi.endLine ) {
				String line = doc.getLineText( lastCheckLineNo );
				String trimmedLine = line.trim();
				int offset = doc.getLineStart( lastCheckLineNo ) + line.indexOf( trimmedLine );
				return new TextSpan( offset, trimmedLine.length() );
			}
		}

		return new TextSpan( mi.startOffset, methodName.length() );
    }

    private static MethodInfo findMethodInfo( TextBuffer doc, String className,
	    String methodName, String[] methodArgs )
	    throws DesignerException
    {
		// parse source code
		SourceParser parser = new SourceParser();
		try {
			parser.parse( doc.openReader() );
		} catch( IOException ex ) {
			throw new DesignerException( 2 );
		}
		
		// find class
		SourceClassInfo ci = parser.result.findType( className );
		if( ci == null )
			throw new DesignerException( 3, className );

		// find method
		MethodInfo mi = ci.findCall( methodName, (methodArgs != null) ? methodArgs : new String[0] );
		if( mi == null ) {
			throw new DesignerException( 4,
				methodName + "(" + (methodArgs != null ? StringUtils.join( methodArgs, ", " ) : "") + ")",
				className );
		}

		return mi;
    }
}
