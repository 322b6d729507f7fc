package com.garvodor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Wizard for the JFormDesigner "new form" command.
 * <p>
 * If the selection is in a Java project, a Java form page is shown.
 * Otherwise a generic form page is shown.
 */
public class NewFormWizard
	extends Wizard
	implements INewWizard
{
	private IWorkbench workbench;
	private IStructuredSelection selection;
	private NewFormWizardPage javaFormPage;
	private NewFormGenericWizardPage otherFormPage;

	public NewFormWizard() {
		super();
		setWindowTitle( "New JFormDesigner Form" );
	}

	@Override
	public void init( IWorkbench workbench, IStructuredSelection selection ) {
		this.workbench = workbench;
		this.selection = selection;
	}

	/**
	 * Exactly one of the two pages is created; performFinish depends on that.
	 */
	@Override
	public void addPages() {
		// no project selected or selection is in a Java project ==> create a Java project form
		if( isJavaProjectSelection( selection ) ) {
			javaFormPage = new NewFormWizardPage();
			addPage( javaFormPage );
			javaFormPage.initFromSelection( selection );
		}
		// selection is in other project (that is no Java project)
		// ==> create a generic form
		else {
			otherFormPage = new NewFormGenericWizardPage();
			addPage( otherFormPage );
			otherFormPage.initFromSelection( selection );
		}
	}

	@Override
	public boolean performFinish() {
		// A false result from the page keeps the wizard open.
		return (javaFormPage != null)
			? javaFormPage.performFinish( workbench )
			: otherFormPage.canFinish( workbench );
	}

	/**
	 * Returns whether the project of the selection has the Java nature.
	 * If no project can be found for the selection (or its nature cannot be
	 * determined) and there is at least one Java project, then return whether
	 * the first Java project has the Java nature. Otherwise return
	 * <code>true</code> if the workspace contains no projects.
	 */
	public static boolean isJavaProjectSelection( IStructuredSelection selection ) {
		// check whether the project of a selection element has the Java nature
		IProject project = NewFormWizard.findProjectFromSelection( selection );
		// If the nature check throws, the workspace-wide check below decides.
		if( project != null ) {
			try {
				// This is the JDT Java nature id.
				return project.hasNature( "org.eclipse.jdt.core.javanature" );
			} catch( CoreException ex ) {
				// ignore
			}
		}

		// check whether first Java project has the Java nature
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Only the first Java project is examined. Without one, or on an exception, this is true
		// only for a workspace with no projects at all.
		try {
			IJavaProject[] javaProjects = JavaCore.create( root ).getJavaProjects();
			if( javaProjects.length > 0 ) {
				IProject javaProject = javaProjects[0].getProject();
				return javaProject.hasNature( "org.eclipse.jdt.core.javanature" );
			}
		} catch( CoreException ex ) {
			// ignore
		}

		// if no project in workspace, then consider it as Java project
		return root.getProjects().length == 0;
	}

	/**
	 * Returns the project of the selection.
	 * <ul>
	 * <li>if the selection is a Java element, return the project of that Java element</li>
	 * <li>if the selection is a resource, return the project of that resource</li>
	 * <li>if the parent of the selection is a project, return that project</li>
	 * <li>otherwise return the project of the resource edited in the active editor</li>
	 * </ul>
	 *
	 * @param selection the selection
	 * @return The project to which the file/object belongs or null if no project could be found
	 */
	public static IProject findProjectFromSelection( IStructuredSelection selection ) {
		// Only the first selected element is considered.
		if( selection != null && !selection.isEmpty() ) {
			Object obj = selection.getFirstElement();
			if( obj instanceof IAdaptable ) {
				IAdaptable adaptable = (IAdaptable) obj;

				// check whether selection is an Java element
				IJavaElement je = (IJavaElement) adaptable.getAdapter( IJavaElement.class );
				// An element that does not exist falls through to the resource check.
				if( je != null && je.exists() ) {
					IJavaProject jp = je.getJavaProject();
					if( jp != null )
						return jp.getProject();
				}

				// check whether selection is a resource (file or project)
				IResource resource = (IResource) adaptable.getAdapter( IResource.class );
				if( resource != null ) {
					IProject p = resource.getProject();
					if( p != null )
						return p;
				}

				// check whether parent of selection is a project
				IWorkbenchAdapter workbenchAdapter  = (IWorkbenchAdapter) adaptable.getAdapter( IWorkbenchAdapter.class );
				// A parent that is a project or Java project is used when the element itself maps
				// to no resource.
				if( workbenchAdapter != null ) {
					Object parent = workbenchAdapter.getParent( obj );
					if( parent instanceof IProject )
						return (IProject) parent;
					if( parent instanceof IJavaProject )
						return ((IJavaProject)parent).getProject();
				}
			}
		}

		// try to get project from active editor
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		// The active editor is also the fallback for a null or empty selection.
		if( editor != null ) {
			IEditorInput input = editor.getEditorInput();
			if( input != null ) {
				IResource resource = (IResource) input.getAdapter( IResource.class );
				if( resource != null ) {
					IProject p = resource.getProject();
					if( p != null )
						return p;
				}
			}
		}

		// Null leads isJavaProjectSelection to the workspace-wide check.
		return null;
	}
}
