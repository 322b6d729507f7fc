/*
 * Shows a dialog listing the classpath entries of a form project and can copy them to the
 * clipboard. The constructor fills the list with getSourceFolders(true) and keeps
 * getSourceFolders(false) in classpathEntries. ClasspathEntryRenderer reads that array and the two
 * icons, and draws rows absent from the array in gray. Which explanatory label is visible depends
 * on the project kind and on whether the two lists differ; labels are hidden through MigLayout
 * hidemode 3, so they take no space.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

/**
 * Classpath info panel.
 */
public class ClasspathInfoPanel
	extends StandardDialog
{
	/**
	 * Custom button id kept apart from the standard id 2 used for the close button, so
	 * handleButton can tell them apart.
	 */
	private static final int COPY_ID = 100;

	Icon fileIcon;
	Icon jarIcon;

	/**
	 * Null until setClasspathEntries runs; the renderer then grays every list entry not contained
	 * here.
	 */
	String[] classpathEntries;

	public ClasspathInfoPanel(Component owner, FormProject project) {
		super(owner);

		// Must come first because the following lines use the list and labels it creates.
		initComponents();

		fileIcon = IconLoader2.getIcon(12);
		jarIcon = IconLoader2.getIcon(53);
		list.setCellRenderer(new ClasspathEntryRenderer(this));

		updateList(project.getSourceFolders(true));
		setClasspathEntries(project.getSourceFolders(false));

		// show note only if dependent projects exist
		boolean isExtendedProject = project instanceof ExtendedFormProject;
		// classpathEntries must already be set here. The note shows only when the full list
		// differs in size from the project's own entries and subprojects exist; e.g. 5 listed
		// against 3 own entries with one subproject gives true.
		boolean showNote = classpathEntries.length != list.getModel().getSize() && project.getSubProjects().length != 0;

		String sourceFolder = project.getSourceFolder();
		String packageName = project.getPackageName();
		// E.g. source folder "src" and package "com.x" give "src com.x", which replaces {0} in the
		// title.
		String folder = (packageName != null) ? sourceFolder + ' ' + packageName : sourceFolder;
		setDialogTitle(MessageFormat.format(getDialogTitle(), folder));

		if (isExtendedProject) {
			// Term placeholders in curly braces are replaced before any MessageFormat call, since
			// MessageFormat rejects non-numeric arguments such as {project}.
			workspaceLabel.setText(TermUtils.replaceTerms(workspaceLabel.getText()));
			dependentsLabel.setVisible(false);
			projectLabel.setVisible(false);
			noteLabel.setVisible(false);
		} else {
			workspaceLabel.setVisible(false);
			JLabel label;
			if (showNote) {
				label = dependentsLabel;
				projectLabel.setVisible(false);
				noteLabel.setText(TermUtils.replaceTerms(noteLabel.getText()));
			} else {
				label = projectLabel;
				dependentsLabel.setVisible(false);
				noteLabel.setVisible(false);
			}
			// {0} in the chosen label receives the package name, which may be null.
			label.setText(MessageFormat.format(TermUtils.replaceTerms(label.getText()), packageName));
		}
	}

	static boolean isArchive(String text) {
		// Lower-casing makes the check case-insensitive, so "LIB.JAR" counts as an archive.
		text = text.toLowerCase();
		return text.endsWith(".jar") || text.endsWith(".zip");
	}

	public void updateList(String[] paths) {
		// A fresh model replaces the old one rather than clearing it; ensureCapacity avoids
		// growing the storage while adding.
		DefaultListModel<String> model = new DefaultListModel<>();
		model.ensureCapacity(paths.length);
		for (String path : paths) {
			model.addElement(path);
		}
		list.setModel(model);
	}

	public void setClasspathEntries(String[] classpathEntries) {
		this.classpathEntries = classpathEntries;
	}

	@Override
	protected void addButtons(ButtonBar bb) {
		bb.addButton(createButton(COPY_ID, "&Copy to Clipboard"));
		bb.addGlue();
		bb.addButton(createButton(2, closeText));
	}

	@Override
	protected void handleButton(int buttonID) {
		if (buttonID == COPY_ID) {
			copyToClipBoard();
		} else {
			super.handleButton(buttonID);
		}
	}

	private void copyToClipBoard() {
		// Entries are joined with '\n' and no trailing newline; gray entries are copied too, since
		// the whole list model is read.
		StringBuilder sb = new StringBuilder();
		ListModel<String> model = list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(model.getElementAt(i));
		}
		StringSelection stringSelection = new StringSelection(sb.toString());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, null);
	}

	private void initComponents() {
		workspaceLabel = new JLabel();
		dependentsLabel = new JLabel();
		projectLabel = new JLabel();
		noteLabel = new WrappingLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		list = new ListBase<>();

		//======== this ========
		setDialogTitle("Classpath Info for {0}");
		Container contentPane = getContentPanel();
		// One 600-pixel column; four label rows with zero gaps between them, then a 400-pixel
		// growing row for the list.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[600,grow,fill]",
			// rows
			"[]0[]0[]0[]" +
			"[400,grow,fill]"));

		//---- workspaceLabel ----
		workspaceLabel.setText("Classpath entries of {workspace}, which consists of classpath entries of all open {project groups}.");
		contentPane.add(workspaceLabel, "cell 0 0");

		//---- dependentsLabel ----
		dependentsLabel.setText("Classpath entries of {project} \"{0}\" including classpath entries of dependent {projects}.");
		contentPane.add(dependentsLabel, "cell 0 1");

		//---- projectLabel ----
		projectLabel.setText("Classpath entries of {project} \"{0}\".");
		contentPane.add(projectLabel, "cell 0 2");

		//---- noteLabel ----
		noteLabel.setText("Unexported classpath entries of dependent {projects} are displayed in gray. Classes in unexported entries of dependent projects are not available in the \"Choose Bean\" dialog, because they are private to the dependent project. But unexported entries are used for class loading in the designer, because they may be used by exported classes.");
		noteLabel.setVisible(false);
		contentPane.add(noteLabel, "cell 0 3,gapy rel");

		//======== jScrollPane1 ========
		{
			jScrollPane1.setViewportView(list);
		}
		contentPane.add(jScrollPane1, "cell 0 4,growy");
	}

	private JLabel workspaceLabel;
	private JLabel dependentsLabel;
	private JLabel projectLabel;
	private WrappingLabel noteLabel;
	private ListBase<String> list;
}
