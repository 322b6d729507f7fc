package com.garvodor;

/**
 * A form that is open in a form editor of the workbench, as
 * {@link EclipsePlatform#getEditorFor(FileEntry)} and {@link EclipsePlatform#getEditors()} find it.
 */
class EclipseFormView
	implements DesignContextHolder
{
	private final DesignContext designContext;

	/**
	 * @param platform the platform that found the editor
	 */
	EclipseFormView( EclipsePlatform platform, DesignContext designContext ) {
		this.designContext = designContext;
	}

	@Override
	public DesignContext getDesignContext() {
		return designContext;
	}
}
