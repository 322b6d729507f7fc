/*
 * During code generation, retries a failed class lookup under the name the class had before a
 * rename, using the reverse maps in RefactoringBase.
 */
package com.garvodor;

import java.util.Map;

class RefactoringClassLoader
	extends BeanInfoLoader
{
	final RefactoringBase refactoringBase;

	RefactoringClassLoader( RefactoringBase refactoringBase, ClassLoader parent ) {
		super( parent );

		this.refactoringBase = refactoringBase;
	}

	@Override
	protected Class<?> loadClass( String name )
		throws ClassNotFoundException
	{
		try {
			return super.loadClass( name );
		} catch( ClassNotFoundException ex ) {
			// map new class names back to the old ones
			String mappedClassName = mapClassName( name );
			if( mappedClassName != null )
				return super.loadClass( mappedClassName );

			throw ex;
		}
	}

	/**
	 * An exact class rename is tried before package renames. For example, after
	 * packageRenamed(a.b, c.d), c.d.Foo maps back to a.b.Foo. With several package entries, the
	 * first match in HashMap order wins.
	 */
	private String mapClassName( String className ) {
		// map class name
		if( refactoringBase.classNameMap != null ) {
			String mappedClassName = refactoringBase.classNameMap.get( className );
			if( mappedClassName != null )
				return mappedClassName;
		}

		// map package names
		if( refactoringBase.packageNameMap != null ) {
			for( Map.Entry<String,String> e : refactoringBase.packageNameMap.entrySet() ) {
				String newPackage = e.getKey();
				String oldPackage = e.getValue();
				boolean subPackages = refactoringBase.packageNameMap.containsKey( "subPackages#" + newPackage );

				if( RefactorManager.isSubpackageOf( className, newPackage, subPackages ) )
					return oldPackage.concat( className.substring( newPackage.length() ) );
			}
		}

		return null;
	}
}
