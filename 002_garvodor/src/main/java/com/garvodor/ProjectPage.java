/*
 * Wizard page that takes its project, target container, form base name and superclass from the
 * owning NewFormGenericWizardPage and forwards status updates and superclass changes to it. Its
 * only extra control is a horizontal separator one character high that spans six grid columns. It
 * needs no folder preparation.
 */
package com.garvodor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class ProjectPage
	extends FormWizardPage
{
	private final NewFormGenericWizardPage wizardPage;

	ProjectPage(NewFormGenericWizardPage wizardPage) {
		super(wizardPage);

		this.wizardPage = wizardPage;
	}

	@Override
	void addExtraControls(Composite composite) {
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData separator_gridData = new GridData();
		separator_gridData.horizontalAlignment = GridData.FILL;
		separator_gridData.verticalAlignment = GridData.BEGINNING;
		separator_gridData.heightHint = wizardPage
				.convertHeightInCharsToPixels(1);
		// The span of 6 columns lets the separator cross the whole row of the page's grid.
		separator_gridData.horizontalSpan = 6;
		separator.setLayoutData(separator_gridData);

	}

	@Override
	void prepareFolder() {
	}

	@Override
	IProject getProject2() {
		return wizardPage.parentProject;
	}

	@Override
	IContainer getContainer2() {
		return wizardPage.parentContainer;
	}

	@Override
	String getFormBaseName() {
		return wizardPage.getTypeName();
	}

	@Override
	String getSuperClassName() {
		return wizardPage.getSuperclassText();
	}

	@Override
	void setSuperClassName(String superClassName) {
		wizardPage.setSuperclassText(superClassName);
	}

	@Override
	void updateStatus() {
		wizardPage.updateStatus();
	}
}
