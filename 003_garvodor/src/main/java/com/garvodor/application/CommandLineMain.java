package com.garvodor.application;

import com.garvodor.AppContext;
import com.garvodor.BeanInfoLoader;
import com.garvodor.BooleanHolder2;
import com.garvodor.BundleUtils;
import com.garvodor.CancelCheck;
import com.garvodor.CommandType;
import com.garvodor.ConversionProblem;
import com.garvodor.DesignerContext2;
import com.garvodor.DesignerPlatform;
import com.garvodor.FileEntry;
import com.garvodor.FormCodeGenerator;
import com.garvodor.FormConversions;
import com.garvodor.FormConverter;
import com.garvodor.FormProject;
import com.garvodor.FormProject2;
import com.garvodor.I18nManager;
import com.garvodor.LayoutUnsupportedException;
import com.garvodor.LocalFileEntry;
import com.garvodor.LogLevel;
import com.garvodor.MigConstraintNormalizer;
import com.garvodor.ProjectClassLoaders;
import com.garvodor.UnsupportedLayoutConverter;
import com.garvodor.WindowlessDesigner;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.RuntimeLog;

import java.awt.EventQueue;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command line start of the designer: runs one {@link CommandType} over the
 * form files ({@code .jfd}) found in the given files and folders, without a window;
 * convert-jfd converts the forms of other designers found there into form files.
 * <p>
 * Usage: {@code CommandLineMain <command> [-project <project file>] [-verbose] <file or folder>...}
 * <p>
 * Each changed file and each file that could not be handled is reported.
 * The exit code is 0 on success, 1 if a file could not be handled, 2 on a bad argument.
 */
public class CommandLineMain
{
	static final int EXIT_OK = 0;
	static final int EXIT_FAILED = 1;
	static final int EXIT_USAGE = 2;

	private static final String FORM_EXTENSION = ".jfd";

	private final CommandType command;
	private final File projectFile;
	private final List<File> files;
	private final boolean verbose;
	private final PrintStream out;

	private FormProject context;
	private String sourceLayout;
	private int errorCount;

	CommandLineMain( CommandType command, File projectFile, List<File> files, boolean verbose, PrintStream out ) {
		this.command = command;
		this.projectFile = projectFile;
		this.files = files;
		this.verbose = verbose;
		this.out = out;
	}

	public static void main( String[] args ) {
		System.exit( run( args, System.out ) );
	}

	/**
	 * Parses the arguments and runs the command.
	 * @return the exit code
	 */
	static int run( String[] args, PrintStream out ) {
		CommandLineMain commandLine = parseArgs( args, out );
		if( commandLine == null )
			return EXIT_USAGE;
		return commandLine.execute();
	}

	//---- arguments ----------------------------------------------------------

	private static CommandLineMain parseArgs( String[] args, PrintStream out ) {
		if( args.length == 0 )
			return usage( out, null );

		CommandType command = null;
		for( CommandType type : CommandType.values() ) {
			if( type.commandName.equals( args[0] ) )
				command = type;
		}
		if( command == null )
			return usage( out, "Unknown command \"" + args[0] + "\"." );

		File projectFile = null;
		boolean verbose = false;
		List<File> files = new ArrayList<>();
		for( int i = 1; i < args.length; i++ ) {
			String arg = args[i];
			if( arg.equals( "-project" ) ) {
				if( ++i >= args.length )
					return usage( out, "Missing project file after -project." );
				projectFile = new File( args[i] );
				if( !projectFile.isFile() )
					return usage( out, "Project file \"" + args[i] + "\" not found." );
			} else if( arg.equals( "-verbose" ) )
				verbose = true;
			else if( arg.startsWith( "-" ) )
				return usage( out, "Unknown option \"" + arg + "\"." );
			else {
				File file = new File( arg );
				if( !file.exists() )
					return usage( out, "File or folder \"" + arg + "\" not found." );
				files.add( file );
			}
		}
		if( files.isEmpty() )
			return usage( out, "No form files or folders given." );

		return new CommandLineMain( command, projectFile, files, verbose, out );
	}

	private static CommandLineMain usage( PrintStream out, String error ) {
		if( error != null )
			out.println( "Error: " + error );
		out.println( "Usage: CommandLineMain <command> [-project <project file>] [-verbose] <file or folder>..." );
		out.println( "Commands:" );
		out.println( "  " + CommandType.GENERATE.commandName + "                        generate the Java code of the forms" );
		out.println( "  " + CommandType.EXTERNALIZE.commandName + "                move the forms' strings into their resource bundle" );
		out.println( "  " + CommandType.CONVERT_JFD.commandName + "                     convert NetBeans and IntelliJ IDEA forms (.form) into form files" );
		out.println( "  " + CommandType.CONVERT_LAYOUT.commandName + "                  convert the forms' containers to GroupLayout" );
		out.println( "  " + CommandType.REENCODE_MIGLAYOUT_CONSTRAINTS.commandName + "  rewrite the forms' MigLayout constraint strings" );
		out.println( "Folders are searched for " + FORM_EXTENSION + " files (convert-jfd: for the forms it can convert)," );
		out.println( "including their subfolders." );
		return null;
	}

