/*
 * Produces Java source for a GroupLayout from a form layout manager. It rebuilds a group model
 * from the stored horizontal and vertical group strings and collects each component's name,
 * variable name, class, explicit-size flag and text. It passes all of these to SourceWriter
 * together with the gap options and the configured code style. The writer's imports are then
 * placed in front of the generated code. Inline generation is reported as unsupported and source
 * generation as supported.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;

class GroupLayoutCodeGenerator
	extends CodeGenerator3
{
	@Override
	public boolean isInlineSupported() {
		return false;
	}

	@Override
	public boolean isSourceSupported() {
		return true;
	}

	@Override
	public String generateSource( FormLayoutManager layout, String targetVariableName,
		boolean inToString )
	{
		// get parameters
		String horizontalGroup = layout.getPropertyString( "$horizontalGroup" );
		String verticalGroup = layout.getPropertyString( "$verticalGroup" );

		// get options
		boolean autocreateContainerGaps = layout.getPropertyBoolean( "autocreateContainerGaps", false );
		boolean autocreateGaps = layout.getPropertyBoolean( "autocreateGaps", false );
		// honorsVisibility defaults to true, while both automatic gap options default to false.
		boolean honorsVisibility = layout.getPropertyBoolean( "honorsVisibility", true );

		// build group layout
		FormContainer container = layout.getContainer();
		GroupLayoutModel groupLayout = GroupLayoutFactory.create(
			new GroupElementFactory(), container.getName(), horizontalGroup, verticalGroup );

		BeanInfoProvider bip = getBeanInfoProvider();
		ComponentNamer component2name = getComponentNamer();

		// add components
		int ncomps = container.getComponentCount();
		ComponentInfo[] cis = new ComponentInfo[ncomps];
		for( int i = 0; i < ncomps;   i++ ) {
			FormComponent fc = container.getComponent(i);

			ComponentInfo ci = new ComponentInfo();
			ci.name = fc.getName();
			ci.variableName = component2name.getVariableName(fc);
			ci.componentClass = bip.loadClass(fc.getClassName()) ;
			ci.hasExplicitSize = fc.getProperty("minimumSize") != null || fc.getProperty("preferredSize") != null || fc.getProperty("maximumSize") != null;
			// The size is left as an empty Dimension; only hasExplicitSize records whether a
			// minimum, preferred or maximum size property is set.
			ci.size = new Dimension();
			ci.text = fc.getPropertyString( "text" );

			cis[i] = ci;
		}

		SourceWriter sc = new SourceWriter();
		StringWriter out = new StringWriter( 1000 );
		try {
			// The fourth argument is null for "this", drops a leading "this." (so "this.panel1"
			// becomes "panel1"), and otherwise passes the name unchanged.
			sc.write( out,
				groupLayout,
				targetVariableName,
				"this".equals( targetVariableName ) ? null : targetVariableName.startsWith( "this." ) ? targetVariableName.substring( 5 ) : targetVariableName,
				cis,
				autocreateContainerGaps,
				autocreateGaps,
				honorsVisibility,
				GroupLayoutSettings.getSettings( getGeneratorContext() ).getCodeStyle( getGeneratorContext() ) );
		} catch (IOException e) {
			// ignore
		}

		// Because IOException is ignored, the group code is whatever the writer produced before
		// any failure.
		String groupCode = out.toString();

		// add imports
		String[] imports = sc.getImports();
		// The initial capacity allows about 40 characters per import plus the length of the group
		// code.
		StringBuilder buf = new StringBuilder( imports.length * 40 + groupCode.length() );
		for( String pkg : imports )
			buf.append( "import " ).append( pkg ).append( "!\n" );
		buf.append( groupCode );

		return buf.toString();
	}
}
