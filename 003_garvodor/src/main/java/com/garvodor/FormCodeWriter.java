package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the Java code of a form: the creation of its components, their properties, layouts,
 * constraints and event listeners (the initComponents() method) and the variables of the
 * components, each between its generated-code markers in the form's Java class. Code outside
 * the markers is kept; missing imports and event handler methods are added. A source without
 * the markers gets a new class.
 */
public class FormCodeWriter
{
	static final String INIT_BEGIN = "//GEN-BEGIN:initComponents";
	static final String INIT_END = "//GEN-END:initComponents";
	static final String VARIABLES_BEGIN = "//GEN-BEGIN:variables";
	static final String VARIABLES_END = "//GEN-END:variables";

	// auxiliary property keys
	private static final String variableNameKey = "JavaCodeGenerator.variableName";
	private static final String variableLocalKey = "JavaCodeGenerator.variableLocal";
	private static final String variableModifiersKey = "JavaCodeGenerator.variableModifiers";
	private static final String typeParametersKey = "JavaCodeGenerator.typeParameters";
	private static final String defaultVariableLocalKey = "JavaCodeGenerator.defaultVariableLocal";
	private static final String memberVariablePrefixKey = "JavaCodeGenerator.memberVariablePrefix";
	private static final String memberVariableThisKey = "JavaCodeGenerator.memberVariableThis";
	private static final String generateCodeKey = "JavaCodeGenerator.generateCode";

	private final BeanInfoLookup beanInfoLookup;
	private final FormProject project;

	// generator state as FormCodeGenerator.createWriter copies it; kept as given
	private String localeName;
	private String localeCode;
	private boolean generatorEnabled;
	private boolean generatorVisible;
	private boolean generatorActive;
	private String designerName;

	// state of one generation
	private FormModel model;
	private ClassLoader classLoader;
	private String packageName;
	private TreeSet<String> imports;
	private HashMap<String, String> simpleNames;
	private LinkedHashMap<String, String> handlers;
	private ArrayList<String> creations;
	private ArrayList<String> variables;
	private String bundleBaseName;
	private String memberPrefix;
	private boolean memberThis;

	public FormCodeWriter( BeanInfoLookup beanInfoLookup, FormProject project ) {
		this.beanInfoLookup = beanInfoLookup;
		this.project = project;
	}

	public void setLocaleName( String localeName ) {
		this.localeName = localeName;
	}

	public void setLocaleCode( String localeCode ) {
		this.localeCode = localeCode;
	}

	public void setGeneratorEnabled( boolean generatorEnabled ) {
		this.generatorEnabled = generatorEnabled;
	}

	public void setGeneratorVisible( boolean generatorVisible ) {
		this.generatorVisible = generatorVisible;
	}

	public void setGeneratorActive( boolean generatorActive ) {
		this.generatorActive = generatorActive;
	}

	/**
	 * The author named in the javadoc of a new class.
	 */
	public void setDesignerName( String designerName ) {
		this.designerName = designerName;
	}

	//---- entry points -------------------------------------------------------

	/**
	 * Returns the Java source of the form's class: the old code with its generated sections,
	 * imports and handler methods brought up to date, or a new class when the old code is null or
	 * has no generated sections. The class name may be qualified (package.Name).
	 */
	public String generate( FormModel model, String oldCode, String className )
		throws StatusException
	{
		this.model = model;
		classLoader = (model.getClassLoader() != null) ? model.getClassLoader() : getClass().getClassLoader();
		int dot = className.lastIndexOf( '.' );
		packageName = (dot > 0) ? className.substring( 0, dot ) : packageOf( oldCode );
		String simpleClassName = className.substring( dot + 1 );
		imports = new TreeSet<>();
		simpleNames = new HashMap<>();
		handlers = new LinkedHashMap<>();
		creations = new ArrayList<>();
		variables = new ArrayList<>();
		bundleBaseName = null;

		FormRoot root = model.getRoot();
		CodeGenSettings settings = (project != null) ? CodeGenSettings.load( project ) : null;
		memberPrefix = root.getAuxiliaryPropertyString( memberVariablePrefixKey,
			(settings != null) ? settings.getMemberVariablePrefix() : null );
		memberThis = root.getAuxiliaryPropertyBoolean( memberVariableThisKey,
			(settings != null) && settings.isMemberVariableThis() );

		// generate component code
		FormComponent thisComponent = null;
		ArrayList<String> body = new ArrayList<>();
		for( FormComponent c : root.getComponents() ) {
			if( isThis( c ) )
				thisComponent = c;
			else if( !c.getAuxiliaryPropertyBoolean( generateCodeKey, true ) )
				continue;
			declare( c );
		}
		for( FormComponent c : root.getComponents() ) {
			if( c != thisComponent && !c.getAuxiliaryPropertyBoolean( generateCodeKey, true ) )
				continue;
			body.add( "" );
			generateComponent( body, c, 2 );
		}

		ArrayList<String> init = new ArrayList<>();
		if( bundleBaseName != null )
			init.add( "\t\tResourceBundle bundle = ResourceBundle.getBundle( " + JavaStringQuoter.quote( bundleBaseName ) + " );" );
		init.addAll( creations );
		init.addAll( body );

		String superClass = (thisComponent != null) ? typeName( thisComponent.getClassName() ) : null;
		boolean hasSections = oldCode != null && oldCode.contains( INIT_BEGIN ) && oldCode.contains( INIT_END );
		return hasSections
			? updateClass( oldCode, init )
			: newClass( simpleClassName, superClass, init );
	}

