/*
 * Turns a form model into the Java source of its class and splices that source into existing code
 * or a new class. generate() first resets every per-generation field, then reads the project and
 * root settings. declare() walks the component tree to collect creation statements, field lines,
 * getters, action classes and handler stubs, and generateComponent() walks it again to write the
 * property, event, layout and add statements. typeName() is called throughout for its side effect
 * of recording imports and simple-name clashes, so imports are written only after all code is
 * built. The write() and file-level generate() methods wrap this around a text buffer and a file.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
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
import com.garvodor.model.SwingTableModel;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.FormSpecCoder;
import com.garvodor.runtime.GridBagLayoutCreator;
import com.garvodor.runtime.GroupLayoutCreator;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.IntelliJGridLayoutCreator;
import com.garvodor.runtime.TableSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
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
	/**
	 * updateClass() finds these markers with plain substring search and replaces only the lines
	 * between them. The marker lines themselves stay, and a source is updated in place only when
	 * both initComponents markers are present.
	 */
	static final String INIT_BEGIN = "//GEN-BEGIN:initComponents";
	static final String INIT_END = "//GEN-END:initComponents";
	static final String VARIABLES_BEGIN = "//GEN-BEGIN:variables";
	static final String VARIABLES_END = "//GEN-END:variables";

	// auxiliary property keys
	private static final String variableNameKey = "JavaCodeGenerator.variableName";
	private static final String variableLocalKey = "JavaCodeGenerator.variableLocal";
	private static final String variableModifiersKey = "JavaCodeGenerator.variableModifiers";
	private static final String typeParametersKey = "JavaCodeGenerator.typeParameters";
	/**
	 * The "default..." keys are read from the root's auxiliary properties and apply to every
	 * component. A component's own key (e.g. variableLocalKey) overrides them when set.
	 */
	private static final String defaultVariableLocalKey = "JavaCodeGenerator.defaultVariableLocal";
	private static final String memberVariablePrefixKey = "JavaCodeGenerator.memberVariablePrefix";
	private static final String memberVariableThisKey = "JavaCodeGenerator.memberVariableThis";
	private static final String generateCodeKey = "JavaCodeGenerator.generateCode";
	private static final String variableGetterKey = "JavaCodeGenerator.variableGetter";
	private static final String defaultVariableGetterKey = "JavaCodeGenerator.defaultVariableGetter";
	private static final String variableAnnotationsKey = "JavaCodeGenerator.variableAnnotations";
	private static final String preCreateCodeKey = "JavaCodeGenerator.preCreateCode";
	private static final String customCreateCodeKey = "JavaCodeGenerator.customCreateCode";
	private static final String customCreateKey = "JavaCodeGenerator.customCreate";
	private static final String postCreateCodeKey = "JavaCodeGenerator.postCreateCode";
	private static final String preInitCodeKey = "JavaCodeGenerator.preInitCode";
	private static final String postInitCodeKey = "JavaCodeGenerator.postInitCode";
	private static final String defaultHandlerModifiersKey = "JavaCodeGenerator.defaultHandlerModifiers";
	private static final String defaultVariableModifiersKey = "JavaCodeGenerator.defaultVariableModifiers";
	private static final String classNameKey = "JavaCodeGenerator.className";

	/**
	 * May be null. propertyDescriptor() then returns null, so setters fall back to "set" plus the
	 * capitalized name and no enumeration constants are looked up.
	 */
	private final BeanInfoLookup beanInfoLookup;
	/**
	 * May be null. The code generation and localization settings are then skipped: modifiers
	 * default to private, there is no member prefix, and component names are not set.
	 */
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
	/**
	 * Used by loadClass(). This is the model's loader when it has one, so user component classes
	 * resolve, and otherwise the writer's own loader.
	 */
	private ClassLoader classLoader;
	private String packageName;
	/**
	 * Qualified top-level class names that typeName() records as a side effect. The TreeSet keeps
	 * them unique and sorted, so newClass() writes them alphabetically.
	 */
	private TreeSet<String> imports;
	/**
	 * Maps the simple name of each top-level class used so far to its qualified name. typeName()
	 * uses it to write a second class of the same simple name qualified instead of importing it.
	 */
	private HashMap<String, String> simpleNames;
	/**
	 * Handler method stubs keyed by method name. One stub per name, in the order first met;
	 * updateClass() adds only those the source lacks.
	 */
	private LinkedHashMap<String, String> handlers;
	/**
	 * Creation statements collected by declare(). They go into initComponents before any property
	 * code, so a statement of one component can refer to another that appears later in the tree.
	 */
	private ArrayList<String> creations;
	/**
	 * Field declaration lines, in declaration order, written between the variables markers.
	 */
	private ArrayList<String> variables;
	/**
	 * Members of each button group, keyed by the group component's name. generateComponent() looks
	 * this up by the name of every component it writes.
	 */
	private HashMap<String, ArrayList<FormComponent>> buttonGroups;
	/**
	 * The first bundle base name met by valueCode(). It gets the local "bundle" at the top of
	 * initComponents; messages of other bundles call getBundle() inline each time.
	 */
	private String bundleBaseName;
	/** The 'getBundle' and 'getString' templates of the Localization settings, or null (the default). */
	private String bundleTemplate;
	private String stringTemplate;
	private String memberPrefix;
	private boolean memberThis;
	private boolean setComponentNames;
	/**
	 * A java.lang.reflect.Modifier bit set. Modifier.toString() renders it, e.g. PRIVATE alone
	 * gives "private", and 0 gives "" so no modifier word is written.
	 */
	private int variableModifiers;
	private int handlerModifiers;
	/**
	 * Getter methods keyed by getter name, so two components that produce the same name keep only
	 * the first getter.
	 */
	private LinkedHashMap<String, String> getters;
	/**
	 * Nested action classes keyed by class name, filled by actionClass(). updateClass() adds those
	 * whose "class Name" is not found in the source.
	 */
	private LinkedHashMap<String, String> actionClasses;
	/**
	 * One variable per name resolver of wrapper components. The LinkedHashMap keeps first-use
	 * order, and its declarations go near the top of initComponents, before the creations that use
	 * them.
	 */
	private LinkedHashMap<ComponentNameResolver, String> factories;
	/**
	 * Set by the first component with "Custom Create"; later components do not add the call or
	 * stub again.
	 */
	private boolean createUIComponents;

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

	/**
	 * generate() throws a StatusException while this is false. A new writer starts with false, so
	 * it must be set before any generation.
	 */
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
		// When null, the new class's javadoc has no @author line.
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
		// the licence state decides whether the generator is enabled
		if( !generatorEnabled )
			throw new StatusException( "Code generation is not enabled." );

		// These fields hold one generation's state and are overwritten by each call, so a writer
		// serves one generation at a time.
		this.model = model;
		classLoader = (model.getClassLoader() != null) ? model.getClassLoader() : getClass().getClassLoader();
		// Example: "com.x.MyForm" gives dot 6, package "com.x" and simple name "MyForm". Without a
		// dot, dot is -1, so the simple name is the whole string and the package comes from the
		// old code's package statement.
		int dot = className.lastIndexOf( '.' );
		packageName = (dot > 0) ? className.substring( 0, dot ) : packageOf( oldCode );
		String simpleClassName = className.substring( dot + 1 );
		// Fresh collections for every call, so imports, handlers and fields of a previous form
		// never leak into this one.
		imports = new TreeSet<>();
		simpleNames = new HashMap<>();
		handlers = new LinkedHashMap<>();
		creations = new ArrayList<>();
		variables = new ArrayList<>();
		buttonGroups = new HashMap<>();
		bundleBaseName = null;

		FormRoot root = model.getRoot();
		CodeGenSettings settings = (project != null) ? CodeGenSettings.load( project ) : null;
		// The root's own auxiliary value wins over the project setting; the project value is only
		// the fallback.
		memberPrefix = root.getAuxiliaryPropertyString( memberVariablePrefixKey,
			(settings != null) ? settings.getMemberVariablePrefix() : null );
		memberThis = root.getAuxiliaryPropertyBoolean( memberVariableThisKey,
			(settings != null) && settings.isMemberVariableThis() );
		// Unlike the prefix, this has no per-form override; without a project it is always off.
		setComponentNames = (settings != null) && settings.isSetComponentNames();
		I18nSettings2 i18nSettings = (project != null) ? I18nSettings2.forSettings( project ) : null;
		bundleTemplate = (i18nSettings != null) ? i18nSettings.getBundleFormat() : null;
		stringTemplate = (i18nSettings != null) ? i18nSettings.getStringFormat() : null;
		// Same precedence as the prefix: root auxiliary value, then project setting, then private.
		// hasAuxiliary() is checked first so a root without auxiliary properties reads only the
		// default.
		int defaultVariableModifiers = (settings != null) ? settings.getVariableModifiers() : Modifier.PRIVATE;
		variableModifiers = root.hasAuxiliary()
			? root.auxiliary().getPropertyInt( defaultVariableModifiersKey, defaultVariableModifiers )
			: defaultVariableModifiers;
		int defaultHandlerModifiers = (settings != null) ? settings.getHandlerModifiers() : Modifier.PRIVATE;
		handlerModifiers = root.hasAuxiliary()
			? root.auxiliary().getPropertyInt( defaultHandlerModifiersKey, defaultHandlerModifiers )
			: defaultHandlerModifiers;
		getters = new LinkedHashMap<>();
		actionClasses = new LinkedHashMap<>();
		factories = new LinkedHashMap<>();
		createUIComponents = false;

		// the members of each button group (property "$buttonGroup" names the group)
		model.accept( (FormComponent c) -> {
			// Only a FormReference value counts as membership; any other value of "$buttonGroup"
			// is ignored. The member list follows the model's traversal order.
			Object group = c.getProperty( "$buttonGroup" );
			if( group instanceof FormReference )
				buttonGroups.computeIfAbsent( ((FormReference) group).getName(), k -> new ArrayList<>() ).add( c );
			return true;
		} );

		// generate component code
		FormComponent thisComponent = null;
		ArrayList<String> body = new ArrayList<>();
		// First pass over the top-level components. The "this" component is tested before
		// generateCode, so switching off its code generation never removes it, and declare() also
		// reaches its children.
		for( FormComponent c : root.getComponents() ) {
			if( isThis( c ) )
				thisComponent = c;
			else if( !c.getAuxiliaryPropertyBoolean( generateCodeKey, true ) )
				continue;
			declare( c );
		}
		// Second pass over the same components. It runs only after every creation and field
		// exists, and writes properties, events, layouts and add() calls into body.
		for( FormComponent c : root.getComponents() ) {
			if( c != thisComponent && !c.getAuxiliaryPropertyBoolean( generateCodeKey, true ) )
				continue;
			body.add( "" );
			generateComponent( body, c, 2 );
		}

		// Order of initComponents: bundle local, factory variables, createUIComponents(),
		// creations, component code, binding groups. bundleBaseName is only known after the
		// component code ran, so the bundle line is decided here and not before.
		ArrayList<String> init = new ArrayList<>();
		if( bundleBaseName != null )
			init.add( "\t\tResourceBundle bundle = " + getBundle( bundleBaseName ) + ";" );
		for( Map.Entry<ComponentNameResolver, String> e : factories.entrySet() )
			init.add( "\t\t" + e.getKey().getDeclaration( e.getValue() ) );
		if( createUIComponents )
			init.add( "\t\tcreateUIComponents();" );
		init.addAll( creations );
		init.addAll( body );
		// Binding groups come last because their code refers to the variables of components
		// already created and configured above.
		for( int i = 0; i < root.getBindingGroupCount(); i++ )
			generateBindingGroup( init, root.getBindingGroup( i ) );

		// The "this" component's class becomes the superclass of a new class; without one, no
		// extends clause is written.
		String superClass = (thisComponent != null) ? typeName( thisComponent.getClassName() ) : null;
		// A null old code, or one missing either initComponents marker, produces a new class;
		// newClass() takes only the package from the old text.
		boolean hasSections = oldCode != null && oldCode.contains( INIT_BEGIN ) && oldCode.contains( INIT_END );
		String code = hasSections
			? updateClass( oldCode, init )
			: newClass( simpleClassName, superClass, init );
		// Example: with "\r\n", the text "a\r\nb\n" first becomes "a\nb\n" and then "a\r\nb\r\n".
		// Normalizing first keeps already-CRLF lines from ending in "\r\r\n".
		if( lineSeparator == null )
			return code;
		code = code.replace( "\r\n", "\n" );
		return lineSeparator.equals( "\n" ) ? code : code.replace( "\n", lineSeparator );
	}

	/** the line separator of the returned code; null keeps the separators as written */
	private String lineSeparator;

	/**
	 * All lines of the generated code end with the given separator (IDE documents hold "\n").
	 */
	public void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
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
			// The collector's changes go in before generation, so generate() sees the renamed
			// variables and handlers when it checks which methods are missing. The simple name is
			// cut at the last dot; without a dot, index -1 + 1 = 0 keeps the whole name.
			try {
				// the parsed source knows its classes by simple name
				collector.applyChanges( className.substring( className.lastIndexOf( '.' ) + 1 ), out, model );
			} catch( IOException ex ) {
				throw new StatusException( "Failed to update the Java code of class \"" + className + "\".", ex );
			}
		}
		// setContent() also increments the stream's modification stamp; a null result is not
		// possible here since generate() returns a string.
		out.setContent( generate( model, out.getContent(), className ) );
	}

	/**
	 * Brings the text of an editor's document up to date (the IDE host hands the open document of
	 * the Java file): written as above, then the document's text is replaced by the result.
	 */
	public void write( FormModel model, SourceCodeUpdater collector, String className, EditableModel out )
		throws StatusException
	{
		// Copies the document text into a stream, runs the stream-based write(), then replaces the
		// whole document text in a single replaceText() call, so the document gets one change.
		FileResourceStream stream = new FileResourceStream( out.getText() );
		write( model, collector, className, stream );
		out.replaceText( 0, out.getLength(), stream.getContent() );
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
					// Read as UTF-8. A missing file leaves oldCode null, which generate() treats
					// as no old class.
					oldCode = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
				}
			}

			FileResourceStream stream = new FileResourceStream( oldCode );
			write( model, collector, javaFile.getBaseName(), stream );
			String newCode = stream.getContent();
			// When oldCode is null, equals() is false, so a missing file is always created and
			// written. An unchanged result skips the write and leaves the file untouched.
			if( newCode.equals( oldCode ) )
				return;

			// openOutputStream() runs after createFile(), so the entry exists before it is opened
			// for writing.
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
		// The order of the new class: package, imports, javadoc, class header, constructor,
		// handlers, getters, action classes, initComponents, variables. Imports are complete here
		// because every typeName() call happened during generation.
		StringBuilder buf = new StringBuilder();
		if( packageName != null )
			buf.append( "package " ).append( packageName ).append( ";\n\n" );
		// Each import on its own line, followed by one blank line when there is at least one.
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
		// The constructor only calls initComponents(), so the form is built whenever the class is
		// instantiated.
		buf.append( "\tpublic " ).append( className ).append( "() {\n" );
		buf.append( "\t\tinitComponents();\n" );
		buf.append( "\t}\n\n" );

		// Handlers, getters and action classes are separated by a blank line and appear in their
		// maps' insertion order.
		for( String handler : handlers.values() )
			buf.append( handler ).append( '\n' );
		for( String getter : getters.values() )
			buf.append( getter ).append( '\n' );
		for( String actionClass : actionClasses.values() )
			buf.append( actionClass ).append( '\n' );

		// initComponents is private in a new class, and updateClass() keeps whatever modifiers an
		// existing one has.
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
		// Example: in "…GEN-BEGIN:initComponents\nOLD\n\t\t// End …GEN-END:initComponents\n",
		// initBegin is the offset of "OLD" and initEnd is the offset after "OLD\n".
		int initEnd = oldCode.lastIndexOf( '\n', oldCode.indexOf( INIT_END ) ) + 1;
		// markers around the whole method (as NetBeans writes them): its declaration stays, the end marker's line closes it
		Matcher header = Pattern.compile( "^[^\n]*void\\s+initComponents\\s*\\([^\n]*\\{[ \t]*\n", Pattern.MULTILINE )
			.matcher( oldCode.substring( initBegin, Math.max( initBegin, initEnd ) ) );
		// If the old section starts with the method's own header line (a line with "void
		// initComponents(" ending in "{"), that line is written back before the new lines.
		// Otherwise nothing is inserted, and the text outside the section is kept unchanged.
		String code = oldCode.substring( 0, initBegin ) + (header.find() ? header.group() : "") + sectionLines( init ) + oldCode.substring( initEnd );

		// variables section
		int varsAt = code.indexOf( VARIABLES_BEGIN );
		// Only the lines between the two variables markers are replaced, exactly as for
		// initComponents.
		if( varsAt >= 0 && code.indexOf( VARIABLES_END, varsAt ) >= 0 ) {
			int varsBegin = lineEnd( code, varsAt );
			int varsEnd = code.lastIndexOf( '\n', code.indexOf( VARIABLES_END, varsAt ) ) + 1;
			code = code.substring( 0, varsBegin ) + sectionLines( variables ) + code.substring( varsEnd );
		} else {
			// With no variables section, a fresh one preceded by a blank line is inserted.
			StringBuilder vars = new StringBuilder( "\n" );
			appendVariablesSection( vars );
			// The insertion point is the last '}' of the text, taken as the closing brace of the
			// class.
			int classEnd = code.lastIndexOf( '}' );
			code = code.substring( 0, classEnd ) + vars + code.substring( classEnd );
		}

		// event handler methods that the class does not have yet
		StringBuilder missing = new StringBuilder();
		// A handler counts as present when "void name(" occurs anywhere in the text. A mere call
		// has no "void" and does not count, while an existing method with any parameters does.
		for( Map.Entry<String, String> e : handlers.entrySet() ) {
			if( !Pattern.compile( "void\\s+" + Pattern.quote( e.getKey() ) + "\\s*\\(" ).matcher( code ).find() )
				missing.append( e.getValue() ).append( '\n' );
		}
		for( Map.Entry<String, String> e : getters.entrySet() ) {
			if( !Pattern.compile( "\\s" + Pattern.quote( e.getKey() ) + "\\s*\\(\\s*\\)" ).matcher( code ).find() )
				missing.append( e.getValue() ).append( '\n' );
		}
		// The \b word boundary keeps "class SaveActionX" from counting as class "SaveAction".
		for( Map.Entry<String, String> e : actionClasses.entrySet() ) {
			if( !Pattern.compile( "class\\s+" + Pattern.quote( e.getKey() ) + "\\b" ).matcher( code ).find() )
				missing.append( e.getValue() ).append( '\n' );
		}
		if( missing.length() > 0 ) {
			// The missing methods go above the line that declares initComponents, since m.start()
			// + 1 is the start of that line. Without such a line they go two characters past the
			// first '{', i.e. after "{\n" when that brace ends its line.
			Matcher m = Pattern.compile( "\n[ \t]*(private|protected|public)?[ \t]*void\\s+initComponents\\s*\\(" ).matcher( code );
			int at = m.find() ? m.start() + 1 : code.indexOf( '{' ) + 2;
			// not between markers that enclose the method, nor between its annotations and it
			int begin = code.indexOf( INIT_BEGIN );
			// When the begin marker precedes the method header (markers around the whole method),
			// the insertion moves up to the start of the marker's line.
			if( begin >= 0 && begin < at )
				at = code.lastIndexOf( '\n', begin ) + 1;
			// Each line directly above that starts with "@" moves the insertion point up one more
			// line. For example, with "@SuppressWarnings(…)" above the header, the methods go
			// above the annotation. "at > 1" keeps the "at - 2" search valid.
			while( at > 1 && code.substring( code.lastIndexOf( '\n', at - 2 ) + 1, at ).trim().startsWith( "@" ) )
				at = code.lastIndexOf( '\n', at - 2 ) + 1;
			code = code.substring( 0, at ) + missing + code.substring( at );
		}

		// imports that the class does not have yet
		StringBuilder missingImports = new StringBuilder();
		// Only an exact "import name;" counts. A wildcard import of the same package does not, so
		// the explicit import is still added.
		for( String imp : imports ) {
			if( !Pattern.compile( "import\\s+" + Pattern.quote( imp ) + "\\s*;" ).matcher( code ).find() )
				missingImports.append( "import " ).append( imp ).append( ";\n" );
		}
		if( missingImports.length() > 0 ) {
			// New imports go after the last existing import line. With none, they go after the
			// package line with a blank line before them; with no package line, at the very top
			// with a blank line after them.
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

	/**
	 * Each line gets its own '\n'; an empty list yields an empty string, so the markers end up
	 * adjacent.
	 */
	private static String sectionLines( List<String> lines ) {
		StringBuilder buf = new StringBuilder();
		for( String line : lines )
			buf.append( line ).append( '\n' );
		return buf.toString();
	}

	/** Offset after the line break that ends the line holding offset. */
	private static int lineEnd( String s, int offset ) {
		// When the line has no break, the text length is returned, so a marker on the last line
		// makes the section start at the end of the text.
		int i = s.indexOf( '\n', offset );
		return (i >= 0) ? i + 1 : s.length();
	}

	private static String packageOf( String code ) {
		if( code == null )
			return null;
		// Finds the first line of the form "package a.b;". For null code or no such line the
		// result is null, and newClass() then writes no package statement.
		Matcher m = Pattern.compile( "^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE ).matcher( code );
		return m.find() ? m.group( 1 ) : null;
	}

	//---- components ---------------------------------------------------------

	private static boolean isThis( FormComponent c ) {
		// Only a direct child of the root named "this" stands for the form class itself; a nested
		// component named "this" is treated as an ordinary component.
		return "this".equals( c.getName() ) && c.getParent() instanceof FormRoot;
	}

	/**
	 * Adds the creation statement (and the field) of the component and of its children and menu bar.
	 */
	private void declare( FormComponent c ) {
		if( !isThis( c ) ) {
			// A component class with a registered code generator (a designer wrapper) is declared
			// with the generator's class and created by its expression. Any other component goes
			// through actionClass(), which may substitute a nested action class.
			CodeGeneratorHelper generator = SupportRegistry.findSupport( c.getClassName() );
			String type = (generator != null) ? typeName( generator.getComponentClassName( c ) ) : actionClass( c );
			// Example: type parameters "String" on a JList give the declared type "JList<String>"
			// and the creation "new JList<>()". Wrapper creations are left as the generator writes
			// them.
			String typeParameters = c.getAuxiliaryPropertyString( typeParametersKey, null );
			String declaredType = (typeParameters != null) ? type + '<' + typeParameters + '>' : type;
			String creation = (generator != null)
				? wrapperCreation( generator, c )
				: "new " + type + ((typeParameters != null) ? "<>()" : "()");
			// Custom creation code replaces the whole creation expression; ${field} and
			// ${field_type} are substituted, and it is trimmed so it fits after "= ".
			String customCreation = c.getAuxiliaryPropertyString( customCreateCodeKey, null );
			if( customCreation != null )
				creation = customCode( customCreation, c, declaredType ).trim();
			// Pre-creation code goes into creations right before the component's own creation
			// statement, and post-creation code right after it.
			addCodeProperty( creations, c, preCreateCodeKey, declaredType, "\t\t" );
			// "Custom Create": the user's createUIComponents(), called first, creates the component
			boolean customCreate = c.getAuxiliaryPropertyBoolean( customCreateKey, false );
			if( customCreate && !createUIComponents ) {
				createUIComponents = true;
				// The stub is stored under the handler name "createUIComponents", so updateClass()
				// adds it only when the source has no "void createUIComponents(".
				handlers.put( "createUIComponents", "\tprivate void createUIComponents() {\n"
					+ "\t\t// TODO: add custom component creation code here\n"
					+ "\t}\n" );
			}
			// A local variable is declared and created in one statement and gets no field.
			// isLocal() is false for custom-created components, which need a field that
			// createUIComponents() can assign.
			if( isLocal( c ) )
				creations.add( "\t\t" + declaredType + ' ' + variableName( c ) + " = " + creation + ';' );
			else {
				// A custom-created component gets no assignment here because the user's
				// createUIComponents() assigns the field; the field itself is still declared
				// below.
				if( !customCreate )
					creations.add( "\t\t" + memberName( c ) + " = " + creation + ';' );
				// Annotation lines go into variables directly above the field, each indented by
				// one tab.
				String annotations = c.getAuxiliaryPropertyString( variableAnnotationsKey, null );
				if( annotations != null )
					addLines( variables, customCode( annotations, c, declaredType ), "\t" );
				// Example: modifiers PRIVATE|FINAL give "private final JButton okButton;". A
				// component's own modifiers replace the writer default rather than adding to it.
				int modifiers = c.hasAuxiliary() ? c.auxiliary().getPropertyInt( variableModifiersKey, variableModifiers ) : variableModifiers;
				String mods = Modifier.toString( modifiers );
				variables.add( "\t" + (mods.isEmpty() ? "" : mods + ' ') + declaredType + ' ' + fieldName( c ) + ';' );

				// getter method
				if( c.getAuxiliaryPropertyBoolean( variableGetterKey,
						model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableGetterKey, false ) ) )
				{
					// The getter returns the field, including any member prefix. Its declared type
					// matches the field's type, type parameters included.
					String getter = StringUtils.prefixed( "get", variableName( c ) );
					getters.put( getter, "\tpublic " + declaredType + ' ' + getter + "() {\n"
						+ "\t\treturn " + fieldName( c ) + ";\n"
						+ "\t}\n" );
				}
			}
			addCodeProperty( creations, c, postCreateCodeKey, declaredType, "\t\t" );
		}

		// Depth-first pre-order: a container's creation comes before its menu bar's, which comes
		// before its children's, and this order is kept in creations.
		if( c instanceof FormContainer ) {
			FormContainer container = (FormContainer) c;
			if( container.getMenuBar() != null )
				declare( container.getMenuBar() );
			for( FormComponent child : container.getComponents() )
				declare( child );
		}
	}

	/**
	 * The creation of a designer wrapper (JGoodies label, title and separator, spacers): its
	 * generator's call of the factory, whose variable is declared once in initComponents().
	 */
	private String wrapperCreation( CodeGeneratorHelper generator, FormComponent c ) {
		// Each resolver gets one factory variable, remembered in factories, and its imports are
		// registered via typeName() the first time only. Without a resolver the factory argument
		// is null.
		ComponentNameResolver resolver = generator.getNameResolver();
		String factory = null;
		if( resolver != null ) {
			factory = factories.get( resolver );
			if( factory == null ) {
				factory = resolver.getVariableName();
				factories.put( resolver, factory );
				// typeName() is called only for its side effect of adding the import; the returned
				// name is not needed.
				for( String imp : resolver.getImports() )
					typeName( imp );
			}
		}
		String[] wrapperImports = generator.getImports( c );
		if( wrapperImports != null ) {
			for( String imp : wrapperImports )
				typeName( imp );
		}
		return generator.getCreateExpression( c, factory, false, project );
	}

	/** A wrapper's own properties (transient in its bean info) are in its creation code. */
	private static boolean isWrapperProperty( Class<?> beanClass, String propertyName ) {
		try {
			// Uses the standard Introspector and not beanInfoLookup. Any IntrospectionException
			// makes the property count as an ordinary one, so its setter is written.
			for( PropertyDescriptor pd : java.beans.Introspector.getBeanInfo( beanClass ).getPropertyDescriptors() ) {
				if( pd.getName().equals( propertyName ) )
					return Boolean.TRUE.equals( pd.getValue( "transient" ) );
			}
		} catch( java.beans.IntrospectionException ex ) {
			// no bean info
		}
		return false;
	}

	private void generateComponent( ArrayList<String> out, FormComponent c, int indent ) throws StatusException {
		String tabs = tabs( indent );
		// "this" for the form class; otherwise the local or field name, as reference() resolves
		// it.
		String var = isThis( c ) ? "this" : reference( c );
		// A container that has no children, layout or menu bar is written like a leaf: a "//----
		// name ----" header and no braces.
		boolean isContainer = c instanceof FormContainer && (((FormContainer) c).getComponentCount() > 0
			|| ((FormContainer) c).getLayout() != null || ((FormContainer) c).getMenuBar() != null);
		// For the form class itself the calls are unqualified, e.g. "setTitle( … );" instead of
		// "frame1.setTitle( … );".
		String prefix = isThis( c ) ? "" : var + '.';

		out.add( tabs + (isContainer ? "//======== " : "//---- ") + (isThis( c ) ? "this" : variableName( c ))
			+ (isContainer ? " ========" : " ----") );
		// A non-root container's statements, including any locals it declares (content pane,
		// GroupLayout variable), sit in their own brace block, indented one level deeper.
		if( isContainer && !isThis( c ) ) {
			out.add( tabs + "{" );
			indent++;
			tabs = tabs( indent );
		}

		CodeGeneratorHelper generator = isThis( c ) ? null : SupportRegistry.findSupport( c.getClassName() );
		// Null for "this", so ${field_type} stays unreplaced in its pre- and post-init code.
		String declaredType = isThis( c ) ? null
			: typeName( (generator != null) ? generator.getComponentClassName( c ) : c.getClassName() );
		addCodeProperty( out, c, preInitCodeKey, declaredType, tabs );
		if( setComponentNames && !isThis( c ) )
			out.add( tabs + prefix + "setName( " + JavaStringQuoter.quote( c.getName() ) + " );" );

		// properties
		Class<?> beanClass = loadClass( c.getClassName() );
		for( Map.Entry<String, Object> e : c.properties() ) {
			String name = e.getKey();
			// Both prefixes are 8 characters long, so substring(8) yields the key, e.g.
			// "$client.JComponent.sizeVariant" gives the key "JComponent.sizeVariant". These names
			// start with "$", so the test below skips them afterwards.
			if( name.startsWith( "$action." ) )
				out.add( tabs + prefix + "putValue( " + actionKeyCode( name.substring( 8 ) ) + ", " + valueCode( beanClass, name, e.getValue(), var ) + " );" );
			if( name.startsWith( "$client." ) )
				out.add( tabs + prefix + "putClientProperty( " + JavaStringQuoter.quote( name.substring( 8 ) ) + ", " + valueCode( beanClass, name, e.getValue(), var ) + " );" );
			// Names starting with "$" are designer-internal, and dotted names are not bean
			// properties of this class; neither becomes a setter call.
			if( name.startsWith( "$" ) || name.indexOf( '.' ) >= 0
				|| (generator != null && beanClass != null && isWrapperProperty( beanClass, name )) )
				continue;
			out.add( tabs + prefix + setterName( beanClass, name ) + "( " + valueCode( beanClass, name, e.getValue(), var ) + " );" );
			// The column settings are written after setModel(), since they work on the columns of
			// the model just set.
			if( e.getValue() instanceof SwingTableModel )
				addColumnSetupCode( out, e.getValue(), prefix, tabs );
		}

		// events
		generateEvents( out, c, beanClass, prefix, tabs );

		// the buttons of a button group
		ArrayList<FormComponent> members = buttonGroups.get( c.getName() );
		if( members != null ) {
			for( FormComponent member : members )
				out.add( tabs + prefix + "add( " + reference( member ) + " );" );
		}

		if( c instanceof FormContainer ) {
			FormContainer container = (FormContainer) c;
			String target = prefix;
			String targetVar = var;
			// For a root pane container (frame, dialog…), layout and children go to its content
			// pane through a local. Example: "Container dialog1ContentPane =
			// dialog1.getContentPane();", and then "dialog1ContentPane.add( … );".
			if( beanClass != null && javax.swing.RootPaneContainer.class.isAssignableFrom( beanClass ) ) {
				targetVar = isThis( c ) ? "contentPane" : variableName( c ) + "ContentPane";
				out.add( tabs + typeName( "java.awt.Container" ) + ' ' + targetVar + " = " + prefix + "getContentPane();" );
				target = targetVar + '.';
			}

			// layout (the designer's null layout: no layout manager, the children's bounds)
			FormLayoutManager layout = container.getLayout();
			// The designer's null layout becomes a layout with no class that carries only
			// "autoSize" (default true). layoutCode() then writes "setLayout( null )" and
			// addCode() writes bounds.
			if( layout != null && layout.getLayoutClass() == com.garvodor.runtime.NullLayout.class ) {
				FormLayoutManager nullLayout = new FormLayoutManager( null );
				nullLayout.setProperty( "autoSize", layout.getPropertyBoolean( "autoSize", true ) );
				layout = nullLayout;
			}
			boolean groupLayout = layout != null && layout.getLayoutClass() != null
				&& layout.getLayoutClass().getName().equals( GROUP_LAYOUT );
			// a component class as "layout" (JSplitPane, JTabbedPane, JScrollPane ...) is no layout manager to set
			if( layout != null && !groupLayout &&
				(layout.getLayoutClass() == null || java.awt.LayoutManager.class.isAssignableFrom( layout.getLayoutClass() )) ) {
				// This also covers the null layout, whose class is null and which produces
				// "setLayout( null )".
				out.add( tabs + target + "setLayout( " + layoutCode( layout, targetVar, tabs + "\t" ) + " );" );
				addLayoutSettings( out, layout, target, tabs );
			}

			// children
			for( FormComponent child : container.getComponents() ) {
				out.add( "" );
				generateComponent( out, child, indent );
				// the groups of a GroupLayout add the children
				String add = groupLayout ? null : addCode( container, beanClass, layout, child, target, tabs );
				if( add != null )
					out.add( tabs + add );
			}

			// The GroupLayout code comes after all children so that every component its groups
			// refer to is already configured.
			if( groupLayout ) {
				out.add( "" );
				generateGroupLayout( out, layout, targetVar, target, tabs );
			}

			// null layout: the preferred size covers the bounds of the children
			if( layout != null && layout.getLayoutClass() == null && container.getComponentCount() > 0
				&& layout.getPropertyBoolean( "autoSize", true ) )
			{
				// Only the right and bottom insets are added, because the bounds are already
				// measured from the container's origin. Example: children at (10,10,100,20) and
				// (10,40,50,20) with insets 5 give 110+5 = 115 by 60+5 = 65.
				String dimension = typeName( "java.awt.Dimension" );
				out.add( "" );
				out.add( tabs + "{" );
				out.add( tabs + "\t// compute preferred size" );
				out.add( tabs + "\t" + dimension + " preferredSize = new " + dimension + "();" );
				out.add( tabs + "\tfor( int i = 0; i < " + target + "getComponentCount(); i++ ) {" );
				out.add( tabs + "\t\t" + typeName( "java.awt.Rectangle" ) + " bounds = " + target + "getComponent( i ).getBounds();" );
				out.add( tabs + "\t\tpreferredSize.width = Math.max( bounds.x + bounds.width, preferredSize.width );" );
				out.add( tabs + "\t\tpreferredSize.height = Math.max( bounds.y + bounds.height, preferredSize.height );" );
				out.add( tabs + "\t}" );
				out.add( tabs + "\t" + typeName( "java.awt.Insets" ) + " insets = " + target + "getInsets();" );
				out.add( tabs + "\tpreferredSize.width += insets.right;" );
				out.add( tabs + "\tpreferredSize.height += insets.bottom;" );
				out.add( tabs + "\t" + target + "setMinimumSize( preferredSize );" );
				out.add( tabs + "\t" + target + "setPreferredSize( preferredSize );" );
				out.add( tabs + "}" );
			}

			// menu bar
			if( container.getMenuBar() != null ) {
				out.add( "" );
				generateComponent( out, container.getMenuBar(), indent );
				out.add( tabs + prefix + "setJMenuBar( " + reference( container.getMenuBar() ) + " );" );
			}

			// pack() runs after all children, layout and menu bar, so it measures the complete
			// window; the window is then centered on its owner.
			if( beanClass != null && java.awt.Window.class.isAssignableFrom( beanClass ) ) {
				out.add( tabs + prefix + "pack();" );
				out.add( tabs + prefix + "setLocationRelativeTo( " + prefix + "getOwner() );" );
			}
		}

		// Post-init code is the last code inside the component's block, after children and layout.
		addCodeProperty( out, c, postInitCodeKey, declaredType, tabs );

		if( isContainer && !isThis( c ) ) {
			indent--;
			out.add( tabs( indent ) + "}" );
		}
	}

	/**
	 * The code of a component's code property (pre/post creation or initialization code), its
	 * lines indented; ${field} = the component's variable, ${field_type} = its type.
	 */
	private void addCodeProperty( ArrayList<String> out, FormComponent c, String key, String declaredType, String tabs ) {
		String code = c.getAuxiliaryPropertyString( key, null );
		// An absent code property writes nothing. Each line of the code gets the given
		// indentation.
		if( code != null )
			addLines( out, customCode( code, c, declaredType ), tabs );
	}

	private String customCode( String code, FormComponent c, String declaredType ) {
		// ${field} becomes the same expression every other statement uses, e.g. "this.mButton1"
		// when the "this." setting and a prefix are on.
		code = code.replace( "${field}", isThis( c ) ? "this" : reference( c ) );
		if( declaredType != null )
			code = code.replace( "${field_type}", declaredType );
		return code;
	}

	private static void addLines( ArrayList<String> out, String code, String tabs ) {
		// Splits on LF or CRLF. Empty lines stay unindented, and trailing empty lines are dropped
		// by split().
		for( String line : code.split( "\r?\n" ) )
			out.add( line.isEmpty() ? "" : tabs + line );
	}

	//---- layouts ------------------------------------------------------------

	private String layoutCode( FormLayoutManager layout, String target, String argTabs ) throws StatusException {
		Class<?> layoutClass = layout.getLayoutClass();
		// No layout class is the null layout, so the caller writes "setLayout( null )".
		if( layoutClass == null )
			return "null";

		String type = typeName( layoutClass.getName() );
		switch( layoutClass.getName() ) {
			case "java.awt.BorderLayout":
			case "java.awt.CardLayout":
				// args() gives "" when both gaps are 0, so "new BorderLayout()"; gaps 5 and 5 give
				// "new BorderLayout( 5, 5 )".
				return "new " + type + "(" + args( layout.getPropertyInt( "hgap", 0 ), layout.getPropertyInt( "vgap", 0 ), 0, 0 ) + ")";

			case "java.awt.FlowLayout":
				// Always three arguments; the defaults 1, 5 and 5 are FlowLayout's own CENTER
				// alignment and gaps.
				return "new " + type + "( " + layout.getPropertyInt( "alignment", 1 ) + ", "
					+ layout.getPropertyInt( "hgap", 5 ) + ", " + layout.getPropertyInt( "vgap", 5 ) + " )";

			case "java.awt.GridLayout":
				// Defaults of 1 row and 0 columns, i.e. a single row with as many columns as
				// needed.
				return "new " + type + "( " + layout.getPropertyInt( "rows", 1 ) + ", " + layout.getPropertyInt( "columns", 0 ) + ", "
					+ layout.getPropertyInt( "hgap", 0 ) + ", " + layout.getPropertyInt( "vgap", 0 ) + " )";

			case "javax.swing.BoxLayout":
				// The axis is clamped to 0..3 to index BOX_AXES, e.g. axis 1 gives
				// "BoxLayout.Y_AXIS". The target is the container or its content pane variable.
				return "new " + type + "( " + target + ", " + type + '.'
					+ BOX_AXES[Math.max( 0, Math.min( 3, layout.getPropertyInt( "axis", 0 ) ) )] + " )";

			case "java.awt.GridBagLayout":
				return "new " + type + "()";

			case "com.jgoodies.forms.layout.FormLayout": {
				StringBuilder columns = new StringBuilder();
				// Each spec is decoded and encoded again, so the written string uses the coder's
				// encoding regardless of how the spec was stored.
				for( String spec : specTokens( layout.getPropertyString( "$columnSpecs", "" ) ) )
					columns.append( (columns.length() > 0) ? ", " : "" ).append( FormSpecCoder.decodeColumnSpec( spec ).encode() );
				StringBuilder rows = new StringBuilder();
				for( String spec : specTokens( layout.getPropertyString( "$rowSpecs", "" ) ) )
					rows.append( (rows.length() > 0) ? ", " : "" ).append( FormSpecCoder.decodeRowSpec( spec ).encode() );
				return "new " + type + "(\n" + argTabs + JavaStringQuoter.quote( columns.toString() )
					+ ",\n" + argTabs + JavaStringQuoter.quote( rows.toString() ) + " )";
			}

			case "net.miginfocom.swing.MigLayout": {
				// One tab is removed because migApiCode() indents continuation lines itself.
				// Without API constraints, the three constraint strings are written as they are
				// stored.
				String apiCode = migApiCode( layout, null, argTabs.substring( 1 ) );
				if( apiCode != null )
					return "new " + type + "(" + apiCode + ")";
				return "new " + type + "(\n" + argTabs + JavaStringQuoter.quote( layout.getPropertyString( "$layoutConstraints", "" ) )
					+ ",\n" + argTabs + "// columns\n" + argTabs + JavaStringQuoter.quote( layout.getPropertyString( "$columnConstraints", "" ) )
					+ ",\n" + argTabs + "// rows\n" + argTabs + JavaStringQuoter.quote( layout.getPropertyString( "$rowConstraints", "" ) ) + " )";
			}

			case "info.clearthought.layout.TableLayout":
				return "new " + type + "( new double[][] {\n"
					+ argTabs + tableSizes( type, layout.getPropertyString( "$columnSpecs" ) ) + ",\n"
					+ argTabs + tableSizes( type, layout.getPropertyString( "$rowSpecs" ) ) + "} )";

			case "com.intellij.uiDesigner.core.GridLayoutManager":
				// Both counts are at least 1, so a stored 0 or negative count still gives a valid
				// layout.
				return "new " + type + "( " + Math.max( layout.getPropertyInt( "$rowCount", 1 ), 1 ) + ", "
					+ Math.max( layout.getPropertyInt( "$columnCount", 1 ), 1 ) + " )";
		}

		// other layout managers: no-argument constructor; their properties are set by addLayoutSettings()
		return "new " + type + "()";
	}

	/**
	 * The MigLayout constraints (of the layout if constraints is null) as API calls (new LC()...,
	 * new AC()..., new CC()...), when the form or the Java Layout preferences ask for them
	 * (MigLayoutCodeGenerator), indented for a statement at tabs; else null.
	 */
	private String migApiCode( FormLayoutManager layout, FormLayoutConstraints constraints, String tabs ) {
		MigLayoutCodeGenerator generator = new MigLayoutCodeGenerator();
		generator.init( project );
		// A new generator is created and initialized for each call, so the current project
		// preferences always apply.
		if( !generator.useMigApiConstraints( layout ) )
			return null;
		String code = (constraints != null)
			? generator.generateConstraintsCode( constraints, tabs )
			: generator.generateLayoutCode( layout, tabs );
		if( code == null )
			return null;
		String[] classes = generator.getImportClasses( layout );
		// The imports the API code needs are registered via typeName(); null entries are skipped.
		for( int i = 0; classes != null && i < classes.length; i++ ) {
			if( classes[i] != null )
				typeName( classes[i] );
		}
		// Every continuation line gets the statement's indentation.
		return code.replace( "\n", "\n" + tabs );
	}

	/** "{TableLayout.PREFERRED, 100.0, ...}": the sizes of TableLayout column or row specs */
	private static String tableSizes( String type, String specs ) {
		StringBuilder buf = new StringBuilder();
		for( TableSpec spec : TableSpec.decodeSpecs( specs ) ) {
			double size = spec.getSize();
			// -1.0, -2.0 and -3.0 are turned into the TableLayout constants; every other size is
			// written as a double literal by doubleCode().
			buf.append( (buf.length() > 0) ? ", " : "" ).append( (size == -1.0) ? type + ".FILL"
				: (size == -2.0) ? type + ".PREFERRED" : (size == -3.0) ? type + ".MINIMUM" : doubleCode( size ) );
		}
		return "{" + buf + "}";
	}

	private static String[] specTokens( String specs ) {
		// Commas and spaces are separate delimiters, so "a, b" gives ["a", "b"] and an empty
		// string gives an empty array.
		StringTokenizer st = new StringTokenizer( specs, ", " );
		String[] tokens = new String[st.countTokens()];
		for( int i = 0; i < tokens.length; i++ )
			tokens[i] = st.nextToken();
		return tokens;
	}

	/**
	 * The statements after setLayout(): the column and row sizes and weights of a GridBagLayout,
	 * the groups of a FormLayout, the bean properties of other layout managers (as the runtime
	 * sets them).
	 */
	private void addLayoutSettings( ArrayList<String> out, FormLayoutManager layout, String target, String tabs )
		throws StatusException
	{
		Class<?> layoutClass = layout.getLayoutClass();
		if( layoutClass == null )
			return;
		String layoutName = layoutClass.getName();
		// Example: "((GridBagLayout)panel1.getLayout())", or "((GridBagLayout)getLayout())" for
		// the form class, since its target is "".
		String layoutRef = "((" + typeName( layoutName ) + ")" + target + "getLayout())";
		switch( layoutName ) {
			// FormLayout is the only case that leaves the switch; it continues with the group code
			// below.
			case "com.jgoodies.forms.layout.FormLayout":
				break;

			case "java.awt.GridBagLayout": {
				// Missing specs become empty arrays, so the runtime helpers compute from nothing
				// instead of from null.
				GridBagSpec[] columnSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs" ) );
				GridBagSpec[] rowSpecs = GridBagSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs" ) );
				if( columnSpecs == null )
					columnSpecs = new GridBagSpec[0];
				if( rowSpecs == null )
					rowSpecs = new GridBagSpec[0];
				int hGap = layout.getPropertyInt( "$hGap", 0 );
				int vGap = layout.getPropertyInt( "$vGap", 0 );
				boolean alignLeft = layout.getPropertyBoolean( "$alignLeft", false );
				boolean alignTop = layout.getPropertyBoolean( "$alignTop", false );
				// The same computation the runtime uses, so the generated sizes and weights match
				// what the designer shows. A null result writes no statement.
				addArray( out, tabs, layoutRef + ".columnWidths", GridBagLayoutCreator.computeMinSize( columnSpecs, hGap, alignLeft ) );
				addArray( out, tabs, layoutRef + ".rowHeights", GridBagLayoutCreator.computeMinSize( rowSpecs, vGap, alignTop ) );
				addArray( out, tabs, layoutRef + ".columnWeights", GridBagLayoutCreator.computeWeights( columnSpecs, alignLeft ) );
				addArray( out, tabs, layoutRef + ".rowWeights", GridBagLayoutCreator.computeWeights( rowSpecs, alignTop ) );
				return;
			}

			case "java.awt.BorderLayout":
			case "java.awt.CardLayout":
			case "java.awt.FlowLayout":
			case "java.awt.GridLayout":
			case "javax.swing.BoxLayout":
			case "net.miginfocom.swing.MigLayout":
				// their settings are constructor arguments
				return;

			default:
				// Every property without "$" becomes a setter call on the cast layout, with its
				// value rendered by valueCode().
				for( Map.Entry<String, Object> e : layout.properties() ) {
					if( !e.getKey().startsWith( "$" ) )
						out.add( tabs + layoutRef + '.' + setterName( layoutClass, e.getKey() ) + "( " + valueCode( layoutClass, e.getKey(), e.getValue(), null ) + " );" );
				}
				return;
		}

		String[] keys = { "$columnGroupIds", "$rowGroupIds" };
		String[] setters = { "setColumnGroups", "setRowGroups" };
		for( int k = 0; k < keys.length; k++ ) {
			// Group ids are converted to index groups. Each group is written as an int array, e.g.
			// "setColumnGroups( new int[][] {{1, 3}} );". No groups writes no statement.
			int[][] groups = FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( layout.getPropertyString( keys[k] ) ) );
			if( groups == null || groups.length == 0 )
				continue;
			StringBuilder buf = new StringBuilder();
			for( int[] group : groups ) {
				buf.append( (buf.length() > 0) ? ", " : "" ).append( '{' );
				for( int i = 0; i < group.length; i++ )
					buf.append( (i > 0) ? ", " : "" ).append( group[i] );
				buf.append( '}' );
			}
			String layoutOwner = target.isEmpty() ? "" : target;
			out.add( tabs + "((" + typeName( "com.jgoodies.forms.layout.FormLayout" ) + ")" + layoutOwner + "getLayout())."
				+ setters[k] + "( new int[][] {" + buf + "} );" );
		}
	}

	/** "target = new int[] {...};" (or double[]); nothing for null. */
	private static void addArray( ArrayList<String> out, String tabs, String target, Object array ) {
		// A null array writes nothing. Otherwise the elements are read reflectively, so int[] and
		// double[] are handled by the same code.
		if( array == null )
			return;
		StringBuilder buf = new StringBuilder();
		int length = java.lang.reflect.Array.getLength( array );
		for( int i = 0; i < length; i++ ) {
			Object v = java.lang.reflect.Array.get( array, i );
			buf.append( (i > 0) ? ", " : "" ).append( (v instanceof Double) ? doubleCode( (Double) v ) : v.toString() );
		}
		// Example: an int[] of 10 and 20 gives "target = new int[] {10, 20};".
		out.add( tabs + target + " = new " + ((array instanceof int[]) ? "int" : "double") + "[] {" + buf + "};" );
	}

	//---- GroupLayout --------------------------------------------------------

	private static final String GROUP_LAYOUT = "org.jdesktop.layout.GroupLayout";

	/**
	 * The GroupLayout of a container as the runtime's GroupLayoutCreator builds it from
	 * "$horizontalGroup" and "$verticalGroup" (see there for the group strings).
	 */
	private void generateGroupLayout( ArrayList<String> out, FormLayoutManager layout, String host, String target, String tabs )
		throws StatusException
	{
		String type = typeName( GROUP_LAYOUT );
		// "layout" for the form class; otherwise the host's name plus "Layout", e.g.
		// "panel1Layout". The host is the content pane variable for a root pane container.
		String layoutVar = "this".equals( host ) ? "layout" : host + "Layout";
		out.add( tabs + type + ' ' + layoutVar + " = new " + type + "( " + host + " );" );
		out.add( tabs + target + "setLayout( " + layoutVar + " );" );
		// Only values that differ from the defaults are written: gaps off, honorsVisibility on.
		if( layout.getPropertyBoolean( "autocreateGaps", false ) )
			out.add( tabs + layoutVar + ".setAutocreateGaps( true );" );
		if( layout.getPropertyBoolean( "autocreateContainerGaps", false ) )
			out.add( tabs + layoutVar + ".setAutocreateContainerGaps( true );" );
		if( !layout.getPropertyBoolean( "honorsVisibility", true ) )
			out.add( tabs + layoutVar + ".setHonorsVisibility( false );" );

		String[] keys = { "$horizontalGroup", "$verticalGroup" };
		String[] setters = { "setHorizontalGroup", "setVerticalGroup" };
		for( int k = 0; k < keys.length; k++ ) {
			out.add( tabs + layoutVar + '.' + setters[k] + "(" );
			ArrayList<String> lines = new ArrayList<>();
			// groupCode() always adds at least one line, so "last" is never -1 and " );" closes
			// the setter call on the last line.
			groupCode( lines, layout.getPropertyString( keys[k] ), layoutVar, tabs + "\t" );
			int last = lines.size() - 1;
			lines.set( last, lines.get( last ) + " );" );
			out.addAll( lines );
		}
	}

	/** The top group: one element, or several (separated by ';') in a parallel group. */
	private void groupCode( ArrayList<String> out, String groupString, String layoutVar, String tabs )
		throws StatusException
	{
		String[] rows = (groupString != null) ? GroupLayoutCreator.toTokens( groupString, ';' ) : new String[0];
		// A single row that is a par or seq group, or is empty, becomes the top group itself.
		// Several rows, or a single component or space, are wrapped in a parallel group.
		if( rows.length == 1 && rows[0] != null ) {
			String[] tokens = GroupLayoutCreator.toTokens( rows[0].trim(), ' ' );
			if( tokens.length == 0 || "par".equals( tokens[0] ) || "seq".equals( tokens[0] ) ) {
				elementCode( out, rows[0].trim(), layoutVar, tabs, null );
				return;
			}
		}

		// Each row is added as a child of a parallel group, so alignments of the rows are written
		// too.
		out.add( tabs + layoutVar + ".createParallelGroup()" );
		for( String row : rows ) {
			if( row != null )
				addToGroupCode( out, row.trim(), layoutVar, tabs + "\t", true );
		}
	}

	/**
	 * Adds the code of a group element (par/seq) to out; alignment receives the element's
	 * alignment in its parent group ("-1" if none).
	 */
	private void elementCode( ArrayList<String> out, String elementString, String layoutVar, String tabs, String[] alignment )
		throws StatusException
	{
		String[] tokens = GroupLayoutCreator.toTokens( elementString, ' ' );
		if( tokens.length == 0 ) {
			out.add( tabs + layoutVar + ".createSequentialGroup()" );
			return;
		}

		boolean parallel = "par".equals( tokens[0] );
		String[] props = new String[0];
		String children = null;
		// After the kind, a token in braces holds the children and any other token holds the
		// ':'-separated properties; when several such tokens exist, the last one wins.
		for( int i = 1; i < tokens.length; i++ ) {
			if( tokens[i] == null )
				continue;
			if( tokens[i].startsWith( "{" ) )
				children = tokens[i].substring( 1, tokens[i].length() - 1 );
			else
				props = GroupLayoutCreator.toTokens( tokens[i], ':' );
		}

		String type = typeName( GROUP_LAYOUT );
		if( parallel ) {
			// Example: "par l:t {…}" gives createParallelGroup( GroupLayout.LEADING ), and
			// alignment[0] becomes "TRAILING" for the parent.
			String groupAlignment = alignmentName( prop( props, 0 ) );
			out.add( tabs + layoutVar + ".createParallelGroup(" + ((groupAlignment != null) ? " " + type + '.' + groupAlignment + " " : "") + ")" );
		} else
			out.add( tabs + layoutVar + ".createSequentialGroup()" );

		if( children != null ) {
			for( String child : GroupLayoutCreator.toTokens( children, ',' ) ) {
				if( child != null )
					addToGroupCode( out, child.trim(), layoutVar, tabs + "\t", parallel );
			}
		}
		// A parallel group reads its alignment in the parent from the second property and a
		// sequential group from the first, as the example above shows.
		if( alignment != null )
			alignment[0] = alignmentName( prop( props, parallel ? 1 : 0 ) );
	}

	/** ".add(...)" of one element to its parallel or sequential group. */
	private void addToGroupCode( ArrayList<String> out, String elementString, String layoutVar, String tabs, boolean parallel )
		throws StatusException
	{
		String type = typeName( GROUP_LAYOUT );
		String[] tokens = GroupLayoutCreator.toTokens( elementString, ' ' );
		String kind = (tokens.length > 0) ? tokens[0] : "seq";

		if( "par".equals( kind ) || "seq".equals( kind ) ) {
			ArrayList<String> group = new ArrayList<>();
			String[] alignment = new String[1];
			elementCode( group, elementString, layoutVar, tabs, alignment );
			// The nested group's first line loses its indentation so that ".add( " can precede it
			// on the same line; the closing " )" goes on its last line.
			String first = group.get( 0 ).substring( tabs.length() );
			// The alignment argument is written only when the parent is a parallel group, because
			// sequential groups take none.
			group.set( 0, tabs + ".add( " + ((parallel && alignment[0] != null) ? type + '.' + alignment[0] + ", " : "") + first );
			int last = group.size() - 1;
			group.set( last, group.get( last ) + " )" );
			out.addAll( group );
			return;
		}

		// Properties are the ':'-separated second token; an element without one has no properties,
		// so prop() returns null for every index.
		String[] props = (tokens.length > 1 && tokens[1] != null) ? GroupLayoutCreator.toTokens( tokens[1], ':' ) : new String[0];
		if( "comp".equals( kind ) ) {
			// Property 0 is the component name, 2 the alignment and 3 to 5 the minimum, preferred
			// and maximum sizes.
			String name = prop( props, 0 );
			FormComponent comp = model.getFormComponent( name );
			if( comp == null )
				throw new StatusException( "Component \"" + name + "\" of the group layout not found." );
			String alignment = parallel ? alignmentName( prop( props, 2 ) ) : null;
			String sizes = sizesCode( prop( props, 3 ), prop( props, 4 ), prop( props, 5 ) );
			out.add( tabs + ".add( " + ((alignment != null) ? type + '.' + alignment + ", " : "") + reference( comp ) + sizes + " )" );
			return;
		}

		// Example: "space u" in a sequential group has gap type UNRELATED and no sizes, so it
		// writes ".addPreferredGap( LayoutStyle.UNRELATED )".
		if( "space".equals( kind ) ) {
			String gap = prop( props, 0 );
			String gapType = "u".equals( gap ) ? "UNRELATED" : "s".equals( gap ) ? "RELATED" : "i".equals( gap ) ? "INDENT" : null;
			int min = parseSize( prop( props, 1 ) );
			int pref = parseSize( prop( props, 2 ) );
			int max = parseSize( prop( props, 3 ) );
			// A preferred gap exists only in sequential groups. A parallel-group space without a
			// preferred size writes nothing.
			if( !parallel && (gapType != null || pref < 0) ) {
				// preferred gap of the look and feel
				String layoutStyle = typeName( "org.jdesktop.layout.LayoutStyle" );
				out.add( tabs + ".addPreferredGap( " + layoutStyle + '.' + ((gapType != null) ? gapType : "RELATED")
					+ ((pref >= 0 || max != DEFAULT_SIZE)
						? ", " + sizeCode( (pref >= 0) ? pref : DEFAULT_SIZE ) + ", " + sizeCode( max )
						: "") + " )" );
			} else if( pref >= 0 ) {
				// A missing minimum or maximum takes the preferred size, e.g. preferred 10 alone
				// gives ".add( 10, 10, 10 )".
				out.add( tabs + ".add( " + sizeCode( (min >= 0) ? min : pref ) + ", " + sizeCode( pref ) + ", "
					+ sizeCode( (max >= 0) ? max : pref ) + " )" );
			}
			return;
		}
		throw new StatusException( "Unknown group layout element \"" + elementString + "\"." );
	}

	/** ", min, pref, max" or "" when all are the default size. */
	private String sizesCode( String min, String pref, String max ) {
		int minSize = parseSize( min );
		int prefSize = parseSize( pref );
		int maxSize = parseSize( max );
		// Example: min "p", pref "100", max "p" give ", GroupLayout.PREFERRED_SIZE, 100,
		// GroupLayout.PREFERRED_SIZE"; three nulls give "".
		if( minSize == DEFAULT_SIZE && prefSize == DEFAULT_SIZE && maxSize == DEFAULT_SIZE )
			return "";
		return ", " + sizeCode( minSize ) + ", " + sizeCode( prefSize ) + ", " + sizeCode( maxSize );
	}

	// the size values of GroupLayout (DEFAULT_SIZE, PREFERRED_SIZE)
	private static final int DEFAULT_SIZE = -1;
	private static final int PREFERRED_SIZE = -2;

	/** As GroupLayoutCreator reads a size: number, 'p', 'd' (or empty), 'x'. */
	private static int parseSize( String s ) {
		if( s == null )
			return DEFAULT_SIZE;
		switch( s ) {
			// Each letter maps to a value that sizeCode() turns back into the matching constant,
			// e.g. "x" to Short.MAX_VALUE and then to "Short.MAX_VALUE".
			case "p":	return PREFERRED_SIZE;
			case "d":	return DEFAULT_SIZE;
			case "x":	return Short.MAX_VALUE;
			default:	return Integer.parseInt( s );
		}
	}

	private String sizeCode( int size ) {
		switch( size ) {
			case DEFAULT_SIZE:		return typeName( GROUP_LAYOUT ) + ".DEFAULT_SIZE";
			case PREFERRED_SIZE:	return typeName( GROUP_LAYOUT ) + ".PREFERRED_SIZE";
			case Short.MAX_VALUE:	return "Short.MAX_VALUE";
			default:				return String.valueOf( size );
		}
	}

	private static String alignmentName( String s ) {
		if( s == null )
			return null;
		switch( s ) {
			case "l":	return "LEADING";
			case "t":	return "TRAILING";
			case "c":	return "CENTER";
			case "b":	return "BASELINE";
			default:	return null;
		}
	}

	private static String prop( String[] props, int index ) {
		// An index past the end gives null; parseSize() reads that as the default size and
		// alignmentName() as no alignment.
		return (index < props.length) ? props[index] : null;
	}

	/**
	 * Ordered by BoxLayout's constant values 0 to 3, so the axis property indexes the array
	 * directly.
	 */
	private static final String[] BOX_AXES = { "X_AXIS", "Y_AXIS", "LINE_AXIS", "PAGE_AXIS" };

	private static String args( int hgap, int vgap, int defaultHgap, int defaultVgap ) {
		// Writes no arguments when both gaps equal their defaults; otherwise both gaps are
		// written, even if only one differs.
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
		// Windows and beans that are not Components are never added to a container. A class that
		// cannot be loaded is added anyway.
		if( childClass != null && (java.awt.Window.class.isAssignableFrom( childClass ) || !java.awt.Component.class.isAssignableFrom( childClass )) )
			return null;

		String ref = reference( child );
		FormLayoutConstraints lc = child.getConstraints();
		String containerType = (containerClass != null) ? containerClass.getName() : container.getClassName();
		// no layout manager, or the container's own class (JScrollPane, JTabbedPane ...) as "layout"
		if( containerClass != null && (layout == null || (layout.getLayoutClass() != null
			&& !java.awt.LayoutManager.class.isAssignableFrom( layout.getLayoutClass() ))) ) {
			// Containers whose own class serves as "layout" (or that have none) add children by
			// their own methods: scroll panes set the viewport, tabbed panes add tabs, split panes
			// set a side.
			if( javax.swing.JScrollPane.class.isAssignableFrom( containerClass ) )
				return target + "setViewportView( " + ref + " );";
			if( javax.swing.JTabbedPane.class.isAssignableFrom( containerClass ) ) {
				// as the runtime adds tabs: title, icon and tool tip, then the other tab settings
				Object icon = (lc != null) ? lc.getProperty( "icon" ) : null;
				Object toolTip = (lc != null) ? lc.getProperty( "toolTipText" ) : null;
				// With an icon or tool tip, the four-argument addTab( title, icon, component, tip
				// ) is written; otherwise addTab( title, component ). A missing title is written
				// as "null".
				String code = target + "addTab( " + valueCode( null, "title", (lc != null) ? lc.getProperty( "title" ) : null, null )
					+ ((icon != null || toolTip != null)
						? ", " + valueCode( null, "icon", icon, null ) + ", " + ref + ", " + valueCode( null, "toolTipText", toolTip, null )
						: ", " + ref) + " );";
				if( lc != null ) {
					// Each further tab setting is its own statement on a new line, addressing the
					// tab by indexOfComponent() of the child. Unset settings write nothing.
					String[] names = { "disabledIcon", "mnemonic", "mnemonicIndex", "enabled", "background", "foreground" };
					String[] setters = { "setDisabledIconAt", "setMnemonicAt", "setDisplayedMnemonicIndexAt", "setEnabledAt", "setBackgroundAt", "setForegroundAt" };
					for( int i = 0; i < names.length; i++ ) {
						Object value = lc.getProperty( names[i] );
						if( value != null ) {
							String valueCode = valueCode( null, names[i], value, null );
							// a localized mnemonic is the first char of its text, its index the number in its text
							if( value instanceof FormMessage && i == 1 )
								valueCode += ".charAt( 0 )";
							else if( value instanceof FormMessage && i == 2 )
								valueCode = "Integer.parseInt( " + valueCode + " )";
							code += "\n" + tabs + target + setters[i] + "( " + target + "indexOfComponent( " + ref + " ), "
								+ valueCode + " );";
						}
					}
				}
				return code;
			}
			// Example: constraint value "left" gives "setLeftComponent( ref );".
			if( javax.swing.JSplitPane.class.isAssignableFrom( containerClass ) && lc != null && lc.getProperty( "value" ) != null )
				return target + "set" + StringUtils.capitalize( String.valueOf( lc.getProperty( "value" ) ) ) + "Component( " + ref + " );";
		}

		Class<?> layoutClass = (layout != null) ? layout.getLayoutClass() : null;
		boolean layered = layoutClass != null && javax.swing.JLayeredPane.class.isAssignableFrom( layoutClass );
		// A null layout and a layered pane both place children by bounds, and the layered pane
		// also passes the child's layer.
		if( (layout != null && layoutClass == null) || layered ) {
			// null layout (and layered pane, in its layer): absolute bounds, a negative size is the preferred one
			int x = (lc != null) ? lc.getPropertyInt( "x", 0 ) : 0;
			int y = (lc != null) ? lc.getPropertyInt( "y", 0 ) : 0;
			int width = (lc != null) ? lc.getPropertyInt( "width", -1 ) : -1;
			int height = (lc != null) ? lc.getPropertyInt( "height", -1 ) : -1;
			// Example: x 10, y 20, width -1, height 30 give "10, 20, ref.getPreferredSize().width,
			// 30". With both sizes negative, a Rectangle of the location and the preferred size is
			// written.
			String bounds = (width < 0 && height < 0)
				? "new " + typeName( "java.awt.Rectangle" ) + "( new " + typeName( "java.awt.Point" ) + "( " + x + ", " + y + " ), " + ref + ".getPreferredSize() )"
				: x + ", " + y + ", " + ((width < 0) ? ref + ".getPreferredSize().width" : width)
					+ ", " + ((height < 0) ? ref + ".getPreferredSize().height" : height);
			// The layer is written as "Integer.valueOf( n )" because add() with an int would be
			// read as an index.
			Object layer = (layered && lc != null) ? lc.getProperty( "layer" ) : null;
			return target + "add( " + ref + ((layer != null) ? ", Integer.valueOf( " + layer + " )" : "") + " );\n"
				+ tabs + ref + ".setBounds( " + bounds + " );";
		}

		// Without constraints, or without a layout class, a plain add() is written.
		if( lc == null || layoutClass == null )
			return target + "add( " + ref + " );";

		switch( layoutClass.getName() ) {
			case "java.awt.BorderLayout": {
				// Example: "North" gives BorderLayout.NORTH and "First" gives
				// BorderLayout.PAGE_START; an unmapped value is written as a quoted string.
				// Missing values default to "Center".
				String value = lc.getPropertyString( "value", "Center" );
				String constant = BORDER_CONSTANTS.get( value );
				return target + "add( " + ref + ", " + ((constant != null) ? typeName( "java.awt.BorderLayout" ) + '.' + constant : JavaStringQuoter.quote( value )) + " );";
			}

			case "java.awt.GridBagLayout": {
				// the constraints the runtime computes (alignments of the column/row specs, gaps)
				GridBagLayoutCreator creator = new GridBagLayoutCreator();
				// The runtime's creator computes the constraints, so the code carries the same
				// gaps and spec alignments the designer shows.
				creator.createLayoutManager( null, layout );
				GridBagConstraints c = (GridBagConstraints) creator.createLayoutConstraints( lc );
				String gbc = typeName( "java.awt.GridBagConstraints" );
				// Anchor values without a name in the table are written as their number.
				// FILL_NAMES is indexed by GridBagConstraints' fill values NONE 0, BOTH 1,
				// HORIZONTAL 2, VERTICAL 3.
				String anchor = ANCHOR_NAMES.get( c.anchor );
				return target + "add( " + ref + ", new " + gbc + "( "
					+ c.gridx + ", " + c.gridy + ", " + c.gridwidth + ", " + c.gridheight + ", "
					+ doubleCode( c.weightx ) + ", " + doubleCode( c.weighty ) + ",\n"
					+ tabs + "\t" + ((anchor != null) ? gbc + '.' + anchor : String.valueOf( c.anchor )) + ", " + gbc + '.' + FILL_NAMES[c.fill] + ",\n"
					+ tabs + "\t" + valueCode( null, "insets", c.insets, null ) + ", "
					+ c.ipadx + ", " + c.ipady + " ) );";
			}

			case "java.awt.FlowLayout":
			case "java.awt.GridLayout":
			case "javax.swing.BoxLayout":
				return target + "add( " + ref + " );";

			case "info.clearthought.layout.TableLayout": {
				// the runtime's constraints: an unset alignment is the column's / row's default
				int x = lc.getPropertyInt( "gridX", 0 );
				int y = lc.getPropertyInt( "gridY", 0 );
				// TableLayout constraints take the last column and row, not spans. Example: gridX
				// 1 with gridWidth 2 gives columns 1 to 2.
				return target + "add( " + ref + ", new " + typeName( "info.clearthought.layout.TableLayoutConstraints" ) + "( "
					+ x + ", " + y + ", " + (x + lc.getPropertyInt( "gridWidth", 1 ) - 1) + ", " + (y + lc.getPropertyInt( "gridHeight", 1 ) - 1) + ", "
					+ tableAlignment( lc.getPropertyInt( "hAlign", -1 ), layout.getPropertyString( "$columnSpecs" ), x ) + ", "
					+ tableAlignment( lc.getPropertyInt( "vAlign", -1 ), layout.getPropertyString( "$rowSpecs" ), y ) + " ) );";
			}

			case "com.intellij.uiDesigner.core.GridLayoutManager": {
				// The runtime's helper computes the constraints, so defaults match the designer;
				// unset sizes are written as null by gridSizeCode().
				com.intellij.uiDesigner.core.GridConstraints c = IntelliJGridLayoutCreator.createConstraints( lc );
				return target + "add( " + ref + ", new " + typeName( "com.intellij.uiDesigner.core.GridConstraints" ) + "( "
					+ c.getRow() + ", " + c.getColumn() + ", " + c.getRowSpan() + ", " + c.getColSpan() + ", "
					+ c.getAnchor() + ", " + c.getFill() + ", " + c.getHSizePolicy() + ", " + c.getVSizePolicy() + ",\n"
					+ tabs + "\t" + gridSizeCode( c.myMinimumSize ) + ", " + gridSizeCode( c.myPreferredSize ) + ", " + gridSizeCode( c.myMaximumSize ) + ", "
					+ c.getIndent() + ", " + c.isUseParentLayout() + " ) );";
			}

			case "com.jgoodies.forms.layout.FormLayout": {
				String cc = typeName( "com.jgoodies.forms.layout.CellConstraints" );
				// The insets argument is written only for an Insets value. Grid positions and
				// spans default to 1.
				Object insets = lc.getProperty( "insets" );
				return target + "add( " + ref + ", new " + cc + "( "
					+ lc.getPropertyInt( "gridX", 1 ) + ", " + lc.getPropertyInt( "gridY", 1 ) + ", "
					+ lc.getPropertyInt( "gridWidth", 1 ) + ", " + lc.getPropertyInt( "gridHeight", 1 ) + ", "
					+ alignmentCode( cc, lc.getProperty( "hAlign" ) ) + ", " + alignmentCode( cc, lc.getProperty( "vAlign" ) )
					+ ((insets instanceof Insets) ? ", " + valueCode( null, "insets", insets, null ) : "") + " ) );";
			}
		}

		// MigLayout constraints become API calls when the preferences ask for them; otherwise they
		// fall through to the string value.
		String apiCode = layoutClass.getName().equals( "net.miginfocom.swing.MigLayout" ) ? migApiCode( layout, lc, tabs ) : null;
		if( apiCode != null )
			return target + "add( " + ref + ", " + apiCode + " );";

		Object value = lc.getProperty( "value" );
		if( value != null )
			return target + "add( " + ref + ", " + valueCode( null, "value", value, null ) + " );";
		// A layout not handled above that carries constraint properties but no "value" cannot be
		// written and stops the generation. With no properties, a plain add() is enough.
		if( lc.getPropertyCount() > 0 ) {
			throw new StatusException( "Generating Java code for the constraints of \"" + child.getName()
				+ "\" in layout manager \"" + layoutClass.getName() + "\" (container " + containerType + ") is not supported." );
		}
		return target + "add( " + ref + " );";
	}

	/** TableLayout.LEFT etc. of an alignment of GridBagSpec (-1: the default of the spec at index) */
	private String tableAlignment( int alignment, String specs, int index ) {
		// An unset alignment takes the default of the column or row spec at index; an index
		// outside the specs uses 5 (fill).
		if( alignment == -1 ) {
			TableSpec[] tableSpecs = TableSpec.decodeSpecs( specs );
			alignment = (index >= 0 && index < tableSpecs.length) ? tableSpecs[index].getDefaultAlignment() : 5;
		}
		// GridBagSpec CENTER 0, TOP 1, LEFT 2, BOTTOM 3, RIGHT 4, FILL 5
		String type = typeName( "info.clearthought.layout.TableLayout" );
		// Top and left both map to TableLayout.LEFT and bottom and right to RIGHT, since the same
		// method serves columns and rows.
		switch( alignment ) {
			case 1:
			case 2:		return type + ".LEFT";
			case 0:		return type + ".CENTER";
			case 3:
			case 4:		return type + ".RIGHT";
			default:	return type + ".FULL";
		}
	}

	/** a size of GridConstraints: null when unset (-1, -1) */
	private String gridSizeCode( Dimension size ) throws StatusException {
		// The size must not be null. Example: (100, -1) gives "new Dimension( 100, -1 )", while
		// (-1, -1) gives "null".
		return (size.width == -1 && size.height == -1) ? "null" : valueCode( null, "size", size, null );
	}

	/** CellConstraints.LEFT etc.; the alignment's name is its constant in lower case. */
	private static String alignmentCode( String cc, Object alignment ) {
		// Example: "fill" gives "CellConstraints.FILL". Locale.ROOT keeps the upper-casing
		// independent of the default locale.
		return cc + '.' + ((alignment != null) ? alignment.toString().toUpperCase( java.util.Locale.ROOT ) : "DEFAULT");
	}

	/**
	 * BorderLayout's string constraints mapped to their constant names, used by addCode().
	 */
	private static final Map<String, String> BORDER_CONSTANTS = new HashMap<>();
	private static final Map<Integer, String> ANCHOR_NAMES = new HashMap<>();
	private static final String[] FILL_NAMES = { "NONE", "BOTH", "HORIZONTAL", "VERTICAL" };
	static {
		for( String s : new String[] { "North", "South", "East", "West", "Center" } )
			BORDER_CONSTANTS.put( s, s.toUpperCase() );
		BORDER_CONSTANTS.put( "First", "PAGE_START" );
		BORDER_CONSTANTS.put( "Last", "PAGE_END" );
		BORDER_CONSTANTS.put( "Before", "LINE_START" );
		BORDER_CONSTANTS.put( "After", "LINE_END" );

		String[] anchorNames = { "CENTER", "NORTH", "NORTHEAST", "EAST", "SOUTHEAST", "SOUTH", "SOUTHWEST", "WEST", "NORTHWEST" };
		// Keys are GridBagConstraints' constant values: CENTER 10 to NORTHWEST 18, then PAGE_START
		// 19 to LAST_LINE_END 26.
		for( int i = 0; i < anchorNames.length; i++ )
			ANCHOR_NAMES.put( 10 + i, anchorNames[i] );
		String[] relativeNames = { "PAGE_START", "PAGE_END", "LINE_START", "LINE_END", "FIRST_LINE_START", "FIRST_LINE_END", "LAST_LINE_START", "LAST_LINE_END" };
		for( int i = 0; i < relativeNames.length; i++ )
			ANCHOR_NAMES.put( 19 + i, relativeNames[i] );
		String[] baselineNames = { "BASELINE", "BASELINE_LEADING", "BASELINE_TRAILING", "ABOVE_BASELINE", "ABOVE_BASELINE_LEADING",
			"ABOVE_BASELINE_TRAILING", "BELOW_BASELINE", "BELOW_BASELINE_LEADING", "BELOW_BASELINE_TRAILING" };
		// The baseline anchors are multiples of 256, e.g. i = 2 gives 768 for BASELINE_TRAILING.
		for( int i = 0; i < baselineNames.length; i++ )
			ANCHOR_NAMES.put( 256 + i * 256, baselineNames[i] );
	}

	//---- bindings -----------------------------------------------------------

	/**
	 * The Beans Binding code of a binding group, as the runtime's BeansBindingCreator creates it:
	 * its auto, JTable (with column bindings), JList and JComboBox bindings, then bind() unless
	 * the group's "bound" is off.
	 */
	private void generateBindingGroup( ArrayList<String> out, FormBindingGroup group ) throws StatusException {
		// Groups of any other class write no code at all, not even a field.
		if( group.getBindingGroupClass() != org.jdesktop.beansbinding.BindingGroup.class )
			return;
		String type = typeName( "org.jdesktop.beansbinding.BindingGroup" );
		// An unnamed group uses the variable "bindingGroup".
		String var = (group.getName() != null) ? group.getName() : "bindingGroup";
		// Local unless the group says otherwise, with the root's default as fallback; a field is
		// declared only when not local.
		boolean local = group.getPropertyBoolean( variableLocalKey,
			model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableLocalKey, false ) );
		if( !local ) {
			String mods = Modifier.toString( group.getPropertyInt( variableModifiersKey, variableModifiers ) );
			variables.add( "\t" + (mods.isEmpty() ? "" : mods + ' ') + type + ' ' + var + ';' );
		}
		String strategyType = typeName( "org.jdesktop.beansbinding.AutoBinding" ) + ".UpdateStrategy";
		out.add( "" );
		out.add( "\t\t//---- " + var + " ----" );
		out.add( "\t\t" + (local ? type + ' ' : "") + var + " = new " + type + "();" );
		for( FormBinding binding : group.getBindings() ) {
			// Defaults to READ_WRITE; the value's string form is appended to
			// "AutoBinding.UpdateStrategy.".
			Object strategy = binding.getProperty( "updateStrategy", org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE );
			String source = bindingBean( binding.getSource() );
			String target = bindingBean( binding.getTarget() );
			Object name = binding.getProperty( "name" );
			String nameArg = (name != null) ? ", " + valueCode( null, "name", name, null ) : "";
			Class<?> targetClass = (model.getFormComponent( binding.getTarget() ) != null)
				? loadClass( model.getFormComponent( binding.getTarget() ).getClassName() ) : null;
			// A Swing binding is written only when there is no target path and the target is a
			// JTable, JList or JComboBox, checked in that order; all others become auto bindings.
			String swing = (binding.getTargetPath() != null || targetClass == null) ? null
				: javax.swing.JTable.class.isAssignableFrom( targetClass ) ? "JTable"
				: javax.swing.JList.class.isAssignableFrom( targetClass ) ? "JList"
				: javax.swing.JComboBox.class.isAssignableFrom( targetClass ) ? "JComboBox" : null;
			// The arguments shared by both binding kinds: strategy, source bean, source property
			// and target bean, on continuation lines.
			String args = strategyType + '.' + strategy + ",\n\t\t\t\t" + source + ", "
				+ propertyCode( binding.getSourcePath(), binding.getPropertyString( "sourcePathType" ) ) + ",\n\t\t\t\t" + target;
			out.add( "\t\t{" );
			if( swing != null ) {
				String bindingType = typeName( "org.jdesktop.swingbinding." + swing + "Binding" );
				out.add( "\t\t\t" + bindingType + " binding = " + typeName( "org.jdesktop.swingbinding.SwingBindings" )
					+ ".create" + swing + "Binding( " + args + nameArg + " );" );
				FormBinding[] columns = (FormBinding[]) binding.getProperty( "subBindings" );
				// Column bindings exist only for JTable bindings. Each is one chained statement
				// with optional name, class and editable settings.
				for( int i = 0; swing.equals( "JTable" ) && columns != null && i < columns.length; i++ ) {
					String column = "binding.addColumnBinding( " + propertyCode( columns[i].getSourcePath(), columns[i].getPropertyString( "sourcePathType" ) ) + " )";
					if( columns[i].getProperty( "columnName" ) != null )
						column += "\n\t\t\t\t.setColumnName( " + valueCode( null, "columnName", columns[i].getProperty( "columnName" ), null ) + " )";
					Object columnClass = columns[i].getProperty( "columnClass" );
					if( columnClass != null )
						column += "\n\t\t\t\t.setColumnClass( " + typeName( (columnClass instanceof Class) ? ((Class<?>) columnClass).getName() : columnClass.toString() ) + ".class )";
					if( !columns[i].getPropertyBoolean( "editable", true ) )
						column += "\n\t\t\t\t.setEditable( false )";
					out.add( "\t\t\t" + column + ";" );
				}
				if( swing.equals( "JList" ) && binding.getPropertyString( "detailPath" ) != null )
					out.add( "\t\t\tbinding.setDetailBinding( " + propertyCode( binding.getPropertyString( "detailPath" ), binding.getPropertyString( "detailPathType" ) ) + " );" );
			} else {
				out.add( "\t\t\t" + typeName( "org.jdesktop.beansbinding.Binding" ) + " binding = " + typeName( "org.jdesktop.beansbinding.Bindings" )
					+ ".createAutoBinding( " + args + ", " + propertyCode( binding.getTargetPath(), binding.getPropertyString( "targetPathType" ) ) + nameArg + " );" );
			}
			// Converter and validator given as a class or class name are instantiated with a
			// no-argument constructor. Example: validator "com.x.MyValidator" gives
			// "binding.setValidator( new MyValidator() );".
			String[] setters = { "converter", "validator", "sourceNullValue", "targetNullValue", "sourceUnreadableValue" };
			for( String setter : setters ) {
				Object value = binding.getProperty( setter );
				if( value != null ) {
					out.add( "\t\t\tbinding.set" + StringUtils.capitalize( setter ) + "( " + ((setter.endsWith( "r" ) && (value instanceof Class || value instanceof String))
						? "new " + typeName( (value instanceof Class) ? ((Class<?>) value).getName() : (String) value ) + "()"
						: valueCode( null, setter, value, null )) + " );" );
				}
			}
			// Each binding is added to the group in its own brace block, so every block can reuse
			// the local name "binding".
			out.add( "\t\t\t" + var + ".addBinding( binding );" );
			if( binding.getPropertyBoolean( "bindImmediately", false ) )
				out.add( "\t\t\tbinding.bind();" );
			out.add( "\t\t}" );
		}
		// bind() on the whole group comes after all its bindings are added, unless "bound" is
		// switched off.
		if( group.getPropertyBoolean( "bound", true ) )
			out.add( "\t\t" + var + ".bind();" );
	}

	/** "this" or the variable of the named component of a binding */
	private String bindingBean( String name ) {
		FormComponent c = model.getFormComponent( name );
		// A name not found in the model, like the form class itself, resolves to "this".
		return (c == null || isThis( c )) ? "this" : reference( c );
	}

	/** BeanProperty.create( path ) or ELProperty.create( "${...}" ) as the runtime reads a binding's path */
	private String propertyCode( String path, String pathType ) {
		if( path == null )
			return typeName( "org.jdesktop.beansbinding.ObjectProperty" ) + ".create()";
		// An explicit path type decides; without one, a path containing "${" is an EL property.
		// Example: "${name}" gives ELProperty.create( "${name}" ).
		boolean el = (pathType != null) ? pathType.endsWith( "ELProperty" ) : path.contains( "${" );
		return typeName( el ? "org.jdesktop.beansbinding.ELProperty" : "org.jdesktop.beansbinding.BeanProperty" )
			+ ".create( " + JavaStringQuoter.quote( path ) + " )";
	}

	//---- actions ------------------------------------------------------------

	/**
	 * The type of the component's variable. An action object (a javax.swing.Action as the Action
	 * property's editor creates it) gets its own inner class, named by "JavaCodeGenerator.className"
	 * (an abstract action without one by its variable name), that extends the action's class and
	 * holds the actionPerformed method.
	 */
	private String actionClass( FormComponent c ) {
		Class<?> beanClass = loadClass( c.getClassName() );
		String nestedClass = c.getAuxiliaryPropertyString( classNameKey, null );
		// Only Action subclasses get a nested class, and only when they are abstract or name one
		// explicitly; all other components keep their own class.
		if( beanClass == null || !javax.swing.Action.class.isAssignableFrom( beanClass )
			|| (nestedClass == null && !Modifier.isAbstract( beanClass.getModifiers() )) )
			return typeName( c.getClassName() );
		// Example: an abstract action with variable "saveAction" gets the nested class
		// "SaveAction".
		if( nestedClass == null )
			nestedClass = StringUtils.capitalize( variableName( c ) );
		// Stored by class name, so two components naming the same class share one nested class.
		actionClasses.put( nestedClass, "\tprivate class " + nestedClass + " extends " + typeName( c.getClassName() ) + " {\n"
			+ "\t\tpublic void actionPerformed( " + typeName( "java.awt.event.ActionEvent" ) + " e ) {\n"
			+ "\t\t\t// TODO add your code here\n"
			+ "\t\t}\n"
			+ "\t}\n" );
		return nestedClass;
	}

	/** The Action constant (e.g. Action.NAME) whose value is the key of an action property. */
	private String actionKeyCode( String key ) {
		// Compares the key with each public constant of Action. Example: "Name" matches
		// Action.NAME; an unmatched key is written as a quoted string.
		for( Field f : javax.swing.Action.class.getFields() ) {
			try {
				if( key.equals( f.get( null ) ) )
					return typeName( "javax.swing.Action" ) + '.' + f.getName();
			} catch( IllegalAccessException ex ) {
				// public constants of an interface
			}
		}
		return JavaStringQuoter.quote( key );
	}

	//---- events -------------------------------------------------------------

	private void generateEvents( ArrayList<String> out, FormComponent c, Class<?> beanClass, String prefix, String tabs )
		throws StatusException
	{
		// the events of one listener go into one listener object
		LinkedHashMap<String, ArrayList<FormEvent>> byListener = new LinkedHashMap<>();
		// The key joins listener and property name with '\n', so property change events of
		// different properties get separate listener objects.
		for( FormEvent event : c.getEvents() )
			byListener.computeIfAbsent( event.getListener() + '\n' + event.getPropertyName(), k -> new ArrayList<>() ).add( event );

		for( ArrayList<FormEvent> events : byListener.values() ) {
			FormEvent first = events.get( 0 );
			Class<?> listenerClass = loadClass( first.getListener() );
			if( listenerClass == null )
				throw new StatusException( "Listener class \"" + first.getListener() + "\" of component \"" + c.getName() + "\" not found." );
			// Example: "button1.addActionListener( ", or with a property name
			// "addPropertyChangeListener( "text", ".
			String adder = prefix + "add" + listenerClass.getSimpleName() + "( "
				+ ((first.getPropertyName() != null) ? JavaStringQuoter.quote( first.getPropertyName() ) + ", " : "");

			// Interface methods without a default body are abstract; these are the methods an
			// anonymous listener class must implement.
			Method[] methods = listenerClass.getMethods();
			ArrayList<Method> abstractMethods = new ArrayList<>();
			for( Method m : methods ) {
				if( Modifier.isAbstract( m.getModifiers() ) )
					abstractMethods.add( m );
			}

			// Handler stubs are registered before the lambda or anonymous class is written, so
			// every event's handler exists in the class.
			for( FormEvent event : events )
				addHandler( event, findMethod( listenerClass, event.getListenerMethod() ) );

			// A single abstract method with a single event becomes a lambda, e.g.
			// "button1.addActionListener( e -> button1ActionPerformed( e ) );".
			if( abstractMethods.size() == 1 && events.size() == 1 ) {
				out.add( tabs + adder + "e -> " + handlerCall( first, "e" ) + " );" );
				continue;
			}

			// anonymous class: the listener's adapter class if there is one, else the listener
			Class<?> adapterClass = loadClass( listenerClass.getName().replaceFirst( "Listener$", "Adapter" ) );
			boolean useAdapter = adapterClass != null && listenerClass.isAssignableFrom( adapterClass );
			out.add( tabs + adder + "new " + typeName( (useAdapter ? adapterClass : listenerClass).getName() ) + "() {" );
			boolean firstMethod = true;
			// Without an adapter, every abstract method is written, and those without an event get
			// an empty body.
			for( Method m : useAdapter ? eventMethods( events, listenerClass ) : abstractMethods ) {
				if( !firstMethod )
					out.add( "" );
				firstMethod = false;
				FormEvent event = eventFor( events, m.getName() );
				// Only single-parameter methods receive "e"; other listener methods are written
				// without parameters.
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
		// Methods come in event order; events whose method is not found are left out.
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
		// The first public method of that name wins, whatever its parameters.
		for( Method m : listenerClass.getMethods() ) {
			if( m.getName().equals( name ) )
				return m;
		}
		return null;
	}

	private static String handlerCall( FormEvent event, String arg ) {
		// The event object is passed only when the event asks for it and the listener method has
		// one.
		return event.getHandler() + "(" + (event.getPassParams() && !arg.isEmpty() ? " " + arg + " " : "") + ")";
	}

	private void addHandler( FormEvent event, Method listenerMethod ) {
		// The first event with a handler name decides its signature; later events sharing the name
		// reuse the existing stub.
		if( handlers.containsKey( event.getHandler() ) )
			return;
		String param = "";
		if( event.getPassParams() && listenerMethod != null && listenerMethod.getParameterCount() == 1 )
			param = " " + typeName( listenerMethod.getParameterTypes()[0].getName() ) + " e ";
		String mods = Modifier.toString( handlerModifiers );
		handlers.put( event.getHandler(), "\t" + (mods.isEmpty() ? "" : mods + ' ') + "void " + event.getHandler() + "(" + param + ") {\n"
			+ "\t\t// TODO add your code here\n"
			+ "\t}\n" );
	}

	//---- values -------------------------------------------------------------

	private String setterName( Class<?> beanClass, String propertyName ) {
		PropertyDescriptor pd = propertyDescriptor( beanClass, propertyName );
		// The bean info's write method wins; without it, e.g. "text" gives "setText".
		if( pd != null && pd.getWriteMethod() != null )
			return pd.getWriteMethod().getName();
		return "set" + StringUtils.capitalize( propertyName );
	}

	private PropertyDescriptor propertyDescriptor( Class<?> beanClass, String propertyName ) {
		// Without a class or lookup there is no descriptor, so callers use their fallbacks.
		if( beanClass == null || beanInfoLookup == null )
			return null;
		BeanInfoEx beanInfo = beanInfoLookup.getBeanInfo( beanClass );
		return (beanInfo != null) ? beanInfo.getPropertyDescriptor( propertyName ) : null;
	}

	/** A table model's column settings (resizable, widths, combo box values), as its property editor writes them. */
	private static void addColumnSetupCode( ArrayList<String> out, Object tableModel, String prefix, String tabs ) {
		TableModelPropertyEditor editor = new TableModelPropertyEditor();
		editor.setValue( tableModel );
		// The editor writes the column setup for the given prefix; each of its lines gets the
		// current indentation, and null writes nothing.
		String code = editor.getColumnSetupCode( prefix );
		if( code != null ) {
			for( String line : code.split( "\n" ) )
				out.add( tabs + line );
		}
	}

	/**
	 * The expression that gets the bundle: the 'getBundle' template with the quoted base name for
	 * ${bundleName}, or ResourceBundle.getBundle.
	 */
	private String getBundle( String baseName ) {
		// Example: with no template, "com.x.Messages" gives 'ResourceBundle.getBundle(
		// "com.x.Messages" )'.
		return (bundleTemplate != null)
			? bundleTemplate.replace( "${bundleName}", JavaStringQuoter.quote( baseName ) )
			: typeName( "java.util.ResourceBundle" ) + ".getBundle( " + JavaStringQuoter.quote( baseName ) + " )";
	}

	/**
	 * The Java expression of a property value; var is the variable of the component the value
	 * is set on (a derived font derives from its current font).
	 */
	private String valueCode( Class<?> beanClass, String propertyName, Object value, String var )
		throws StatusException
	{
		// The explicit null marker and a Java null both become the literal "null".
		if( value == null || value == FormObject.NULL_VALUE )
			return "null";

		// named constants of the property (e.g. SwingConstants.CENTER)
		PropertyDescriptor pd = propertyDescriptor( beanClass, propertyName );
		// enumerationValues holds triples of display name, value and Java code. A matching value
		// returns its code, so e.g. the int of SwingConstants.CENTER is written as the constant
		// and not as a number.
		Object enumeration = (pd != null) ? pd.getValue( "enumerationValues" ) : null;
		if( enumeration instanceof Object[] ) {
			Object[] values = (Object[]) enumeration;
			for( int i = 0; i + 2 < values.length; i += 3 ) {
				if( value.equals( values[i + 1] ) && values[i + 2] instanceof String )
					return qualifyConstant( (String) values[i + 2] );
			}
		}

		// The checks below run in order, so a more specific type must come before the editor
		// fallback at the end.
		if( value instanceof String )
			return JavaStringQuoter.quote( (String) value );
		if( value instanceof Integer || value instanceof Boolean )
			return value.toString();
		// Suffixes and casts keep the literal's type, e.g. a Short 3 gives "(short) 3".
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
		// Quote and backslash are escaped; characters below 0x20 or from 0x7f up become four-digit
		// Unicode escapes.
		if( value instanceof Character ) {
			char ch = (Character) value;
			if( ch == '\'' || ch == '\\' )
				return "'\\" + ch + "'";
			return (ch < 0x20 || ch >= 0x7f)
				? String.format( "'\\u%04x'", (int) ch )
				: "'" + ch + "'";
		}
		// A reference to a component missing from the model is written as the bare name.
		if( value instanceof FormReference )
			return reference( model.getFormComponent( ((FormReference) value).getName() ), ((FormReference) value).getName() );
		if( value instanceof FormMessage ) {
			FormMessage message = (FormMessage) value;
			// a message without base name is in the form's bundle
			String baseName = (message.getBaseName() != null) ? message.getBaseName() : BundleUtils.getBundleBaseName( model );
			if( baseName == null )
				throw new StatusException( "The form has no resource bundle for key \"" + message.getKey() + "\"." );
			// The first bundle met becomes the shared local "bundle", and ResourceBundle is
			// imported for its declaration in initComponents.
			if( bundleBaseName == null ) {
				bundleBaseName = baseName;
				typeName( "java.util.ResourceBundle" );
			}
			String bundle = baseName.equals( bundleBaseName ) ? "bundle" : getBundle( baseName );
			String key = JavaStringQuoter.quote( message.getKey() );
			// The 'getString' template gets ${bundle} and ${key}; without it, "bundle.getString(
			// "key" )" is written.
			return (stringTemplate != null)
				? stringTemplate.replace( "${bundle}", bundle ).replace( "${key}", key )
				: bundle + ".getString( " + key + " )";
		}
		if( value instanceof SwingColor )
			return typeName( "javax.swing.UIManager" ) + ".getColor( " + JavaStringQuoter.quote( ((SwingColor) value).getKey() ) + " )";
		if( value instanceof SwingFont )
			return typeName( "javax.swing.UIManager" ) + ".getFont( " + JavaStringQuoter.quote( ((SwingFont) value).getKey() ) + " )";
		if( value instanceof SwingBorder )
			return typeName( "javax.swing.UIManager" ) + ".getBorder( " + JavaStringQuoter.quote( ((SwingBorder) value).getKey() ) + " )";
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont font = (SwingDerivedFont) value;
			// The base is the component's current font, unqualified for the form class.
			String base = ("this".equals( var ) ? "" : var + '.') + "getFont()";
			String style = base + ".getStyle()";
			// The low 16 bits of the style change are added to the current style, and the high 16
			// bits removed. Example: Font.BOLD gives "getStyle() | Font.BOLD", and ITALIC shifted
			// up gives "(getStyle()) & ~Font.ITALIC".
			if( (font.getStyleChange() & 0xffff) != 0 )
				style = style + " | " + styleCode( font.getStyleChange() & 0xffff );
			if( (font.getStyleChange() >>> 16) != 0 )
				style = "(" + style + ") & ~" + styleCode( font.getStyleChange() >>> 16 );
			// An absolute size is written as is; a relative +2 gives "getSize() + 2", and 0 keeps
			// "getSize()".
			String size = font.isAbsoluteSize()
				? String.valueOf( font.getSizeChange() )
				: (font.getSizeChange() != 0 ? base + ".getSize() " + (font.getSizeChange() > 0 ? "+ " : "- ") + Math.abs( font.getSizeChange() ) : base + ".getSize()");
			if( font.getNameChange() != null )
				return "new " + typeName( "java.awt.Font" ) + "( " + JavaStringQuoter.quote( font.getNameChange() ) + ", " + style + ", " + size + " )";
			// The appended 'f' makes the size a float, so deriveFont(int, float) is called.
			// Example: "label1.getFont().deriveFont( label1.getFont().getStyle() | Font.BOLD,
			// label1.getFont().getSize() + 2f )".
			return base + ".deriveFont( " + style + ", " + size + "f )";
		}
		// an icon for an Image property is written by the Image editor (below)
		if( value instanceof SwingIcon && (pd == null || pd.getPropertyType() != Image.class) ) {
			SwingIcon icon = (SwingIcon) value;
			String imageIcon = typeName( "javax.swing.ImageIcon" );
			// An icon type not handled here falls through to the checks below and finally the
			// editor.
			switch( icon.getType() ) {
				case 0:	return "new " + imageIcon + "( getClass().getResource( " + JavaStringQuoter.quote( icon.getName() ) + " ) )";
				case 1:	return "new " + imageIcon + "( " + JavaStringQuoter.quote( icon.getName() ) + " )";
				case 2:	return typeName( "javax.swing.UIManager" ) + ".getIcon( " + JavaStringQuoter.quote( icon.getName() ) + " )";
				// The name holds "owner$member" and is split at '$', e.g. "pkg.Owner$ICON" gives
				// "Owner.ICON" with Owner imported.
				case 100: {
					int sep = icon.getName().indexOf( '$' );
					return typeName( icon.getName().substring( 0, sep ) ) + '.' + icon.getName().substring( sep + 1 );
				}
			}
		}
		if( value instanceof Color ) {
			Color color = (Color) value;
			// The alpha argument is written only when the color is not fully opaque.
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
			// Argument order follows the Insets constructor: top, left, bottom, right.
			return "new " + typeName( "java.awt.Insets" ) + "( " + i.top + ", " + i.left + ", " + i.bottom + ", " + i.right + " )";
		}
		if( value instanceof Rectangle ) {
			Rectangle r = (Rectangle) value;
			return "new " + typeName( "java.awt.Rectangle" ) + "( " + r.x + ", " + r.y + ", " + r.width + ", " + r.height + " )";
		}
		// getDeclaringClass() gives the enum type even for constants with their own bodies;
		// typeName() turns "$" into ".".
		if( value instanceof Enum )
			return typeName( ((Enum<?>) value).getDeclaringClass().getName() ) + '.' + ((Enum<?>) value).name();
		if( value instanceof Class )
			return typeName( ((Class<?>) value).getName() ) + ".class";

		// the designer's editor of the property type (as the properties table finds it), in the
		// code generation context: the form model as form object, no designer
		PropertyEditor editor = EditorRegistry.getEditor( (pd != null) ? pd.getPropertyType() : value.getClass() );
		// The editor gets the same context it would have in the properties table, with the model
		// as form object, so it can write its initialization string.
		if( editor != null ) {
			PropertyEditContext context = new PropertyEditContext( project, null, model, value, propertyName, false, false );
			if( editor instanceof FormPropertyEditor )
				((FormPropertyEditor) editor).setContext( context );
			else if( editor instanceof HelpProvider )
				((HelpProvider) editor).setFillOptions( context );
			editor.setValue( value );
			String code = editor.getJavaInitializationString();
			String[] classNames = (editor instanceof FormPropertyEditor) ? ((FormPropertyEditor) editor).getNames()
				: (editor instanceof HelpProvider) ? ((HelpProvider) editor).getValueClassNames() : null;
			if( classNames != null ) {
				for( String className : classNames )
					typeName( className );
			}
			// "???" is the default initialization string of java.beans property editors and is
			// treated as no code.
			if( code != null && !code.equals( "???" ) )
				return code;
		}
		// Any value still not handled stops the generation with an error.
		throw new StatusException( "Generating Java code for the value of property \"" + propertyName
			+ "\" (" + value.getClass().getName() + ") is not supported." );
	}

	private String styleCode( int style ) {
		// 0 gives PLAIN and BOLD|ITALIC both constants. Any other style gives BOLD if it equals
		// BOLD and ITALIC otherwise.
		String font = typeName( "java.awt.Font" );
		if( style == 0 )
			return font + ".PLAIN";
		if( style == (Font.BOLD | Font.ITALIC) )
			return font + ".BOLD | " + font + ".ITALIC";
		return font + ((style == Font.BOLD) ? ".BOLD" : ".ITALIC");
	}

	private static String doubleCode( double d ) {
		// Whole numbers get exactly one ".0", e.g. 2.0 gives "2.0"; 0.5 takes the else branch and
		// stays "0.5".
		if( d == Math.rint( d ) && !Double.isInfinite( d ) )
			return String.valueOf( d ).replace( ".0", "" ) + ".0";
		return String.valueOf( d );
	}

	/** "SwingConstants.CENTER" or "javax.swing.SwingConstants.CENTER": the class gets imported. */
	private String qualifyConstant( String code ) {
		// Code without a dot, or with a leading dot, is returned unchanged.
		int dot = code.lastIndexOf( '.' );
		if( dot <= 0 )
			return code;
		String owner = code.substring( 0, dot );
		// A simple owner is looked up in javax.swing, java.awt and java.awt.event in that order,
		// e.g. "SwingConstants.CENTER" imports javax.swing.SwingConstants. When nothing is found,
		// the code is left unchanged.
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
		// a component of createUIComponents() needs a field
		return !c.getAuxiliaryPropertyBoolean( customCreateKey, false ) && c.getAuxiliaryPropertyBoolean( variableLocalKey,
			model.getRoot().getAuxiliaryPropertyBoolean( defaultVariableLocalKey, false ) );
	}

	private static String variableName( FormComponent c ) {
		// The auxiliary variable name wins over the component name.
		return c.getAuxiliaryPropertyString( variableNameKey, c.getName() );
	}

	/** The field's name: the member prefix, then the variable name. */
	private String fieldName( FormComponent c ) {
		String name = variableName( c );
		// A prefix ending in a lower-case letter capitalizes the name, e.g. "m" and "button1" give
		// "mButton1"; "m_" gives "m_button1".
		if( memberPrefix != null && !memberPrefix.isEmpty() ) {
			name = memberPrefix.concat( Character.isLowerCase( memberPrefix.charAt( memberPrefix.length() - 1 ) )
				? StringUtils.capitalize( name )
				: name );
		}
		return name;
	}

	/** The name of a field as statements use it ("this." when the settings want it). */
	private String memberName( FormComponent c ) {
		// Used in statements only; declarations and getters use the bare field name.
		return memberThis ? "this." + fieldName( c ) : fieldName( c );
	}

	/** The expression that refers to the component. */
	private String reference( FormComponent c ) {
		if( isThis( c ) )
			return "this";
		// Local components are referred to by their variable name, without prefix or "this.".
		return isLocal( c ) ? variableName( c ) : memberName( c );
	}

	private String reference( FormComponent c, String name ) {
		// Falls back to the given name when the component is null.
		return (c != null) ? reference( c ) : name;
	}

	/**
	 * The name to use for the class in the code: the simple name, imported, unless another
	 * class of that simple name is already used (then the qualified name).
	 */
	private String typeName( String className ) {
		// Example: "java.util.Map$Entry" imports java.util.Map and returns "Map.Entry". A name
		// without a dot (a primitive or a default-package class) is returned as is.
		String sourceName = className.replace( '$', '.' );
		int dot = className.lastIndexOf( '.' );
		if( dot < 0 )
			return sourceName;
		String simpleName = sourceName.substring( sourceName.lastIndexOf( '.' ) + 1 );
		String topLevel = (className.indexOf( '$' ) >= 0) ? className.substring( 0, className.indexOf( '$' ) ) : className;
		String topSimpleName = topLevel.substring( topLevel.lastIndexOf( '.' ) + 1 );
		String pkg = className.substring( 0, dot );

		// When another class already holds the simple name, this one is written fully qualified
		// and not imported. Example: after "com.a.List", "java.util.List" stays qualified.
		String known = simpleNames.get( topSimpleName );
		if( known != null && !known.equals( topLevel ) )
			return sourceName;
		simpleNames.put( topSimpleName, topLevel );

		// java.lang classes and those of the form's own package are recorded for the clash check
		// but never imported.
		if( !pkg.equals( "java.lang" ) && !pkg.equals( packageName ) )
			imports.add( topLevel );
		// A nested class keeps its outer classes, e.g. "Map.Entry", because only the top-level
		// class is imported.
		return (className.indexOf( '$' ) >= 0)
			? topSimpleName + sourceName.substring( topLevel.length() )
			: simpleName;
	}

	private Class<?> loadClass( String className ) {
		if( className == null )
			return null;
		try {
			// initialize = false, so static initializers of user classes don't run; a missing or
			// unlinkable class gives null.
			return Class.forName( className, false, classLoader );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	private static String tabs( int count ) {
		// Example: 3 gives three tab characters; 0 or less gives an empty string.
		StringBuilder buf = new StringBuilder( count );
		for( int i = 0; i < count; i++ )
			buf.append( '\t' );
		return buf.toString();
	}

}
