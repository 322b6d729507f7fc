/*
 * Wizard page where the user picks a parent folder, a name and a superclass for a new form, with
 * further controls added by a helper page built around this page. Every text change runs
 * revalidate, which recomputes a status for each input, merges them with the helper's bundle name
 * and prefix statuses, and shows the most severe one while enabling or disabling page completion.
 * Validating the parent folder also records the chosen project and container, and browseSuperclass
 * uses them later. The superclass chooser is a Swing dialog, so control moves from the SWT thread
 * to the Swing event thread and back before the chosen name is written into the text field.
 */
package com.garvodor;

import java.awt.EventQueue;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

/**
 * Wizard page for creating a new form: parent folder, name and superclass.
 */
class NewFormGenericWizardPage
		extends WizardPage
{
	/**
	 * Helper that contributes extra widgets and statuses and performs finish; it is created with
	 * this page, so it can call back into it.
	 */
	private final FormWizardPage wizardHelper;

	// UI widgets
	private Composite container;
	private Text parentFolderText;
	private Text superclassText;
	private Text nameText;

	// initial selection
	private String initialParentPath;

	// validation results
	private IStatus parentFolderStatus = Status.OK_STATUS;
	private IStatus nameStatus = Status.OK_STATUS;
	private IStatus superclassStatus = Status.OK_STATUS;
	/**
	 * Set only when the parent folder validates; reset to null at the start of each validation, so
	 * null means the current folder text is invalid.
	 */
	IProject parentProject;
	/**
	 * Null also when the found resource is not a container, though only projects and folders pass
	 * validation.
	 */
	IContainer parentContainer;

	NewFormGenericWizardPage() {
		super( "NewFormGenericWizardPage" );

		wizardHelper = new ProjectPage( this );
	}

	/**
	 * Derives the initial parent folder from the workbench selection. The path is applied to the
	 * text field only in createControl, so it takes effect only if this runs before the controls
	 * are created.
	 */
	void initFromSelection( IStructuredSelection selection ) {
		if( selection != null && !selection.isEmpty() ) {
			// get selected resource
			IResource resource = null;
			Object selectedObject = selection.getFirstElement();
			if( selectedObject instanceof IResource ) {
				resource = (IResource) selectedObject;
			} else if( selectedObject instanceof IAdaptable ) {
				// Non-resource items such as Java elements may still adapt to a resource; the cast
				// relies on getAdapter returning an IResource for IResource.class.
				resource = (IResource) ((IAdaptable) selectedObject).getAdapter( IResource.class );
			}

			// use parent in case of a selected file (e.g. aForm.jfd)
			if( resource != null ) {
				// A selected file means its folder, so selecting "MyProj/src/aForm.jfd" gives the
				// parent path "MyProj/src".
				if( resource.getType() == IResource.FILE )
					resource = resource.getParent();
			}

			// save parent path
			if( resource != null && resource.isAccessible() )
				initialParentPath = resource.getFullPath().makeRelative().toString();
		}

		updateStatus();
	}

	/**
	 * Returns null while the parent folder text is empty; otherwise, for example, "MyProj/src" and
	 * name "MainForm" give "/MyProj/src/MainForm".
	 */
	private IPath getFullFilePath() {
		IPath parentPath = getParentPath();
		return (parentPath != null) ? parentPath.append( getTypeName() ) : null;
	}

	private IPath getParentPath() {
		String text = parentFolderText.getText();
		if( text == null || text.length() == 0 )
			return null;
		// makeAbsolute prefixes the root separator so the path is workspace-absolute.
		return new Path( text ).makeAbsolute();
	}

	private String getParentFolderText() {
		return parentFolderText.getText();
	}

	String getSuperclassText() {
		return superclassText.getText();
	}

	void setSuperclassText( String superclassName ) {
		superclassText.setText( superclassName );
	}

	String getTypeName() {
		return nameText.getText();
	}

	@Override
	public void createControl( Composite parent ) {
		initializeDialogUnits( parent );

		container = new Composite( parent, SWT.NONE );
		container.setFont( parent.getFont() );

		GridLayout layout = new GridLayout();
		// Six columns fit each row: a label, a text spanning four columns, and a browse button or
		// a one-column spacer.
		layout.numColumns = 6;
		container.setLayout( layout );

		// create UI widgets
		createParentFolderRow( container );
		createNameRow( container );
		createSuperclassRow( container );
		// The helper's widgets must exist before revalidate, because updateStatus reads the
		// helper's statuses.
		wizardHelper.buildContents( container );

		// init widgets
		if( initialParentPath != null )
			parentFolderText.setText( initialParentPath );

		// validate
		revalidate();

		// set focus
		nameText.setFocus();

		setControl( container );
		Dialog.applyDialogFont( container );
	}

	private void createParentFolderRow( Composite container ) {
		new Label( container, SWT.LEFT ).setText( "Parent fol&der:" );
		parentFolderText = new Text( container, SWT.BORDER | SWT.SINGLE );
		parentFolderText.setLayoutData( FormWizardPage.createGridData( 4, true ) );
		parentFolderText.addModifyListener( e -> revalidate() );
		Button parentFolderBrowseButton = new Button( container, SWT.PUSH );
		parentFolderBrowseButton.setText( "Browse..." );
		parentFolderBrowseButton.setLayoutData( FormWizardPage.createButtonGridData( parentFolderBrowseButton, 1 ) );
		parentFolderBrowseButton.addSelectionListener( new RefreshSelectionAdapter( this ) );
	}

	private void createNameRow( Composite container ) {
		new Label( container, SWT.LEFT ).setText( "Na&me:" );
		nameText = new Text( container, SWT.BORDER | SWT.SINGLE );
		nameText.setLayoutData( FormWizardPage.createGridData( 4, true ) );
		nameText.addModifyListener( e -> revalidate() );
		FormWizardPage.createSpacer( container, 1 );
	}

	private void createSuperclassRow( Composite container ) {
		new Label( container, SWT.LEFT ).setText( "&Superclass:" );
		superclassText = new Text( container, SWT.BORDER | SWT.SINGLE );
		superclassText.setLayoutData( FormWizardPage.createGridData( 4, true ) );
		superclassText.addModifyListener( e -> revalidate() );
		Button superclassBrowseButton = new Button( container, SWT.PUSH );
		superclassBrowseButton.setText( "Browse..." );
		superclassBrowseButton.setLayoutData( FormWizardPage.createButtonGridData( superclassBrowseButton, 1 ) );
		superclassBrowseButton.addSelectionListener( new WidgetSelectionAdapter( this ) );
	}

	/**
	 * The chosen container path is shown workspace-relative; setText fires the modify listener,
	 * which revalidates.
	 */
	void browseParentFolder() {
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(
			getShell(), null, false, null );
		dialog.showClosedProjects( false );
		if( dialog.open() != ContainerSelectionDialog.OK )
			return;
		Object[] result = dialog.getResult();
		if( result == null || result.length == 0 )
			return;
		IPath path = (IPath) result[0];
		parentFolderText.setText( path.makeRelative().toString() );
	}

	private void revalidate() {
		// The parent folder is checked first so parentProject and parentContainer match the
		// current text before the name and superclass checks run.
		parentFolderStatus = validateParentFolder();
		nameStatus = typeNameChanged();
		superclassStatus = superClassChanged();

		updateStatus();
	}

	/**
	 * Returns the first failing check: empty text, no workspace member, not a project or folder,
	 * then a closed project. Only when all pass are the project and container fields set.
	 */
	private IStatus validateParentFolder() {
		parentProject = null;
		parentContainer = null;

		String parentFolderName = getParentFolderText();
		if( parentFolderName.length() == 0 )
			return FormWizardPage.createErrorStatus( "Parent folder name is empty." );

		IResource parentFolder = ResourcesPlugin.getWorkspace().getRoot().findMember( new Path( parentFolderName ) );
		if( parentFolder == null )
			return FormWizardPage.createErrorStatus( "Parent folder '" + parentFolderName + "' does not exist." );

		int folderType = parentFolder.getType();
		if( folderType != IResource.PROJECT && folderType != IResource.FOLDER )
			return FormWizardPage.createErrorStatus( "'" + parentFolderName + "' must be a project or folder." );

		IProject projectHandle = parentFolder.getProject();
		if( projectHandle == null || !projectHandle.isOpen() )
			return FormWizardPage.createErrorStatus( "Project '" + parentFolderName + "' must be accessible." );

		parentProject = projectHandle;
		parentContainer = (parentFolder instanceof IContainer) ? (IContainer) parentFolder : null;
		return Status.OK_STATUS;
	}

	/**
	 * Checks run from cheapest to most specific: empty, invalid path syntax, invalid file name,
	 * invalid full path, then the helper's check. The auto prefix is updated first on every
	 * change, whatever the result.
	 */
	private IStatus typeNameChanged() {
		wizardHelper.updateAutoPrefix();

		String typeName = getTypeName();

		// empty
		if( typeName.length() == 0 )
			return FormWizardPage.createErrorStatus( "Name is empty." );

		// invalid name
		if( !Path.ROOT.isValidPath( typeName ) )
			return FormWizardPage.createErrorStatus( "'" + typeName + "' is not a valid file name." );

		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		// name must be a valid file name
		IStatus formNameValidation = workspace.validateName( typeName, IResource.FILE );
		if( !formNameValidation.isOK() )
			return formNameValidation;

		// without a parent folder there is no path to check (reported by the parent folder status)
		IPath fullFilePath = getFullFilePath();
		// With an empty parent folder the name is accepted here, because the parent folder status
		// already carries the error.
		if( fullFilePath == null )
			return Status.OK_STATUS;

		// file path must be valid
		IStatus locationValidation = workspace.validatePath( fullFilePath.toString(),
															 IResource.FOLDER );
		if( !locationValidation.isOK() )
			return locationValidation;

		if( locationValidation.getSeverity() != IStatus.ERROR ) {
			// A null result from the helper means no problem was found.
			IStatus duplicateValidation = wizardHelper.typeNameChanged();
			if( duplicateValidation != null )
				return duplicateValidation;
		}

		return Status.OK_STATUS;
	}

	private IStatus superClassChanged() {
		return wizardHelper.superClassChanged();
	}

	/**
	 * Needs a validated parent folder, because the chooser works with the form project found for
	 * parentProject.
	 */
	void browseSuperclass() {
		if( parentProject == null ) {
			MessageDialog.openInformation( getShell(), getShell().getText(),
										   "Please choose a parent folder first." );
			return;
		}

		FormEnvironment app = AppContext.getInstance();
		FormProject formProject = app.getContext( parentProject );
		EclipseResourceFile formFolder = (parentContainer != null ? new EclipseResourceFile( parentContainer ) : null);

		// Run in Swing Event Dispatch Thread.
		SwingHostComposite host = new SwingHostComposite( container );
		host.runWhenVisible( () -> {
			EventQueue.invokeLater( () -> {
				String typeName = SuperclassChooser.choose(
					host.getContentPane(), ToolkitRegistry.getSwingToolkit(),
					formProject, formFolder );
				Display.getDefault().asyncExec( () -> {
					host.dispose();
					// A null name means no superclass was chosen, and the field keeps its text.
					if( typeName != null )
						superclassText.setText( typeName );
				} );
			} );
		} );
	}

	/**
	 * The helper's bundle name and prefix statuses are merged with this page's three statuses, so
	 * a change there only shows after this is called.
	 */
	void updateStatus() {
		IStatus status = findMostSevere( new IStatus[] {
			parentFolderStatus,
			nameStatus,
			superclassStatus,
			wizardHelper.bundleNameStatus,
			wizardHelper.prefixStatus } );

		applyStatus( status );
	}

	private void applyStatus( IStatus status ) {
		// Errors block completion; warnings and info still allow it.
		setPageComplete( !status.matches( IStatus.ERROR ) );
		showStatus( status );
	}

	/**
	 * Returns the first error-severity status at once; otherwise the status with the highest
	 * severity, keeping the earlier one on ties, for example WARNING over INFO and INFO over OK.
	 * An empty array yields null.
	 */
	public static IStatus findMostSevere( IStatus[] status ) {
		IStatus max = null;
		for( IStatus s : status ) {
			if( s.matches( IStatus.ERROR ) )
				return s;

			if( max == null || s.getSeverity() > max.getSeverity() )
				max = s;
		}
		return max;
	}

	private void showStatus( IStatus status ) {
		String msg = status.getMessage();
		// OK_STATUS and empty messages become null, so no text is shown for them.
		if( (msg != null && msg.length() == 0) || status == Status.OK_STATUS )
			msg = null;
		switch( status.getSeverity() ) {
			// Unknown severities are shown as errors.
			default:
			case IStatus.ERROR:
				setMessage( null );
				setErrorMessage( msg );
				break;
			case IStatus.WARNING:
				setMessage( msg, WizardPage.WARNING );
				setErrorMessage( null );
				break;
			case IStatus.INFO:
				setMessage( msg, WizardPage.INFORMATION );
				setErrorMessage( null );
				break;
			case IStatus.OK:
				setMessage( msg, WizardPage.NONE );
				setErrorMessage( null );
				break;
		}
	}

	boolean canFinish( IWorkbench workbench ) {
		// Completing the wizard is left to the helper, whose result is returned.
		return wizardHelper.finish( workbench );
	}

	/**
	 * Also called by ProjectPage for the height of its separator.
	 */
	@Override
	protected int convertHeightInCharsToPixels( int chars ) {
		// Declaring the override in this package makes the protected method callable from other
		// classes in com.garvodor.
		return super.convertHeightInCharsToPixels( chars );
	}
}
