package com.garvodor;

import com.garvodor.model.FormModel;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Base class for form file loaders.
 * <p>
 * Loaders can write exception messages to the error console in the designer
 * via the method {@link #addEntry(DesignContext)}.
 */
public abstract class FormLoader2
{
	protected final FileEntry context;
	protected final FormProject resourceSource;
	protected final ClassLoader loader;
	protected String bundlePath;
	protected boolean autoExternalize = true;
	protected ArrayList<FormPropertyException> entries = new ArrayList<>();

	public FormLoader2( FileEntry context, FormProject resourceSource, ClassLoader loader ) {
		this.context = context;
		this.resourceSource = resourceSource;
		this.loader = loader;
	}

	/**
	 * Loads a form model from a form file.
	 *
	 * @return the new form model
	 * @throws IOException if an exception occurs when opening or reading the form file
	 */
	public abstract FormModel load()
		throws IOException, ParserConfigurationException, SAXException;

	/**
	 * Returns a prepared form file, or <code>null</code> if no preparation is needed.
	 */
	public FileEntry getEnvironment( FormProject project ) {
		return null;
	}

	/**
	 * Does nothing when bundlePath is null. Example: "com/foo/Bundle.properties" gives package
	 * "com.foo" and name "Bundle". Without a slash the package stays null.
	 */
	protected void setI18nProperties( FormModel formModel ) {
		String bundlePackage = null;
		String bundleName = null;

		if( bundlePath != null ) {
			int pos = bundlePath.lastIndexOf( '/' );
			if( pos >= 0 ) {
				bundlePackage = bundlePath.substring( 0, pos ).replace( '/', '.' );
				bundleName = bundlePath.substring( pos + 1 );
			} else
				bundleName = bundlePath;

			// 11 is the length of ".properties".
			if( bundleName.endsWith( ".properties" ) )
				bundleName = bundleName.substring( 0, bundleName.length() - 11 );

			formModel.setProperty( "i18n.bundlePackage", bundlePackage );
			formModel.setProperty( "i18n.bundleName", bundleName );
			formModel.setPropertyBoolean( "i18n.autoExternalize", autoExternalize );

			// The key prefix is derived from the form file name in context.
			formModel.setProperty( "i18n.keyPrefix", StringUtils2.buildKeyPrefix( context.getName() ) );
		}
	}

	public void addEntry( DesignContext designer ) {
		ErrorConsole.addEntries( entries, designer );
	}

	public boolean hasEntries() {
		return !entries.isEmpty();
	}

	/**
	 * Returns a new array, so later entries do not appear in an array already handed out.
	 */
	public FormPropertyException[] getEntries() {
		return entries.toArray( new FormPropertyException[entries.size()] );
	}
}