	//---- run ----------------------------------------------------------------

	private int execute() {
		// set up what the commands need, without a window
		Beans.setDesignTime( true );
		DesignerPlatform platform = new DesignerPlatform();
		AppContext.setPlatform( platform );

		FormProject2 project = null;
		if( projectFile != null ) {
			project = new FormProject2( projectFile );
			try {
				project.load();
			} catch( IOException ex ) {
				log( "Failed to load project \"" + projectFile + "\": " + ex.getMessage(), LogLevel.ERROR );
				return EXIT_FAILED;
			}
		}
		context = platform.getContext( project );

		List<File> forms = new ArrayList<>();
		if( command == CommandType.CONVERT_JFD )
			collectConvertibleForms( forms );
		else {
			for( File file : files )
				collectForms( file, forms );
		}

		for( File form : forms ) {
			try {
				File changedFile = runCommand( form );
				if( changedFile != null )
					log( "Changed: " + changedFile, LogLevel.INFO );
				else if( verbose )
					log( "Unchanged: " + form, LogLevel.VERBOSE );
			} catch( Exception ex ) {
				if( !(ex instanceof LayoutUnsupportedException) )
					log( "Failed: " + form + ": " + ex, LogLevel.ERROR );
				log( "Not handled: " + form, LogLevel.ERROR );
			}
		}

		return (errorCount > 0) ? EXIT_FAILED : EXIT_OK;
	}

	private static void collectForms( File file, List<File> forms ) {
		if( file.isDirectory() ) {
			File[] children = file.listFiles();
			if( children == null )
				return;
			Arrays.sort( children );
			for( File child : children )
				collectForms( child, forms );
		} else if( file.getName().endsWith( FORM_EXTENSION ) )
			forms.add( file );
	}

	/**
	 * Collects the forms of other designers (e.g. NetBeans or IntelliJ IDEA forms)
	 * in the given folders that a converter accepts, and the given files.
	 */
	private void collectConvertibleForms( List<File> forms ) {
		FileEntry[] entries = new FileEntry[files.size()];
		for( int i = 0; i < entries.length; i++ )
			entries[i] = new LocalFileEntry( files.get( i ) );

		CancelCheck neverCancelled = new CancelCheck() {
			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void tick() {
			}
		};
		for( FileEntry form : FormConversions.sortForms( FormConversions.collectConvertible( entries, neverCancelled ) ) )
			forms.add( form.getFile() );

		// a file named on the command line is converted in any case: the converters tell why they can not
		for( File file : files ) {
			if( file.isFile() && !forms.contains( file ) )
				forms.add( file );
		}
	}

