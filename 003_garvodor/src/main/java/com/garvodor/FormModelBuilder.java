/*
 * Builds a new FormModel in a fixed order. createModel asks the subclass for the root, sets it on
 * a fresh model, and copies the public i18n fields into model properties only when i18nEnabled is
 * true. Only then does it call populateModel, so subclasses work on a model whose root and i18n
 * settings are already in place. The bundle name is stored split into a package part and a
 * stripped name.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Builds a FormModel.
 */
public abstract class FormModelBuilder
{
	public static final int DEFAULT_WIDTH = 400;
	public static final int DEFAULT_HEIGHT = 300;

	// set from construction settings
	public boolean i18nEnabled;
	public boolean i18nAutoExternalize;
	public String i18nBundleName;
	public String i18nKeyPrefix;

	public FormModel createModel() {
		FormRoot root = createRoot();

		FormModel formModel = new FormModel();
		formModel.setRoot( root );

		if( i18nEnabled ) {
			formModel.setPropertyBoolean( "i18n.autoExternalize", i18nAutoExternalize );
			formModel.setPropertyString( "i18n.bundlePackage", StringUtils.getPackageName( i18nBundleName ) );
			formModel.setPropertyString( "i18n.bundleName", StringUtils.stripPackage( i18nBundleName ) );
			formModel.setPropertyString( "i18n.keyPrefix", i18nKeyPrefix );
		}

		populateModel( formModel );

		return formModel;
	}

	/**
	 * Implementations populate the created model.
	 */
	protected abstract void populateModel( FormModel formModel );

	/**
	 * Implementations create the form root.
	 */
	protected abstract FormRoot createRoot();
}
