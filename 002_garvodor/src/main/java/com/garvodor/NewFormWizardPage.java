/*
 * A page of the Eclipse JDT new-type wizard that collects the source folder, package, type name
 * and superclass of a new form class, plus extra fields that a helper builds and checks. The
 * owning wizard calls initFromSelection to fill in the fields, and createControl lays them out in
 * a six-column grid. Every field change reaches updateWizardStatus, which merges the standard JDT
 * statuses with the helper's bundle-name and prefix statuses. Finishing is handed to the helper,
 * and createPackageIfMissing creates the chosen package when it does not exist yet.
 */
package com.garvodor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

/**
 * The wizard page which allows setting the form name, package, ....
 */
class NewFormWizardPage 
	extends NewTypeWizardPage 
{
	/**
	 * Built as a ClassInfoAdapter bound to this page; it supplies the extra controls, two of the
	 * statuses and the finish logic.
	 */
	private final FormWizardPage helper;
	private Composite controlPanel;

	NewFormWizardPage() {
		super( true, "NewFormWizardPage" );

		helper = new ClassInfoAdapter( this );
	}

	/**
	 * The wizard owning this page can call this method to initialize the fields
	 * from the current selection and active part.
	 * 
	 * @param selection used to initialize the fields
	 */
	void initFromSelection( IStructuredSelection selection ) {
		// Container fields are set before type fields so that the type page sees the chosen
		// package root; the status is then refreshed so that problems show at once.
		IJavaElement jelem= getInitialJavaElement( selection );
		initContainerPage( jelem );
		initTypePage( jelem );

		updateWizardStatus();
	}

	@Override
	protected IJavaElement getInitialJavaElement( IStructuredSelection selection ) {
		IJavaElement elem= super.getInitialJavaElement( selection );
		// The fallback runs only when the selection yields no Java element: it starts from the
		// file of the active editor and climbs parent folders until one adapts to a Java element
		// or the project is reached. For a file in src/com/x, the folder x would give its package
		// fragment. If nothing adapts, the project resource is turned into a Java element
		// directly.
		if( elem == null ) {
			IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
			if( part instanceof EditorPart ) { // get the input element if an editor is active
				IEditorInput input = ((EditorPart) part).getEditorInput();
				if( input != null ) {
					IResource resource = (IResource) input.getAdapter( IFile.class );
					if( resource != null && resource.getType() != IResource.ROOT ) {
						while( elem == null && resource.getType() != IResource.PROJECT ) {
							resource= resource.getParent();
							elem= (IJavaElement) resource.getAdapter( IJavaElement.class );
						}
						if( elem == null ) {
							elem= JavaCore.create( resource );
						}
					}
				}
			}
		}
		return elem;
	}

	void updateWizardStatus() {
		// The enclosing-type status takes the place of the package status only when an enclosing
		// type is selected, because only one of the two fields applies; updateStatus reports the
		// most severe entry.
		final IStatus[] status = new IStatus[] {
				fContainerStatus,
				isEnclosingTypeSelected() ? fEnclosingTypeStatus : fPackageStatus,
				fTypeNameStatus, fModifierStatus, fSuperClassStatus,
				fSuperInterfacesStatus, helper.bundleNameStatus, helper.prefixStatus };
		updateStatus( status );
	}

	@Override
	protected void handleFieldChanged( String fieldName ) {
		super.handleFieldChanged( fieldName );
		updateWizardStatus();
	}

	@Override
	protected IStatus typeNameChanged() {
		// The auto prefix is updated before validation. The helper's check runs only when the base
		// status is not an error, and a non-null helper status replaces the base one even if the
		// base was a warning.
		helper.updateAutoPrefix();
		IStatus status = super.typeNameChanged();
		if( status.getSeverity() != IStatus.ERROR ) {
			IStatus status2 = helper.typeNameChanged();
			if( status2 != null )
				return status2;
		}
		return status;
	}

	@Override
	protected IStatus superClassChanged() {
		// The helper runs first for its side effects; its status is returned only when the base
		// superclass check is OK.
		IStatus status = helper.superClassChanged();
		IStatus status2= super.superClassChanged();
		return !status2.isOK() ? status2 : status;
	}

	public void createControl( Composite parent ) {
		initializeDialogUnits(parent);

		controlPanel = new Composite(parent, SWT.NONE);
		controlPanel.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		// Six columns match the nColumns passed to every create call, so each row spans the full
		// width; the helper's controls come after the superclass row.
		layout.numColumns = 6; 
		controlPanel.setLayout(layout);
		createContainerControls(controlPanel, 6);	
		createPackageControls(controlPanel, 6);	
		createSeparator(controlPanel, 6);
		createTypeNameControls(controlPanel, 6);
		createSuperClassControls(controlPanel, 6);
		helper.buildContents( controlPanel );

		setControl( controlPanel );
		Dialog.applyDialogFont( controlPanel );
	}

	/**
	 * Sets focus to the initial widget.
	 */
	@Override
	public void setVisible( boolean visible ) {
		super.setVisible( visible );
		if( visible ) {
			// Focus is set only on showing, so the initial widget takes input when the page
			// appears.
			setFocus();
		}
	}

	/**
	 * Also called by ClassInfoAdapter for the separator above the extra controls.
	 */
	@Override
	protected void createSeparator( Composite composite, int nColumns ) {
		super.createSeparator( composite, nColumns );
	}

	/**
	 * Finishes the page.
	 * @param workbench The workbench.
	 */
	boolean performFinish( IWorkbench workbench ) {
		return helper.finish( workbench );
	}

	/**
	 * Creates the package if the user entered a new package name.
	 */
	void createPackageIfMissing() throws JavaModelException {
		IPackageFragmentRoot root = getPackageFragmentRoot();
		IPackageFragment frag = getPackageFragment();
		// With no package entered, the fragment named by the empty string under the selected root
		// is used.
		if( frag == null ) {
			frag = root.getPackageFragment( "" ); //$NON-NLS-1$
		}
		if( !frag.exists() ) {
			String packName = frag.getElementName();
			// Force is true and no progress monitor is passed; a JavaModelException from here
			// reaches the caller.
			root.createPackageFragment( packName, true, null );
		}
	}
}
