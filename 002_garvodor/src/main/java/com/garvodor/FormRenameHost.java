package com.garvodor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.refactoring.participants.ChangeMethodSignatureArguments;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;

/**
 * Delegate of the rename, move and change-method-signature participants: collects the Java classes
 * that the refactoring renames or moves and renames or moves their form files with them; the
 * palettes' entries of renamed classes and packages get the new class names, and so do the forms
 * that use them, a form's component follows its renamed field, its events their renamed handler
 * method and the forms' texts their renamed resource bundle file (through the designer's
 * RefactorManager).
 */
class FormRenameHost
{
	private final RefactoringParticipant participant;
	private final ArrayList<FormTarget> elements = new ArrayList<>();
	private final ArrayList<Consumer<RenameParticipant>> paletteRenames = new ArrayList<>();
	private final ArrayList<BiConsumer<RefactorManager, FormProject>> formRenames = new ArrayList<>();
	private final LinkedHashSet<IProject> paletteProjects = new LinkedHashSet<>();

	FormRenameHost( RefactoringParticipant participant ) {
		this.participant = participant;
	}

	void addElement( Object element, RefactoringArguments arguments ) {
		// an event handler method of a form class: the form names it as handler of its events
		if( element instanceof IMethod ) {
			addHandler( (IMethod) element, arguments );
			return;
		}

		// a field of a form class: the form's component of that name follows it
		if( element instanceof IField ) {
			if( arguments instanceof RenameArguments )
				addMemberRename( (IField) element, ((RenameArguments)arguments).getNewName(), null );
			return;
		}

		// a renamed class or package: the palettes' entries of its classes follow it
		if( arguments instanceof RenameArguments ) {
			if( element instanceof IType )
				addClassRename( (IType) element, ((RenameArguments)arguments).getNewName() );
			else if( element instanceof IPackageFragment )
				addPackageRename( (IPackageFragment) element, ((RenameArguments)arguments).getNewName() );
		}

		// a renamed resource bundle file: the forms' texts and bundle names that name it follow it
		if( element instanceof IFile && arguments instanceof RenameArguments ) {
			String name = ((IFile)element).getName();
			if( name.endsWith( ".properties" ) || name.endsWith( ".xml" ) ) {
				addBundleRename( (IFile) element, ((RenameArguments)arguments).getNewName() );
				return;
			}
		}

		// the primary type of a compilation unit stands for its file
		String newTypeName = null;
		if( element instanceof IType ) {
			IType type = (IType) element;
			ICompilationUnit cu = type.getCompilationUnit();
			if( cu == null || !type.equals( cu.findPrimaryType() ) )
				return;
			if( arguments instanceof RenameArguments )
				newTypeName = ((RenameArguments)arguments).getNewName();
			element = cu;
		}
		if( element instanceof ICompilationUnit )
			element = ((ICompilationUnit)element).getResource();
		if( !(element instanceof IFile) )
			return;

		IFile formFile = FormRefactoringUtil.resolveUnprocessedFormFile( (IFile) element, participant.getProcessor() );
		if( formFile == null )
			return;
		for( FormTarget e : elements ) {
			if( e.formFile.equals( formFile ) )
				return; // added by an other element of the same class
		}

		if( arguments instanceof RenameArguments ) {
			String newName = ((RenameArguments)arguments).getNewName();
			String newFormName = (newTypeName != null)
				? newTypeName + ".jfd"
				: newName.endsWith( ".java" ) ? SafeRunner2.javaToJfdName( newName ) : null;
			if( newFormName != null && !newFormName.equals( formFile.getName() ) )
				elements.add( new FormTarget( formFile, newFormName, null ) );
		} else if( arguments instanceof MoveArguments ) {
			Object destination = ((MoveArguments)arguments).getDestination();
			if( destination instanceof IPackageFragment )
				destination = ((IPackageFragment)destination).getResource();
			if( destination instanceof IContainer && !destination.equals( formFile.getParent() ) )
				elements.add( new FormTarget( formFile, null, (IContainer) destination ) );
		}
	}

