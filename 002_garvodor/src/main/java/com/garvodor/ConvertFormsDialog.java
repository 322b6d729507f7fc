/*
 * Shows a confirmation dialog for converting form files, with option checkboxes whose state
 * persists in preferences. An optional table of forms can be filled by a background task. The
 * constructor builds the components, hides the table panel, keeps the message pattern and restores
 * the checkboxes from preferences. showForms reveals and configures the table and starts a
 * FormConvertTask, with the controls disabled and an indeterminate progress bar. OK writes the
 * options back to preferences, and closing the dialog cancels a started task.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.InputMap;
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
	 * Preference keys; the constructor reads them with defaults true, false, false and true, and
	 * handleButton passes the same defaults when saving.
	 */
	private static final String GENERATE_CODE_PREF = "convertforms.generatecode";
	private static final String EXTEND_CONTAINER_PREF = "convertforms.extendcontainer";
	private static final String DELETE_OLD_FORMS_PREF = "convertforms.deleteoldforms";
	private static final String OPEN_FORMS_PREF = "convertforms.openforms";

	/**
	 * Ids for the extra buttons, distinct from 0 and 1, which addButtons uses for OK and Cancel.
	 */
	private static final int SELECT_ALL_ID = 100;
	private static final int DESELECT_ALL_ID = 101;

	/**
	 * Package-private, like the table model, task, scroll pane and table, so other classes in the
	 * package can reach them.
	 */
	final JProgressBar progressBar = new JProgressBar();
	private JButton selectAllButton, deselectAllButton, okButton;

	private final String messageFormat;

	FormSelectionTableModel formsTableModel;

	BackgroundTask<Object> conversionTask;

	public ConvertFormsDialog( Component owner ) {
		super( owner );
		initComponents();

		// Hidden until showForms runs; addButtons checks this visibility to decide whether to add
		// the select buttons and progress bar.
		forms_panel.setVisible( false );

		// The label's initial text is a MessageFormat pattern; it is kept here because
		// updateMessage overwrites the label text on every call.
		messageFormat = message_label.getText();

		Preferences prefs = DesignerPreferences.getPreferences();
		generate_code_check.setSelected( prefs.getBoolean( GENERATE_CODE_PREF, true ) );
		extend_container_check.setSelected( prefs.getBoolean( EXTEND_CONTAINER_PREF, false ) );
		delete_old_forms_check.setSelected( prefs.getBoolean( DELETE_OLD_FORMS_PREF, false ) );
		open_forms_check.setSelected( prefs.getBoolean( OPEN_FORMS_PREF, true ) );

		// The extend-container option is usable only while code generation is selected; 688 keeps
		// this in sync on each toggle.
		updateExtendContainerState();
	}

	/**
	 * The pattern's choice suffix gives "s" for 0 and for more than 1, and nothing for 1; n = 1
	 * yields singular wording, while n = 0 or n = 3 yield plural.
	 */
	public void updateMessage( int n ) {
		message_label.setText( MessageFormat.format( messageFormat, n ) );
	}

	public void showForms( FileEntry[] files ) {
		forms_panel.setVisible( true );

		forms_table.setDefaultRenderer( Object.class, new FormTableCellRenderer( true ) );
		forms_table.getTableHeader().setDefaultRenderer( new TableHeaderRenderer() );

		// check/uncheck forms with space key
		InputMap inputMap = forms_table.getInputMap();
		// Space is bound to the table's "toggleChecked" action, which is a
		// RemoveSelectedRowsAction created for this dialog.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), "toggleChecked" );
		forms_table.getActionMap().put( "toggleChecked", new RemoveSelectedRowsAction( this ) );

		// create table model
		formsTableModel = new FormSelectionTableModel();
		forms_table.setModel( formsTableModel );

		// Every model change recounts the checked forms, updates the message, and enables OK only
		// when at least one is checked.
		formsTableModel.addTableModelListener(
			e -> {
				int n = formsTableModel.getSelectedCount();
				updateMessage( n );
				okButton.setEnabled( n > 0 );
			} );

		// set column widths
		TableColumnModel columnModel = forms_table.getColumnModel();
		// Column 0 is fixed at 25 scaled pixels and cannot be resized; columns 1 and 2 only get
		// preferred widths, and column 3 is capped at 100.
		TableColumn column = columnModel.getColumn( 0 );
		column.setPreferredWidth( UIScaler.scale( 25 ) );
		column.setMinWidth( UIScaler.scale( 25 ) );
		column.setMaxWidth( UIScaler.scale( 25 ) );
		column.setResizable( false );

		columnModel.getColumn( 1 ).setPreferredWidth( UIScaler.scale( 150 ) );
		columnModel.getColumn( 2 ).setPreferredWidth( UIScaler.scale( 260 ) );

		column = columnModel.getColumn( 3 );
		column.setPreferredWidth( UIScaler.scale( 65 ) );
		column.setMaxWidth( UIScaler.scale( 100 ) );

		startConversion( files );
	}

	private void startConversion( FileEntry[] files ) {
		// The message starts with the total file count; the table model listener replaces it with
		// the checked count.
		updateMessage( files.length );

		// The placeholder is shown while the table has no rows.
		forms_scrollPane.setPlaceholder( new FormNode( "Please wait...", 0, -1, Colors.PLACEHOLDER ) );
		setControlsEnabled( false );

		progressBar.setIndeterminate( true );

		// Both lists are created here, sized to the file count, and handed to the task.
		ArrayList<String> generated = new ArrayList<>( files.length );
		ArrayList<String> skipped = new ArrayList<>( files.length );
		conversionTask = new FormConvertTask( this, files, generated, skipped );
		conversionTask.execute();
	}

	void setControlsEnabled( boolean enabled ) {
		generate_code_check.setEnabled( enabled );
		extend_container_check.setEnabled( enabled );
		delete_old_forms_check.setEnabled( enabled );
		open_forms_check.setEnabled( enabled );
		// okButton is null until addButtons has run, so this check prevents touching buttons that
		// do not exist yet.
		if( okButton != null ) {
			selectAllButton.setEnabled( enabled );
			deselectAllButton.setEnabled( enabled );
			okButton.setEnabled( enabled );
		}
	}

	private void updateExtendContainerState() {
		extend_container_check.setEnabled( generate_code_check.isSelected() );
	}

	public boolean isGenerateCode() {
		return generate_code_check.isSelected();
	}

	public boolean isExtendContainer() {
		return extend_container_check.isSelected();
	}

	public boolean isDeleteOldForms() {
		return delete_old_forms_check.isSelected();
	}

	public boolean isOpenForms() {
		return open_forms_check.isSelected();
	}

	/**
	 * Hides only the generate-code and extend-container options; delete-old-forms has its own
	 * setter.
	 */
	public void setOptionsVisible( boolean visible ) {
		generate_code_check.setVisible( visible );
		extend_container_check.setVisible( visible );
	}

	public void setDeleteOldFormsVisible( boolean visible ) {
		delete_old_forms_check.setVisible( visible );
	}

	/**
	 * Relies on showForms having created the table model.
	 */
	public FileEntry[] getSelectedForms() {
		return formsTableModel.getSelectedForms();
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar ) {
		// With the forms panel visible, the bar gets the select buttons, a growing progress bar
		// and then the right-aligned buttons; otherwise only the right-aligned buttons.
		if( forms_panel.isVisible() ) {
			selectAllButton = createButton( SELECT_ALL_ID, "&Select All" );
			deselectAllButton = createButton( DESELECT_ALL_ID, "&Deselect All" );
			// If a conversion was already started, the new buttons start disabled to match
			// setControlsEnabled(false).
			if( conversionTask != null ) {
				selectAllButton.setEnabled( false );
				deselectAllButton.setEnabled( false );
			}
			buttonBar.addComponent( selectAllButton );
			buttonBar.gapRelated();
			buttonBar.addComponent( deselectAllButton );
			buttonBar.gapRelated();
			buttonBar.addGrow( progressBar );
			buttonBar.gapRelated();
			buttonBar.pushXAlignRight();
		} else
			buttonBar.pushXAlignRight();

		// Ids 0 and 1 are the OK and Cancel ids that handleButton checks.
		okButton = createButton( 0, okLabel );
		if( conversionTask != null )
			okButton.setEnabled( false );
		buttonBar.addComponentsPlatformOrder(
			okButton,
			createButton( 1, cancelLabel ) );
	}

	@Override
	protected void handleButton( int id ) {
		// The select buttons change the table model; the resulting model event updates the message
		// and OK state.
		if( id == SELECT_ALL_ID )
			formsTableModel.selectAll();
		else if( id == DESELECT_ALL_ID )
			formsTableModel.deselectAll();

		// Options are persisted only on OK; every id, including the custom ones, is still passed
		// to the superclass.
		if( id == 0 ) {
			Preferences prefs = DesignerPreferences.getPreferences();
			PreferencesUtils.putBooleanOrRemove( prefs, GENERATE_CODE_PREF, generate_code_check.isSelected(), true );
			PreferencesUtils.putBooleanOrRemove( prefs, EXTEND_CONTAINER_PREF, extend_container_check.isSelected(), false );
			PreferencesUtils.putBooleanOrRemove( prefs, DELETE_OLD_FORMS_PREF, delete_old_forms_check.isSelected(), false );
			PreferencesUtils.putBooleanOrRemove( prefs, OPEN_FORMS_PREF, open_forms_check.isSelected(), true );
		}

		super.handleButton( id );
	}

	@Override
	public void onClosed( int reason ) {
		// A started conversion is cancelled whatever the close reason.
		if( conversionTask != null )
			conversionTask.cancel();

		super.onClosed( reason );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		message_label = new JLabel();
		generate_code_check = new MnemonicCheckBox();
		extend_container_check = new MnemonicCheckBox();
		delete_old_forms_check = new MnemonicCheckBox();
		open_forms_check = new MnemonicCheckBox();
		forms_panel = new JPanel();
		forms_label = new StyledLabel();
		forms_scrollPane = new TableScrollPane();
		forms_table = new KeyAwareTable();

		//======== this ========
		setTitle( "Convert to JFormDesigner Form" );
		Container contentPane = getContentPanel();
		// Six rows: message, four option checkboxes, and the growing forms panel, with a paragraph
		// gap after the message and no gap before the panel.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]",
			// rows
			"[]para" +
			"[]" +
			"[]" +
			"[]" +
			"[]0" +
			"[grow,fill]" ) );

		//---- message_label ----
		message_label.setText( "Convert {0} form{0,choice,0#s|1#|1<s} to JFormDesigner form{0,choice,0#s|1#|1<s}?" );
		contentPane.add( message_label, "cell 0 0" );

		//---- generate_code_check ----
		generate_code_check.setTextWithMnemonic( "&Generate Java code" );
		generate_code_check.addActionListener( e -> updateExtendContainerState() );
		contentPane.add( generate_code_check, "cell 0 1,alignx left,growx 0" );

		//---- extend_container_check ----
		extend_container_check.setTextWithMnemonic( "&Form class extends top-level container (IntelliJ IDEA forms only)" );
		contentPane.add( extend_container_check, "cell 0 2,alignx left,growx 0" );

		//---- delete_old_forms_check ----
		delete_old_forms_check.setTextWithMnemonic( "D&elete old form files" );
		contentPane.add( delete_old_forms_check, "cell 0 3,alignx left,growx 0" );

		//---- open_forms_check ----
		open_forms_check.setTextWithMnemonic( "&Open converted forms" );
		contentPane.add( open_forms_check, "cell 0 4,alignx left,growx 0" );

		//======== forms_panel ========
		{
			// The panel stacks its label above the scroll pane, and the scroll pane's row takes
			// the remaining height.
			forms_panel.setLayout( new MigLayout(
				"insets para fw fw fw",
				// columns
				"[grow,fill]",
				// rows
				"[]" +
				"[grow,fill]" ) );

			//---- forms_label ----
			forms_label.setLabelFor( forms_table );
			forms_label.setTextWithMnemonic( "For&m files:" );
			forms_panel.add( forms_label, "cell 0 0" );

			//======== forms_scrollPane ========
			{

				//---- forms_table ----
				forms_table.setPreferredScrollSize( new Dimension( 500, 150 ) );
				// The table asks for a 500 by 150 scroll viewport as its preferred size.
				forms_scrollPane.setViewportView( forms_table );
			}
			forms_panel.add( forms_scrollPane, "cell 0 1" );
		}
		contentPane.add( forms_panel, "cell 0 5" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel message_label;
	private MnemonicCheckBox generate_code_check;
	private MnemonicCheckBox extend_container_check;
	private MnemonicCheckBox delete_old_forms_check;
	private MnemonicCheckBox open_forms_check;
	private JPanel forms_panel;
	private StyledLabel forms_label;
	/**
	 * Package-private so classes outside the dialog in this package can use the scroll pane and
	 * table.
	 */
	TableScrollPane forms_scrollPane;
	KeyAwareTable forms_table;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
