package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * Class loader that loads classes and resources from class path entries.
 * <p>
 * Class path entries may be archive files (usually JAR files) and directories.
 * Class path entries referenced by archives are included too.
 */
class PluginClassLoader2
	extends BaseClassLoader
{
	private String[] classPath;
	private String extraPath;

	/**
	 * Kept across class path changes so unchanged entries reuse their opened sources; invalidate
	 * drops entries that left the path.
	 */
	private final HashMap<File,PluginLocation> sourceCache = new HashMap<>();

	/**
	 * Null until the first lookup, then resolved lazily from classPath followed by extraPath.
	 */
	private PluginLocation[] sources;

	/**
	 * Only ever set to true, so once changes are seen this loader keeps reporting them.
	 */
	private boolean stale;

	private WeakHashMap<Class<?>,String> proxyNames;

	/**
	 * Creates a class loader for the given list of class path elements and parent class loader.
	 * 
	 * @param classPath  the class path elements (JAR files or directories)
	 * @param parent  the parent class loader
	 */
	PluginClassLoader2( String[] classPath, ClassLoader parent ) {
		super(parent);

		// Copied so that later changes to the caller's array do not affect this loader.
		this.classPath = classPath.clone();

		ArchiveCache.purgeCache();
	}

	String[] getClassPath() {
		return classPath.clone();
	}

	synchronized void setClassPath( String[] newClassPath ) {
		if( Arrays.equals( classPath, newClassPath ) )
			return;

		// set new class path
		classPath = newClassPath.clone();

		// invalidate cache
		invalidate();
	}

	synchronized void setExtraPath( String path ) {
		extraPath = path;

		// invalidate cache
		invalidate();
	}

	private synchronized void invalidate() {
		// Nothing is resolved yet, so the next lookup already uses the new path.
		if( sources == null )
			return;

		stale = true;

		// resolve new class path sources
		sources = null;
		resolveSources();

		// remove sources, that are no longer part of the class path
		for( Iterator<PluginLocation> it = sourceCache.values().iterator(); it.hasNext(); ) {
			PluginLocation s = it.next();
			if( !StringUtils.contains( sources, s ) )
				it.remove();
		}
	}

	private synchronized void resolveSources() {
		if( sources != null )
			return;

		// collect class path sources
		File[] classPath2 = new File[classPath.length];
		for( int i = 0; i < classPath.length; i++ )
			classPath2[i] = new File( classPath[i] );

		ArrayList<PluginLocation> sourceList = new ArrayList<>( classPath.length + 10 );
		collectSources( sourceList, classPath2 );
		// extraPath comes after the whole class path and its dependencies, so class path entries
		// win on lookup.
		if( extraPath != null )
			collectSources( sourceList, new File[] { new File( extraPath ) } );

		sources = sourceList.toArray( new PluginLocation[sourceList.size()] );
	}

	private void collectSources( ArrayList<PluginLocation> sourceList, File[] classPath )	{
		for( File f : classPath ) {
			PluginLocation source = sourceCache.get( f );
			if( source == null ) {
				source = new PluginLocation( f );
				sourceCache.put( f, source );
			} else {
				// An already listed location is skipped, which also ends recursion on cyclic
				// manifest class paths.
				if( sourceList.contains( source ) )
					continue;
			}

			sourceList.add( source );

			// collect dependencies
			File[] dependencies = source.getDependencies();
			if( dependencies != null )
				collectSources( sourceList, dependencies );
		}
	}

	boolean hasChanges() {
		if( stale )
			return true;

		// Local copy because this method is not synchronized and invalidate may set the field to
		// null meanwhile.
		PluginLocation[] sources2 = sources;
		if( sources2 == null )
			return false;

		// check whether files are modified
		for( PluginLocation s : sources2 ) {
			if( s.isStale() ) {
				stale = true;
				return true;
			}
		}

		return false;
	}

	@Override
	protected synchronized Class<?> loadClass( String name, boolean resolve )
		throws ClassNotFoundException
	{
		// Names that are not loaded locally go through standard parent delegation.
		if( !ProjectClassLoaders.shouldHandle( name ) ) {
			ProjectClassLoaders.notifyListeners( this, name );
			return super.loadClass( name, resolve );
		}

		return loadClassInternal( name, resolve );
	}

	private Class<?> loadClassInternal( String name, boolean resolve )
		throws ClassNotFoundException
	{
		// find already loaded class
		Class<?> c = findLoadedClass( name );
		if( c != null )
			return c;

		// try parent class loader, if it is a class loader of this kind
		try {
			ClassLoader parent = getParent();
			// Only a parent of this same kind is asked first; a miss there falls through to
			// findClass.
			if( parent instanceof PluginClassLoader2 )
				c = ((PluginClassLoader2)parent).loadClassInternal( name, resolve );
		} catch( ClassNotFoundException ex ) {
		}

		// find class
		if( c == null )
			c = findClass( name );

		// resolve class
		if( resolve )
			resolveClass( c );

		return c;
	}

	@Override
	protected Class<?> findClass( String name )
		throws ClassNotFoundException
	{
		// For example, "a.b.C" becomes the entry "a/b/C.class".
		String entryName = name.replace( '.', '/' ).concat( ".class" );
		ClassPathResource source = findResourceEntry( entryName );
		if( source == null )
			throw new ClassNotFoundException( name );

		// define class
		try {
			return defineFromResource( name, source );
		} catch( IOException ex ) {
			throw new ClassNotFoundException( name, ex );
		}
	}

	private Class<?> defineFromResource( String className, ClassPathResource source )
		throws IOException
	{
		byte[] classData = ClassFileReader2.readClassBytes( className, source.openStream() );

		// lower class file major and minor version to the version of the running VM
		if( classData.length >= 8 && classFileVersion != 0 ) {
			int version = ((classData[6] & 0xff) << 24) |
						  ((classData[7] & 0xff) << 16) |
						  ((classData[4] & 0xff) << 8) |
						  (classData[5] & 0xff);

			if( version > classFileVersion ) {
				classData[6] = (byte) ((classFileVersion >> 24) & 0xff);
				classData[7] = (byte) ((classFileVersion >> 16) & 0xff);
				classData[4] = (byte) ((classFileVersion >> 8) & 0xff);
				classData[5] = (byte) (classFileVersion & 0xff);
			}
		}

		// define package, if not yet known
		int p = className.lastIndexOf( '.' );
		if( p >= 0 ) {
			String pkgname = className.substring( 0, p );
			// The package is defined without manifest attributes or a seal URL.
			if( getPackage( pkgname ) == null )
				definePackage( pkgname, null, null, null, null, null, null, null );
		}

		return defineClass( className, classData, 0, classData.length );
	}

	private static final int classFileVersion;
	static {
		int f = 0;
		try {
			StringTokenizer st = new StringTokenizer( System.getProperty( "java.class.version" ), "." );
			// "52.0" yields 52 << 16 = 3407872; any parse failure leaves 0, which turns off
			// version lowering.
			f = (Integer.parseInt( st.nextToken() ) << 16) + 
				 Integer.parseInt( st.nextToken() );
		} catch( Exception ex ) {
		}
		classFileVersion = f;
	}

	@Override
	protected URL findResource( String name ) {
		ClassPathResource source = findResourceEntry( name );
		return (source != null) ? source.toUrl() : null;
	}

	@Override
	protected Enumeration<URL> findResources( String name ) {
		ArrayList<URL> resources = new ArrayList<>();

		resolveSources();

		// Every source is asked in class path order, so one name may yield several URLs.
		for( PluginLocation s : sources ) {
			ClassPathResource e = s.findEntry( name );
			if( e != null ) {
				URL url = e.toUrl();
				if( url != null )
					resources.add( url );
			}
		}
		return Collections.enumeration( resources );
	}

	boolean hasResource( String name ) {
		return findResourceEntry( name ) != null;
	}

	private ClassPathResource findResourceEntry( String name ) {
		resolveSources();

		// The first match wins, so earlier entries shadow later ones.
		for( PluginLocation s : sources ) {
			ClassPathResource resourceEntry = s.findEntry( name );
			if( resourceEntry != null )
				return resourceEntry;
		}
		return null;
	}

	/**
	 * Create new class by cloning the binary representation of another class.
	 * <p>
	 * The new class is defined without a name passed to the class loader; it can be used
	 * as an anonymous clone (eg. to be used in a proxy).
	 */
	synchronized Class<?> cloneClass( Class<?> c ) {
		if( proxyNames == null )
			proxyNames = new WeakHashMap<>();

		// find previous generated proxy name
		String name = proxyNames.get( c );
		if( name != null ) {
			// check whether still exists
			try {
				return loadClass( name );
			} catch( ClassNotFoundException ex ) {
				// create a new one
			}
		}

		long millis = System.currentTimeMillis();

		// find unused proxy name
		for( int i = 0; i < 1000; i++ ) {
			name = c.getName() + "_" + (millis + i);
			if( !classExists( name ) )
				break;
		}

		// create new class
		byte[] data = ProxyClassBuilder.generateClass( c, name );
		// A null name lets defineClass take the name from the class bytes.
		Class<?> clone = defineClass( null, data, 0, data.length );

		// remember proxy
		proxyNames.put( c, name );

		return clone;
	}

	private boolean classExists( String name ) {
		try {
			loadClass( name );
			return true;
		} catch( ClassNotFoundException ex ) {
			return false;
		}
	}
}