	private void addHandler( IMethod method, RefactoringArguments arguments ) {
		String newName = (arguments instanceof RenameArguments)
			? ((RenameArguments)arguments).getNewName()
			: (arguments instanceof ChangeMethodSignatureArguments)
				? ((ChangeMethodSignatureArguments)arguments).getNewName()
				: null;
		if( newName == null || newName.equals( method.getElementName() ) )
			return;

		// the chain renames the events whose handler has the method's parameter types (as
		// Class.getName() gives them); the source names them by simple name
		try {
			String[] paramTypes = method.getParameterTypes();
			for( int i = 0; i < paramTypes.length; i++ ) {
				paramTypes[i] = Signature.toString( Signature.getTypeErasure( paramTypes[i] ) );
				String[][] resolved = method.getDeclaringType().resolveType( paramTypes[i] );
				if( resolved != null && resolved.length == 1 )
					paramTypes[i] = (resolved[0][0].isEmpty() ? "" : resolved[0][0] + '.') + resolved[0][1].replace( '.', '$' );
			}
			addMemberRename( method, newName, paramTypes );
		} catch( JavaModelException ex ) {
			// the method cannot be read: leave the forms
		}
	}

	/**
	 * The components and event handlers of a form are fields and methods of its class or of the
	 * nested classes in its Java file; a field has no parameter types.
	 */
	private void addMemberRename( IMember member, String newName, String[] paramTypes ) {
		IType type = member.getDeclaringType();
		ICompilationUnit cu = (type != null) ? type.getCompilationUnit() : null;
		if( cu == null || !(cu.getResource() instanceof IFile) )
			return;
		IFile formFile = FormRefactoringUtil.resolveFormFile( (IFile) cu.getResource() );
		if( formFile == null || formFile.getLocation() == null )
			return;
		String className = type.getFullyQualifiedName( '$' );
		String oldName = member.getElementName();
		// the form as the designer's platform knows it (as it finds the forms that use a class)
		formRenames.add( (m, project) -> {
			FileEntry form = AppContext.getInstance().createFileEntry( formFile.getLocation().toFile(), project );
			if( paramTypes == null )
				m.addField( project, form, className, oldName, newName );
			else
				m.addMethod( project, form, className, oldName, newName, paramTypes );
		} );
		paletteProjects.add( type.getJavaProject().getProject() );
	}

	/**
	 * The chain names a bundle file by its path in the source folder, e.g. "a/Messages.properties".
	 */
	private void addBundleRename( IFile file, String newName ) {
		if( file.getLocation() == null )
			return;
		File folder = file.getLocation().toFile().getParentFile();
		String oldName = file.getName();
		formRenames.add( (m, project) -> {
			String packageName = ComponentCreator.packageNameOf( new LocalFileEntry( folder ), project, true );
			if( packageName == null )
				return;
			String prefix = packageName.isEmpty() ? "" : packageName.replace( '.', '/' ) + '/';
			m.renameField( project, prefix + oldName, prefix + newName );
		} );
		paletteProjects.add( file.getProject() );
	}

	private void addClassRename( IType type, String newName ) {
		String oldClassName = type.getFullyQualifiedName( '$' );
		int sep = Math.max( oldClassName.lastIndexOf( '.' ), oldClassName.lastIndexOf( '$' ) );
		String newClassName = oldClassName.substring( 0, sep + 1 ) + newName;
		paletteRenames.add( p -> p.classRenamed( oldClassName, newClassName ) );
		formRenames.add( (m, project) -> m.renameClass( project, oldClassName, newClassName ) );
		paletteProjects.add( type.getJavaProject().getProject() );
	}

	/**
	 * JDT hands each renamed package (a sub-package too, when they go with it) on its own.
	 */
	private void addPackageRename( IPackageFragment pkg, String newName ) {
		String oldName = pkg.getElementName();
		paletteRenames.add( p -> p.packageRenamed( oldName, newName, false ) );
		formRenames.add( (m, project) -> m.renamePackage( project, oldName, newName, false ) );
		paletteProjects.add( pkg.getJavaProject().getProject() );
	}

	RefactoringStatus checkConditions( IProgressMonitor pm, CheckConditionsContext context ) {
		RefactoringStatus status = new RefactoringStatus();
		for( FormTarget e : elements ) {
			if( e.newName != null ) {
				FormRefactoringUtil.checkFormNotExistsName( e.formFile.getParent(), e.newName, status );
				FormRefactoringUtil.getDeltaFactory2( context ).move( e.formFile,
					e.formFile.getFullPath().removeLastSegments( 1 ).append( e.newName ) );
			} else {
				IPath newPath = e.destination.getFullPath().append( e.formFile.getName() );
				FormRefactoringUtil.checkFormNotExistsPath( e.formFile.getWorkspace().getRoot(), newPath, status );
				FormRefactoringUtil.getDeltaFactory2( context ).move( e.formFile, newPath );
			}
			FormRefactoringUtil.checkFormSynchronized( e.formFile, status );
		}
		return status;
	}