	/**
	 * Brings the source in the stream up to date: first the changes the collector recorded since
	 * the last generation (renamed variables and handlers outside the generated sections), then
	 * the generated sections.
	 */
	public void write( FormModel model, SourceCodeUpdater collector, String className, FileResourceStream out )
		throws StatusException
	{
		if( collector != null ) {
			try {
				collector.applyChanges( className, out, model );
			} catch( IOException ex ) {
				throw new StatusException( "Failed to update the Java code of class \"" + className + "\".", ex );
			}
		}
		out.setContent( generate( model, out.getContent(), className ) );
	}

	/**
	 * Writes the form's code into its Java file (created when missing); the file is written only
	 * when its content changes.
	 */
	public void generate( FormModel model, SourceCodeUpdater collector, FileEntry javaFile )
		throws StatusException
	{
		String oldCode = null;
		try {
			if( javaFile.exists() ) {
				try( InputStream in = javaFile.openInputStream() ) {
					oldCode = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
				}
			}

			FileResourceStream stream = new FileResourceStream( oldCode );
			write( model, collector, javaFile.getBaseName(), stream );
			String newCode = stream.getContent();
			if( newCode.equals( oldCode ) )
				return;

			if( !javaFile.exists() )
				javaFile.createFile();
			try( OutputStream out = javaFile.openOutputStream() ) {
				out.write( newCode.getBytes( StandardCharsets.UTF_8 ) );
			}
		} catch( IOException ex ) {
			throw new StatusException( "Failed to write \"" + javaFile.getPath() + "\".", ex );
		}
	}

	//---- class source -------------------------------------------------------

	private String newClass( String className, String superClass, ArrayList<String> init ) {
		StringBuilder buf = new StringBuilder();
		if( packageName != null )
			buf.append( "package " ).append( packageName ).append( ";\n\n" );
		for( String imp : imports )
			buf.append( "import " ).append( imp ).append( ";\n" );
		if( !imports.isEmpty() )
			buf.append( '\n' );

		buf.append( "/**\n" );
		if( designerName != null )
			buf.append( " * @author " ).append( designerName ).append( '\n' );
		buf.append( " */\n" );
		buf.append( "public class " ).append( className );
		if( superClass != null )
			buf.append( " extends " ).append( superClass );
		buf.append( " {\n" );
		buf.append( "\tpublic " ).append( className ).append( "() {\n" );
		buf.append( "\t\tinitComponents();\n" );
		buf.append( "\t}\n\n" );

		for( String handler : handlers.values() )
			buf.append( handler ).append( '\n' );

		buf.append( "\tprivate void initComponents() {\n" );
		appendInitSection( buf, init );
		buf.append( "\t}\n\n" );
		appendVariablesSection( buf );
		buf.append( "}\n" );
		return buf.toString();
	}

	private String updateClass( String oldCode, ArrayList<String> init ) {
		// initComponents section
		int initBegin = lineEnd( oldCode, oldCode.indexOf( INIT_BEGIN ) );
		int initEnd = oldCode.lastIndexOf( '\n', oldCode.indexOf( INIT_END ) ) + 1;
		String code = oldCode.substring( 0, initBegin ) + sectionLines( init ) + oldCode.substring( initEnd );

		// variables section
		int varsAt = code.indexOf( VARIABLES_BEGIN );
		if( varsAt >= 0 && code.indexOf( VARIABLES_END, varsAt ) >= 0 ) {
			int varsBegin = lineEnd( code, varsAt );
			int varsEnd = code.lastIndexOf( '\n', code.indexOf( VARIABLES_END, varsAt ) ) + 1;
			code = code.substring( 0, varsBegin ) + sectionLines( variables ) + code.substring( varsEnd );
		} else {
			StringBuilder vars = new StringBuilder( "\n" );
			appendVariablesSection( vars );
			int classEnd = code.lastIndexOf( '}' );
			code = code.substring( 0, classEnd ) + vars + code.substring( classEnd );
		}

		// event handler methods that the class does not have yet
		StringBuilder missing = new StringBuilder();
		for( Map.Entry<String, String> e : handlers.entrySet() ) {
			if( !Pattern.compile( "void\\s+" + Pattern.quote( e.getKey() ) + "\\s*\\(" ).matcher( code ).find() )
				missing.append( e.getValue() ).append( '\n' );
		}
		if( missing.length() > 0 ) {
			Matcher m = Pattern.compile( "\n[ \t]*(private|protected|public)?[ \t]*void\\s+initComponents\\s*\\(" ).matcher( code );
			int at = m.find() ? m.start() + 1 : code.indexOf( '{' ) + 2;
			code = code.substring( 0, at ) + missing + code.substring( at );
		}

		// imports that the class does not have yet
		StringBuilder missingImports = new StringBuilder();
		for( String imp : imports ) {
			if( !Pattern.compile( "import\\s+" + Pattern.quote( imp ) + "\\s*;" ).matcher( code ).find() )
				missingImports.append( "import " ).append( imp ).append( ";\n" );
		}
		if( missingImports.length() > 0 ) {
			Matcher m = Pattern.compile( "^import\\s+[^;]+;[ \t]*\n", Pattern.MULTILINE ).matcher( code );
			int at = -1;
			while( m.find() )
				at = m.end();
			if( at < 0 ) {
				Matcher pm = Pattern.compile( "^package\\s+[^;]+;[ \t]*\n", Pattern.MULTILINE ).matcher( code );
				if( pm.find() ) {
					at = pm.end();
					missingImports.insert( 0, '\n' );
				} else {
					at = 0;
					missingImports.append( '\n' );
				}
			}
			code = code.substring( 0, at ) + missingImports + code.substring( at );
		}

		return code;
	}

