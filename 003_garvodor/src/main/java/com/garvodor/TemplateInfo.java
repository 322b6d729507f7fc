package com.garvodor;

/**
 * Contain the fields of a template entry
 *
 */
class TemplateInfo {
	/**
	 * Any field may be null when the resource or one of its sections is missing.
	 */
	String displayName;
	String description;
	String template;
}
