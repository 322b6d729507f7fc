/*
 * Shows a form's localization settings (bundle name, bundle file, key prefix, auto-externalize)
 * above an editable strings table. The table's first column holds keys and each further column
 * holds one locale. Normally the table shows a ResourceBundleTableModel for the form's active
 * bundle. Choosing a bundle file in the bundle chooser swaps in a ReadOnlyBundleTableModel, which
 * disables the locale buttons and shows a warning hint. Adding or removing a locale changes both
 * the table model and the view's column model while keeping their model indexes in step, and
 * applyChanges writes changed settings to the I18nManager and commits table edits.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to localize a form.
 */
public class LocalizeDialog
	extends StandardDialog
{
	/**
	 * Unscaled pixel widths, scaled with UIScaler before use. The primary width is for column 0,
	 * the key column.
	 */
	private static final int PRIMARY_COLUMN_WIDTH = 200;
	/**
	 * Preferred width for every locale column, used in setTableModel and for columns added later.
	 */
	private static final int COLUMN_WIDTH = 170;

	/**
	 * Button IDs for the two locale buttons, dispatched in handleButton.
	 */
	private static final int ADD_LOCALE_ID = 100;
	private static final int REMOVE_LOCALE_ID = 101;

	/**
	 * Preferences key for the checkbox state, read with a default of true.
	 */
	private static final String SHOW_ACTIVE_ONLY_KEY = "localizedialog.showactiveonly";

	private DesignContext localizationContext;

	/**
	 * The model the table currently shows. It is package-private because LocalizeTableCellRenderer
	 * reads it for inherited locales and undefined keys.
	 */
	LocaleTableModel tableModel;
	/**
	 * Model for the form's active bundle. handleButton replaces it with a fresh instance after
	 * applying while another model is shown.
	 */
	private ResourceBundleTableModel activeTableModel;
	/**
	 * Model for the last bundle file picked in the chooser, or null. It is notified in close and
	 * when it is replaced.
	 */
	private ReadOnlyBundleTableModel fileTableModel;
	/**
	 * The original hint text, saved the first time setTableModel runs with the buttons present, so
	 * that switching back to the active model restores it.
	 */
	private String hintText;

	/**
	 * Null until addButtons creates them; setTableModel skips the button and hint update while
	 * they are null.
	 */
	private JButton addLocaleButton;
	private JButton removeLocaleButton;

	public LocalizeDialog(Component owner, DesignContext context ) {
		super( owner );
		localizationContext = context;

		initComponents();
		setHelpId( "ui.localization.localize" );
		bundleChooser.setContext( context.getProject(), context.getFormFile() );

		// listen to bundle chooser
		bundleChooser.addVetoableChangeListener( this::onBundleNameChanged );
		bundleChooser.addPropertyChangeListener( this::onBundleFileChanged );

		// init localization settings from localization manager
		I18nManager i18n = context.getI18nManager();
		String prefix = i18n.getKeyPrefix();
		if( !i18n.isI18nActive() ) {
			// if there is no localization information in form, then default prefix
			// is form file name
			FileEntry file = context.getFormFile();
			// Without a form file the prefix stays as getKeyPrefix returned it.
			if( file != null )
				prefix = file.getBaseName();
		}
		bundleNameField.setText( i18n.getBundleBaseName() );
		bundleFileField.setText( i18n.getBundleFileName() );
		prefixField.setText( prefix );
		autoExternalizeCheckBox.setSelected( i18n.isAutoExternalize() );
		showActiveOnlyCheckBox.setSelected( AppContext.getPreferences().getBoolean( SHOW_ACTIVE_ONLY_KEY, true ) );

		// allow only single row and column selection
		stringsTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		stringsTable.getColumnModel().getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		// cell renderer for strings
		stringsTable.setDefaultRenderer( Object.class, new LocalizeTableCellRenderer( this, true ) );

		// use special cell renderer for table header
		stringsTable.getTableHeader().setDefaultRenderer( new LocaleCellRenderer() );

		// use active bundle
		activeTableModel = new ResourceBundleTableModel( i18n );
		// setTableModel also sets the column widths and the key header renderer, so these are
		// redone on every model switch.
		setTableModel( activeTableModel );

		showActiveOnlyCheckBox.addActionListener( e -> {
			boolean showActiveOnly = showActiveOnlyCheckBox.isSelected();
			// The checkbox state goes to setShowAllKeys on the current model only; setTableModel
			// passes it again to each model it installs.
			tableModel.setShowAllKeys( showActiveOnly );
			PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), SHOW_ACTIVE_ONLY_KEY, showActiveOnly, true );
		} );

		// Deferred to a later event so it runs after construction. Nothing is selected when the
		// table has no rows. Column 1 is the first locale column after the key column.
		EventQueue.invokeLater( () -> {
			if( stringsTable.getRowCount() > 0 ) {
				// select first cell in table
				stringsTable.setColumnSelectionInterval( 1, 1 );
				stringsTable.setRowSelectionInterval( 0, 0 );

				stringsTable.requestFocusInWindow();
			}
		} );
	}

	private void setTableModel( LocaleTableModel model ) {
		tableModel = model;

		// set table model
		model.setShowAllKeys( showActiveOnlyCheckBox.isSelected() );
		stringsTable.setModel( model );

		// set default column widths for table
		TableColumnModel columnModel = stringsTable.getColumnModel();
		Enumeration<TableColumn> columns = columnModel.getColumns();
		// Expects at least one column. The key column gets the wider width and each remaining
		// column the standard one; at scale 1, a key column plus two locales gives 200, 170 and
		// 170.
		columns.nextElement().setPreferredWidth( UIScaler.scale( PRIMARY_COLUMN_WIDTH ) );
		while( columns.hasMoreElements() )
			columns.nextElement().setPreferredWidth( UIScaler.scale( COLUMN_WIDTH ) );

		// show upward arrow icon at key header
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		headerRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		columnModel.getColumn( 0 ).setHeaderRenderer( headerRenderer );

		// enable/disable add/remove locale buttons and show/hide warning icon
		if( addLocaleButton != null ) {
			// Only the active-bundle model allows locale changes. Any other model, such as the
			// read-only file model, gets BundleMessages text 4 and a warning icon in the hint, and
			// its locale buttons are disabled.
			boolean active = (model == activeTableModel);

			if( hintText == null )
				hintText = hintLabel.getText();
			hintLabel.setText( active ? hintText : BundleMessages.getText( 4 ) );

			hintLabel.setIcon( active ? null : IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" ) );

			addLocaleButton.setEnabled( active );
			removeLocaleButton.setEnabled( active );
		}
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar ) {
		addLocaleButton = createButton( ADD_LOCALE_ID, BundleMessages.getText( 1 ) );
		removeLocaleButton = createButton( REMOVE_LOCALE_ID, BundleMessages.getText( 2 ) );
		// The locale buttons start disabled until localization is active; applyChanges can
		// activate it.
		if( !localizationContext.getI18nManager().isI18nActive() ) {
			// disable add/remove locale buttons if localization is not active
			addLocaleButton.setEnabled( false );
			removeLocaleButton.setEnabled( false );
		}

		// Order in the bar: Add Locale, Remove Locale, the superclass's standard buttons, then
		// Apply.
		buttonBar.addComponent( addLocaleButton );
		buttonBar.gapRelated();
		buttonBar.addComponent( removeLocaleButton );
		buttonBar.gapUnrelated();

		super.addButtons( buttonBar );
		buttonBar.gapUnrelated();
		buttonBar.addComponent( createButton( APPLY_ID, "Apply" ) );
	}

	@Override
	protected void handleButton( int buttonID ) {
		if( buttonID == ADD_LOCALE_ID ) {
			// show "Add Locale" dialog
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			NewLocaleDialog dlg = NewLocaleDialog.forComponent( this, tableModel.getLocales() );
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			if( dlg.showAndGetResult() != 0 )
				return;

			Locale locale = dlg.getNewLocale();
			Locale copyFrom = dlg.getCopyFromLocale();

			// add new locale
			int column = tableModel.addLocale( locale, copyFrom );

			// shift model index of columns behind inserted column
			TableColumnModel columnModel = stringsTable.getColumnModel();
			// Expects view order to equal model order. Example: with key, de and fr at 0 to 2 and
			// a new locale at 2, fr's view column gets model index 3 before the new TableColumn
			// for model index 2 is added.
			for( int i = column; i < columnModel.getColumnCount(); i++ )
				columnModel.getColumn( i ).setModelIndex( i + 1 );

			// add new column to table
			TableColumn tableColumn = new TableColumn( column );
			tableColumn.setHeaderValue( tableModel.getColumnName( column ) );
			tableColumn.setPreferredWidth( UIScaler.scale( COLUMN_WIDTH ) );
			// addColumn appends at the end of the view; moveColumn then puts the column at its
			// model position.
			columnModel.addColumn( tableColumn );

			// move column to correct column index
			columnModel.moveColumn( columnModel.getColumnCount() - 1, column );

			// scroll new column in visible area
			stringsTable.scrollRectToVisible( stringsTable.getCellRect( 0, column, true ) );
		} else if( buttonID == REMOVE_LOCALE_ID ) {
			// show "Delete Locale" dialog
			DeleteLocaleDialog dlg = DeleteLocaleDialog.create( this, tableModel.getLocales() );
			if( dlg.showAndGetResult() != 0 )
				return;

			Locale locale = dlg.getSelectedLocale();

			// remove locale
			int column = tableModel.removeLocale( locale );
			// A negative column means the model removed nothing, so the view is left as it is.
			if( column < 0 )
				return;

			// shift model index of columns behind removed column
			TableColumnModel columnModel = stringsTable.getColumnModel();
			// Example: removing column 1 from key, de and fr remaps the fr column from model index
			// 2 to 1, then removes the de column from the view.
			for( int i = column + 1; i < columnModel.getColumnCount(); i++ )
				columnModel.getColumn( i ).setModelIndex( i - 1 );

			// remove column from table
			columnModel.removeColumn( columnModel.getColumn( column ) );
		} else if( buttonID == 8 ) {
			// Applies without closing. If a file model was shown, a fresh active model is built
			// from the manager so the table shows the active bundle again.
			applyChanges();

			// reset table model to active bundle
			if( tableModel != activeTableModel ) {
				activeTableModel = new ResourceBundleTableModel( localizationContext.getI18nManager() );
				setTableModel( activeTableModel );
			}
		} else
			super.handleButton( buttonID );
	}

	@Override
	public void okPressed() {
		// A false result, when the form cannot be made editable, keeps the dialog open.
		if( !applyChanges() )
			return;

		super.okPressed();
	}

	/**
	 * Applies the changes (localization settings and bundle strings) to the
	 * localization manager.
	 */
	private boolean applyChanges() {
		I18nManager i18n = localizationContext.getI18nManager();
		String bundleBaseName = bundleNameField.getText();
		boolean autoExternalize = autoExternalizeCheckBox.isSelected();
		// An empty prefix is treated as null, so an empty field matches a manager prefix of null.
		String keyPrefix = StringUtils.emptyToNull( prefixField.getText() );

		// Settings are written only when one of the three values differs, and only after
		// ensureEditable agrees.
		if( !StringUtils.equals( bundleBaseName, i18n.getBundleBaseName() ) ||
			autoExternalize != i18n.isAutoExternalize() ||
			!StringUtils.equals( keyPrefix, i18n.getKeyPrefix() ) )
		{
			if( !localizationContext.ensureEditable() )
				return false;

			// set (new) name of bundle, auto-externalize flag and prefix
			// this may activate localization, too
			boolean wasActive = i18n.isI18nActive();
			i18n.setBundleBaseName( bundleBaseName );
			i18n.setAutoExternalize( autoExternalize );
			i18n.setKeyPrefix( keyPrefix );
			if( !wasActive )
				i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
		}

		// set changed strings
		tableModel.commitChanges();

		// Also returns true when no setting changed; the edits in the current table model are
		// committed either way.
		return true;
	}

	@Override
	protected void close( int returnCode ) {
		// Gives the file model a last bundle-changed notice whenever the dialog closes.
		if( fileTableModel != null )
			fileTableModel.notifyBundleChanged();

		super.close( returnCode );
	}

	/**
	 * Listens to changes of the resource bundle name (in bundle chooser).
	 */
	private void onBundleNameChanged( PropertyChangeEvent e ) {
		// commit edited strings
		if( "bundleName".equals( e.getPropertyName() ) )
			tableModel.commitChanges();
	}

	/**
	 * Listens to changes of the resource bundle file (in bundle chooser).
	 */
	private void onBundleFileChanged( PropertyChangeEvent e ) {
		// Each new file builds a new read-only model, and the previous one is notified only after
		// the table has switched away from it.
		if( "bundleFile".equals( e.getPropertyName() ) ) {
			// switch to read-only bundle table
			FileEntry newFile = (FileEntry) e.getNewValue();
			ReadOnlyBundleTableModel oldFileTableModel = fileTableModel;
			fileTableModel = new ReadOnlyBundleTableModel( newFile, localizationContext.getFormModel() );
			setTableModel( fileTableModel );

			if( oldFileTableModel != null )
				oldFileTableModel.notifyBundleChanged();
		}
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

		SectionHeader settingsHeader = new SectionHeader();
		MnemonicLabel bundleNameLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		bundleChooser = new BundleNameAction();
		JLabel bundleFileLabel = new JLabel();
		bundleFileField = new TextField();
		MnemonicLabel prefixLabel = new MnemonicLabel();
		prefixField = new TextField();
		autoExternalizeCheckBox = new CheckBox();
		SectionHeader bundlesHeader = new SectionHeader();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		TableScrollPane stringsScrollPane = new TableScrollPane();
		stringsTable = new LocalizeStringsTable(this);
		hintLabel = new JLabel();
		showActiveOnlyCheckBox = new CheckBox();

		//======== this ========
		setTitle( "Localize" );
		setHeaderMessage( "Edit localization settings, resource bundle strings or add new locales." );
		setHeaderTitle( "Localization settings and resource bundles" );
		Container dialogContentPane = getContentPanel();
		// Column 0 is a fixed indent that only the section headers occupy, since they span all
		// four columns; row 6, holding the table, grows.
		dialogContentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0[][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[grow,fill]" +
			"[center]" +
			"[center]"));

		//---- settingsHeader ----
		settingsHeader.setTitle( "Localization settings" );
		dialogContentPane.add(settingsHeader, "cell 0 0 4 1");

		//---- bundleNameLabel ----
		bundleNameLabel.setMnemonicText( "&Resource bundle name:" );
		bundleNameLabel.setLabelFor( bundleNameField );
		dialogContentPane.add(bundleNameLabel, "cell 1 1");

		//---- bundleNameField ----
		bundleNameField.setEditable( false );
		bundleNameField.setSelectAllOnFocus( true );
		bundleNameField.setTextToolTipEnabled( true );
		dialogContentPane.add(bundleNameField, "cell 2 1");

		//---- bundleChooser ----
		bundleChooser.setBundleNameField( bundleNameField );
		bundleChooser.setBundleDisplayNameField( bundleFileField );
		dialogContentPane.add(bundleChooser, "cell 3 1");

		//---- bundleFileLabel ----
		bundleFileLabel.setText( "Resource bundle file:" );
		dialogContentPane.add(bundleFileLabel, "cell 1 2");

		//---- bundleFileField ----
		bundleFileField.setEditable( false );
		dialogContentPane.add(bundleFileField, "cell 2 2 2 1");

		//---- prefixLabel ----
		prefixLabel.setMnemonicText( "&Prefix for generated keys:" );
		prefixLabel.setLabelFor( prefixField );
		dialogContentPane.add(prefixLabel, "cell 1 3");

		//---- prefixField ----
		prefixField.setColumns( 20 );
		dialogContentPane.add(prefixField, "cell 2 3 2 1,growx");

		//---- autoExternalizeCheckBox ----
		autoExternalizeCheckBox.setMnemonicText( "Auto-e&xternalize strings" );
		// Shares cell 2 3 with the prefix field and flows after it with an unrelated gap.
		dialogContentPane.add(autoExternalizeCheckBox, "cell 2 3 2 1,gapx unrel");

		//---- bundlesHeader ----
		bundlesHeader.setTitle( "Resource bundles" );
		dialogContentPane.add(bundlesHeader, "cell 0 4 4 1");

		//---- stringsLabel ----
		stringsLabel.setMnemonicText( "&Strings:" );
		stringsLabel.setLabelFor( stringsTable );
		dialogContentPane.add(stringsLabel, "cell 1 5 2 1");

		//======== stringsScrollPane ========
		{

			//---- stringsTable ----
			stringsTable.setPreferredViewportSize( new Dimension(650, 250) );
			// With auto-resize off, the preferred widths from setTableModel are kept and the table
			// scrolls horizontally instead.
			stringsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			stringsTable.setRowSelectionAllowed(false);
			// Typing into a selected cell starts editing and gives the editor focus, matching what
			// the hint text tells the user.
			stringsTable.setSurrendersFocusOnKeystroke(true);
			stringsScrollPane.setViewportView(stringsTable);
		}
		dialogContentPane.add(stringsScrollPane, "cell 1 6 3 1,growx");

		//---- hintLabel ----
		hintLabel.setText( "The above table is editable. Select a cell and start typing. Use RETURN to commit, ESC to cancel and arrow keys to move selection." );
		dialogContentPane.add(hintLabel, "cell 1 7 3 1,wmin 300");

		//---- showActiveOnlyCheckBox ----
		showActiveOnlyCheckBox.setMnemonicText( "Show only strings &used in active form" );
		dialogContentPane.add(showActiveOnlyCheckBox, "cell 1 8 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField bundleNameField;
	private BundleNameAction bundleChooser;
	private TextField bundleFileField;
	private TextField prefixField;
	private CheckBox autoExternalizeCheckBox;
	/**
	 * Declared as KeyAwareTable but holds the LocalizeStringsTable created in initComponents.
	 */
	private KeyAwareTable stringsTable;
	private JLabel hintLabel;
	private CheckBox showActiveOnlyCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
