package com.garvodor;

import java.util.Arrays;

/**
 * Records a context's source folders and classpaths before a roots change, so checkChanges can
 * tell what changed.
 */
class ClasspathSnapshot
{
	private final FormProject owner;

	/**
	 * The snapshot of the interesting elements.
	 */
	FileKey[] sourceFolders;
	String[] classpathUrls;
	String[] sourceRootUrls;

	/**
	 * Creates a new snapshot helper.
	 * @param owner  the owner of this helper instance
	 */
	ClasspathSnapshot( FormProject owner ) {
		this.owner = owner;
	}

	void snapshot() {
		sourceFolders = owner.getFileRefs();
		classpathUrls = owner.getClassPathEntries( false, false );
		sourceRootUrls = owner.getClassPathEntries( true, false );
	}

	/**
	 * Call after snapshot(). Fires "sourceFolders" and/or "classpath" change events, then clears
	 * the snapshot. With no snapshot the fields are null, so any non-null current value counts as
	 * a change.
	 */
	void checkChanges() {
		// check whether source folders changed
		FileKey[] currentSourceFolders = owner.getFileRefs();
		if( !Arrays.equals( sourceFolders, currentSourceFolders ) )
			ApplicationAccess.notifyChanged( owner, "sourceFolders", null, null );

		// check whether classpath changed (including source paths)
		String[] currentClasspath = owner.getClassPathEntries( false, false );
		String[] currentSourceClasspath = owner.getClassPathEntries( true, false );
		// Fires a single "classpath" event even if both the plain and the source-root classpath
		// changed.
		if( !Arrays.equals( classpathUrls, currentClasspath ) || !Arrays.equals( sourceRootUrls, currentSourceClasspath ) )
			ApplicationAccess.notifyChanged( owner, "classpath", null, null );

		// discard already checked elements
		sourceFolders = null;
		classpathUrls = null;
		sourceRootUrls = null;
	}

}