	private static void appendInitSection( StringBuilder buf, List<String> init ) {
		buf.append( "\t\t// Component initialization - DO NOT MODIFY  " ).append( INIT_BEGIN ).append( '\n' );
		buf.append( sectionLines( init ) );
		buf.append( "\t\t// End of component initialization  " ).append( INIT_END ).append( '\n' );
	}

	private void appendVariablesSection( StringBuilder buf ) {
		buf.append( "\t// Variables declaration - DO NOT MODIFY  " ).append( VARIABLES_BEGIN ).append( '\n' );
		buf.append( sectionLines( variables ) );
		buf.append( "\t// End of variables declaration  " ).append( VARIABLES_END ).append( '\n' );
	}

	private static String sectionLines( List<String> lines ) {
		StringBuilder buf = new StringBuilder();
		for( String line : lines )
			buf.append( line ).append( '\n' );
		return buf.toString();
	}

	/** Offset after the line break that ends the line holding offset. */
	private static int lineEnd( String s, int offset ) {
		int i = s.indexOf( '\n', offset );
		return (i >= 0) ? i + 1 : s.length();
	}

	private static String packageOf( String code ) {
		if( code == null )
			return null;
		Matcher m = Pattern.compile( "^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE ).matcher( code );
		return m.find() ? m.group( 1 ) : null;
	}

	//---- components ---------------------------------------------------------

	private static boolean isThis( FormComponent c ) {
		return "this".equals( c.getName() ) && c.getParent() instanceof FormRoot;
	}

	/**
	 * Adds the creation statement (and the field) of the component and of its children and menu bar.
	 */
	private void declare( FormComponent c ) {
		if( !isThis( c ) ) {
			String type = typeName( c.getClassName() );
			String typeParameters = c.getAuxiliaryPropertyString( typeParametersKey, null );
			String declaredType = (typeParameters != null) ? type + '<' + typeParameters + '>' : type;
			String creation = "new " + type + ((typeParameters != null) ? "<>()" : "()");
			if( isLocal( c ) )
				creations.add( "\t\t" + declaredType + ' ' + variableName( c ) + " = " + creation + ';' );
			else {
				creations.add( "\t\t" + memberName( c ) + " = " + creation + ';' );
				int modifiers = c.hasAuxiliary() ? c.auxiliary().getPropertyInt( variableModifiersKey, Modifier.PRIVATE ) : Modifier.PRIVATE;
				String mods = Modifier.toString( modifiers );
				variables.add( "\t" + (mods.isEmpty() ? "" : mods + ' ') + declaredType + ' ' + fieldName( c ) + ';' );
			}
		}

		if( c instanceof FormContainer ) {
			FormContainer container = (FormContainer) c;
			if( container.getMenuBar() != null )
				declare( container.getMenuBar() );
			for( FormComponent child : container.getComponents() )
				declare( child );
		}
	}

	private void generateComponent( ArrayList<String> out, FormComponent c, int indent ) throws StatusException {
		String tabs = tabs( indent );
		String var = isThis( c ) ? "this" : reference( c );
		boolean isContainer = c instanceof FormContainer && (((FormContainer) c).getComponentCount() > 0
			|| ((FormContainer) c).getLayout() != null || ((FormContainer) c).getMenuBar() != null);
		String prefix = isThis( c ) ? "" : var + '.';

		out.add( tabs + (isContainer ? "//======== " : "//---- ") + (isThis( c ) ? "this" : variableName( c ))
			+ (isContainer ? " ========" : " ----") );
		if( isContainer && !isThis( c ) ) {
			out.add( tabs + "{" );
			indent++;
			tabs = tabs( indent );
		}

		// properties
		Class<?> beanClass = loadClass( c.getClassName() );
		for( Map.Entry<String, Object> e : c.properties() ) {
			String name = e.getKey();
			if( name.startsWith( "$" ) || name.indexOf( '.' ) >= 0 )
				continue;
			out.add( tabs + prefix + setterName( beanClass, name ) + "( " + valueCode( beanClass, name, e.getValue(), var ) + " );" );
		}

		// events
		generateEvents( out, c, beanClass, prefix, tabs );

		if( c instanceof FormContainer ) {
			FormContainer container = (FormContainer) c;
			String target = prefix.isEmpty() ? "" : prefix;
			String targetVar = var;
			if( beanClass != null && javax.swing.RootPaneContainer.class.isAssignableFrom( beanClass ) ) {
				targetVar = isThis( c ) ? "contentPane" : variableName( c ) + "ContentPane";
				out.add( tabs + typeName( "java.awt.Container" ) + ' ' + targetVar + " = " + prefix + "getContentPane();" );
				target = targetVar + '.';
			}

			// layout
			FormLayoutManager layout = container.getLayout();
			if( layout != null )
				out.add( tabs + target + "setLayout( " + layoutCode( layout, targetVar ) + " );" );

			// children
			for( FormComponent child : container.getComponents() ) {
				out.add( "" );
				generateComponent( out, child, indent );
				String add = addCode( container, beanClass, layout, child, target, tabs );
				if( add != null )
					out.add( tabs + add );
			}

			// menu bar
			if( container.getMenuBar() != null ) {
				out.add( "" );
				generateComponent( out, container.getMenuBar(), indent );
				out.add( tabs + prefix + "setJMenuBar( " + reference( container.getMenuBar() ) + " );" );
			}

			if( beanClass != null && java.awt.Window.class.isAssignableFrom( beanClass ) ) {
				out.add( tabs + prefix + "pack();" );
				out.add( tabs + prefix + "setLocationRelativeTo( " + prefix + "getOwner() );" );
			}
		}

		if( isContainer && !isThis( c ) ) {
			indent--;
			out.add( tabs( indent ) + "}" );
		}
	}

	//---- layouts ------------------------------------------------------------

	private String layoutCode( FormLayoutManager layout, String target ) throws StatusException {
		Class<?> layoutClass = layout.getLayoutClass();
		if( layoutClass == null )
			return "null";

		String type = typeName( layoutClass.getName() );
		switch( layoutClass.getName() ) {
			case "java.awt.BorderLayout":
			case "java.awt.CardLayout":
				return "new " + type + "(" + args( layout.getPropertyInt( "hgap", 0 ), layout.getPropertyInt( "vgap", 0 ), 0, 0 ) + ")";

			case "java.awt.FlowLayout":
				return "new " + type + "( " + layout.getPropertyInt( "alignment", 1 ) + ", "
					+ layout.getPropertyInt( "hgap", 5 ) + ", " + layout.getPropertyInt( "vgap", 5 ) + " )";

			case "java.awt.GridLayout":
				return "new " + type + "( " + layout.getPropertyInt( "rows", 1 ) + ", " + layout.getPropertyInt( "columns", 0 ) + ", "
					+ layout.getPropertyInt( "hgap", 0 ) + ", " + layout.getPropertyInt( "vgap", 0 ) + " )";

			case "javax.swing.BoxLayout":
				return "new " + type + "( " + target + ", " + type + '.'
					+ BOX_AXES[Math.max( 0, Math.min( 3, layout.getPropertyInt( "axis", 0 ) ) )] + " )";

			case "java.awt.GridBagLayout":
				return "new " + type + "()";

			case "net.miginfocom.swing.MigLayout":
				return "new " + type + "(\n\t\t\t" + JavaStringQuoter.quote( layout.getPropertyString( "$layoutConstraints", "" ) )
					+ ",\n\t\t\t// columns\n\t\t\t" + JavaStringQuoter.quote( layout.getPropertyString( "$columnConstraints", "" ) )
					+ ",\n\t\t\t// rows\n\t\t\t" + JavaStringQuoter.quote( layout.getPropertyString( "$rowConstraints", "" ) ) + " )";
		}

		// other layout managers: no-argument constructor, when the form holds no layout settings
		for( Map.Entry<String, Object> e : layout.properties() ) {
			throw new StatusException( "Generating Java code for layout manager \""
				+ layoutClass.getName() + "\" with property \"" + e.getKey() + "\" is not supported." );
		}
		return "new " + type + "()";
	}

	private static final String[] BOX_AXES = { "X_AXIS", "Y_AXIS", "LINE_AXIS", "PAGE_AXIS" };

	private static String args( int hgap, int vgap, int defaultHgap, int defaultVgap ) {
		return (hgap == defaultHgap && vgap == defaultVgap) ? "" : " " + hgap + ", " + vgap + " ";
	}

	/**
	 * The statement that adds the child to its container, or null if the child is not added
	 * (a window, a non-visual bean).
	 */
	private String addCode( FormContainer container, Class<?> containerClass, FormLayoutManager layout,
		FormComponent child, String target, String tabs )
		throws StatusException
	{
		Class<?> childClass = loadClass( child.getClassName() );
		if( childClass != null && (java.awt.Window.class.isAssignableFrom( childClass ) || !java.awt.Component.class.isAssignableFrom( childClass )) )
			return null;

		String ref = reference( child );
		FormLayoutConstraints lc = child.getConstraints();
		String containerType = (containerClass != null) ? containerClass.getName() : container.getClassName();
		if( layout == null && containerClass != null ) {
			if( javax.swing.JScrollPane.class.isAssignableFrom( containerClass ) )
				return target + "setViewportView( " + ref + " );";
			if( javax.swing.JTabbedPane.class.isAssignableFrom( containerClass ) )
				return target + "addTab( " + valueCode( null, "title", (lc != null) ? lc.getProperty( "title" ) : null, null ) + ", " + ref + " );";
			if( javax.swing.JSplitPane.class.isAssignableFrom( containerClass ) && lc != null && lc.getProperty( "value" ) != null )
				return target + "set" + StringUtils.capitalize( String.valueOf( lc.getProperty( "value" ) ) ) + "Component( " + ref + " );";
		}

		Class<?> layoutClass = (layout != null) ? layout.getLayoutClass() : null;
		if( layout != null && layoutClass == null ) {
			// null layout: absolute bounds
			int x = (lc != null) ? lc.getPropertyInt( "x", 0 ) : 0;
			int y = (lc != null) ? lc.getPropertyInt( "y", 0 ) : 0;
			int width = (lc != null) ? lc.getPropertyInt( "width", -1 ) : -1;
			int height = (lc != null) ? lc.getPropertyInt( "height", -1 ) : -1;
			String bounds = (width < 0 || height < 0)
				? "new " + typeName( "java.awt.Rectangle" ) + "( new " + typeName( "java.awt.Point" ) + "( " + x + ", " + y + " ), " + ref + ".getPreferredSize() )"
				: x + ", " + y + ", " + width + ", " + height;
			return target + "add( " + ref + " );\n" + tabs + ref + ".setBounds( " + bounds + " );";
		}

		if( lc == null || layoutClass == null )
			return target + "add( " + ref + " );";

		switch( layoutClass.getName() ) {
			case "java.awt.BorderLayout": {
				String value = lc.getPropertyString( "value", "Center" );
				String constant = BORDER_CONSTANTS.get( value );
				return target + "add( " + ref + ", " + ((constant != null) ? typeName( "java.awt.BorderLayout" ) + '.' + constant : JavaStringQuoter.quote( value )) + " );";
			}

			case "java.awt.GridBagLayout": {
				String gbc = typeName( "java.awt.GridBagConstraints" );
				int anchor = lc.getPropertyInt( "anchor", 10 );
				int fill = lc.getPropertyInt( "fill", 0 );
				int hAlign = lc.getPropertyInt( "hAlign", -1 );
				int vAlign = lc.getPropertyInt( "vAlign", -1 );
				if( hAlign >= 0 || vAlign >= 0 ) {
					// the designer's alignments: 0 = default, 1 = left/top, 2 = center, 3 = right/bottom, 4 = fill
					int h = (hAlign < 0) ? 2 : hAlign;
					int v = (vAlign < 0) ? 2 : vAlign;
					fill = (h == 4 && v == 4) ? 1 : (h == 4) ? 2 : (v == 4) ? 3 : 0;
					int col = (h == 1) ? 0 : (h == 3) ? 2 : 1;
					int row = (v == 1) ? 0 : (v == 3) ? 2 : 1;
					anchor = ANCHORS[row][col];
				}
				Object insets = lc.getProperty( "insets" );
				return target + "add( " + ref + ", new " + gbc + "( "
					+ lc.getPropertyInt( "gridx", -1 ) + ", " + lc.getPropertyInt( "gridy", -1 ) + ", "
					+ lc.getPropertyInt( "gridwidth", 1 ) + ", " + lc.getPropertyInt( "gridheight", 1 ) + ", "
					+ doubleCode( lc.getPropertyDouble( "weightx", 0 ) ) + ", " + doubleCode( lc.getPropertyDouble( "weighty", 0 ) ) + ",\n"
					+ tabs + "\t" + gbc + '.' + ANCHOR_NAMES.get( anchor ) + ", " + gbc + '.' + FILL_NAMES[fill] + ",\n"
					+ tabs + "\t" + ((insets instanceof Insets) ? valueCode( null, "insets", insets, null ) : "new " + typeName( "java.awt.Insets" ) + "( 0, 0, 0, 0 )") + ", "
					+ lc.getPropertyInt( "ipadx", 0 ) + ", " + lc.getPropertyInt( "ipady", 0 ) + " ) );";
			}

			case "java.awt.FlowLayout":
			case "java.awt.GridLayout":
			case "javax.swing.BoxLayout":
				return target + "add( " + ref + " );";
		}

		Object value = lc.getProperty( "value" );
		if( value != null )
			return target + "add( " + ref + ", " + valueCode( null, "value", value, null ) + " );";
		if( lc.getPropertyCount() > 0 ) {
			throw new StatusException( "Generating Java code for the constraints of \"" + child.getName()
				+ "\" in layout manager \"" + layoutClass.getName() + "\" (container " + containerType + ") is not supported." );
		}
		return target + "add( " + ref + " );";
	}

	private static final Map<String, String> BORDER_CONSTANTS = new HashMap<>();
	private static final Map<Integer, String> ANCHOR_NAMES = new HashMap<>();
	private static final String[] FILL_NAMES = { "NONE", "BOTH", "HORIZONTAL", "VERTICAL" };
	private static final int[][] ANCHORS = { { 18, 11, 12 }, { 17, 10, 13 }, { 16, 15, 14 } };
	static {
		for( String s : new String[] { "North", "South", "East", "West", "Center" } )
			BORDER_CONSTANTS.put( s, s.toUpperCase() );
		BORDER_CONSTANTS.put( "First", "PAGE_START" );
		BORDER_CONSTANTS.put( "Last", "PAGE_END" );
		BORDER_CONSTANTS.put( "Before", "LINE_START" );
		BORDER_CONSTANTS.put( "After", "LINE_END" );

		String[] anchorNames = { "CENTER", "NORTH", "NORTHEAST", "EAST", "SOUTHEAST", "SOUTH", "SOUTHWEST", "WEST", "NORTHWEST" };
		for( int i = 0; i < anchorNames.length; i++ )
			ANCHOR_NAMES.put( 10 + i, anchorNames[i] );
		String[] relativeNames = { "PAGE_START", "PAGE_END", "LINE_START", "LINE_END", "FIRST_LINE_START", "FIRST_LINE_END", "LAST_LINE_START", "LAST_LINE_END" };
		for( int i = 0; i < relativeNames.length; i++ )
			ANCHOR_NAMES.put( 19 + i, relativeNames[i] );
		String[] baselineNames = { "BASELINE", "BASELINE_LEADING", "BASELINE_TRAILING", "ABOVE_BASELINE", "ABOVE_BASELINE_LEADING",
			"ABOVE_BASELINE_TRAILING", "BELOW_BASELINE", "BELOW_BASELINE_LEADING", "BELOW_BASELINE_TRAILING" };
		for( int i = 0; i < baselineNames.length; i++ )
			ANCHOR_NAMES.put( 256 + i * 256, baselineNames[i] );
	}

	//---- events -------------------------------------------------------------

	private void generateEvents( ArrayList<String> out, FormComponent c, Class<?> beanClass, String prefix, String tabs )
		throws StatusException
	{
		// the events of one listener go into one listener object
		LinkedHashMap<String, ArrayList<FormEvent>> byListener = new LinkedHashMap<>();
		for( FormEvent event : c.getEvents() )
			byListener.computeIfAbsent( event.getListener() + '\n' + event.getPropertyName(), k -> new ArrayList<>() ).add( event );

		for( ArrayList<FormEvent> events : byListener.values() ) {
			FormEvent first = events.get( 0 );
			Class<?> listenerClass = loadClass( first.getListener() );
			if( listenerClass == null )
				throw new StatusException( "Listener class \"" + first.getListener() + "\" of component \"" + c.getName() + "\" not found." );
			String adder = prefix + "add" + listenerClass.getSimpleName() + "( "
				+ ((first.getPropertyName() != null) ? JavaStringQuoter.quote( first.getPropertyName() ) + ", " : "");

			Method[] methods = listenerClass.getMethods();
			ArrayList<Method> abstractMethods = new ArrayList<>();
			for( Method m : methods ) {
				if( Modifier.isAbstract( m.getModifiers() ) )
					abstractMethods.add( m );
			}

			for( FormEvent event : events )
				addHandler( event, findMethod( listenerClass, event.getListenerMethod() ) );

			if( abstractMethods.size() == 1 && events.size() == 1 ) {
				out.add( tabs + adder + "e -> " + handlerCall( first, "e" ) + " );" );
				continue;
			}

			// anonymous class: the listener's adapter class if there is one, else the listener
			Class<?> adapterClass = loadClass( listenerClass.getName().replaceFirst( "Listener$", "Adapter" ) );
			boolean useAdapter = adapterClass != null && listenerClass.isAssignableFrom( adapterClass );
			out.add( tabs + adder + "new " + typeName( (useAdapter ? adapterClass : listenerClass).getName() ) + "() {" );
			boolean firstMethod = true;
			for( Method m : useAdapter ? eventMethods( events, listenerClass ) : abstractMethods ) {
				if( !firstMethod )
					out.add( "" );
				firstMethod = false;
				FormEvent event = eventFor( events, m.getName() );
				String paramType = (m.getParameterCount() == 1) ? typeName( m.getParameterTypes()[0].getName() ) : null;
				out.add( tabs + "\t@Override" );
				out.add( tabs + "\tpublic void " + m.getName() + "(" + ((paramType != null) ? " " + paramType + " e " : "") + ") {" );
				if( event != null )
					out.add( tabs + "\t\t" + handlerCall( event, (paramType != null) ? "e" : "" ) + ";" );
				out.add( tabs + "\t}" );
			}
			out.add( tabs + "});" );
		}
	}

	private static ArrayList<Method> eventMethods( ArrayList<FormEvent> events, Class<?> listenerClass ) {
		ArrayList<Method> result = new ArrayList<>();
		for( FormEvent event : events ) {
			Method m = findMethod( listenerClass, event.getListenerMethod() );
			if( m != null )
				result.add( m );
		}
		return result;
	}

	private static FormEvent eventFor( ArrayList<FormEvent> events, String methodName ) {
		for( FormEvent event : events ) {
			if( methodName.equals( event.getListenerMethod() ) )
				return event;
		}
		return null;
	}

	private static Method findMethod( Class<?> listenerClass, String name ) {
		for( Method m : listenerClass.getMethods() ) {
			if( m.getName().equals( name ) )
				return m;
		}
		return null;
	}

	private static String handlerCall( FormEvent event, String arg ) {
		return event.getHandler() + "(" + (event.getPassParams() && !arg.isEmpty() ? " " + arg + " " : "") + ")";
	}

	private void addHandler( FormEvent event, Method listenerMethod ) {
		if( handlers.containsKey( event.getHandler() ) )
			return;
		String param = "";
		if( event.getPassParams() && listenerMethod != null && listenerMethod.getParameterCount() == 1 )
			param = " " + typeName( listenerMethod.getParameterTypes()[0].getName() ) + " e ";
		handlers.put( event.getHandler(), "\tprivate void " + event.getHandler() + "(" + param + ") {\n"
			+ "\t\t// TODO add your code here\n"
			+ "\t}\n" );
	}

	//---- values -------------------------------------------------------------

	private String setterName( Class<?> beanClass, String propertyName ) {
		PropertyDescriptor pd = propertyDescriptor( beanClass, propertyName );
		if( pd != null && pd.getWriteMethod() != null )
			return pd.getWriteMethod().getName();
		return "set" + StringUtils.capitalize( propertyName );
	}

	private PropertyDescriptor propertyDescriptor( Class<?> beanClass, String propertyName ) {
		if( beanClass == null || beanInfoLookup == null )
			return null;
		BeanInfoEx beanInfo = beanInfoLookup.getBeanInfo( beanClass );
		return (beanInfo != null) ? beanInfo.getPropertyDescriptor( propertyName ) : null;
	}

	/**
	 * The Java expression of a property value; var is the variable of the component the value
	 * is set on (a derived font derives from its current font).
	 */
	private String valueCode( Class<?> beanClass, String propertyName, Object value, String var )
		throws StatusException
	{
		if( value == null || value == FormObject.NULL_VALUE )
			return "null";

		// named constants of the property (e.g. SwingConstants.CENTER)
		PropertyDescriptor pd = propertyDescriptor( beanClass, propertyName );
		Object enumeration = (pd != null) ? pd.getValue( "enumerationValues" ) : null;
		if( enumeration instanceof Object[] ) {
			Object[] values = (Object[]) enumeration;
			for( int i = 0; i + 2 < values.length; i += 3 ) {
				if( value.equals( values[i + 1] ) && values[i + 2] instanceof String )
					return qualifyConstant( (String) values[i + 2] );
			}
		}

		if( value instanceof String )
			return JavaStringQuoter.quote( (String) value );
		if( value instanceof Integer || value instanceof Boolean )
			return value.toString();
		if( value instanceof Long )
			return value + "L";
		if( value instanceof Float )
			return value + "F";
		if( value instanceof Double )
			return doubleCode( (Double) value );
		if( value instanceof Short )
			return "(short) " + value;
		if( value instanceof Byte )
			return "(byte) " + value;
		if( value instanceof Character ) {
			char ch = (Character) value;
			if( ch == '\'' || ch == '\\' )
				return "'\\" + ch + "'";
			return (ch < 0x20 || ch >= 0x7f)
				? String.format( "'\\u%04x'", (int) ch )
				: "'" + ch + "'";
		}
		if( value instanceof FormReference )
			return reference( model.getFormComponent( ((FormReference) value).getName() ), ((FormReference) value).getName() );
		if( value instanceof FormMessage ) {
			FormMessage message = (FormMessage) value;
			if( bundleBaseName == null ) {
				bundleBaseName = message.getBaseName();
				typeName( "java.util.ResourceBundle" );
			}
			return (message.getBaseName().equals( bundleBaseName )
				? "bundle"
				: typeName( "java.util.ResourceBundle" ) + ".getBundle( " + JavaStringQuoter.quote( message.getBaseName() ) + " )")
				+ ".getString( " + JavaStringQuoter.quote( message.getKey() ) + " )";
		}
		if( value instanceof SwingColor )
			return typeName( "javax.swing.UIManager" ) + ".getColor( " + JavaStringQuoter.quote( ((SwingColor) value).getKey() ) + " )";
		if( value instanceof SwingFont )
			return typeName( "javax.swing.UIManager" ) + ".getFont( " + JavaStringQuoter.quote( ((SwingFont) value).getKey() ) + " )";
		if( value instanceof SwingBorder )
			return typeName( "javax.swing.UIManager" ) + ".getBorder( " + JavaStringQuoter.quote( ((SwingBorder) value).getKey() ) + " )";
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont font = (SwingDerivedFont) value;
			String base = ("this".equals( var ) ? "" : var + '.') + "getFont()";
			String style = base + ".getStyle()";
			if( (font.getStyleChange() & 0xffff) != 0 )
				style = style + " | " + styleCode( font.getStyleChange() & 0xffff );
			if( (font.getStyleChange() >>> 16) != 0 )
				style = "(" + style + ") & ~" + styleCode( font.getStyleChange() >>> 16 );
			String size = font.isAbsoluteSize()
				? String.valueOf( font.getSizeChange() )
				: (font.getSizeChange() != 0 ? base + ".getSize() " + (font.getSizeChange() > 0 ? "+ " : "- ") + Math.abs( font.getSizeChange() ) : base + ".getSize()");
			if( font.getNameChange() != null )
				return "new " + typeName( "java.awt.Font" ) + "( " + JavaStringQuoter.quote( font.getNameChange() ) + ", " + style + ", " + size + " )";
			return base + ".deriveFont( " + style + ", " + size + "f )";
		}
		if( value instanceof SwingIcon ) {
			SwingIcon icon = (SwingIcon) value;
			String imageIcon = typeName( "javax.swing.ImageIcon" );
			switch( icon.getType() ) {
				case 0:	return "new " + imageIcon + "( getClass().getResource( " + JavaStringQuoter.quote( icon.getName() ) + " ) )";
				case 1:	return "new " + imageIcon + "( " + JavaStringQuoter.quote( icon.getName() ) + " )";
				case 2:	return typeName( "javax.swing.UIManager" ) + ".getIcon( " + JavaStringQuoter.quote( icon.getName() ) + " )";
				case 100: {
					int sep = icon.getName().indexOf( '$' );
					return typeName( icon.getName().substring( 0, sep ) ) + '.' + icon.getName().substring( sep + 1 );
				}
			}
		}
		if( value instanceof Color ) {
			Color color = (Color) value;
			return "new " + typeName( "java.awt.Color" ) + "( " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue()
				+ (color.getAlpha() != 255 ? ", " + color.getAlpha() : "") + " )";
		}
		if( value instanceof Font ) {
			Font font = (Font) value;
			return "new " + typeName( "java.awt.Font" ) + "( " + JavaStringQuoter.quote( font.getName() ) + ", "
				+ styleCode( font.getStyle() ) + ", " + font.getSize() + " )";
		}
		if( value instanceof Dimension )
			return "new " + typeName( "java.awt.Dimension" ) + "( " + ((Dimension) value).width + ", " + ((Dimension) value).height + " )";
		if( value instanceof Point )
			return "new " + typeName( "java.awt.Point" ) + "( " + ((Point) value).x + ", " + ((Point) value).y + " )";
		if( value instanceof Insets ) {
			Insets i = (Insets) value;
			return "new " + typeName( "java.awt.Insets" ) + "( " + i.top + ", " + i.left + ", " + i.bottom + ", " + i.right + " )";
		}
		if( value instanceof Rectangle ) {
			Rectangle r = (Rectangle) value;
			return "new " + typeName( "java.awt.Rectangle" ) + "( " + r.x + ", " + r.y + ", " + r.width + ", " + r.height + " )";
		}
		if( value instanceof Enum )
			return typeName( ((Enum<?>) value).getDeclaringClass().getName() ) + '.' + ((Enum<?>) value).name();
		if( value instanceof Class )
			return typeName( ((Class<?>) value).getName() ) + ".class";

		PropertyEditor editor = PropertyEditorManager.findEditor( value.getClass() );
		if( editor != null ) {
			editor.setValue( value );
			String code = editor.getJavaInitializationString();
			if( code != null && !code.equals( "???" ) )
				return code;
		}
		throw new StatusException( "Generating Java code for the value of property \"" + propertyName
			+ "\" (" + value.getClass().getName() + ") is not supported." );
	}

