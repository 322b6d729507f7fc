/*
 * Generates Java source for a container laid out with group layout: it parses the layout manager's
 * horizontal and vertical group strings into a model, builds one ComponentInfo per child, runs
 * GroupLayoutCodeGenerator into a string and prepends the imports the generator reports. The other
 * overrides report no layout support and custom creation.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;

class JavaFormGenerator
	extends NullFormCallbacks
{
	@Override
	public boolean supportsLayout() { return false; }

	@Override
	public boolean isCustomCreation() { return true; }

	@Override
	public String getLayoutManagerDeclaration( FormLayoutManager lm, String varName, boolean hasComponents ) {
		String hGroup = lm.getPropertyString( "$horizontalGroup" );
		String vGroup = lm.getPropertyString( "$verticalGroup" );
		boolean autocreateContainerGaps = lm.getPropertyBoolean( "autocreateContainerGaps", false );
		boolean autocreateGaps = lm.getPropertyBoolean( "autocreateGaps", false );
		boolean honorsVisibility = lm.getPropertyBoolean( "honorsVisibility", true );

		FormContainer fc = lm.getContainer();

		GroupLayoutModel layout = GroupLayoutParser.parse( new GroupLayoutBuilder(), fc.getName(), hGroup, vGroup );

		BeanInfoProvider biprov = getLayoutInfo();
		ComponentVarNamer vnamer = getBinding();

		// build component infos
		int componentCount = fc.getComponentCount();
		// Entries follow the container's child order, so entry i describes child i.
		ComponentInfo[] mc = new ComponentInfo[ componentCount ];
		for( int i = 0; i < componentCount; i++ ) {
			FormComponent comp = fc.getComponent( i );

			ComponentInfo m = new ComponentInfo();
			m.id = comp.getName();
			m.varName = vnamer.getCompVarName( comp );
			m.componentClass = biprov.loadClass( comp.getClassName() );
			// True when any one of the three size properties is set on the component.
			m.hasSizeProperties = comp.getProperty( "minimumSize" ) != null ||
				   comp.getProperty( "preferredSize" ) != null ||
				   comp.getProperty( "maximumSize" ) != null;
			// Minimum size is an empty 0 x 0 Dimension rather than a value read from the
			// component.
			m.minimumSize = new Dimension();
			m.text = comp.getPropertyString( "text" );

			mc[i] = m;
		}

		// generate java code for the layout
		GroupLayoutCodeGenerator generator = new GroupLayoutCodeGenerator();
		StringWriter sw = new StringWriter( 1000 );
		try {
			// The second name is null for "this", the part after "this." when prefixed, and
			// varName otherwise; for example "this.panel1" gives "panel1".
			generator.generate( sw, layout,
				varName,
				"this".equals( varName ) ? null : varName.startsWith( "this." ) ? varName.substring( 5 ) : varName,
				mc,
				autocreateContainerGaps,
				autocreateGaps,
				honorsVisibility,
				CodeStyle.of( getActionOwner() ).resolve( getActionOwner() ) );
		} catch( IOException e ) {
			// ignore
		}
		// After an IOException the code continues with whatever the writer already holds.
		String code = sw.toString();

		// prepend imports
		String[] imports = generator.getImports();
		// Capacity estimate: about 40 characters per import line plus the generated code.
		StringBuilder buf = new StringBuilder( imports.length * 40 + code.length() );
		for( String imp : imports )
			buf.append( "import " ).append( imp ).append( "!\n" );
		buf.append( code );

		return buf.toString();
	}
}