	/**
	 * The form files change after the Java files, so there is nothing to do before.
	 */
	Change createPreChange( IProgressMonitor pm ) {
		return null;
	}

	Change createChange( IProgressMonitor pm ) {
		// the forms' texts change before a form file is renamed or moved
		ArrayList<Change> changes = new ArrayList<>( createFormChanges() );
		for( FormTarget e : elements ) {
			// the form file may be gone meanwhile
			if( !e.formFile.exists() )
				continue;
			if( e.newName != null )
				changes.add( new RenameFormChange( this, e.formFile.getFullPath(), e.newName, e.formFile, e.newName ) );
			else
				changes.add( new FormMoveChange( this, e.formFile, e.destination, e.formFile, e.destination ) );
		}
		changes.addAll( createPaletteChanges() );
		if( changes.isEmpty() )
			return null;
		if( changes.size() == 1 )
			return changes.get( 0 );
		return new CompositeChange( participant.getName(), changes.toArray( new Change[changes.size()] ) );
	}

	/**
	 * One change per palette (the workspace's and those of the renamed elements' projects, one per
	 * toolkit) whose entries name a renamed class: the entries get the new class names.
	 */
	private List<Change> createPaletteChanges() {
		// the palettes live in the designer's settings, which its platform holds
		if( paletteRenames.isEmpty() || AppContext.getInstance() == null )
			return Collections.emptyList();

		ArrayList<FormProject> contexts = new ArrayList<>();
		contexts.add( null );
		for( IProject project : paletteProjects )
			contexts.add( AppContext.getInstance().getContext( project ) );

		ArrayList<RenameCollector> collectors = new ArrayList<>();
		Set<PaletteCategory> palettes = Collections.newSetFromMap( new IdentityHashMap<>() );
		for( FormProject context : contexts ) {
			for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
				// a project without a palette of its own shows the workspace's
				PaletteCategory palette = PaletteManager.getInstance().getPalette( context, toolkit );
				if( !palettes.add( palette ) )
					continue;
				RenameCollector collector = new RenameCollector( palette );
				for( Consumer<RenameParticipant> rename : paletteRenames )
					rename.accept( collector );
				if( collector.hasChanges() )
					collectors.add( collector );
			}
		}
		return Arrays.asList( RenameChange.createChanges( collectors.toArray( new RenameCollector[collectors.size()] ) ) );
	}

	/**
	 * One change per form file that a rename concerns (a class or package that it uses, a field or
	 * handler method of its class, a bundle file that it names; in the projects of the renamed
	 * elements and those they depend on): a text change of the file, or, for a form that a designer
	 * shows, a change of its model.
	 */
	private List<Change> createFormChanges() {
		// the forms' projects are the designer's, which its platform holds
		if( formRenames.isEmpty() || AppContext.getInstance() == null )
			return Collections.emptyList();

		RefactorManager manager = new RefactorManager( RefactorManager.SCOPE_FILE );
		for( IProject project : paletteProjects ) {
			FormProject context = AppContext.getInstance().getContext( project );
			if( context == null )
				continue;
			for( BiConsumer<RefactorManager, FormProject> rename : formRenames )
				rename.accept( manager, context );
		}

		ArrayList<Change> changes = new ArrayList<>();
		for( RefactoringBase node : manager.getNodes() ) {
			changes.add( (node instanceof FormTextSource)
				? new TokenDiffChange( (FormTextSource) node )
				: new FormRefactoringChange( (RefactoringSession) node ) );
		}
		return changes;
	}

	//---- class FormTarget --------------------------------------------------

	/**
	 * A form file with its new name (rename) or its new folder (move).
	 */
	private static class FormTarget
	{
		final IFile formFile;
		final String newName;
		final IContainer destination;

		FormTarget( IFile formFile, String newName, IContainer destination ) {
			this.formFile = formFile;
			this.newName = newName;
			this.destination = destination;
		}
	}
}
