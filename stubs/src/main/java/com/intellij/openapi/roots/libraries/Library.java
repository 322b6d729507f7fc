package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a library: named class, source and javadoc roots.
 */
public class Library
{
	private final String name;
	private final Map<OrderRootType, List<VirtualFile>> roots = new LinkedHashMap<>();

	Library( String name ) {
		this.name = name;
	}

	public VirtualFile[] getFiles( OrderRootType type ) {
		List<VirtualFile> files = roots.getOrDefault( type, new ArrayList<>() );
		return files.toArray( new VirtualFile[files.size()] );
	}

	public ModifiableModel getModifiableModel() {
		return new ModifiableModel();
	}

	/**
	 * A change of the library's roots, applied by commit().
	 */
	public class ModifiableModel
	{
		private final Map<OrderRootType, List<VirtualFile>> newRoots = new LinkedHashMap<>();

		ModifiableModel() {
			for( Map.Entry<OrderRootType, List<VirtualFile>> e : roots.entrySet() )
				newRoots.put( e.getKey(), new ArrayList<>( e.getValue() ) );
		}

		public void addRoot( VirtualFile file, OrderRootType type ) {
			newRoots.computeIfAbsent( type, t -> new ArrayList<>() ).add( file );
		}

		/**
		 * Whether the URL is a root of the given type.
		 */
		public boolean isValid( String url, OrderRootType type ) {
			for( VirtualFile file : newRoots.getOrDefault( type, new ArrayList<>() ) ) {
				if( file.getUrl().equals( url ) )
					return true;
			}
			return false;
		}

		public void commit() {
			roots.clear();
			roots.putAll( newRoots );
		}
	}
}