	private String styleCode( int style ) {
		String font = typeName( "java.awt.Font" );
		if( style == 0 )
			return font + ".PLAIN";
		if( style == (Font.BOLD | Font.ITALIC) )
			return font + ".BOLD | " + font + ".ITALIC";
		return font + ((style == Font.BOLD) ? ".BOLD" : ".ITALIC");
	}

	private static String doubleCode( double d ) {
		if( d == Math.rint( d ) && !Double.isInfinite( d ) )
			return String.valueOf( d ).replace( ".0", "" ) + ".0";
		return String.valueOf( d );
	}

	/** "SwingConstants.CENTER" or "javax.swing.SwingConstants.CENTER": the class gets imported. */
	private String qualifyConstant( String code ) {
		int dot = code.lastIndexOf( '.' );
		if( dot <= 0 )
			return code;
		String owner = code.substring( 0, dot );
		if( owner.indexOf( '.' ) < 0 ) {
			for( String pkg : new String[] { "javax.swing.", "java.awt.", "java.awt.event." } ) {
				if( loadClass( pkg + owner ) != null )
					return typeName( pkg + owner ) + code.substring( dot );
			}
			return code;
		}
		return typeName( owner ) + code.substring( dot );
	}

	//---- names --------------------------------------------------------------

	private boolean isLocal( FormComponent c ) {
		return c.getAuxiliaryPropertyBoolean( variableLocalKey,
			model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableLocalKey, false ) );
	}

	private static String variableName( FormComponent c ) {
		return c.getAuxiliaryPropertyString( variableNameKey, c.getName() );
	}

	/** The field's name: the member prefix, then the variable name. */
	private String fieldName( FormComponent c ) {
		String name = variableName( c );
		if( memberPrefix != null && !memberPrefix.isEmpty() ) {
			name = memberPrefix.concat( Character.isLowerCase( memberPrefix.charAt( memberPrefix.length() - 1 ) )
				? StringUtils.capitalize( name )
				: name );
		}
		return name;
	}

	/** The name of a field as statements use it ("this." when the settings want it). */
	private String memberName( FormComponent c ) {
		return memberThis ? "this." + fieldName( c ) : fieldName( c );
	}

	/** The expression that refers to the component. */
	private String reference( FormComponent c ) {
		if( isThis( c ) )
			return "this";
		return isLocal( c ) ? variableName( c ) : memberName( c );
	}

	private String reference( FormComponent c, String name ) {
		return (c != null) ? reference( c ) : name;
	}

	/**
	 * The name to use for the class in the code: the simple name, imported, unless another
	 * class of that simple name is already used (then the qualified name).
	 */
	private String typeName( String className ) {
		String sourceName = className.replace( '$', '.' );
		int dot = className.lastIndexOf( '.' );
		if( dot < 0 )
			return sourceName;
		String simpleName = sourceName.substring( sourceName.lastIndexOf( '.' ) + 1 );
		String topLevel = (className.indexOf( '$' ) >= 0) ? className.substring( 0, className.indexOf( '$' ) ) : className;
		String topSimpleName = topLevel.substring( topLevel.lastIndexOf( '.' ) + 1 );
		String pkg = className.substring( 0, dot );

		String known = simpleNames.get( topSimpleName );
		if( known != null && !known.equals( topLevel ) )
			return sourceName;
		simpleNames.put( topSimpleName, topLevel );

		if( !pkg.equals( "java.lang" ) && !pkg.equals( packageName ) )
			imports.add( topLevel );
		return (className.indexOf( '$' ) >= 0)
			? topSimpleName + sourceName.substring( topLevel.length() )
			: simpleName;
	}

	private Class<?> loadClass( String className ) {
		if( className == null )
			return null;
		try {
			return Class.forName( className, false, classLoader );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	private static String tabs( int count ) {
		StringBuilder buf = new StringBuilder( count );
		for( int i = 0; i < count; i++ )
			buf.append( '\t' );
		return buf.toString();
	}

}
