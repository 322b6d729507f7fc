/*
 * Dialog that asks whether to convert forms and offers four options. The options are loaded from
 * Preferences in the constructor and saved when the convert button is pressed. showForms reveals
 * the file table and starts a ConvertFormsWorker, which finds the convertible forms in the
 * background and fills FormsTableModel. The table model's listener keeps the count label and the
 * convert button in step with the checked rows. addButtons reads filesPanel visibility and worker,
 * so the buttons it builds depend on whether showForms ran before it. Closing the dialog cancels
 * the worker.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class ConvertFormsDialog
	extends StandardDialog
{
	/**
	 * Preference keys; the defaults read in the constructor must match those passed to
	 * putBooleanOrRemove in handleButton.
	 */
	private static final String KEY_GENERATE_CODE = "convertforms.generatecode";
	private static final String KEY_EXTEND_CONTAINER = "convertforms.extendcontainer";
	private static final String KEY_DELETE_OLD = "convertforms.deleteoldforms";
	private static final String KEY_OPEN_FORMS = "convertforms.openforms";

	/**
	 * Button ids kept apart from 0 (convert) and 1 (cancel), which handleButton and the base
	 * dialog treat specially.
	 */
	private static final int BUTTON_SELECT_ALL = 100;
	private static final int BUTTON_DESELECT_ALL = 101;

	private JButton selectAllButton;
	private JButton deselectAllButton;
	private JButton convertButton;
	/**
	 * The label text from initComponents, kept as a MessageFormat pattern so the count can be
	 * re-applied many times.
	 */
	private final String messagePattern;

	FormsTableModel tableModel;
	BackgroundTask<Object> worker;

	public ConvertFormsDialog( Component owner ) {
		super( owner );
		initComponents();
		// The table stays hidden until showForms is called, which gives a plain confirmation when
		// no file list is shown.
		filesPanel.setVisible( false );

		// Must run after initComponents, which sets the pattern text on messageLabel.
		messagePattern = messageLabel.getText();

		// apply preferences
		Preferences prefs = Platform.getPreferences();
		generateCodeCheckBox.setSelected( prefs.getBoolean( KEY_GENERATE_CODE, true ) );
		extendContainerCheckBox.setSelected( prefs.getBoolean( KEY_EXTEND_CONTAINER, false ) );
		deleteOldCheckBox.setSelected( prefs.getBoolean( KEY_DELETE_OLD, false ) );
		openFormsCheckBox.setSelected( prefs.getBoolean( KEY_OPEN_FORMS, true ) );

		// enable/disable components
		updateExtendEnabled();
	}

	public void updateCount( int count ) {
		// With the initial pattern, a count of 1 gives "Convert 1 form to JFormDesigner form?",
		// and 0 or 3 give "forms".
		messageLabel.setText( MessageFormat.format( messagePattern, count ) );
	}

	public void showForms( FileEntry[] forms ) {
		filesPanel.setVisible( true );

		// setup UI
		formsTable.setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );
		formsTable.getTableHeader().setDefaultRenderer( new TableHeaderRenderer() );
		// Space toggles the checked state of the selected rows through ToggleCheckedAction.
		formsTable.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggleChecked" );
		formsTable.getActionMap().put( "toggleChecked", new ToggleCheckedAction( this ) );

		// setup table model
		tableModel = new FormsTableModel();
		formsTable.setModel( tableModel );
		// Each table change recounts the checked rows; convert is enabled only while at least one
		// row is checked.
		tableModel.addTableModelListener( event -> {
			int count = tableModel.countSelected();
			updateCount( count );
			convertButton.setEnabled( count > 0 );
		} );

		// setup columns
		TableColumnModel columns = formsTable.getColumnModel();
		TableColumn col0 = columns.getColumn( 0 );
		// The checkbox column is fixed at 25 scaled pixels, with equal minimum, maximum and
		// preferred widths.
		col0.setPreferredWidth( UIScaler.scale( 25 ) );
		col0.setMinWidth( UIScaler.scale( 25 ) );
		col0.setMaxWidth( UIScaler.scale( 25 ) );
		col0.setResizable( false );
		columns.getColumn( 1 ).setPreferredWidth( UIScaler.scale( 150 ) );
		columns.getColumn( 2 ).setPreferredWidth( UIScaler.scale( 260 ) );
		TableColumn col3 = columns.getColumn( 3 );
		col3.setPreferredWidth( UIScaler.scale( 65 ) );
		col3.setMaxWidth( UIScaler.scale( 100 ) );

		startConversion( forms );
	}

	private void startConversion( FileEntry[] forms ) {
		// update UI
		updateCount( forms.length );
		scrollPane.setStatusMessage( new BindingExpression( "Please wait...", 0, -1, TextStyle.BUSY ) );
		// Options are disabled while checking so that the choices cannot change mid-scan.
		setOptionsEnabled( false );
		// Indeterminate until the worker knows the total; the worker then switches the bar to a
		// count.
		progressBar.setIndeterminate( true );

		// check forms in background, add supported forms to table model
		ArrayList<FileEntry> convertibleForms = new ArrayList<>( forms.length );
		ArrayList<String> formNames = new ArrayList<>( forms.length );
		worker = new ConvertFormsWorker( this, forms, convertibleForms, formNames );
		worker.execute();
	}

	void setOptionsEnabled( boolean enabled ) {
		generateCodeCheckBox.setEnabled( enabled );
		extendContainerCheckBox.setEnabled( enabled );
		deleteOldCheckBox.setEnabled( enabled );
		openFormsCheckBox.setEnabled( enabled );

		// The buttons exist only after addButtons has run, so this part is skipped before then.
		if( convertButton != null ) {
			selectAllButton.setEnabled( enabled );
			deselectAllButton.setEnabled( enabled );
			convertButton.setEnabled( enabled );
		}
	}

	private void updateExtendEnabled() {
		// Extending the top-level container only applies to generated code, so it follows the
		// generate-code box.
		extendContainerCheckBox.setEnabled( generateCodeCheckBox.isSelected() );
	}

	public boolean isGenerateCodeSelected() {
		return generateCodeCheckBox.isSelected();
	}

	public boolean isExtendContainerSelected() {
		return extendContainerCheckBox.isSelected();
	}

	public boolean isDeleteOldSelected() {
		return deleteOldCheckBox.isSelected();
	}

	public boolean isOpenFormsSelected() {
		return openFormsCheckBox.isSelected();
	}

	public void setOptionsVisible( boolean visible ) {
		// Hides only the two code options; the delete and open options stay visible.
		generateCodeCheckBox.setVisible( visible );
		extendContainerCheckBox.setVisible( visible );
	}

	public void setDeleteOldVisible( boolean visible ) {
		deleteOldCheckBox.setVisible( visible );
	}

	public FileEntry[] getSelectedForms() {
		// Valid only after showForms has created tableModel.
		return tableModel.getSelectedForms();
	}

	@Override
	protected void addButtons( ButtonBar buttons ) {
		// dialog buttons
		if( filesPanel.isVisible() ) {
			selectAllButton = createButton( BUTTON_SELECT_ALL, "&Select All" );
			deselectAllButton = createButton( BUTTON_DESELECT_ALL, "&Deselect All" );

			// disable selectAllButton and deselectAllButton while checking forms
			if( worker != null ) {
				selectAllButton.setEnabled( false );
				deselectAllButton.setEnabled( false );
			}

			buttons.add( selectAllButton );
			buttons.addGap();
			buttons.add( deselectAllButton );
			buttons.addGap();
			buttons.addLeft( progressBar );
			buttons.addGap();
			buttons.addGlue();
		} else
			buttons.addGlue();

		// Id 0 is the convert button and id 1 is cancel; handleButton saves the options only for
		// id 0.
		convertButton = createButton( 0, okLabel );
		if( worker != null )
			convertButton.setEnabled( false );

		buttons.addButtons(
			convertButton,
			createButton( 1, cancelLabel ) );
	}

	@Override
	protected void handleButton( int id ) {
		// select/deselect all forms
		if( id == BUTTON_SELECT_ALL )
			tableModel.selectAll();
		else if( id == BUTTON_DESELECT_ALL )
			tableModel.selectNone();

		// Options are saved only on convert, so cancelling keeps the previous preferences.
		if( id == 0 ) {
			Preferences prefs = Platform.getPreferences();
			PreferencesUtils.putBooleanOrRemove( prefs, KEY_GENERATE_CODE, generateCodeCheckBox.isSelected(), true );
			PreferencesUtils.putBooleanOrRemove( prefs, KEY_EXTEND_CONTAINER, extendContainerCheckBox.isSelected(), false );
			PreferencesUtils.putBooleanOrRemove( prefs, KEY_DELETE_OLD, deleteOldCheckBox.isSelected(), false );
			PreferencesUtils.putBooleanOrRemove( prefs, KEY_OPEN_FORMS, openFormsCheckBox.isSelected(), true );
		}

		// Passed to the superclass for every id, including the select/deselect ids.
		super.handleButton( id );
	}

	@Override
	public void onClosed( int id ) {
		// cancel background check
		if( worker != null )
			worker.cancel();

		super.onClosed( id );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		messageLabel = new JLabel();
		generateCodeCheckBox = new CheckBox();
		extendContainerCheckBox = new CheckBox();
		deleteOldCheckBox = new CheckBox();
		openFormsCheckBox = new CheckBox();
		filesPanel = new JPanel();
		filesLabel = new MnemonicLabel();
		scrollPane = new ScrollPane();
		formsTable = new PropertyTable();

		//======== this ========
		setTitle("Convert to JFormDesigner Form");
		Container contentPane = getContentArea();
		// The content area has a single growing column; the rows hold the message, the four
		// options and the file panel.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[]para" +
			"[]" +
			"[]" +
			"[]" +
			"0[grow,fill]"));

		//---- messageLabel ----
		messageLabel.setText("Convert {0} form{0,choice,0#s|1#|1<s} to JFormDesigner form{0,choice,0#s|1#|1<s}?");
		// The pattern uses a choice format to pluralise "form" from the count, filled in by
		// updateCount.
		contentPane.add(messageLabel, "cell 0 0");

		//---- generateCodeCheckBox ----
		generateCodeCheckBox.setMnemonicText("&Generate Java code");
		// Re-evaluates the extend option whenever code generation is toggled.
		generateCodeCheckBox.addActionListener(e -> updateExtendEnabled());
		contentPane.add(generateCodeCheckBox, "cell 0 1,alignx left,growx 0");

		//---- extendContainerCheckBox ----
		extendContainerCheckBox.setMnemonicText("&Form class extends top-level container (IntelliJ IDEA forms only)");
		contentPane.add(extendContainerCheckBox, "cell 0 2,alignx left,growx 0");

		//---- deleteOldCheckBox ----
		deleteOldCheckBox.setMnemonicText("D&elete old form files");
		contentPane.add(deleteOldCheckBox, "cell 0 3,alignx left,growx 0");

		//---- openFormsCheckBox ----
		openFormsCheckBox.setMnemonicText("&Open converted forms");
		contentPane.add(openFormsCheckBox, "cell 0 4,alignx left,growx 0");

		//======== filesPanel ========
		{
			// The top inset spaces the file panel from the options above it.
			filesPanel.setLayout(new MigLayout(
				"insets para 0 0 0",
				// columns
				"[grow,fill]",
				// rows
				"[][grow,fill]"));

			//---- filesLabel ----
			filesLabel.setLabelFor(formsTable);
			filesLabel.setMnemonicText("For&m files:");
			filesPanel.add(filesLabel, "cell 0 0");

			//---- formsTable ----
			formsTable.setPreferredScrollableSize(new Dimension(500, 150));
			// The table sits in the ScrollPane so that status messages can be shown over it while
			// checking.
			scrollPane.setViewportView(formsTable);
			filesPanel.add(scrollPane, "cell 0 1");
		}
		contentPane.add(filesPanel, "cell 0 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	final JProgressBar progressBar = new JProgressBar();
	/**
	 * progressBar is created at declaration rather than in initComponents, so it exists before
	 * addButtons places it and the worker updates it.
	 */
	private JLabel messageLabel;
	private CheckBox generateCodeCheckBox;
	private CheckBox extendContainerCheckBox;
	private CheckBox deleteOldCheckBox;
	private CheckBox openFormsCheckBox;
	private JPanel filesPanel;
	private MnemonicLabel filesLabel;
	ScrollPane scrollPane;
	PropertyTable formsTable;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
