/*
 * Eclipse preference or property page that hosts a Swing form panel inside an SWT composite.
 * createContents builds the form only once the composite becomes visible, then registers the panel
 * per container and forwards the wrapper's validity changes to setValid on the SWT thread.
 * performOk and performDefaults hand their work to the form panel on the Swing event queue. When
 * the page has no project element, contributeButtons adds Import and Export buttons, which stay
 * disabled until the form has been built.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;

public abstract class JFormPreferencePage
	extends PreferencePage
	implements IWorkbenchPreferencePage, IWorkbenchPropertyPage
{
	/**
	 * Form panels grouped by page container; weak keys drop a container's set once the container
	 * is no longer referenced.
	 */
	static WeakHashMap<IPreferencePageContainer, HashSet<ResourceStatus>> pagesByContainer = new WeakHashMap<>();

	/**
	 * Static, so ComponentLibrary is initialized only on the first page built in this JVM.
	 */
	private static boolean initialized;

	private final Class<?> formClass;
	private final String helpKeySuffix;
	private IProject project;
	private Map<String, Object> applyData;

	ResourceStatus formPanel;
	private StatefulPanel formPanelWrapper;
	private Button importButton;
	private Button exportButton;

	public JFormPreferencePage(Class<?> formClass, String helpKeySuffix) {
		this.formClass = formClass;
		// Dots become underscores in the help context id, e.g. "a.b" gives
		// "com.garvodor.doc.a_b".
		this.helpKeySuffix = helpKeySuffix.replace('.', '_');
	}

	private boolean hasProject() {
		return project != null;
	}

	@Override
	public void init(IWorkbench workbench) {
		// nothing to do
	}

	@Override
	public Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.garvodor.doc." + helpKeySuffix);

		SwingHostComposite panel = new SwingHostComposite(parent);
		// Runs later, once the host composite is shown, so formPanel and formPanelWrapper are null
		// until then.
		panel.runWhenVisible(() -> {
			if(!initialized) {
				initialized = true;

				ComponentLibrary.initialize();
				ProjectSettingsPanel.setLinkHandler(new PreferencesOpener());
			}

			JPanel rootPane = new JPanel(new BorderLayout());
			rootPane.setBorder(new EmptyBorderFactory(0, 0, 0, 5));

			// strip "PreferencePages$" from the page class name
			String androidName = getClass().getName().replace("PreferencePages$", "");

			// create form panel
			try {
				formPanel = (ResourceStatus) EditorPanelStatus.createFormPanel(formClass,
					androidName, (project != null) ? AppContext.getInstance().getContext(project) : null, applyData);
			} catch(Exception ex) {
				// On failure an error label is shown and nothing more is done: formPanel stays
				// unset and Import and Export remain disabled.
				rootPane.add(new WrappingLabel("Failed to create " + formClass.getName() + "\n\n" + ex));
				panel.setContent(rootPane);
				return;
			}

			if(formPanel instanceof PreferencesHolder)
				((PreferencesHolder)formPanel).setPreferences(AppContext.getInstance().getPreferences());

			// create form wrapper
			formPanelWrapper = new StatefulPanel((JComponent)formPanel);
			formPanelWrapper.getStateManager().addChangeListener(this::onValidityChanged);

			rootPane.add(formPanelWrapper);

			panel.setContent(rootPane);

			IPreferencePageContainer container = getContainer();
			// A container can collect several form panels, one for each page built in it.
			pagesByContainer.computeIfAbsent(container, c -> new HashSet<>()).add(formPanel);

			// Deferred to the SWT thread, with a disposal check, because the composite may be gone
			// by the time this runs.
			Display.getDefault().asyncExec(() -> {
				// panel may have been disposed meanwhile
				if(panel.isDisposed())
					return;

				Button defaultsButton;
				// Defaults are disabled when the form panel reports it has not been loaded.
				if(!formPanel.isLoaded() && (defaultsButton = getDefaultsButton()) != null)
					defaultsButton.setEnabled(false);

				if(importButton != null)
					importButton.setEnabled(true);
				if(exportButton != null)
					exportButton.setEnabled(true);
			});
		});

		return panel;
	}

	@Override
	protected void contributeButtons(Composite parent) {
		// Property pages for a project get no Import or Export buttons.
		if(hasProject())
			return;

		// make room for the Import/Export buttons
		((GridLayout)parent.getLayout()).numColumns += 2;

		importButton = new Button(parent, SWT.PUSH);
		importButton.setText("Import...");
		importButton.setToolTipText("Import JFormDesigner preferences.");
		importButton.setEnabled(false);
		Dialog.applyDialogFont(importButton);
		importButton.addSelectionListener(new EditorSelectionListener(this));

		exportButton = new Button(parent, SWT.PUSH);
		exportButton.setText("Export...");
		exportButton.setToolTipText("Export JFormDesigner preferences.");
		exportButton.setEnabled(false);
		Dialog.applyDialogFont(exportButton);
		exportButton.addSelectionListener(new PropertiesDialogListener(this));

		if(parent.getLayoutData() instanceof GridData) {
			parent.setLayoutData(new GridData(256));
			exportButton.setLayoutData(new GridData(512));
		}

		// get number of columns and children count for a check in the async run
		int numColumns = ((GridLayout)parent.getLayout()).numColumns;
		int childrenCount = parent.getChildren().length;

		// check later whether the column count matches the added children
		Display.getDefault().asyncExec(() -> {
			if(parent.isDisposed())
				return;

			int colDiff = ((GridLayout)parent.getLayout()).numColumns - numColumns;
			int chCountDiff = parent.getChildren().length - childrenCount;
			// For example, with 4 columns and 6 children recorded, a later state of 4 columns and
			// 8 children gives colDiff 0 and chCountDiff 2, so two more columns are added.
			if(chCountDiff != colDiff) {
				// adjust number of columns
				((GridLayout)parent.getLayout()).numColumns += 2;
				parent.getParent().layout();
			}
		});
	}

	@Override
	protected Point doComputeSize() {
		// Preferred size is 80 characters wide and 30 lines high in the dialog font.
		FontMetrics fontMetrics = SafeRunner2.getFontMetricsOf(JFaceResources.getDialogFont());
		return new Point(
			Dialog.convertWidthInCharsToPixels(fontMetrics, 80),
			Dialog.convertHeightInCharsToPixels(fontMetrics, 30));
	}

	@Override
	public void applyData(Object data) {
		// Only a Map is kept; any other data is ignored.
		if(data instanceof Map)
			applyData = (Map<String, Object>) data;
	}

	@Override
	public boolean performOk() {
		// exec on event queue
		if(formPanel != null)
			SafeRunner2.runOnEventQueue(() -> formPanel.exists());
		return true;
	}

	@Override
	protected void performDefaults() {
		// reload preferences on event queue
		if(formPanel != null)
			SafeRunner2.runOnEventQueue(() -> formPanel.reload());

		super.performDefaults();
	}

	@Override
	public IAdaptable getElement() {
		return project;
	}

	@Override
	public void setElement(IAdaptable element) {
		// If the element has no IProject adapter, project becomes null and the page behaves as a
		// workspace preference page.
		project = (IProject) element.getAdapter(IProject.class);
	}

	private void onValidityChanged(ChangeEvent e) {
		// The page is valid only while the wrapper's state manager is not active.
		boolean valid = !formPanelWrapper.getStateManager().isActive();

		// update page on the SWT thread
		Display.getDefault().asyncExec(() -> {
			Control control = getControl();
			if(control == null || control.isDisposed())
				return;

			setValid(valid);
		});
	}
}
