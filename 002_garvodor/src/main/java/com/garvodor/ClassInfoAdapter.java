/*
 * Makes a NewFormWizardPage usable wherever a FormWizardPage is expected by forwarding each hook
 * to the owner page. The project and target container come from the owner's selected source folder
 * and package, while names, superclass, status updates and folder preparation are read from or
 * handed back to the owner.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.swt.widgets.Composite;

/**
 * A class adapting NewFormWizardPage to FormWizardPage.
 */
class ClassInfoAdapter
	extends FormWizardPage
{
	private final NewFormWizardPage owner;

	ClassInfoAdapter(NewFormWizardPage owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	void addExtraControls(Composite parent) {
		owner.createSeparator(parent, 6);
	}

	@Override
	IProject getProject2() {
		IPackageFragmentRoot root = owner.getPackageFragmentRoot();
		// Null while no source folder is selected; otherwise the root's Java project is resolved
		// to its workspace project.
		return (root != null) ? root.getJavaProject().getProject() : null;
	}

	@Override
	IContainer getContainer2() {
		IPackageFragment pkg = owner.getPackageFragment();
		// Null when no package is selected; otherwise the package's resource is cast to
		// IContainer.
		return (pkg != null) ? (IContainer) pkg.getResource() : null;
	}

	@Override
	String getFormBaseName() {
		return owner.getTypeName();
	}

	@Override
	String getSuperClassName() {
		return owner.getSuperClass();
	}

	@Override
	void setSuperClassName(String name) {
		owner.setSuperClass(name, true);
	}

	@Override
	void updateStatus() {
		owner.updateWizardStatus();
	}

	@Override
	void prepareFolder() throws CoreException {
		// Any CoreException from the owner propagates to the caller.
		owner.createPackageIfMissing();
	}
}
