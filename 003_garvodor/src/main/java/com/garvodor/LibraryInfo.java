package com.garvodor;

/**
 * A library that form classes need: its name, a class that it holds and its files (relative
 * to the library directory; the first jar file identifies it).
 */
public class LibraryInfo
{
	public final String libraryName;
	public final String className;
	public final String[] jarFiles;
	public final String[] sourceFiles;
	public final String[] javadocFiles;

	public LibraryInfo( String libraryName, String className, String[] jarFiles,
		String[] sourceFiles, String[] javadocFiles )
	{
		this.libraryName = libraryName;
		this.className = className;
		this.jarFiles = jarFiles;
		this.sourceFiles = sourceFiles;
		this.javadocFiles = javadocFiles;
	}

	/**
	 * A library of one jar file, with its sources and javadoc archives (null if there is none).
	 */
	public LibraryInfo( String libraryName, String className, String jarFile,
		String sourceFile, String javadocFile )
	{
		this( libraryName, className, new String[] { jarFile },
			new String[] { sourceFile }, new String[] { javadocFile } );
	}
}
