package com.garvodor;

/**
 * Holder of the current designer model context.
 *
 */
public interface DesignContextHolder {
	public DesignContext getDesignContext();

	/**
	 * Resources and the layout flag are always read from the current design context.
	 */
	public default FileEntry getResources() {
		return getDesignContext().getFormFile();
	}

	/**
	 * @return {@code true} if the design context allows layout changes
	 */
	public default boolean isLayoutEnabled() {
		return getDesignContext().isEditable();
	}
}
