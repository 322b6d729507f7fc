package com.garvodor;

public abstract class FileVisitor
{
	/**
	 * Pre-order walk. The first false from accept stops the whole walk and is returned.
	 */
	public static boolean visitTree( BeanSource file, FileVisitor visitor )
	{
		if( !visitor.accept( file ) )
			return false;

		BeanSource[] files = file.getChildren();
		if( files == null )
			return true;

		for( BeanSource f : files )
			if( !visitTree( f, visitor ) )
				return false;

		return true;
	}

	public abstract boolean accept( BeanSource file );
}
