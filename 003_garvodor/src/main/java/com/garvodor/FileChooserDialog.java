/*
 * A dialog where the user picks a form file, by typing a path or browsing, and which validates the
 * file when OK is pressed. okPressed reads the bytes and parses them, then runs a chain of checks:
 * a form is present, the file is compatible, the class name matches, any upgrade is confirmed, and
 * the user accepts the selection. At the first failure it shows an error and stays open. Only when
 * every check passes are fileBytes and parsedFile set and the superclass okPressed called, so the
 * getters return null if no file was accepted.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to select and validate a form file.
 */
public class FileChooserDialog extends StandardDialog {
	/**
	 * Supplies the formats, project context, settings, current and target forms and class name
	 * that okPressed checks against; okPressed also writes the accepted class name back into it.
	 */
	private final FileOptions fileOptions;
	/**
	 * When true, the buttons with keys 0 and 1 get this dialog's own captions instead of the
	 * default titles.
	 */
	private final boolean useCustomButtons;

	// settings for the file chooser
	private Preferences preferences;
	/**
	 * Passed to PersistentFileChooser when browsing; both stay null unless setPreferences is
	 * called first.
	 */
	private String preferencesKey;

	// output
	private byte[] fileBytes;
	/**
	 * Set together with fileBytes, and only by an okPressed that passed every check.
	 */
	private ParsedFile parsedFile;

	// components
	private JPanel panel;
	private JLabel fileLabel;
	private MnemonicLabel fileNameLabel;
	TextField fileField;
	private EditButton browseButton;
	private WrappingLabel messageArea;
	private HtmlLabel2 infoLabel;
	private JLabel warningLabel;

	public FileChooserDialog(Component parent, FileOptions fileOptions, boolean useCustomButtons) {
		super(parent);
		this.fileOptions = fileOptions;
		this.useCustomButtons = useCustomButtons;

		setTitle(Messages.format(781, new Object[]{}));

		DialogUtils.configure(this, false);
	}

	public void setPreferences(Preferences preferences, String preferencesKey) {
		this.preferences = preferences;
		this.preferencesKey = preferencesKey;
	}

	public byte[] getFileBytes() {
		return fileBytes;
	}

	public ParsedFile getParsedFile() {
		return parsedFile;
	}

	//---- interface StandardDialog -------------------------------------------------


	@Override
	protected JComponent createContentPanel() {
		setHeaderTitle(Messages.getString(768));
		setHeaderMessage(Messages.getString(769));

		buildPanel();

		// Removing the transfer handler turns off the text field's built-in cut, copy, paste and
		// drag-and-drop.
		fileField.setTransferHandler(null);

		fileLabel.setText(Messages.format(770, new Object[]{}));
		fileNameLabel.setTextWithMnemonic(Messages.getString(771));
		browseButton.setTextWithMnemonic(Messages.getString(772));
		messageArea.setText(Messages.getString(783));
		// The file-format array is passed as the format arguments, so each element fills one
		// placeholder in order.
		infoLabel.setText(Messages.format(773, (Object[]) fileOptions.getFileFormats()));
		warningLabel.setText(Messages.format(774, new Object[]{}));

		// add listeners
		browseButton.addActionListener(e -> browseFile());

		return panel;
	}

	@Override
	protected JButton createButton(int key, String defaultTitle) {
		// Only keys 0 and 1 are renamed; any other key keeps the title passed in.
		if (useCustomButtons) {
			if (key == 0)
				defaultTitle = Messages.getString(776);
			else if (key == 1)
				defaultTitle = Messages.getString(777);
		}

		return super.createButton(key, defaultTitle);
	}

	private void browseFile() {
		File file;
		if (!SystemInfo.isMac) {
			// use JFileChooser except on macOS
			PersistentFileChooser chooser = new PersistentFileChooser(preferences, preferencesKey);
			chooser.setDialogTitle(Messages.getString(775));
			// Any result other than approve, such as cancel or error, returns and leaves the field
			// unchanged.
			int option = chooser.showOpenDialog(this);
			if (option != JFileChooser.APPROVE_OPTION)
				return;

			file = chooser.getSelectedFile();
		} else {
			// use native AWT FileDialog on macOS
			Frame ancestor = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
			// FileDialog needs a Frame owner, so a new Frame is used when the dialog has no Frame
			// ancestor.
			if (ancestor == null)
				ancestor = new Frame();
			FileDialog dialog = new FileDialog(ancestor, Messages.getString(775), FileDialog.LOAD);
			// The AWT file dialog is modal, so this blocks until the user closes it; getFile
			// returns null on cancel.
			dialog.setVisible(true);
			String filename = dialog.getFile();
			if (filename == null)
				return;

			// Directory plus file name gives the full path of the chosen file.
			file = new File(dialog.getDirectory(), filename);
		}

		// remember selected file
		fileField.setText(file.getAbsolutePath());

		// force update 'dialog' button status
		updateOkButton(fileField);
	}

