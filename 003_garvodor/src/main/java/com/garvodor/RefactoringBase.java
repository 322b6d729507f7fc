/*
 * Applies rename events to the current form by walking every non-root component. Each edit goes
 * through a Marked helper, which calls an abstract setter and sets the flag that isChanged
 * reports. Class and package renames also keep reverse maps from new to old names, which
 * RefactoringClassLoader reads. Subclasses supply the model, settings, source file and setters,
 * and so decide whether an edit is applied at once or queued. generateSource then writes Java code
 * for the edited model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Applies rename refactorings to the components, properties, events and bundle of a form.
 */
public abstract class RefactoringBase
	implements RefactoringListener
{
	private boolean modified;
	/**
	 * Maps a new class name to its old one, read back by RefactoringClassLoader.
	 */
	HashMap<String,String> classNameMap;
	/**
	 * Maps a new package to its old one; an extra key "subPackages#" plus the new package marks
	 * that subpackages were renamed too.
	 */
	HashMap<String,String> packageNameMap;

	protected RefactoringBase() { }

	public abstract FormProject getSettings();

	public abstract FileEntry getSourceFile();

	//---- class renaming -----------------------------------------------------

	@Override
	public void classRenamed( String oldClassName, String newClassName ) {
		if( classNameMap == null )
			classNameMap = new HashMap<>();
		classNameMap.put( newClassName, oldClassName );

		visitAll( c -> {
			// refactor component classes
			String className = c.getClassName();
			// For example, renaming a.Foo to a.Bar turns a.Foo into a.Bar. When isNestedOf accepts
			// a name such as a.Foo$Inner, it becomes a.Bar$Inner, keeping the text after the old
			// name.
			if( oldClassName.equals( className ) )
				setClassNameMarked( c, newClassName );
			else if( RefactorManager.isNestedOf( className, oldClassName ) )
				setClassNameMarked( c, newClassName.concat( className.substring( oldClassName.length() ) ) );

			// refactor auxiliary class name
			String auxClassName = c.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
			// For example, with old name p.Form$Panel and auxiliary name Panel, the kept prefix is
			// p.Form$, so the new name p.Form$Box passes this test.
			if( auxClassName != null &&
				RefactorManager.isOuterOf( '$' + auxClassName, oldClassName ) &&
				newClassName.startsWith( oldClassName.substring( 0, oldClassName.length() - auxClassName.length() ) )
			) {
				String qualifiedName = getQualifiedName();
				// Only a class nested in this form's own class qualifies. The new value is the
				// text after the first $, so in the example it becomes Box.
				if( oldClassName.equals( qualifiedName + '$' + auxClassName ) )
					setAuxiliaryPropertyMarked( c, "JavaCodeGenerator.className", newClassName.substring( newClassName.indexOf( '$' ) + 1 ) );
			}

			// refactor class properties
			replaceProperties( c, (key, value) -> {
				// A Class value is reloaded under the new name through the model's class loader;
				// returning null leaves the property as it is.
				if( (value instanceof Class) && oldClassName.equals( ((Class<?>)value).getName() ) )
					return ProjectClassLoaders.loadClass( c.getModel().getClassLoader(), newClassName );

				return null;
			} );

			return true;
		} );
	}

	//---- package renaming ---------------------------------------------------

	@Override
	public void packageRenamed( String oldPackage, String newPackage, boolean subPackages ) {
		if( packageNameMap == null )
			packageNameMap = new HashMap<>();
		packageNameMap.put( newPackage, oldPackage );
		if( subPackages )
			packageNameMap.put( "subPackages#" + newPackage, "true" );

		visitAll( c -> {
			// refactor component classes
			String className = c.getClassName();
			// For example, moving package a.b to c.d turns a.b.Foo into c.d.Foo, keeping the text
			// after the old package.
			if( RefactorManager.isSubpackageOf( className, oldPackage, subPackages ) )
				setClassNameMarked( c, newPackage.concat( className.substring( oldPackage.length() ) ) );

			// refactor properties referencing classes
			replaceProperties( c, (key, value) -> {
				if( (value instanceof Class<?>) && RefactorManager.isSubpackageOf( ((Class<?>)value).getName(), oldPackage, subPackages ) ) {
					return ProjectClassLoaders.loadClass( c.getModel().getClassLoader(),
						newPackage.concat( ((Class<?>)value).getName().substring( oldPackage.length() ) ) );
				}
				return null;
			} );

			return true;
		} );
	}

	//---- variable renaming --------------------------------------------------

	@Override
	public void variableRenamed( String className, String oldName, String newName, MessageLog messages ) {
		// Returns false once a component is renamed or rejected, and true otherwise.
		visitAll( c -> {
			// root form
			if( ModelUtil.isExcludedFromGeneration( c.getModel(), c, null ) )
				return true;

			// rename variable name property instead of component name if it is set
			String varName = c.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", null );
			// When a variable-name override is set, only the override is compared. The component
			// name is then not matched, even if it equals oldName.
			if( varName != null ) {
				if( oldName.equals( varName ) &&
					StringUtils.equal( (Object) className, (Object) getOwnerClassName( c.getParent() ) ) )
				{
					setAuxiliaryPropertyMarked( c, "JavaCodeGenerator.variableName", newName );
					return false;
				}
				return true;
			}

			// The owner class must match too, so a field with the same name in another class is
			// left alone.
			if( oldName.equals( c.getName() ) &&
				StringUtils.equal( (Object) className, (Object) getOwnerClassName( c.getParent() ) ) )
			{
				// check for duplicate name
				if( c.getModel().getFormComponent( newName ) != null ) {
					messages.addFatal( "Problem in JFormDesigner form '" + getSourceFile().getName() + "': "
							+ "A component with name '" + newName + "' already exists." );
					return false;
				}

				// refactor component name
				renameComponentMarked( c, newName );
				return false;
			}

			return true;
		} );
	}

	@Override
	public void handlerRenamed( String className, String oldName, String newName, String[] paramTypes ) {
		visitAll( c -> {
			for( FormEvent fe : c.getEvents() ) {
				// Name, owner class and parameter list must all match, so an overload with other
				// parameters keeps its name.
				if( oldName.equals( fe.getHandler() ) &&
					StringUtils.equal( (Object) className, (Object) getOwnerClassName( c.getParent() ) ) &&
					matchesParams( fe, paramTypes )
				)
					setEventHandlerMarked( fe, newName );
			}

			return true;
		} );
	}

	/**
	 * A handler without passed parameters matches only an empty list. Otherwise the listener
	 * method's parameter types must equal paramTypes element by element, in order.
	 */
	private boolean matchesParams( FormEvent event, String[] paramTypes ) {
		if( !event.getPassParams() )
			return paramTypes.length == 0;

		ClassLoader parentLoader = ProjectClassLoaders.getClassLoader( getSettings());
		String[] listenerParamTypes = SourceCodeUpdater.getListenerParamTypes( parentLoader, event );
		return Arrays.equals( paramTypes, listenerParamTypes );
	}

	//---- file refactoring ---------------------------------------------------

	@Override
	public void classRefactored( String oldClassName, String newClassName ) {
		refactorName( oldClassName, newClassName, false );
	}

	@Override
	public void packageRefactored( String oldPackage, String newPackage ) {
		refactorName( oldPackage, newPackage, true );
	}

	/**
	 * Serves both file and folder renames. The first visitor rewrites the model's bundle base name
	 * once. The second rewrites the bundle name in FormMessage values and, for any other value,
	 * asks each ValueRewriter in turn and takes the first non-null result.
	 */
	private void refactorName( String oldName, String newName, boolean subPackages ) {
		ValueRewriter[] valueRewriters = ComponentHelpers.createAll( ValueRewriter.class );

		visitAll(
			// refactor bundle name
			c -> {
				String newBundleName = rewriteName( BundleUtils.getBundleBaseName( c ), oldName, newName, subPackages );
				if( newBundleName != null )
					setBundleNameMarked( c, newBundleName );
			},

			// refactor names in properties
			c -> {
				replaceProperties( c, (key, value) -> {
					if( value instanceof FormMessage ) {
						FormMessage message = (FormMessage) value;
						String newBaseName = rewriteName( message.getBaseName(), oldName, newName, subPackages );
						if( newBaseName != null )
							return new FormMessage( newBaseName, message.getKey() );
					} else {
						// check other value rewriters
						if( valueRewriters.length > 0 ) {
							for( ValueRewriter r : valueRewriters ) {
								Object rewrittenValue = r.rewrite( value, oldName, newName, subPackages );
								if( rewrittenValue != null )
									return rewrittenValue;
							}
						}
					}

					return null;
				} );

				return true;
			} );
	}

	/**
	 * Returns the rewritten dotted name, or null when there is no match. Folder example: com/a to
	 * com/b turns com.a.msg into com.b.msg, when isPathPrefix accepts the prefix. File example:
	 * com/a/msg.properties to com/a/text.properties gives com.a.text. The two paths must share the
	 * extension.
	 */
	private static String rewriteName( String name, String oldName, String newName, boolean subPackages ) {
		if( name == null )
			return null;

		String auxFilePath = name.replace( '.', '/' );
		if( subPackages ) {
			if( RefactorManager.isPathPrefix( auxFilePath, oldName ) )
				return (newName + auxFilePath.substring( oldName.length() )).replace( '/', '.' );
		} else {
			String ext;
			if( oldName.endsWith( ".properties" ) && newName.endsWith( ".properties" ) )
				ext = ".properties";
			else if( oldName.endsWith( ".xml" ) && newName.endsWith( ".xml" ) )
				ext = ".xml";
			else
				return null;

			if( oldName.equals( auxFilePath + ext ) )
				return StringUtils.removeSuffix( newName, ext ).replace( '/', '.' );
		}

		return null;
	}

	//---- helpers ------------------------------------------------------------

	private void visitAll( FormComponentVisitor f ) {
		visitAll( null, f );
	}

	/**
	 * Does nothing without a model. The root always gets true and is never passed to f.
	 */
	private void visitAll( Consumer<FormModel> onModel, FormComponentVisitor f ) {
		FormModel model = getModel();
		if( model == null )
			return;

		if( onModel != null )
			onModel.accept( model );

		// visit all form components, skipping the root
		model.accept( (FormComponent c ) ->
			(c instanceof FormRoot)
				? true
				: f.visit( c ) );
	}

	/**
	 * Replacements are collected first and written after the loop, so the property collection is
	 * not changed while it is being iterated. Null values are skipped, and a null result means no
	 * change.
	 */
	private void replaceProperties( FormComponent c, BiFunction<String,Object,Object> replacer ) {
		HashMap<String,Object> map = null;

		// collect replacements first and apply them after iterating
		for( Map.Entry<String,Object> e : c.properties() ) {
			String key = e.getKey();
			Object value = e.getValue();
			if( value == null )
				continue;

			Object newValue = replacer.apply( key, value );

			if( newValue != null ) {
				if( map == null )
					map = new HashMap<>();
				map.put( key, newValue );
			}
		}

		// now update properties
		if( map != null ) {
			for( Map.Entry<String,Object> e : map.entrySet() )
				setPropertyMarked( c, e.getKey(), e.getValue() );
		}
	}

	/**
	 * For example, MyForm.ext in a folder of package com.x gives com.x.MyForm; with no package
	 * name it gives just MyForm.
	 */
	private String getQualifiedName() {
		FileEntry entry = getSourceFile();
		String pkg = StringUtils.emptyToNull( ComponentCreator.packageNameOf( entry.getParent(), getSettings(), false ) );
		String name = StringUtils.removeExtension( entry.getName() );
		if( pkg != null )
			name = pkg + '.' + name;

		return name;
	}

	/**
	 * The class whose code holds the components of the container: the nested class that it or a
	 * parent names, else the form's class.
	 */
	private String getOwnerClassName( FormContainer parent ) {
		String nestedName = ComponentSelectionUtil.getVariableName( parent );
		return (nestedName != null) ? getQualifiedName() + '$' + nestedName : getQualifiedName();
	}

	private void renameComponentMarked( FormComponent c, String value ) {
		renameComponent( c, value );
		modified = true;
	}

	private void setClassNameMarked( FormComponent c, String value ) {
		setComponentClassName( c, value );
		modified = true;
	}

	private void setPropertyMarked( FormComponent c, String key, Object value ) {
		setComponentProperty( c, key, value );
		modified = true;
	}

	private void setAuxiliaryPropertyMarked( FormComponent c, String key, Object value ) {
		setAuxiliaryProperty( c, key, value );
		modified = true;
	}

	private void setEventHandlerMarked( FormEvent e, String value ) {
		setEventHandler( e, value );
		modified = true;
	}

	private void setBundleNameMarked( FormModel model, String value ) {
		setBundleName( model, value );
		modified = true;
	}

	//---- abstract -----------------------------------------------------------

	protected abstract FormModel getModel();

	protected abstract FormModel getModelForEdit();

	protected abstract SourceCodeUpdater getCodeCollector();

	protected abstract void renameComponent( FormComponent parent, String value );

	protected abstract void setComponentClassName( FormComponent parent, String value );

	protected abstract void setComponentProperty( FormComponent parent, String key, Object value );

	protected abstract void setAuxiliaryProperty( FormComponent parent, String key, Object value );

	protected abstract void setEventHandler( FormEvent e, String value );

	protected abstract void setBundleName( FormModel parent, String value );

	@Override
	public boolean isChanged() {
		return modified;
	}

	//---- generate source ----------------------------------------------------

	public String generateSource( String className ) {
		// Returns null without a class name or an editable model, or after reporting a generation
		// error.
		if( className == null )
			return null;

		FormModel model = getModelForEdit();
		if( model == null )
			return null;

		try {
			GeneratorSettings.isGenerationBlocked();
		} catch( GenerationException ex ) {
			// ignored
		}

		String useClassName = getQualifiedName();
		FileResourceStream resourceStream = new FileResourceStream( className );
		FormProject settings = getSettings();
		// The refactoring class loader lets the generator load classes renamed in this session
		// under their new names.
		FormCodeWriter codeGenerator = FormCodeGenerator.createWriter(
			new RefactoringClassLoader( this, ProjectClassLoaders.getClassLoader( settings ) ),
			settings );
		try {
			codeGenerator.write( model, getCodeCollector(), useClassName, resourceStream );
			return resourceStream.getContent();
		} catch( StatusException ex ) {
			FormFileUtils.reportError( "Failed to generate Java code for \"" + getSourceFile() + "\".", ex );
			return null;
		}
	}

	/**
	 * ModelCollector feeds every later change of this model to the updater, so it must be created
	 * before edits are applied.
	 */
	SourceCodeUpdater createCodeCollector( FormModel model ) {
		SourceCodeUpdater codeCollector = new SourceCodeUpdater();
		codeCollector.setContext( getSettings() );

		FormEventDispatcher
			.forModel( model )
			.addChangeListener( new ModelCollector( this, codeCollector ) );

		return codeCollector;
	}
}
