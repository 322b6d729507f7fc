/*
 * Caches JRE classes once for all projects, so every FileClassNameCache uses it as parent. refresh
 * fills the path list only once. Where jrtAvailable is set it is the single "jrt:" entry;
 * otherwise it holds the boot class path entries followed by every ".jar" file directly inside the
 * extension directories. Vendor-internal packages and module-info are excluded from scanning. The
 * cache file name includes the application version when known and always the running Java version.
 */
package com.garvodor;

import java.io.File;
import java.util.ArrayList;

/**
 * One cache of classes for the JRE to share with all of the projects.
 */
class JreClassNameCache
	extends ClassNameCache
{
	private String[] classPath;

	JreClassNameCache() {
		super( null );
	}

	@Override
	public void refresh() {
		// Once computed, the JRE path list is kept for the rest of the run.
		if( classPath != null )
			return;

		if( JavaVersions.jrtAvailable )
			classPath = new String[] { "jrt:" };
		else {
			String bootClassPath = System.getProperty( "sun.boot.class.path" );
			String pathSep = System.getProperty( "path.separator" );
			classPath = StringUtils.split( bootClassPath, pathSep );

			// add extension paths
			String[] extensionPaths = StringUtils.split(
				System.getProperty( "java.ext.dirs" ), pathSep );
			if( extensionPaths.length > 0 ) {
				ArrayList<String> ext = new ArrayList<>( 20 );

				for( String extensionPath : extensionPaths ) {
					File extensionPathFile = new File( extensionPath );
					// Entries that are not directories, or whose listing returns null, are
					// skipped.
					if( !extensionPathFile.isDirectory() )
						continue;

					File[] jarFiles = extensionPathFile.listFiles();
					if( jarFiles == null )
						continue;

					for( File jarFile : jarFiles ) {
						// The suffix test ignores case, so ".JAR" files are included as well.
						if( jarFile.getName().toLowerCase().endsWith( ".jar" ) )
							ext.add( jarFile.getAbsolutePath() );
					}
				}

				classPath = StringUtils.concat( classPath, ext.toArray( new String[ext.size()] ) );
			}
		}
	}

	@Override
	protected String[] getPaths() {
		return classPath;
	}

	@Override
	protected String getCacheFileName() {
		String javaVersion = System.getProperty( "java.version" );
		String bundleVersion = DesignerApp.getInstance().getVersion();

		StringBuilder buf = new StringBuilder();
		buf.append( "classnamecache-" );
		// Gives "classnamecache-" + bundle version + "-jre-" + Java version + ".dat", or drops the
		// bundle part when it is null.
		if( bundleVersion != null )
			buf.append( bundleVersion ).append( '-' );
		buf.append( "jre-" ).append( javaVersion ).append( ".dat" );
		return buf.toString();
	}

	@Override
	protected String getDisplayName() {
		return super.getDisplayName() + " JRE";
	}

	@Override
	protected boolean isExcludedName( String path ) {
		return (
			path.startsWith( "com.sun." ) ||
			path.startsWith( "sun." ) ||
			path.startsWith( "com.oracle." ) ||
			path.startsWith( "oracle." ) ||
			path.startsWith( "jdk." ) ||
			path.startsWith( "org.omg." ) ||
			path.equals( "module-info" )
		);
	}
}
