package com.intellij.openapi.roots;

import com.intellij.openapi.roots.libraries.Library;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a change of the roots of a module, applied by commit().
 */
public class ModifiableRootModel
{
	private final ModuleRootManager manager;
	private final List<Library> libraries;

	ModifiableRootModel( ModuleRootManager manager ) {
		this.manager = manager;
		libraries = new ArrayList<>( manager.libraries );
	}

	public Object findLibraryOrderEntry( Library library ) {
		return libraries.contains( library ) ? library : null;
	}

	public Object addLibraryEntry( Library library ) {
		libraries.add( library );
		return library;
	}

	/**
	 * Applies the changes and tells the project's roots listeners.
	 */
	public void commit() {
		ModuleRootListener publisher = manager.getModule().getProject().getMessageBus()
			.syncPublisher( com.intellij.ProjectTopics.PROJECT_ROOTS );
		ModuleRootEvent event = new ModuleRootEvent( manager.getModule().getProject() );
		publisher.beforeRootsChange( event );
		manager.libraries.clear();
		manager.libraries.addAll( libraries );
		publisher.rootsChanged( event );
	}
}