	@Override
	public void okPressed() {
		// The path is taken from the text field, so a typed path goes through the same checks as a
		// browsed one.
		File file = new File(fileField.getText());
		if (!file.exists()) {
			Dialogs.showError(this, getTitle(), Messages.format(778, new Object[]{}));
			return;
		}

		try {
			// read file bytes
			byte[] bytes = FileUtils.readBytes(file);

			// parse file
			ParsedFile form = new ParsedFile(bytes, fileOptions.getProjectContext());

			ParsedFile.prepare(form.getForm(), fileOptions.getSettings());
			// A parse that yields no form shows the same message as a thrown exception.
			if (form.getForm() == null) {
				Dialogs.showError(this, getTitle(), Messages.getString(779));
				return;
			}

			// A one-element array used as an out parameter; the called method puts the text to
			// show into message[0].
			String[] message = { null };
			// A negative result means the file is not compatible and stops here; zero or more lets
			// it continue.
			if (form.checkCompatibility(fileOptions.getProduct(), fileOptions.getEdition(), fileOptions.getVersion(), true, message) < 0) {
				Dialogs.showError(this, getTitle(), message[0]);
				return;
			}

			// check class name
			if (form.hasClassName() && form.getForm().getId() != 0 &&
				(fileOptions.getCurrentForm() != null && fileOptions.getCurrentForm().getId() != 0 || fileOptions.getClassName() != null) &&
				fileOptions.isCheckClassName())
			{
				// This runs only when the file has a class name and a nonzero form id, a reference
				// exists (a current form with a nonzero id, or a class name already stored), and
				// checking is enabled. A stored class name is used before the current form's, and
				// the match ignores case, so Main and MAIN are equal.
				String projectClassName = fileOptions.getClassName();
				if (projectClassName == null)
					projectClassName = fileOptions.getCurrentForm().getClassName();
				String formClassName = form.getForm().getClassName();
				if (projectClassName != null && !projectClassName.equalsIgnoreCase(formClassName)) {
					Dialogs.showError(this, getTitle(), Messages.format(784, formClassName, projectClassName, ""));
					return;
				}
			}

			// upgrade form
			if (form.upgrade(fileOptions, true, message) != 0) {
				// A nonzero upgrade result needs confirmation: if confirmUpgrade refuses, the
				// upgrade message is shown as an error; otherwise both messages are shown as a
				// warning and processing goes on.
				String[] message2 = { null };
				if (!form.confirmUpgrade(fileOptions, message2)) {
					Dialogs.showError(this, getTitle(), message[0]);
					return;
				} else
					Dialogs.showWarning(this, getTitle(), new Object[] { message[0], message2[0] });
			}

			// let the user confirm
			SelectionPanel selectionPanel = new SelectionPanel();
			// Shows the parsed form's components next to the target form; declining the
			// confirmation leaves the dialog open with nothing stored.
			selectionPanel.setComponents(form.getForm(), fileOptions.getTargetForm());
			if(!Dialogs.showConfirmDialog(this, Messages.getString(782), selectionPanel))
				return;

			// remember class name
			if (form.hasClassName())
				fileOptions.setClassName(form.getForm().getClassName());

			// success: accept file and close dialog
			this.fileBytes = bytes;
			// The only place the outputs are set, after every check above has passed.
			this.parsedFile = form;
		} catch (Exception ex) {
			// Any exception from reading, parsing or checking shows the generic message and keeps
			// the dialog open without storing anything.
			Dialogs.showFailure( this, getTitle(), Messages.getString(779));
			return;
		}

		// Reached only after a successful validation.
		super.okPressed();
	}

	private void buildPanel() {
		panel = new JPanel();
		fileLabel = new JLabel();
		fileNameLabel = new MnemonicLabel();
		fileField = new TextField();
		browseButton = new EditButton();
		messageArea = new WrappingLabel();
		infoLabel = new HtmlLabel2();
		warningLabel = new JLabel();

		// ======== panel ========
		{
			// Three columns: label, growing field, button-width browse button. The message and
			// info rows are each followed by a paragraph gap, the warning row by no gap, and a
			// last 24-pixel row holds no component.
			panel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[fill]" +
				"[grow,fill]" +
				"[button,fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]para" +
				"[center]para" +
				"[center]0" +
				"[24,top]" ));

			// ---- fileLabel ----
			panel.add(fileLabel, "cell 0 0 3 1");

			// ---- fileNameLabel ----
			fileNameLabel.setLabelFor(fileField);
			panel.add(fileNameLabel, "cell 0 1");

			// ---- fileField ----
			fileField.setSelectOnFocus(true);
			fileField.setColumns(40);
			panel.add(fileField, "cell 1 1");

			// ---- browseButton ----
			panel.add(browseButton, "cell 2 1");

			// ---- messageArea ----
			messageArea.setRows(2);
			panel.add(messageArea, "cell 0 2 3 1");

			// ---- infoLabel ----
			panel.add(infoLabel, "cell 0 3 3 1");
			panel.add(warningLabel, "cell 0 4 3 1");
		}
	}
}
