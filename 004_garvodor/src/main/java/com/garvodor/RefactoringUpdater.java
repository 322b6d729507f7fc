/*
 * Applies rename refactorings for classes, packages, components, event handlers and resource
 * bundles to one form model. Each rename walks the form's components while skipping the root,
 * works out new values, and passes every change to an abstract apply method through a private
 * setter that marks the updater as modified. Subclasses supply the model, the form file, the
 * project context and the actual mutations. generateJavaCode then regenerates the form's Java
 * source from the generation model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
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
 * Applies class, package, component, event handler and resource renames to a form model.
 */
public abstract class RefactoringUpdater
	implements FormRefactoring
{
	/**
	 * Only ever set to true, by the private setters, when at least one change has been passed to a
	 * subclass.
	 */
	private boolean modified;
	/**
	 * Both maps are keyed by the new name and hold the old name. packageNameMap also stores
	 * "subPackages#" plus the new name, with the value "true", when sub-packages were renamed too.
	 */
	HashMap<String, String> classNameMap;
	HashMap<String, String> packageNameMap;

	protected RefactoringUpdater() {
	}

	public abstract FormProject getContext();

	public abstract FileEntry getFormFile();

	@Override
	public void renameClass( String oldClassName, String newClassName ) {
		if( classNameMap == null )
			classNameMap = new HashMap<>();
		classNameMap.put( newClassName, oldClassName );

		visitComponents( comp -> {
			String className = comp.getClassName();
			String newName = null;
			if( oldClassName.equals( className ) ) {
				// rename component class
				setComponentClassName( comp, newClassName );
			} else if( ClassNameUtil.isNestedClass( className, oldClassName ) ) {
				// rename nested class
				newName = newClassName + className.substring( oldClassName.length() );
				setComponentClassName( comp, newName );
			}

			// rename anonymous class
			String auxClassName = comp.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
			// For example, auxiliary name "Inner", old "p.Form$Inner" and new "p.Form$Other":
			// "$Inner" ends the old name, and the new name starts with the old prefix "p.Form$".
			// The stored name then becomes "Other", the part after the first '$'.
			if( auxClassName != null &&
				ClassNameUtil.isSuffixOf( '$' + auxClassName, oldClassName ) &&
				newClassName.startsWith( oldClassName.substring( 0, oldClassName.length() - auxClassName.length() ) ) )
			{
				// is it really an anonymous class name??
				String anonymousClassName = getFormClassName() + '$' + auxClassName;
				if( oldClassName.equals( anonymousClassName ) )
					setAuxiliaryProperty( comp, "JavaCodeGenerator.className", newClassName.substring( newClassName.indexOf( '$' ) + 1 ) );
			}

			// rename class properties
			replaceProperties( comp, ( propName, propValue ) -> {
				// Only Class-valued properties are replaced. The new class is loaded through the
				// model's class loader, and returning null keeps the property as it is.
				if( propValue instanceof Class && oldClassName.equals( ((Class<?>)propValue).getName() ) )
					return ProjectClassLoaders.loadClass( comp.getModel().getClassLoader(), newClassName );
				return null;
			} );

			return true;
		} );
	}

	@Override
	public void renamePackage( String oldPackageName, String newPackageName, boolean renameSubPackages ) {
		if( packageNameMap == null )
			packageNameMap = new HashMap<>();
		packageNameMap.put( newPackageName, oldPackageName );
		if( renameSubPackages )
			packageNameMap.put( "subPackages#" + newPackageName, "true" );

		visitComponents( comp -> {
			String className = comp.getClassName();
			// For example, moving "a" to "b" renames "a.x.Panel" to "b.x.Panel"; the
			// renameSubPackages flag decides whether classes in sub-packages such as "a.x" match.
			if( ClassNameUtil.isInPackage( className, oldPackageName, renameSubPackages ) ) {
				// rename class
				String newName = newPackageName + className.substring( oldPackageName.length() );
				setComponentClassName( comp, newName );
			}

			// rename class properties
			replaceProperties( comp, ( propName, propValue ) -> {
				if( propValue instanceof Class &&
					ClassNameUtil.isInPackage( ((Class<?>)propValue).getName(), oldPackageName, renameSubPackages ) )
				{
					String newName = newPackageName + ((Class<?>)propValue).getName().substring( oldPackageName.length() );
					return ProjectClassLoaders.loadClass( comp.getModel().getClassLoader(), newName );
				}
				return null;
			} );

			return true;
		} );
	}

	@Override
	public void renameComponent( String inContainerName, String oldComponentName, String newComponentName, ProblemReporter problems )
	{
		visitComponents( comp -> {
			if( InheritanceUtil.isInherited( comp.getModel(), comp, null ) )
				return true; // preserve inherited components

			// rename component
			String variableName = comp.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", null );
			// When a code-generator variable name is set, it alone is compared with the old name,
			// and the component's own name is ignored.
			if( variableName != null ) {
				if( oldComponentName.equals( variableName ) &&
					StringUtils.safeEquals( inContainerName, ComponentUtils2.getContainerName( comp.getParent() ) ) )
				{
					setAuxiliaryProperty( comp, "JavaCodeGenerator.variableName", newComponentName );
					// Only this branch and the duplicate-name branch below return false, after the
					// matching component in the given container has been handled.
					return false;
				}
			} else if( oldComponentName.equals( comp.getName() ) &&
				       StringUtils.safeEquals( inContainerName, ComponentUtils2.getContainerName( comp.getParent() ) ) )
			{
				// If the new name is already taken, the component keeps its old name and a problem
				// is reported instead.
				if( comp.getModel().getFormComponent( newComponentName ) != null )
					problems.addProblem( "Problem in JFormDesigner form '" + getFormFile().getName() +
					             "': A component with name '" + newComponentName + "' already exists." );
				else
					setComponentName( comp, newComponentName );
				return false;
			}
			return true;
		} );
	}

	@Override
	public void renameEventHandler( String inContainerName, String oldHandlerName, String newHandlerName, String[] handlerParams ) {
		visitComponents( comp -> {
			for( FormEvent event : comp.getEvents() ) {
				if( oldHandlerName.equals( event.getHandler() ) &&
					StringUtils.safeEquals( inContainerName, ComponentUtils2.getContainerName( comp.getParent() ) ) &&
					eventParamsMatch( event, handlerParams ) )
				{
					setEventHandler( event, newHandlerName );
				}
			}
			return true;
		} );
	}

	private boolean eventParamsMatch( FormEvent event, String[] handlerParams ) {
		// An event that passes no parameters matches only a handler signature with zero
		// parameters.
		if( !event.getPassParams() )
			return handlerParams.length == 0;

		// check parameter count and types
		return Arrays.equals( handlerParams, CodeReferences.getParameterTypes( ProjectClassLoaders.getClassLoader( getContext() ), event ) );
	}

	@Override
	public void renameResource( String oldBundleName, String newBundleName ) {
		updateResources( oldBundleName, newBundleName, false );
	}

	@Override
	public void renameResourceTree( String oldBundleTree, String newBundleTree ) {
		updateResources( oldBundleTree, newBundleTree, true );
	}

	private void updateResources( String oldName, String newName, boolean subTree ) {
		// collect resource providers
		ResourcePropertyRenamer[] resourceProviders = ExtensionRegistry.getExtensions( ResourcePropertyRenamer.class );

		// The model's own bundle name is remapped first, then every component property.
		visitModel( model -> {
			// rename form resource bundle
			String newBaseName = mapResourceName( FormObjectUtil.getBundleName( model ), oldName, newName, subTree );
			if( newBaseName != null )
				setModelName( model, newBaseName );
		}, comp -> {
			// rename component resource bundle
			replaceProperties( comp, ( propName, propValue ) -> {
				if( propValue instanceof FormMessage ) {
					FormMessage msg = (FormMessage) propValue;
					String newBaseName = mapResourceName( msg.getBaseName(), oldName, newName, subTree );
					if( newBaseName != null )
						return new FormMessage( newBaseName, msg.getKey() );
				} else if( resourceProviders.length > 0 ) {
					for( ResourcePropertyRenamer provider : resourceProviders ) {
						Object newValue = provider.rename( propValue, oldName, newName, subTree );
						if( newValue != null )
							return newValue;
					}
				}
				return null;
			} );

			return true;
		} );
	}

	private static String mapResourceName( String propValue, String oldName, String newName, boolean subTree ) {
		if( propValue == null )
			return null;

		// Dotted bundle names are compared as slash paths. For example, with subTree, "com.x.Msgs"
		// under old "com/x" and new "com/y" becomes "com.y.Msgs".
		String v = propValue.replace( '.', '/' );
		if( subTree ) {
			// rename all resource bundles in renamed subtree
			if( ClassNameUtil.isInFolder( v, oldName ) ) {
				String newV = newName + v.substring( oldName.length() );
				return newV.replace( '/', '.' );
			}
		} else {
			// rename the selected resource bundle
			String ext;
			// Old and new names must share the extension; a mix of ".properties" and ".xml" yields
			// null, and so no rename.
			if( oldName.endsWith( ".properties" ) && newName.endsWith( ".properties" ) )
				ext = ".properties";
			else if( oldName.endsWith( ".xml" ) && newName.endsWith( ".xml" ) )
				ext = ".xml";
			else
				return null;

			// For example, old "com/x/Msgs.properties", new "com/y/Texts.properties" and value
			// "com.x.Msgs" give "com.y.Texts".
			if( oldName.equals( v + ext ) ) {
				String newV = StringUtils.removeSuffix( newName, ext );
				return newV.replace( '/', '.' );
			}
		}

		return null;
	}

	private void visitComponents( FormComponentVisitor visitor ) {
		visitModel( null, visitor );
	}

	/**
	 * Nothing happens when the subclass has no model. modelFunc may be null, as it is for
	 * visitComponents.
	 */
	private void visitModel( Consumer<FormModel> modelFunc, FormComponentVisitor compVisitor ) {
		FormModel model = getFormModel();
		if( model == null )
			return;

		if( modelFunc != null )
			modelFunc.accept( model );

		// no need to rename components in root container (e.g. JPanel)
		model.accept( comp -> {
			if( comp instanceof FormRoot )
				return true;
			return compVisitor.visit( comp );
		} );
	}

	private void replaceProperties( FormComponent comp, BiFunction<String, Object, Object> replaceFunc ) {
		HashMap<String, Object> propsToReplace = null;

		// New values are collected first and written only after the loop, so the property set
		// being iterated is not changed while it is walked. Null property values are never passed
		// to replaceFunc.
		for( Map.Entry<String, Object> e : comp.properties() ) {
			String propName = e.getKey();
			Object propValue = e.getValue();
			if( propValue == null )
				continue;

			Object newPropValue = replaceFunc.apply( propName, propValue );
			if( newPropValue != null ) {
				if( propsToReplace == null )
					propsToReplace = new HashMap<>();
				propsToReplace.put( propName, newPropValue );
			}
		}

		if( propsToReplace != null ) {
			for( Map.Entry<String, Object> e : propsToReplace.entrySet() )
				setComponentProperty( comp, e.getKey(), e.getValue() );
		}
	}

	private String getFormClassName() {
		FileEntry formFile = getFormFile();
		String packageName = ComponentUtils2.getPackageName( formFile.getParentDirectory(), getContext(), false );
		String className = StringUtils.removeExtension( formFile.getName() );
		// A null package name gives just the file name without its extension.
		return packageName != null
			? packageName + '.' + className
			: className;
	}

	private void setComponentName( FormComponent comp, String newName ) {
		applyComponentName( comp, newName );
		modified = true;
	}

	private void setComponentClassName( FormComponent comp, String newClassName ) {
		applyComponentClassName( comp, newClassName );
		modified = true;
	}

	private void setComponentProperty( FormComponent comp, String propName, Object propValue ) {
		applyComponentProperty( comp, propName, propValue );
		modified = true;
	}

	private void setAuxiliaryProperty( FormComponent comp, String auxName, Object auxValue ) {
		applyAuxiliaryProperty( comp, auxName, auxValue );
		modified = true;
	}

	private void setEventHandler( FormEvent event, String newHandlerName ) {
		applyEventHandler( event, newHandlerName );
		modified = true;
	}

	private void setModelName( FormModel model, String newName ) {
		applyModelBundleName( model, newName );
		modified = true;
	}

	protected abstract FormModel getFormModel();

	protected abstract FormModel getGenerationModel();

	protected abstract CodeReferences getCodeContext();

	protected abstract void applyComponentName( FormComponent comp, String newName );

	protected abstract void applyComponentClassName( FormComponent comp, String newClassName );

	protected abstract void applyComponentProperty( FormComponent comp, String propName, Object propValue );

	protected abstract void applyAuxiliaryProperty( FormComponent comp, String auxName, Object auxValue );

	protected abstract void applyEventHandler( FormEvent event, String newHandlerName );

	protected abstract void applyModelBundleName( FormModel model, String newName );

	@Override
	public boolean isModified() {
		return modified;
	}

	public String generateJavaCode( String javaCode ) {
		// A null source or a missing generation model yields null without generating anything.
		if( javaCode == null )
			return null;

		FormModel generationModel = getGenerationModel();
		if( generationModel == null )
			return null;

		try {
			LicenseRegistry.ensureInitialized();
		} catch( InitException ex ) {
		}

		// generate Java code
		String formName = getFormFile().getPath();
		EditableDocument document = new EditableDocument( javaCode );
		FormProject context = getContext();
		FormCodeGenerator codeGen =
			CodeGenerator.create( new CodeGenerationSupport( this, ProjectClassLoaders.getClassLoader( context ) ), context );
		try {
			codeGen.generate( generationModel, getCodeContext(), formName, document );
			return document.getText();
		} catch( CodeGenerationException e ) {
			// A generation failure is logged and yields null, so callers must treat null as "no
			// new code".
			ErrorLog.error( "Failed to generate Java code for \"" + getFormFile() + "\".", e );
			return null;
		}
	}

	/** Collects the references of the given form model. */
	CodeReferences collectReferences( FormModel model ) {
		CodeReferences references = new CodeReferences();
		// The context must be set before the visit, which collects references into this object.
		references.setContext( getContext() );

		FormModelEventHub.getInstance( model ).visit( new ReferenceCollector( this, references ) );
		return references;
	}
}
