package com.garvodor;

/**
 * Listener that resets project specific data when project is removed.
 */
final class ProjectRemovedListener
		implements ProjectListener {

	@Override
	public void projectRemoved( FormProject project ) {
		// Releases this project's loaders and their cached introspection data.
		ProjectClassLoaders.forgetProject( project );
	}
}
