/*
 * Base for converters, holding the source file, class loader, resource bundle name, externalize
 * flag and the problems found. Subclasses build the model in createModel and add to problems.
 * Callers then use hasProblems, getProblems or reportProblems. setI18nProperties copies the bundle
 * settings into the model.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;

/**
 * Base class for form converters.
 */
public abstract class FormConverter {
	protected FileEntry form;
	protected ClassLoader classLoader;
	protected String resourceName;
	protected boolean externalizeStrings = true;

	/**
	 * Filled by subclasses; getProblems returns a new array each call.
	 */
	protected ArrayList<ConversionProblem> problems = new ArrayList<>();

	public FileEntry fromSource( FormProject formProject ) {
		// Returns null unless a subclass overrides it.
		return null;
	}

	public abstract FormModel createModel();

	public void reportProblems( DesignContext dc ) {
		ProblemReporter.reportAll( problems, dc );
	}

	public boolean hasProblems() {
		return !problems.isEmpty();
	}

	public ConversionProblem[] getProblems() {
		return problems.toArray( new ConversionProblem[problems.size()] );
	}

	protected void setI18nProperties( FormModel model ) {
		// split resource name into bundle package and bundle name
		String bundlePackage = null;
		String bundleName = null;
		if( resourceName != null ) {
			// "com/acme/Messages.properties" gives package "com.acme" and name "Messages"; with no
			// slash, "Messages.properties" gives a null package and the name "Messages".
			int lastSlash = resourceName.lastIndexOf( '/' );
			if( lastSlash >= 0 ) {
				bundlePackage = resourceName.substring( 0, lastSlash ).replace( '/', '.' );
				bundleName = resourceName.substring( lastSlash + 1 );
			} else {
				bundlePackage = null;
				bundleName = resourceName;
			}
			if( bundleName.endsWith( ".properties" ) )
				bundleName = bundleName.substring( 0, bundleName.length() - ".properties".length() );
		}

		// Nothing is written when resourceName is null, so models without a bundle get no i18n
		// properties.
		if( bundleName != null ) {
			model.setProperty( "i18n.bundlePackage", bundlePackage );
			model.setProperty( "i18n.bundleName", bundleName );
			model.setPropertyBoolean( "i18n.autoExternalize", externalizeStrings );

			// set key prefix
			String keyPrefix = StringUtils2.buildKeyPrefix( this.form.getName() );
			model.setProperty( "i18n.keyPrefix", keyPrefix );
		}
	}
}
