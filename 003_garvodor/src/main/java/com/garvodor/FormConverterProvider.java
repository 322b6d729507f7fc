package com.garvodor;

/**
 * Creates form converters.
 *
 * @see FormConverter
 */
public interface FormConverterProvider {
	/**
	 * Called to check whether a file can be converted by this form converter.
	 *
	 * @param form  the file to be converted
	 *
	 * @return  whether file can be converted by this form converter
	 */
	boolean canConvert( FileEntry form );

	/**
	 * Called to create the form converter for a form.
	 *
	 * @param source  the source of the form
	 * @param form  the form to be converted
	 *
	 * @return the form converter for the form
	 */
	FormConverter createConverter( String source, FileEntry form, FormProject formProject, ClassLoader classLoader );

	/**
	 * Called to get the form type shown for a form converter.
	 *
	 * @param converter  a form converter
	 *
	 * @return the form type or null
	 */
	String describeConverter( FormConverter converter );
}
