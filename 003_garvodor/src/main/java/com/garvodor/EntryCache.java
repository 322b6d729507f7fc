package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The form files in the source folders of a project, each with the names it references: the
 * classes of its components and class-valued properties, and the resource bundle files
 * (slash-separated paths) of its texts. The refactoring asks it which forms a rename concerns.
 */
class EntryCache
{
	private final FormProject project;
	private final LinkedHashMap<FileEntry, HashSet<String>[]> entries = new LinkedHashMap<>();
	private Consumer<String> nameConsumer;

	private EntryCache( FormProject project ) {
		this.project = project;
	}

	static EntryCache create( FormProject project ) {
		return new EntryCache( project );
	}

	/**
	 * Receives the name of each form file while load reads it.
	 */
	void setNameConsumer( Consumer<String> nameConsumer ) {
		this.nameConsumer = nameConsumer;
	}

	/**
	 * Reads the form files of the project's source folders; a form that can't be read is left out.
	 */
	void load() {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( project );
		for( String folder : project.getSourceFolders( false ) )
			load( new File( folder ), classLoader );
	}

	private void load( File folder, ClassLoader classLoader ) {
		File[] files = folder.listFiles();
		if( files == null )
			return;
		for( File file : files ) {
			if( file.isDirectory() ) {
				load( file, classLoader );
				continue;
			}
			if( !file.getName().endsWith( ".jfd" ) )
				continue;

			if( nameConsumer != null )
				nameConsumer.accept( file.getName() );
			FileEntry entry = AppContext.getInstance().createFileEntry( file, project );
			try {
				String text = FormFileUtils.readSource( entry );
				FormModel model = FormLoader.load( new ByteArrayInputStream( text.getBytes( StandardCharsets.UTF_8 ) ),
					new ByteSourceClassLoader( classLoader ) );
				entries.put( entry, collectNames( model.getRoot() ) );
			} catch( Exception ex ) {
				// not a readable form
			}
		}
	}

	/**
	 * The forms that reference a class (classes) or a resource file (else) whose name the
	 * predicate accepts.
	 */
	FileEntry[] findEntries( boolean classes, Predicate<String> predicate ) {
		ArrayList<FileEntry> result = new ArrayList<>();
		for( Map.Entry<FileEntry, HashSet<String>[]> e : entries.entrySet() ) {
			if( anyMatch( e.getValue()[classes ? 0 : 1], predicate ) )
				result.add( e.getKey() );
		}
		return result.toArray( new FileEntry[result.size()] );
	}

	/**
	 * Whether the form of the root (an open form) references such a name.
	 */
	static boolean matches( FormRoot root, boolean classes, Predicate<String> predicate ) {
		return anyMatch( collectNames( root )[classes ? 0 : 1], predicate );
	}

	private static boolean anyMatch( HashSet<String> names, Predicate<String> predicate ) {
		for( String name : names ) {
			if( predicate.test( name ) )
				return true;
		}
		return false;
	}

	@SuppressWarnings( "unchecked" )
	private static HashSet<String>[] collectNames( FormRoot root ) {
		HashSet<String> classNames = new HashSet<>();
		HashSet<String> resourceNames = new HashSet<>();
		FormModel model = root.getModel();
		if( model != null )
			addBundle( resourceNames, BundleUtils.getBundleBaseName( model ) );
		root.accept( (FormComponent c) -> {
			if( c.getClassName() != null )
				classNames.add( c.getClassName() );
			for( Map.Entry<String, Object> e : c.properties() ) {
				Object value = e.getValue();
				if( value instanceof Class )
					classNames.add( ((Class<?>)value).getName() );
				else if( value instanceof FormMessage )
					addBundle( resourceNames, ((FormMessage)value).getBaseName() );
			}
			return true;
		} );
		return new HashSet[] { classNames, resourceNames };
	}

	private static void addBundle( HashSet<String> resourceNames, String bundleName ) {
		if( bundleName == null )
			return;
		String path = bundleName.replace( '.', '/' );
		resourceNames.add( path + ".properties" );
		resourceNames.add( path + ".xml" );
	}
}
