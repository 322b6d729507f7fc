/*
 * Shows a searchable table of resource bundle keys with their values in the current locale, and
 * lets the user pick, add or remove a key. Typing in the search field, switching the
 * key/value/both radios, or toggling the case or prefix box all call updateFilter. updateFilter
 * refilters the BundleTableModel and tries to keep the prior selection at the same scroll offset.
 * Arrow and page keys pressed in the search field are forwarded to the table, while Insert and
 * Delete anywhere in the content run the add and remove actions. Search options and dialog size
 * are read from preferences when the dialog is built and written back when it closes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for choosing a resource bundle key.
 */
@SuppressWarnings("serial")
public class KeyChooserDialog
	extends HeaderDialog
	implements ActionListener, ChangeListener, ListSelectionListener
{
	/**
	 * Preference keys under which the dialog size and the search options persist between openings
	 * of the dialog.
	 */
	private static final String PREF_SIZE = "chooser.key.size";
	private static final String PREF_SEARCH_FOR = "chooser.key.searchfor";
	private static final String PREF_CASE_SENSITIVE = "chooser.key.casesensitive";
	private static final String PREF_FILTER_PREFIX = "chooser.key.filterkeyprefix";

	private static final int ADD_BUTTON_ID = 100;
	private static final int REMOVE_BUTTON_ID = 101;

	/**
	 * Action-map keys that tie the Insert and Delete keystrokes to the new-key and remove-key
	 * actions.
	 */
	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";

	I18nManager settings;
	/**
	 * Package-visible because KeyCellRenderer reads the locale of each cell from this model.
	 */
	BundleTableModel bundleModel;
	/**
	 * The active form's key prefix with the project's key separator appended, or null when the
	 * form has none. It is passed to the filter only while prefixBox is checked.
	 */
	private String keyPrefix;

	/**
	 * These actions are shared by the key bindings and the button bar buttons. Disabling
	 * removeKeyAction therefore also stops the Delete key from running it.
	 */
	private final NewKeyAction newKeyAction = new NewKeyAction( this );
	private final RemoveKeyAction removeKeyAction = new RemoveKeyAction( this );

	private JButton addButton;
	private JButton removeButton;

	/**
	 * Picks the constructor that matches the owner's window type; any window that is not a Dialog
	 * is cast to Frame.
	 */
	static public KeyChooserDialog create( Component owner, DesignContext context ) {
		Window window = windowOf( owner );
		if( window instanceof Dialog )
			return new KeyChooserDialog( (Dialog)window, context );
		else
			return new KeyChooserDialog( (Frame)window, context );
	}

	/**
	 * Creates a dialog for selecting a bundle key.
	 * @param owner the frame that should be the owner of this dialog
	 */
	KeyChooserDialog( Frame owner, DesignContext context ) {
		super( owner );
		initialize( context );
	}

	/**
	 * Creates a dialog for selecting a bundle key.
	 * @param owner the dialog that should be the owner of this dialog
	 */
	KeyChooserDialog( Dialog owner, DesignContext context ) {
		super( owner );
		initialize( context );
	}

	private void initialize( DesignContext context ) {
		// buildComponents creates every field used below, so it must run before any binding,
		// renderer or listener refers to them.
		buildComponents();
		setHelpTopic( "ui.localization.choose_key" );

		// register key bindings to add and remove keys
		JComponent content = (JComponent) getContentPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Insert and Delete work whichever child of the
		// content pane has focus.
		InputMap contentInputMap = content.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		contentInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		contentInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		ActionMap contentActionMap = content.getActionMap();
		contentActionMap.put( ADD_ACTION_KEY, newKeyAction );
		contentActionMap.put( REMOVE_ACTION_KEY, removeKeyAction );

		// register key bindings to move key selection
		bindKey( KeyEvent.VK_UP, "selectPreviousRow" );
		bindKey( KeyEvent.VK_DOWN, "selectNextRow" );
		bindKey( KeyEvent.VK_PAGE_UP, "scrollUpChangeSelection" );
		bindKey( KeyEvent.VK_PAGE_DOWN, "scrollDownChangeSelection" );

		// setup table
		table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// A single renderer serves every column and greys out the cells for which the model
		// reports a locale.
		table.setDefaultRenderer( Object.class, new KeyCellRenderer( this, true ) );
		table.addMouseListener(new TableClickListener(this));

		// create model with localization table
		settings = context.getI18nManager();
		Locale activeLocale = context.getCurrentLocale();
		// The model holds keys and values for the active locale; the locale column header below
		// shows that locale's flag.
		bundleModel = new BundleTableModel( settings, activeLocale );
		table.setModel( bundleModel );

		// Header renderers and widths are set only after setModel, because with JTable's default
		// column auto-creation, setModel replaces the column model's columns.
		TableColumnModel columnModel = table.getColumnModel();

		// setup key column
		TableHeaderRenderer keyHeaderRenderer = new TableHeaderRenderer();
		keyHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		keyHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		keyHeaderRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		columnModel.getColumn( 0 ).setHeaderRenderer( keyHeaderRenderer );
		// Preferred widths are scaled, so the 100:200 proportion of key to value column holds at
		// any UI scale.
		columnModel.getColumn( 0 ).setPreferredWidth( UIScaler.scale2(100) );

		// setup locale column
		TableHeaderRenderer localeHeaderRenderer = new TableHeaderRenderer();
		localeHeaderRenderer.setIcon( MessageUtils.getFlagIcon( activeLocale ) );
		columnModel.getColumn( 1 ).setHeaderRenderer( localeHeaderRenderer );
		columnModel.getColumn( 1 ).setPreferredWidth( UIScaler.scale2(200) );

		// get key prefix of active form
		keyPrefix = StringUtils.nullIfEmpty( settings.getKeyPrefix() );
		if( keyPrefix != null ) {
			// Example: prefix "login" with separator "." gives "login.". That string also fills
			// the {0} placeholder in the prefix checkbox text. Without a prefix, the checkbox is
			// hidden and hidemode 3 removes its row.
			keyPrefix = keyPrefix + I18nSettings.load( context.getProject() ).getKeySeparator();

			// set key prefix in "only show keys..." checkbox
			prefixBox.setText( MessageFormat.format( prefixBox.getText(), keyPrefix ) );
		} else
			prefixBox.setVisible( false );

		// add listeners
		table.getSelectionModel().addListSelectionListener( this );
		// Every search option change reaches updateFilter through stateChanged or actionPerformed;
		// table selection changes reach updateButtons through valueChanged.
		searchField.addChangeListener( this );
		keyRadio.addActionListener( this );
		valueRadio.addActionListener( this );
		bothRadio.addActionListener( this );
		caseSensitiveBox.addActionListener( this );
		prefixBox.addActionListener( this );

		// load preferences
		loadPreferences();
	}

	/**
	 * Binds a keystroke in the search field to a ForwardAction that runs the table's action of the
	 * same name. For example, Down runs the table's selectNextRow while focus stays in the search
	 * field.
	 */
	private void bindKey( int keyCode, String actionKey ) {
		searchField.getInputMap().put( KeyStroke.getKeyStroke( keyCode, 0 ), actionKey );
		searchField.getActionMap().put( actionKey, new ForwardAction( this, actionKey ) );
	}

	/**
	 * Returns the key selected by the user in the key chooser.
	 * Returns null if no key was selected.
	 */
	public String getSelectedKey() {
		// The table row indexes bundleModel directly; column 0 holds the key.
		int row = table.getSelectedRow();
		return (row >= 0)
			? (String) bundleModel.getValueAt( row, 0 )
			: null;
	}

	/**
	 * Selects the specified key in the key chooser.
	 */
	public void selectKey( String key ) {
		if( key == null )
			return;

		// A negative index, as for a key the model does not have, leaves the selection and buttons
		// unchanged.
		int i = bundleModel.indexOfKey( key );
		if( i >= 0 ) {
			table.setRowSelectionInterval( i, i );

			updateButtons();

			// schedule for scrolling the selected row to be visible
			Rectangle selectedRect = table.getCellRect( i, 0, true );
			// Scrolling runs later on the event dispatch thread through ScrollToRectTask; the
			// target rectangle is computed now.
			EventQueue.invokeLater( new ScrollToRectTask(this, selectedRect ) );
		}
	}

	/**
	 * Refilters the model from the current search options while keeping the selected entry and its
	 * position on screen. Example: a selected row 40 px below the top of the viewport is found
	 * again after filtering and scrolled so it is still 40 px below the top.
	 */
	private void updateFilter() {
		// remember selected row and distance from top of view
		int r = -1;
		int distToTop = -1;
		int selectedRow = table.getSelectedRow();
		if( selectedRow >= 0 ) {
			// Stored as a model row because view row numbers shift once the filter is applied.
			r = bundleModel.toModelRow( selectedRow );

			Rectangle selectedRect = table.getCellRect( selectedRow, 0, true );
			Point viewPos = tableScroll.getViewport().getViewPosition();
			// Negative when the selected row is scrolled above the visible area; in that case no
			// scroll position is restored below.
			distToTop = selectedRect.y - viewPos.y;
		}

		// filter table
		String searchString = StringUtils.nullIfEmpty( searchField.getText() );
		// The both radio sets both flags. The radios share a ButtonGroup, and loadPreferences
		// always selects one of them.
		boolean acceptKey = keyRadio.isSelected() || bothRadio.isSelected();
		boolean acceptValue = valueRadio.isSelected() || bothRadio.isSelected();

		boolean caseSensitive = caseSensitiveBox.isSelected();

		bundleModel.filter( searchString, acceptKey, acceptValue, caseSensitive,
			prefixBox.isSelected() ? keyPrefix : null );

		if( bundleModel.getRowCount() > 0 ) {
			// try to select the previously selected row (if it is in the filtered list)
			int selectTableRow = -1;
			// toViewRow gives a negative value when the remembered model row no longer passes the
			// filter, and the first row is chosen instead.
			if( r >= 0 )
				selectTableRow = bundleModel.toViewRow( r );

			// if nothing found, select first row
			if( selectTableRow < 0 )
				selectTableRow = 0;

			table.setRowSelectionInterval( selectTableRow, selectTableRow );

			// keep on the same scrolling position as before filtering
			if( distToTop >= 0 && selectTableRow >= 0 ) {
				// selectTableRow is never negative here, so distToTop alone decides whether the
				// offset is restored. Example: a row at y 600 with a saved distance of 40 gives
				// view position y 560.
				Rectangle selectedRect = table.getCellRect( selectTableRow, 0, true );
				tableScroll.getViewport().setViewPosition( new Point( 0, selectedRect.y - distToTop ) );
			}
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		updateFilter();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		updateFilter();
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		updateButtons();
	}

	private void updateButtons() {
		// Without a selected row, a NO_KEY_SELECTED status is registered with
		// ComponentStateManager for this dialog; once a row is selected, the dialog's
		// registrations are removed again.
		boolean selected = table.getSelectedRow() >= 0;

		if( selected )
			ComponentStateManager.unregisterAll( this );
		else
			ComponentStateManager.register( this, 0, SimpleStatus.NO_KEY_SELECTED );

		// This also governs the Delete key binding, because that binding maps to the same action.
		removeKeyAction.setEnabled( selected );
		// removeButton stays null until fillButtonBar() has run.
		if( removeButton != null )
			removeButton.setEnabled( selected );
	}

	@Override
	public void addNotify() {
		// Sets the status and the button state once the dialog becomes displayable, even if no
		// selection event has fired yet.
		super.addNotify();

		updateButtons();
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {

		// The buttons reuse the Insert and Delete actions. They are added before
		// super.fillButtonBar, so they come ahead of the buttons the base dialog adds.
		addButton = createButton( ADD_BUTTON_ID, Messages5.getMessage( 1794 ) );
		removeButton = createButton( REMOVE_BUTTON_ID, Messages5.getMessage( 1795 ) );

		addButton.addActionListener( newKeyAction );
		removeButton.addActionListener( removeKeyAction );

		buttonBar.add( addButton );
		buttonBar.addGap();
		buttonBar.add( removeButton );
		buttonBar.addGap();

		super.fillButtonBar( buttonBar );
	}

	//---- loading and saving preferences ----------------------------------

	private void loadPreferences() {
		// A saved size becomes the root pane's preferred size, scaled for the current UI; without
		// one, the layout's own preferred size applies.
		Preferences prefs = AppContext.getPreferences();

		Dimension size = PreferencesUtils.getDimension( prefs, PREF_SIZE, (Dimension) null );
		size = UIScaler.scale(size);
		if( size != null )
			getRootPane().setPreferredSize( size );

		// search for: 0=key, 1=value, 2=both
		switch( prefs.getInt( PREF_SEARCH_FOR, 0 ) ) {
			// An unknown stored value falls through default to the key radio, so exactly one radio
			// ends up selected.
			default:
			case 0: keyRadio.setSelected( true ); break;
			case 1: valueRadio.setSelected( true ); break;
			case 2: bothRadio.setSelected( true ); break;
		}

		caseSensitiveBox.setSelected( prefs.getBoolean( PREF_CASE_SENSITIVE, false ) );
		prefixBox.setSelected( prefs.getBoolean( PREF_FILTER_PREFIX, false ) );
		// setSelected fires no action event, so the prefix filter has to be applied explicitly
		// here.
		if( prefixBox.isSelected() )
			updateFilter();
	}

	/**
	 * The size is saved on every close, stored unscaled so it can be rescaled for a different UI
	 * scale. The search options are saved only when the dialog closes with OK.
	 */
	private void savePreferences( int result ) {
		Preferences prefs = AppContext.getPreferences();

		// save dialog size
		PreferencesUtils.putDimension( prefs, PREF_SIZE, UIScaler.unscale( getRootPane().getSize() ));

		if( result == JOptionPane.OK_OPTION ) {
			// search for
			int searchFor = 0;
			if( valueRadio.isSelected() )
				searchFor = 1;
			else if( bothRadio.isSelected() )
				searchFor = 2;
			PreferencesUtils.putIntOrRemove( prefs, PREF_SEARCH_FOR, searchFor, 0 );

			// case sensitive
			PreferencesUtils.putBooleanOrRemove( prefs, PREF_CASE_SENSITIVE, caseSensitiveBox.isSelected(), false );

			// filter prefix
			PreferencesUtils.putBooleanOrRemove( prefs, PREF_FILTER_PREFIX, prefixBox.isSelected(), false );
		}
	}

	@Override
	public void closeWith( int result ) {
		// Preferences are saved before the base class closes the dialog, for every result, so the
		// current size is always captured.
		savePreferences( result );

		super.closeWith( result );
	}

	//---- component setup -------------------------------------------------

	private void buildComponents() {
		MnemonicLabel searchLabel = new MnemonicLabel();
		searchField = new TextField();
		MnemonicLabel matchingLabel = new MnemonicLabel();
		tableScroll = new TableScrollPane();
		table = new KeyAwareTable();
		MnemonicLabel searchForLabel = new MnemonicLabel();
		keyRadio = new RadioButton();
		valueRadio = new RadioButton();
		bothRadio = new RadioButton();
		caseSensitiveBox = new MnemonicCheckBox();
		prefixBox = new MnemonicCheckBox();

		setTitle( "Choose Key" );
		setHeaderTitle( "Choose a key" );
		setHeaderDescription( "Search for keys or values and select a key." );

		Container contentPanel = getContentContainer();
		// Rows are: 0 the search label, 1 the search field, 2 the table label, 3 the growing
		// table, 4 the search-for options, 5 the prefix box. hidemode 3 drops row 5 from the
		// layout while prefixBox is hidden.
		contentPanel.setLayout( new MigLayout( "insets 0,hidemode 3", "[grow,fill]",
			"[center][center][center][grow,fill]unrel[center][center]" ) );

		// search string
		searchLabel.setTextWithMnemonic( "&Search string (? = any character, * = any String):" );
		searchLabel.setLabelFor( searchField );
		contentPanel.add( searchLabel, "cell 0 0" );
		contentPanel.add( searchField, "cell 0 1" );

		// matching strings
		matchingLabel.setTextWithMnemonic( "&Matching strings:" );
		matchingLabel.setLabelFor( table );
		contentPanel.add( matchingLabel, "cell 0 2" );
		// A keystroke that starts cell editing moves focus into the cell editor instead of leaving
		// it on the table.
		table.setSurrendersFocusOnKeystroke( true );
		table.setPreferredViewportSize( new Dimension( 450, 300 ) );
		tableScroll.setViewportView( table );
		contentPanel.add( tableScroll, "cell 0 3" );

		// search for
		searchForLabel.setTextWithMnemonic( "Search for:" );
		contentPanel.add( searchForLabel, "cell 0 4" );
		keyRadio.setTextWithMnemonic( "&Key" );
		contentPanel.add( keyRadio, "cell 0 4" );
		valueRadio.setTextWithMnemonic( "&Value" );
		contentPanel.add( valueRadio, "cell 0 4" );
		bothRadio.setTextWithMnemonic( "&Both" );
		contentPanel.add( bothRadio, "cell 0 4" );
		caseSensitiveBox.setTextWithMnemonic( "&Case sensitive" );
		// gapx unrel :push pushes the case checkbox to the right end of the shared row 4.
		contentPanel.add( caseSensitiveBox, "cell 0 4,gapx unrel :push" );

		// key prefix filter
		prefixBox.setTextWithMnemonic( "Show &only keys that start with key prefix of active form (\"{0}\")" );
		contentPanel.add( prefixBox, "cell 0 5,alignx left,growx 0" );

		// The group allows at most one search-for radio to be selected at a time.
		ButtonGroup searchForGroup = new ButtonGroup();
		searchForGroup.add( keyRadio );
		searchForGroup.add( valueRadio );
		searchForGroup.add( bothRadio );
	}

	private TextField searchField;
	private TableScrollPane tableScroll;
	/**
	 * Package-visible so ForwardAction and ScrollToRectTask can reach the table through the
	 * dialog.
	 */
	KeyAwareTable table;
	private RadioButton keyRadio;
	private RadioButton valueRadio;
	private RadioButton bothRadio;
	private MnemonicCheckBox caseSensitiveBox;
	private MnemonicCheckBox prefixBox;
}
