/*
 * Static helpers that ask every registered toolkit's FormConverterProvider, in registry order.
 * Toolkits without a provider are skipped. isConvertible and collectConvertible find candidate
 * files, findFormName labels each one with the first description a provider returns, and
 * createConverter builds the converter from the file's source text.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Manager for all pluginable form converters.
 * See {@link FormConverter}.
 */
public abstract class FormConversions {
	public static boolean isConvertible( FileEntry form ) {
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			FormConverterProvider converterProvider = toolkit.createInstances( FormConverterProvider.class );
			if( converterProvider != null && converterProvider.canConvert( form ) )
				return true;
		}
		return false;
	}

	public static String findFormName( FileEntry form ) {
		try {
			// Any exception, including "no converter" from createConverter, makes the result null,
			// and the worker then drops the form.
			FormConverter converter = createConverter( form, null, null );
			for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
				FormConverterProvider converterProvider = toolkit.createInstances( FormConverterProvider.class );
				if( converterProvider != null ) {
					String name = converterProvider.describeConverter( converter );
					if( name != null )
						return name;
				}
			}
		} catch( Exception ex ) {
			// give up - assume not handled by any converter
		}
		return null;
	}

	public static FormConverter createConverter( FileEntry form, FormProject formProject, ClassLoader classLoader ) {
		// read source of file
		String source = FormFileUtils.readSource( form );

		// Collects the rejection messages from each provider, so the final exception explains
		// every failure.
		IllegalArgumentException error = null;

		// for each toolkit...
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			// get form converter for toolkit
			FormConverterProvider converterProvider = toolkit.createInstances( FormConverterProvider.class );
			if( converterProvider == null )
				continue;

			try {
				FormConverter converter = converterProvider.createConverter( source, form, formProject, classLoader );
				// The first provider that returns a converter wins; later providers are not tried.
				if( converter != null )
					return converter;
			} catch( IllegalArgumentException ex ) {
				// The converter may throw IllegalArgumentException. If a file cannot
				// be converted by any converter, all error messages are combined.
				error = (error != null) ? new IllegalArgumentException( error.getMessage() + ' ' + ex.getMessage() ) : ex;
			}
		}

		// Thrown when no provider succeeds; the text is "No converter found." only when no
		// provider threw.
		throw (error != null) ? error : new IllegalArgumentException( "No converter found." );
	}

	public static FileEntry[] collectConvertible( FileEntry[] files, CancelCheck cancelCheck ) {
		ArrayList<FileEntry> convertibleForms = new ArrayList<>();
		HashSet<FileEntry> visitedForms = new HashSet<>();

		ConvertibleFormCollector helper = new ConvertibleFormCollector( cancelCheck, visitedForms, convertibleForms );

		// Files are walked in input order, and the cancel state is checked between entries as well
		// as inside the visitor.
		for( FileEntry file : files ) {
			if( cancelCheck.isCancelled() )
				break;

			FormFileVisitor.walk( file, helper );
		}

		return convertibleForms.toArray( new FileEntry[convertibleForms.size()] );
	}

	public static FileEntry[] sortForms( FileEntry[] forms ) {
		// Sorts a copy, so the caller's array is unchanged.
		FileEntry[] result = forms.clone();
		Arrays.sort( result, ( file1, file2 ) -> {
			// Sorts by parent path, then by name, ignoring case: /a/Z.form comes before /b/A.form,
			// and /a/b.form comes before /a/C.form.
			int result1 = file1.getParent().getPath().compareToIgnoreCase( file2.getParent().getPath() );
			if( result1 == 0 )
				result1 = file1.getName().compareToIgnoreCase( file2.getName() );
			return result1;
		} );
		return result;
	}
}
