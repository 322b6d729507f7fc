/*
 * Edits a DesignContext's localization: bundle name, bundle file, key prefix and an
 * auto-externalize switch, above an editable table of bundle strings. The table shows a
 * DefaultBundleModel built from the I18nSettings until the bundle chooser reports a "bundleFile"
 * change, which swaps in a BundleFileModel for that file; the locale add and remove buttons stay
 * disabled while a file model is shown. Field edits reach I18nSettings through hasHelp, which the
 * apply button and accept both call.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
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
 * DIALOG: Dialog to edit localization settings and resource bundles.
 */
public class LocalizeDialog extends HeaderDialog implements ActionListener, PropertyChangeListener,
		VetoableChangeListener
{
	/**
	 * Widths are unscaled pixels and are always passed through UIScaler.scale2().
	 */
	private static final int WIDTH_NAME_COLUMN = 200;
	private static final int WIDTH_VALUE_COLUMN = 170;
	private static final int WIDTH_LOCALE_COLUMN = 100;
	private static final int WIDTH_DEFAULT_COLUMN = 101;

	/**
	 * Preference key for the show-active-only box, read in init with a default of true and written
	 * in actionPerformed.
	 */
	private static final String SHOW_ACTIVE_ONLY_KEY = "localizedialog.showactiveonly"; //NON-NLS

	private DesignContext resourceBundle;

	/**
	 * Model currently in the table, always defaultTableModel or bundleFileModel.
	 */
	BundleTableModel tableModel;
	private DefaultBundleModel defaultTableModel;
	/**
	 * Null until a bundle file is chosen; the dialog disposes it when it is replaced and when the
	 * dialog closes.
	 */
	private BundleFileModel bundleFileModel;

	/**
	 * Holds the hint label's original text, captured on the first setTableModel call that finds
	 * the buttons, so it can be restored after the warning text.
	 */
	private String defaultColumnHeader;
	private JButton addLocaleButton;
	private JButton removeLocaleButton;

	private TextField bundleNameField;
	private BundleChooser bundleChooser;
	private TextField bundleFileField;
	private TextField prefixField;
	private CheckBox autoExternalizeBox;

	KeyAwareTable stringsTable;
	private JLabel hintLabel;
	private CheckBox showActiveOnlyBox;

	/**
	 * Any owner window that is not a Dialog is cast to Frame.
	 */
	public static LocalizeDialog create( Component component, DesignContext resourceBundle )
	{
		Window owner = windowOf( component );
		if( owner instanceof Dialog )
			return new LocalizeDialog( (Dialog) owner, resourceBundle );
		else
			return new LocalizeDialog( (Frame) owner, resourceBundle );
	}

    LocalizeDialog( Frame owner, DesignContext resourceBundle )
	{
		super( owner );
		init( resourceBundle );
	}

    LocalizeDialog( Dialog owner, DesignContext resourceBundle )
	{
		super( owner );
		init( resourceBundle );
	}

	/**
	 * Order matters: components must exist before the chooser is set up and listeners are
	 * attached, and showActiveOnlyBox must be set before setTableModel reads it. InitTask is
	 * queued with invokeLater, so it runs on the event thread after the code that created the
	 * dialog has finished.
	 */
	private void init( DesignContext resourceBundle ) {
		this.resourceBundle = resourceBundle;

		initComponents();

		setHelpTopic( "ui.localization.localize" );

		bundleChooser.init( resourceBundle.getProject(), resourceBundle.getBeanSource() );
		bundleChooser.addVetoableChangeListener( this );
		bundleChooser.addPropertyChangeListener( this );

		I18nSettings i18n = resourceBundle.getI18nSettings();

		String prefix = i18n.getPrefix();
		// Without a bundle name, the prefix shown comes from the bean source's default instead of
		// the stored prefix.
		if( !i18n.hasBundleName() ) {
			FileEntry bfile = resourceBundle.getBeanSource();
			if( bfile != null )
				prefix = bfile.getDefaultPrefix();
		}

		bundleNameField.setText( i18n.getBundleName() );
		bundleFileField.setText( i18n.getBundleFile() );
		prefixField.setText( prefix );
		autoExternalizeBox.setSelected( i18n.isAutoExternalize() );
		showActiveOnlyBox.setSelected( AppContext.getPreferences().getBoolean( SHOW_ACTIVE_ONLY_KEY, true ) );

		stringsTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		stringsTable.getColumnModel().getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		stringsTable.setDefaultRenderer( Object.class, new ValueCellRenderer( this, true ) );
		stringsTable.getTableHeader().setDefaultRenderer( new LocalizeHeaderRenderer() );

		defaultTableModel = new DefaultBundleModel( i18n );
		setTableModel( defaultTableModel );

		showActiveOnlyBox.addActionListener( this );

		EventQueue.invokeLater( new InitTask( this ) );
	}

	/**
	 * Widths and the first column's sort-icon header renderer are set on the columns present after
	 * setModel, and the button and hint part runs only once fillButtonBar has created the buttons.
	 * Example: with the default model the hint keeps its original text and both locale buttons are
	 * enabled; with a file model it shows a warning text and icon and both buttons are disabled.
	 */
	private void setTableModel( BundleTableModel newTableModel ) {
		tableModel = newTableModel;
		tableModel.setActiveOnly( showActiveOnlyBox.isSelected() );
		stringsTable.setModel( tableModel );

		// set column sizes and renderer
		TableColumnModel columnModel = stringsTable.getColumnModel();
		Enumeration<?> e = columnModel.getColumns();
		// first column
		((TableColumn) e.nextElement()).setPreferredWidth( UIScaler.scale2( WIDTH_NAME_COLUMN ) );
		// other columns
		while( e.hasMoreElements() )
			((TableColumn) e.nextElement()).setPreferredWidth( UIScaler.scale2( WIDTH_VALUE_COLUMN ) );

		// set renderer that draws sort icon
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		headerRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) ); //NON-NLS
		columnModel.getColumn( 0 ).setHeaderRenderer( headerRenderer );

		if( addLocaleButton != null ) {
			// enable/disable buttons depending on type of table model
			boolean allowLocales = newTableModel == defaultTableModel;

			if( defaultColumnHeader == null )
				defaultColumnHeader = hintLabel.getText();

			hintLabel.setText( allowLocales ? defaultColumnHeader :
				BundleMessages.getText( 4 ) );
			hintLabel.setIcon( allowLocales ? null :
				IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_warning.png" ) );

			addLocaleButton.setEnabled( allowLocales );
			removeLocaleButton.setEnabled( allowLocales );
		}
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		addLocaleButton = createButton( 100, BundleMessages.getText( 1 ) );
		removeLocaleButton = createButton( 101, BundleMessages.getText( 2 ) );

		if( !resourceBundle.getI18nSettings().hasBundleName() ) {
			addLocaleButton.setEnabled( false );
			removeLocaleButton.setEnabled( false );
		}

		buttonBar.addButton( addLocaleButton );
		buttonBar.addGlue();
		buttonBar.addButton( removeLocaleButton );
		buttonBar.addGlue();
		fillStandardButtons( buttonBar );
	}

    @Override
	protected void dispatchButton( int buttonId ) {
		if(
		buttonId == 100) { // add locale
			// The wait cursor covers only the creation of AddLocaleDialog, which is given the
			// current locales.
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			AddLocaleDialog dlg = AddLocaleDialog.create( this, tableModel.getLocales() );
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			if( dlg.showAndGetResult() != 0 )
				return;

			Locale newLocale = dlg.getSelectedLocale();
			Locale baseLocale = dlg.getBaseLocale();
			int modelColumn = tableModel.addLocale( newLocale, baseLocale );

			TableColumnModel columnModel = stringsTable.getColumnModel();

			// increment model index of all columns right of new column
			for( int i = modelColumn; i < columnModel.getColumnCount(); i++ )
				columnModel.getColumn( i ).setModelIndex( i + 1 );

			// add new column
			TableColumn newColumn = new TableColumn( modelColumn );
			newColumn.setHeaderValue( tableModel.getColumnName( modelColumn ) );
			newColumn.setPreferredWidth( UIScaler.scale2( WIDTH_VALUE_COLUMN ) );
			columnModel.addColumn( newColumn );

			// move new column to its model position
			columnModel.moveColumn( columnModel.getColumnCount() - 1, modelColumn );

			Rectangle cellRect = stringsTable.getCellRect( 0, modelColumn, true );
			stringsTable.scrollRectToVisible( cellRect );
		} else if(
		buttonId == 101) { // remove locale
			RemoveLocaleDialog dlg = RemoveLocaleDialog.create( this, tableModel.getLocales() );
			if( dlg.showAndGetResult() != 0 )
				return;

			Locale removeLocale = dlg.getSelectedLocale();
			// A locale the model does not know ends the command with nothing changed.
			int modelColumn = tableModel.indexOfLocale( removeLocale );
			if( modelColumn < 0 )
				return;

			TableColumnModel columnModel = stringsTable.getColumnModel();

			// decrement model index of all columns right of removed column
			for( int i = modelColumn + 1; i < columnModel.getColumnCount(); i++ )
				columnModel.getColumn( i ).setModelIndex( i - 1 );

			// remove column
			columnModel.removeColumn( columnModel.getColumn( modelColumn ) );
		} else if(
		buttonId == 8) {
			// apply changes from dialog
			hasHelp();

			// refresh strings table
			if( tableModel != defaultTableModel ) {
				// bundleFileModel is not disposed here; it stays alive until the chooser picks
				// another file or the dialog closes.
				defaultTableModel = new DefaultBundleModel( resourceBundle.getI18nSettings() );
				setTableModel( defaultTableModel );
			}
		} else
			super.dispatchButton( buttonId );
	}

    @Override
	public void accept() {
		// apply changes before closing the dialog
		if( !hasHelp() )
			return;

		super.accept();
	}

	/**
	 * Sets all changes to i18n settings (if any).
	 *
	 * @return <code>true</code> if all changes have been applied
	 *		successfully, or no changes have been done
	 */
	private boolean hasHelp() {
		I18nSettings i18n = resourceBundle.getI18nSettings();

		String bundleName = bundleNameField.getText();
		boolean autoExternalize = autoExternalizeBox.isSelected();
		// The prefix is normalized before the comparison, so it is compared in the same form that
		// gets stored.
		String prefix = StringUtils.normalize( prefixField.getText() );

		// Only a change in name, auto-externalize or prefix asks for confirmation; otherwise the
		// settings stay as they are.
		if( !StringUtils.equals( (Object) bundleName, (Object) i18n.getBundleName() ) ||
			autoExternalize != i18n.isAutoExternalize() ||
			!StringUtils.equals( (Object) prefix, (Object) i18n.getPrefix() ) )
		{
			// give up if changes are not confirmed
			if( !resourceBundle.confirmChanges() )
				return false;

			// apply changes in dialog
			boolean wasBundleSet = i18n.hasBundleName();

			// wasBundleSet is read before setBundleName, so the event fires only when a bundle
			// name is set for the first time.
			i18n.setBundleName( bundleName );
			i18n.setAutoExternalize( autoExternalize );
			i18n.setPrefix( prefix );

			// notify listeners if bundle name was not set before
			if( !wasBundleSet )
				i18n.fireChange( MessageUtils.BUNDLE_CHANGED, null, true );
		}

		// The refresh runs even when nothing changed, so applying also reloads the table.
		tableModel.refresh();

		return true;
	}

    @Override
	protected void closeWith( int buttonID ) {
		if( bundleFileModel != null )
			bundleFileModel.dispose();

		super.closeWith( buttonID );
	}

    @Override
	public void actionPerformed( ActionEvent e ) {
		boolean active = showActiveOnlyBox.isSelected();
		tableModel.setActiveOnly( active );

		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), SHOW_ACTIVE_ONLY_KEY, active, true );
	}

    @Override
	public void vetoableChange( PropertyChangeEvent e ) {
		if( "bundleName".equals( e.getPropertyName() ) ) //NON-NLS
			tableModel.refresh();
	}

    @Override
	public void propertyChange( PropertyChangeEvent e ) {
		// create a model for selected resource bundle file and show it in the table
		if( "bundleFile".equals( e.getPropertyName() ) ) { //NON-NLS
			FileEntry newValue = (FileEntry) e.getNewValue();
			// The old model is disposed only after the new one is installed, so the table is never
			// left showing a disposed model.
			BundleFileModel oldModel = bundleFileModel;

			bundleFileModel = new BundleFileModel( newValue, resourceBundle.getClassLoader() );
			setTableModel( bundleFileModel );

			if( oldModel != null )
				oldModel.dispose();
		}
	}

	/**
	 * Column 0 is a fixed indent, so the section headers span all four columns while the fields
	 * start at column 1; the prefix field and the auto-externalize box share cell 2 3.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		SectionHeader sectionHeader1 = new SectionHeader();
		MnemonicLabel nameLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		bundleChooser = new BundleChooser();
		JLabel compLabel = new JLabel();
		bundleFileField = new TextField();
		MnemonicLabel prefixLabel = new MnemonicLabel();
		prefixField = new TextField();
		autoExternalizeBox = new CheckBox();
		SectionHeader sectionHeader2 = new SectionHeader();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		TableScrollPane stringsTableScrollPane = new TableScrollPane();
		stringsTable = new StringsTable(this);
		hintLabel = new JLabel();
		showActiveOnlyBox = new CheckBox();

		//======== this ========
		setTitle("Localize");
		setHeaderDescription("Edit localization settings, resource bundle strings or add new locales.");
		setHeaderTitle("Localization settings and resource bundles");
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[][grow,fill][fill]",
			// rows
			"[center][center][center][center]" +
			"para" +
			"[center][center][grow,fill][center][center]"));

		//---- sectionHeader1 ----
		sectionHeader1.setHeaderText("Localization settings");
		contentPane.add(sectionHeader1, "cell 0 0 4 1");

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("&Resource bundle name:");
		nameLabel.setLabelFor(bundleNameField);
		contentPane.add(nameLabel, "cell 1 1");

		//---- bundleNameField ----
		bundleNameField.setEditable(false);
		bundleNameField.setSelectAllOnFocus(true);
		bundleNameField.setCopyable(true);
		contentPane.add(bundleNameField, "cell 2 1");

		//---- bundleChooser ----
		bundleChooser.setNameField(bundleNameField);
		bundleChooser.setFileField(bundleFileField);
		contentPane.add(bundleChooser, "cell 3 1");

		//---- compLabel ----
		compLabel.setText("Resource bundle file:");
		contentPane.add(compLabel, "cell 1 2");

		//---- bundleFileField ----
		bundleFileField.setEditable(false);
		contentPane.add(bundleFileField, "cell 2 2 2 1");

		//---- prefixLabel ----
		prefixLabel.setTextWithMnemonic("&Prefix for generated keys:");
		prefixLabel.setLabelFor(prefixField);
		contentPane.add(prefixLabel, "cell 1 3");

		//---- prefixField ----
		prefixField.setColumns(20);
		contentPane.add(prefixField, "cell 2 3 2 1,growx");

		//---- autoExternalizeBox ----
		autoExternalizeBox.setTextWithMnemonic("Auto-e&xternalize strings");
		contentPane.add(autoExternalizeBox, "cell 2 3 2 1,gapx unrel");

		//---- sectionHeader2 ----
		sectionHeader2.setHeaderText("Resource bundles");
		contentPane.add(sectionHeader2, "cell 0 4 4 1");

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic("&Strings:");
		stringsLabel.setLabelFor(stringsTable);
		contentPane.add(stringsLabel, "cell 1 5 2 1");

		//======== tableScrollPane1 ========
		{

			//---- stringsTable ----
			stringsTable.setViewportSize(new Dimension(650, 250));
			stringsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			stringsTable.setRowSelectionAllowed(false);
			stringsTable.setSurrendersFocusOnKeystroke(true);
			stringsTableScrollPane.setViewportView(stringsTable);
		}
		contentPane.add(stringsTableScrollPane, "cell 1 6 3 1,growx");

		//---- hintLabel ----
		hintLabel.setText("The above table is editable. Select a cell and start typing. Use RETURN to commit, ESC to cancel and arrow keys to move selection.");
		contentPane.add(hintLabel, "cell 1 7 3 1,wmin 300");

		//---- showActiveOnlyBox ----
		showActiveOnlyBox.setTextWithMnemonic("Show only strings &used in active form");
		contentPane.add(showActiveOnlyBox, "cell 1 8 2 1");
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}
}
