package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Static utility methods to generate code from FormModel.
 *
 */
public class FormCodeGenerator {

	/**
	 * Copies the current generator settings into the writer once; later settings changes do not
	 * reach this writer.
	 */
	public static FormCodeWriter createWriter( BeanInfoLookup beanInfoLookup, FormProject project ) {
		FormCodeWriter dummyWriter = new FormCodeWriter( beanInfoLookup, project );
		dummyWriter.setLocaleName( GeneratorSettings.getCurrentLocaleName() );
		dummyWriter.setLocaleCode( GeneratorSettings.getCurrentLocaleCode() );
		dummyWriter.setGeneratorEnabled( GeneratorSettings.isGeneratorEnabled() );
		dummyWriter.setGeneratorVisible( GeneratorSettings.isGeneratorVisible() );
		dummyWriter.setGeneratorActive( GeneratorSettings.isGeneratorActive() );
		return dummyWriter;
	}

	public static String generateCode( BeanInfoLookup beanInfoLookup, FormModel formModel,
		String className, FileEntry sourceLocation, FormProject project ) throws StatusException
	{
		// create generator
		if( beanInfoLookup == null )
			beanInfoLookup = new BeanInfoLoader( formModel.getClassLoader() );
		FormCodeWriter gen = createWriter( beanInfoLookup, project );
		gen.setDesignerName( project.getDesignerName() );

		// generate code
		// The current source (none yet for a new form) is passed as the previous code.
		String oldCode = sourceLocation.exists() ? FormFileUtils.readSource( sourceLocation ) : null;
		String newCode = gen.generate( formModel, oldCode, className );

		// write new source to memory stream
		FileResourceStream resourceStream = new FileResourceStream( newCode );
		gen.write( formModel, null, className, resourceStream );

		// The result is taken from the stream after write, not from newCode directly.
		return resourceStream.getContent();
	}
}
