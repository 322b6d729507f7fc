package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * Loads classes from source (file instead from class file).
 */
public class SourceClassResolver
{
	/**
	 * Parses the specified source, finds the specified type in it and loads the class
	 * for its name. Returns <code>null</code> if the type is not found in the source.
	 *
	 * @param mainClassName The name of the type to find in the source.
	 * @param reader The <code>Reader</code> with the source.
	 * @param loader  the <code>ClassLoader</code> used to load the class
	 * @param packageHolder stores the name of the package declared in the source, or
	 *        <code>null</code> if there is no package declaration
	 * @return The <code>Class</code> object, or <code>null</code> if the type was not found.
	 * @throws IOException if reading the source fails.
	 * @throws ClassNotFoundException if the class could not be loaded.
	 */
	public static Class<?> loadClassFromSource(
		final String mainClassName,
		final Reader reader,
		final ClassLoader loader,
		final ObjectHolder<String> packageHolder )
			throws IOException, ClassNotFoundException
	{
		final FormSourceParser analyzer = new FormSourceParser();
		analyzer.parse( reader );

		// The package is stored before the type lookup, so the caller gets it even when null is
		// returned.
		packageHolder.value = (analyzer.unit.pkg != null)
			? analyzer.unit.pkg.name
			: null;

		TypeDeclaration topLevelType = analyzer.unit.findType( mainClassName, 0 );
		return topLevelType == null || topLevelType.qualifiedName == null
			? null
			: resolveClassName( topLevelType.qualifiedName, analyzer, loader );
	}

	/**
	 * Resolves the given type name using the package and imports of the parsed
	 * source and loads the class. Falls back to the "java.lang." package.
	 */
	private static Class<?> resolveClassName( String typeName,
		FormSourceParser user, ClassLoader loader ) throws ClassNotFoundException
	{
		// A dot after the first character means the name is already qualified.
		if( typeName.indexOf( '.' ) > 0 )
			return loadClassOrFail(typeName, loader);

		// qualified name may refer to a class imported by single-type-import
		String nameSuffix = '.' + typeName;
		// Lookup order: single-type imports, same package, on-demand imports, then java.lang. The
		// first loadable match wins.
		for( ImportEntry ent : user.unit.getImports() )
		{
			if( ent.name.endsWith( nameSuffix ) )
				return loadClassOrFail(ent.name, loader);
		}

		// assume name is a class declared in the same package
		if( user.unit.pkg != null )
		{
			try  {
				return loader.loadClass(user.unit.pkg.name + '.' + typeName);
			}
			catch( Throwable ignore ) {}
		}

		// qualified name may refer to a class imported by type-import-on-demand
		for( ImportEntry ent : user.unit.getImports() )
		{
			if( ent.name.endsWith( ".*" ) )
			{
				// "a.b.*" loses its asterisk, so "Foo" becomes "a.b.Foo".
				String newname = ent.name.substring( 0, ent.name.length() - 1 ) + typeName;
				try  {
					return loader.loadClass( newname );
				}
				catch( Throwable ignore ) {}
			}
		}

		// assume class from the java.lang package
		try
		{
			return loader.loadClass( "java.lang." + typeName );
		}
		catch( Throwable ite ) {
			// Every failure is reported as ClassNotFoundException carrying only the simple name.
			throw new ClassNotFoundException( typeName );
		}
	}

	private static Class<?> loadClassOrFail(String typeName, ClassLoader loader) throws ClassNotFoundException
	{
		try
		{
			return loader.loadClass(typeName);
		}
		catch( ClassNotFoundException cnfe )
		{
			// Rethrown unchanged. Other throwables below are wrapped, keeping the cause.
			throw cnfe;
		}
		catch (Throwable other)
		{
			// some error that prevents the class from loading, for example ExceptionInInitializerError
			throw new ClassNotFoundException( typeName, other );
		}
	}

	/**
	 * Finds the first "// TODO" comment in the specified method.
	 *
	 * @param source            The source text.
	 * @param className         Name of class declaring the method.
	 * @param bodyOffset        Passed to the type lookup together with the class name.
	 * @param methodName        Method name
	 * @param paramTypes        Parameter types of the method, or <code>null</code> for no parameters.
	 * @return Range of the TODO comment, or of the first line of the method body,
	 *         or of the method name.
	 * @throws LookupException if the source could not be read or the class or method was not found.
	 */
	public static TextRange findTodoLocation( SourceText source,
			String className, int bodyOffset, String methodName, String[] paramTypes )
		throws LookupException
	{
		final MethodLocation matchedMethod = findMethodNode( source, className, bodyOffset,
			methodName, paramTypes );

		// A bodyOffset of 0 means no body, so the result falls back to the method name range.
		if( matchedMethod.bodyOffset != 0 )
		{
			// Starts on the line after the body's opening line.
			int line = source.lineOf( matchedMethod.bodyOffset ) + 1;

			// search the lines of the method body for a "//" comment containing "todo"
			for( int cur = line, lim = matchedMethod.endLine; cur <= lim; ++cur )
			{
				final String lineText = source.getLine( cur );
				final String trimmed = lineText.trim();

				if( trimmed.startsWith( "//" ) && trimmed.toLowerCase().indexOf( "todo" ) > 0 )
					return new TextRange(
						source.lineOffset(cur) + lineText.indexOf( trimmed ), trimmed.length());
			}

			// if no TODO detected, use the first line of the method body
			if( line < matchedMethod.endLine )
			{
				final String firstLineInBody = source.getLine( line );
				final String trimmedLine = firstLineInBody.trim();

				return new TextRange(
					source.lineOffset(line) + firstLineInBody.indexOf(trimmedLine),
					trimmedLine.length());
			}
		}

		// The range starts at the method's startOffset and spans the method name's length.
		return new TextRange(matchedMethod.startOffset, methodName.length());
	}

	/**
	 * Finds the location of the specified method.
	 */
	private static MethodLocation findMethodNode(SourceText source, String className, int bodyOffset,
		String methodName, String[] paramTypes )
		throws LookupException
	{
		final FormSourceParser analyzer = new FormSourceParser();

		try
		{
			analyzer.parse( source.openReader() );
		} catch( IOException ioe )
		{
			// The IOException is not kept as cause.
			throw new LookupException(2);
		}

		TypeDeclaration foundClass = analyzer.unit.findType(className, bodyOffset);
		if( foundClass == null )
			throw new LookupException(3, className);

		MethodLocation matchedMethod = foundClass.findMethod(
			methodName, paramTypes != null ? paramTypes : new String[0] );

		if( matchedMethod == null )
			throw new LookupException(4,
				methodName + '(' + (paramTypes == null ? "" : StringUtils.join(paramTypes, ", ")) + ')',
				className );

		return matchedMethod;
	}

}
