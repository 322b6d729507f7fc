package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the roots of a module: its folder, source folders and libraries.
 */
public class ModuleRootManager
{
	private static final Key<ModuleRootManager> KEY = Key.create( "ModuleRootManager" );

	private final Module module;
	private final File root;
	final List<Library> libraries = new ArrayList<>();

	private ModuleRootManager( Module module ) {
		this.module = module;
		// This stub always uses the project folder as the content root, whatever the module's own
		// folder.
		root = new File( module.getProject().getBasePath() );
	}

	public static synchronized ModuleRootManager getInstance( Module module ) {
		ModuleRootManager manager = module.getUserData( KEY );
		if( manager == null ) {
			manager = new ModuleRootManager( module );
			module.putUserData( KEY, manager );
		}
		return manager;
	}

	public Module getModule() {
		return module;
	}

	public VirtualFile[] getContentRoots() {
		VirtualFile vroot = LocalFileSystem.getInstance().findFileByIoFile( root );
		return (vroot != null) ? new VirtualFile[] { vroot } : new VirtualFile[0];
	}

	public ContentEntry[] getContentEntries() {
		return new ContentEntry[] { new ContentEntry( root ) };
	}

	/**
	 * The stand-in's modules depend on no other module.
	 */
	public Module[] getDependencies() {
		return new Module[0];
	}

	public ModifiableRootModel getModifiableModel() {
		return new ModifiableRootModel( this );
	}

	/**
	 * The class roots: the module's libraries, then the jars in the folder "lib".
	 */
	VirtualFile[] getClassesRoots() {
		List<VirtualFile> roots = new ArrayList<>();
		for( Library library : libraries ) {
			for( VirtualFile file : library.getFiles( OrderRootType.CLASSES ) ) {
				if( !roots.contains( file ) )
					roots.add( file );
			}
		}
		// Here jars in "lib" become class roots even when no library lists them, which IntelliJ
		// does not do.
		File[] jars = new File( root, "lib" ).listFiles( (dir, name) -> name.endsWith( ".jar" ) );
		if( jars != null ) {
			java.util.Arrays.sort( jars );
			for( File jar : jars ) {
				VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile( jar );
				if( file != null && !roots.contains( file ) )
					roots.add( file );
			}
		}
		return roots.toArray( new VirtualFile[roots.size()] );
	}
}
