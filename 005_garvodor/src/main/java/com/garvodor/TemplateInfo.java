/*
 * Holds a template's display name, description and text; each field may stay null.
 */
package com.garvodor;

class TemplateInfo {
	String displayName;

	String description;

	String template;
}