	/**
	 * Runs the command on one form file.
	 * @return the file that was written, or null if nothing changed
	 */
	private File runCommand( File formFile ) throws Exception {
		if( command == CommandType.CONVERT_JFD )
			return convertForm( formFile );

		FormModel model;
		try( InputStream in = new FileInputStream( formFile ) ) {
			model = FormLoader.load( in, ProjectClassLoaders.getClassLoader( context ) );
		}

		switch( command ) {
			case GENERATE:
				return generate( formFile, model );

			case EXTERNALIZE:
				I18nManager i18n = new I18nManager( new DesignerContext2( context, new LocalFileEntry( formFile ), model ) );
				i18n.setModel( model );
				if( !i18n.isI18nActive() ) {
					i18n.setBundleBaseName( bundleBaseName( formFile ) );
					i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
				}
				// move the plain strings of all components into the bundle
				// (as for a new component while the form externalizes automatically)
				boolean autoExternalize = i18n.isAutoExternalize();
				i18n.setAutoExternalize( true );
				i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE,
					new BeanInfoLoader( model.getClassLoader() ), context );
				i18n.setAutoExternalize( autoExternalize );
				i18n.saveAll();
				return saveForm( formFile, model );

			case CONVERT_LAYOUT:
				// the designer changes the model on the event dispatch thread only (its GroupLayout
				// engine rebuilds there after each change)
				try {
					EventQueue.invokeAndWait( () -> convertLayouts( formFile, model ) );
				} catch( InvocationTargetException ex ) {
					throw (ex.getCause() instanceof Exception) ? (Exception) ex.getCause() : ex;
				}
				return saveForm( formFile, model );

			case REENCODE_MIGLAYOUT_CONSTRAINTS:
				BooleanHolder2 reencoded = new BooleanHolder2();
				model.getRoot().accept( new MigConstraintNormalizer( reencoded ) );
				return reencoded.flag ? saveForm( formFile, model ) : null;

			default:
				throw new IllegalStateException( command.commandName );
		}
	}

	/**
	 * Writes the Java code of the form into the .java file beside it.
	 */
	private File generate( File formFile, FormModel model ) throws Exception {
		String className = removeExtension( formFile.getName() );
		File javaFile = new File( formFile.getParentFile(), className + ".java" );
		String code = FormCodeGenerator.generateCode( null, model, className, new LocalFileEntry( javaFile ), context );
		return writeIfChanged( javaFile, code.getBytes( StandardCharsets.UTF_8 ) ) ? javaFile : null;
	}

	/**
	 * Converts a form of another designer into a form file beside it, as the
	 * designer's import does, and reports the problems of the conversion.
	 */
	private File convertForm( File form ) throws Exception {
		FormConverter converter = FormConversions.createConverter( new LocalFileEntry( form ),
			context, ProjectClassLoaders.getClassLoader( context ) );
		FormModel model = converter.createModel();
		for( ConversionProblem problem : converter.getProblems() )
			log( form + ": " + problem, LogLevel.WARNING );

		File formFile = new File( form.getParentFile(), removeExtension( form.getName() ) + FORM_EXTENSION );
		return saveForm( formFile, model );
	}

	private void convertLayouts( File formFile, FormModel model ) {
		// the components are built without a window (what fails to build shows with -verbose)
		RuntimeLog.setHandler( (message, ex) -> log( formFile + ": " + ex, LogLevel.VERBOSE ) );
		WindowlessDesigner designer = null;
		try {
			designer = new WindowlessDesigner( context, model );
			for( FormComponent c : model.getRoot().getComponents() ) {
				if( c instanceof FormContainer )
					convertLayouts( designer, (FormContainer) c );
			}
		} finally {
			if( designer != null )
				designer.dispose();
			RuntimeLog.setHandler( null );
		}
	}

	/**
	 * Converts each container that holds components in a layout that the user may choose to
	 * GroupLayout, from the bounds of the components that the designer built. Where these were not
	 * built, {@link UnsupportedLayoutConverter} logs that the container's layout can not be
	 * converted and stops the conversion of the form.
	 */
	private void convertLayouts( WindowlessDesigner designer, FormContainer container ) {
		if( designer.isConvertible( container ) ) {
			sourceLayout = container.getLayout().getLayoutClass().getName();
			designer.convertToGroupLayout( container, new UnsupportedLayoutConverter( this ) );
		}

		for( FormComponent c : container.getComponents() ) {
			if( c instanceof FormContainer )
				convertLayouts( designer, (FormContainer) c );
		}
	}

	/**
	 * The bundle beside the form, named in the form's package (its folder in a source folder of the
	 * project), as the runtime and the generated code look it up.
	 */
	private String bundleBaseName( File formFile ) {
		String name = removeExtension( formFile.getName() );
		String folder = formFile.getAbsoluteFile().getParent();
		for( String root : context.getSourceFolders( false ) ) {
			String rootPath = new File( root ).getAbsolutePath();
			if( folder.startsWith( rootPath + File.separator ) )
				return folder.substring( rootPath.length() + 1 ).replace( File.separatorChar, '.' ) + '.' + name;
		}
		return name;
	}

	private File saveForm( File formFile, FormModel model ) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream( 20480 );
		FormSaver.save( model, bout );
		return writeIfChanged( formFile, bout.toByteArray() ) ? formFile : null;
	}

	private static boolean writeIfChanged( File file, byte[] content ) throws IOException {
		if( file.isFile() && Arrays.equals( Files.readAllBytes( file.toPath() ), content ) )
			return false;
		Files.write( file.toPath(), content );
		return true;
	}

	private static String removeExtension( String fileName ) {
		int dot = fileName.lastIndexOf( '.' );
		return (dot >= 0) ? fileName.substring( 0, dot ) : fileName;
	}

	//---- reporting ----------------------------------------------------------

	public void log( String text, LogLevel level ) {
		if( level == LogLevel.ERROR )
			errorCount++;
		if( level == LogLevel.VERBOSE && !verbose )
			return;
		out.println( (level == LogLevel.ERROR || level == LogLevel.WARNING)
			? level.name() + ": " + text
			: text );
	}

	public static FormProject getContext( CommandLineMain commandLine ) {
		return commandLine.context;
	}

	public static String getSourceLayout( CommandLineMain commandLine ) {
		return commandLine.sourceLayout;
	}
}
