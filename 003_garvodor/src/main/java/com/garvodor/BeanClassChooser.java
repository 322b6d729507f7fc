/*
 * Lets the user search for and pick a class name, showing one list built from three groups:
 * history entries, classes the class source finds for the typed pattern, and the loaded class
 * names. setDesigner creates the class source and starts a background scan. While the scan runs, a
 * 500 ms timer calls refreshList, which rebuilds the history matches and the sorted class list
 * under the active filter and then re-applies the search text. applyFilterText swaps in a new list
 * model on each change and keeps the selected class and its scroll offset where it can. Filter
 * options and history are stored in preferences, and selection changes and double-clicks reach
 * registered change and action listeners.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Chooser component for java bean classes.
 *
 * It displays a list of classes to choose from.
 */
class BeanClassChooser
	extends JPanel
	implements NameConsumer
{
	/**
	 * These are preference key bases; historyKey may add a toolkit suffix to each one.
	 */
	private static final String CONFIG_FILTER_ENABLED = "chooser.beanclass.filterenabled";
	private static final String CONFIG_SHOW_INTERFACES = "chooser.beanclass.showinterfaces";
	private static final String CONFIG_HISTORY = "chooser.beanclass.history";
	/**
	 * Binds the Delete key in the list's input map to removeAction through its action map.
	 */
	private static final String REMOVE_ACTION = "remove";

	/**
	 * Picks the preference key suffix; a null context or the Swing toolkit uses the bare keys.
	 */
	private final Toolkit2 context;

	private FormProject designer;
	ClassNameCache classSource;

	final ClassListRenderer renderer;

	/**
	 * Non-null only while a scan runs; FilterTask.done sets it back to null.
	 */
	BackgroundTask<Object> loader;
	/**
	 * Created by each startLoading call, then stopped and cleared in FilterTask.done.
	 */
	Timer filterTimer;
	/**
	 * Set when the classpath changes during a scan, so that done starts a fresh scan instead of
	 * finishing.
	 */
	boolean reloadPending;

	/**
	 * The stored history list in reverse order; addToHistory writes only to preferences, so this
	 * array keeps the contents it had at construction.
	 */
	String[] history;
	private String[] classNames;
	/**
	 * History names that pass activeFilter, in history order; they form the first list group.
	 */
	ClassInfo[] matchingItems = ClassInfo.NONE;

	/**
	 * All loaded class names that pass activeFilter, sorted by ClassNameComparator; the third
	 * group is filtered from these.
	 */
	private ClassInfo[] sortedItems = ClassInfo.NONE;

	/**
	 * filter is set by the caller; activeFilter is derived from it and the menu checkboxes in
	 * updateFilter, and only activeFilter is used in queries.
	 */
	private ClassFilter filter = ClassFilter.JAVA_BEAN;
	private ClassFilter activeFilter = ClassFilter.JAVA_BEAN;

	/**
	 * Captured before updateStatusText replaces the label content, so each rebuild can prefix it
	 * again.
	 */
	private final String filterText;

	final RemoveHistoryAction removeAction = new RemoveHistoryAction( this );

	private final ClassNameComparator comparator = new ClassNameComparator();

	/** Default constructor. */
	@SuppressWarnings( "unused" )
	private BeanClassChooser() {
		// The null context makes historyKey return the bare keys.
		this( null );
	}

	BeanClassChooser( Toolkit2 context ) {
		this.context = context;
		initComponents();

		if( LookAndFeelUtils.isFlatLaf() ) {
			setOpaque( false );
			statusPanel.setOpaque( false );
		}

		// Highlights the bracketed part of the label, both brackets included: brackets at 10 and
		// 20 give a decoration of length 11.
		String labelText = searchLabel.getText();
		int bracketStart = labelText.indexOf( '(' );
		int bracketEnd = labelText.lastIndexOf( ')' );
		if( bracketStart >= 0 && bracketStart < bracketEnd ) {
			searchLabel.setDecorations( new Decoration[] {
				new Decoration( bracketStart, bracketEnd - bracketStart + 1, TextStyle.HIGHLIGHT )
			} );
		}

		// Every edit re-filters the list at once, separately from the refresh timer.
		searchField.addChangeListener( event -> applyFilterText() );
		FilterBindings.bind( searchField, () -> classList );
		filterText = filterLabel.getText();

		Preferences preferences = AppContext.getPreferences();
		// The defaults here (true, false) match the ones passed to putBooleanOrRemove, so choosing
		// a default removes the key instead of storing it.
		useFilterItem.setSelected( preferences.getBoolean( historyKey( CONFIG_FILTER_ENABLED ), true ) );
		showInterfacesItem.setSelected( preferences.getBoolean( historyKey( CONFIG_SHOW_INTERFACES ), false ) );
		menuButton.addActionListener( event -> optionsMenu.show( menuButton, 0, menuButton.getHeight() ) );

		// The order matters: the filter must be rebuilt before refreshList queries with it.
		ActionListener optionListener = event -> {
			updateStatusText();
			updateFilter();
			refreshList();

			PreferencesUtils.putBooleanOrRemove( preferences,
				historyKey( CONFIG_FILTER_ENABLED ), useFilterItem.isSelected(), true );
			PreferencesUtils.putBooleanOrRemove( preferences,
				historyKey( CONFIG_SHOW_INTERFACES ), showInterfacesItem.isSelected(), false );
			StandardDialog.revalidateWindow( (Component) this );
		};
		useFilterItem.addActionListener( optionListener );
		showInterfacesItem.addActionListener( optionListener );

		// initialize list view
		this.renderer = new ClassListRenderer();
		classList.setCellRenderer( renderer );
		// Adjusting events are skipped so listeners see one change per completed selection.
		classList.addListSelectionListener( event -> {
			if( event.getValueIsAdjusting() )
				return;
			updateSelectionState();
		});
		classList.addMouseListener( new ListMouseHandler( this ) );
		classList.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION );
		classList.getActionMap().put( REMOVE_ACTION, this.removeAction );

		// Has an effect only while a scan runs; once the loader is null, the button does nothing.
		cancelButton.addActionListener( event -> {
			if( loader != null )
				loader.cancel();
		} );

		// Reverses the stored order, e.g. stored [A, B, C] gives history [C, B, A].
		String[] reversedHistory = PreferencesUtils.getStringList( preferences, historyKey( CONFIG_HISTORY ) );
		history = new String[reversedHistory.length];
		for( int i = reversedHistory.length-1, j = 0; j < reversedHistory.length; j++ ) {
			history[j] = reversedHistory[i--];
		}

		// Removed again in removeNotify.
		DesignerApp.addListener( classpathListener );
	}

	/**
	 * Uses the same categorizer settings as rebuildClassList but keeps history order.
	 */
	private void rebuildMatches() {
		matchingItems = classSource.findClassesIn( history, new TypeCategorizer( activeFilter, null, null ) );
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// The listener, timer and scan are all released so that nothing refreshes a detached
		// panel.
		DesignerApp.removeListener( classpathListener );
		if( filterTimer != null )
			filterTimer.stop();
		if( loader != null )
			loader.cancel();
	}

	/**
	 * Set the designer instance to use as the class name source.
	 *
	 * @param skDesigner the designer instance
	 */
	void setDesigner( FormProject skDesigner ) {
		// Setting the same designer again does not restart the scan.
		if( this.designer == skDesigner )
			return;

		this.designer = skDesigner;
		this.classSource = ClassNameCache.forSource( skDesigner );
		// The renderer needs the source for tooltips; setSource also clears its tooltip cache.
		renderer.setSource( classSource );

		startLoading();
	}

	/**
	 * Flattens all groups into distinct names, so a name present in several groups appears once;
	 * the order is unspecified because rebuildClassList sorts afterwards. A null list gives an
	 * empty array.
	 */
	void loadClassNames( ClassNameList classNameList ) {
		if( classNameList == null ) {
			classNames = new String[0];
			return;
		}

		HashSet<String> names = new HashSet<>( 100 );

		int size = classNameList.size();
		for( int g = 0; g < size; g++ ) {
			ClassNameGroup group = classNameList.group( g );

			int gsize = group.size();
			for( int i = 0; i < gsize; i++ )
				names.add( group.get( i ).getName() );
		}

		classNames = names.toArray( new String[names.size()] );
	}

	private void rebuildClassList() {
		sortedItems = classSource.findClassesIn( classNames, new TypeCategorizer( activeFilter, null, null ) );
		Arrays.sort( sortedItems, comparator );
	}

	/**
	 * Set the filter for list items.
	 *
	 * @param filter the filter
	 */
	void setFilter( ClassFilter filter ) {
		this.filter = filter;
		updateStatusText();
		updateFilter();
	}

	/**
	 * With "Use Filter" off, CLASS_ONLY replaces the caller's filter; with "Show Interfaces" on,
	 * the chosen filter is wrapped in MaskedClassFilter.
	 */
	private void updateFilter() {
		activeFilter = useFilterItem.isSelected()
			? filter
			: ClassFilter.CLASS_ONLY;
		if( showInterfacesItem.isSelected() )
			activeFilter = new MaskedClassFilter( activeFilter );
	}

	/**
	 * Builds "Filter: <description>" ("none" without a description), passing style 16 instead of 0
	 * for the name when the filter is off, and adds ", interfaces" when that option is on.
	 */
	private void updateStatusText() {
		String filterName = (filter.description != null) ? filter.description : "none";
		BindingExpression binder = new BindingExpression();
		binder.append( TextStyle.HIGHLIGHT );
		binder.append( filterText ).append( ' ' );
		binder.append( filterName, useFilterItem.isSelected() ? 0 : 16 );
		if( showInterfacesItem.isSelected() )
			binder.append( ", interfaces" );
		binder.finish();
		filterLabel.setExpression( binder );
		filterLabel.repaint();
	}

	/**
	 * Get the currently selected class name.
	 *
	 * @return the class name or {@code null}
	 */
	String selectedClassName() {
		ClassInfo item = classList.getSelectedValue();

		return (item != null) ? item.className : null;
	}

	/**
	 * Get the currently selected class names.
	 *
	 * @return the selected class names
	 */
	String[] selectedClassNames() {
		// Returned in the list's selection order; the array is empty when nothing is selected.
		List<ClassInfo> selection = classList.getSelectedValuesList();
		String[] classNames = new String[selection.size()];
		for (int i = 0; i < classNames.length; i++) {
			classNames[i] = selection.get(i).className;
		}
		return classNames;
	}

	/**
	 * Test whether the user can select multiple items.
	 *
	 * @return {@code true} if multi selection is enabled otherwise {@code false}
	 */
	boolean isMultiSelect() {
		return (classList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Allow the user to select multiple items.
	 *
	 * @param enable {@code true} to allow multiple selection, {@code false} to disallow
	 */
	void setMultiSelect(boolean enable) {
		classList.setSelectionMode(enable
			? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Store the selected class name in this chooser's history.
	 */
	void addToHistory() {
		// Null or empty names are skipped. Otherwise the name moves to the front of the stored
		// list and any older copy is removed, e.g. stored [B, A] plus A gives [A, B].
		String className = selectedClassName();
		if( className != null && className.length() > 0 ) {
			Preferences preferences = AppContext.getPreferences();
			String[] storage = PreferencesUtils.getStringList( preferences, historyKey( CONFIG_HISTORY ) );
			String[] items = StringUtils.addFirst( StringUtils.removeItem( storage, className ), className );
			PreferencesUtils.putStringList( preferences, historyKey( CONFIG_HISTORY ), items );
		}
	}

	/**
	 * Add a change listener to this panel.
	 *
	 * @param listener the listener to add
	 */
	void addChangeListener( ChangeListener listener ) {
		// Change and action listeners share the component's listenerList and are kept apart by
		// class key.
		listenerList.add( ChangeListener.class, listener );
	}

	/**
	 * Remove a change listener.
	 *
	 * @param listener the listener to remove
	 */
	void removeChangeListener( ChangeListener listener ) {
		listenerList.remove( ChangeListener.class, listener );
	}

	/**
	 * Add an action listener to this panel.
	 *
	 * @param listener the listener to add
	 */
	void addActionListener( ActionListener listener ) {
		listenerList.add( ActionListener.class, listener );
	}

	/**
	 * Remove an action listener.
	 *
	 * @param listener the listener to remove
	 */
	void removeActionListener( ActionListener listener ) {
		listenerList.remove( ActionListener.class, listener );
	}

	private void fireChangeListeners() {
		ListenerUtils.fireChange( listenerList, this );
	}

	final void fireActionListeners() {
		ListenerUtils.fireAction( listenerList, this );
	}

	/**
	 * Requires classSource, so setDesigner must run first. The source is invalidated before the
	 * scan starts, and the first refresh and focus request are posted so they run after the
	 * current event.
	 */
	final void startLoading() {
		// refresh class list regularly (while searching for classes)
		filterTimer = new Timer( 500, e -> refreshList() );

		classSource.invalidate();
		loader = new FilterTask( this );
		loader.execute();
		filterTimer.start();
		spinner.setSpinning( true );
		statusPanel.setVisible( true );
		EventQueue.invokeLater( () -> {
			refreshList();
			searchField.requestFocusInWindow();
		} );
	}

	/** Refresh the list of displayed classes. */
	final void refreshList() {
		rebuildMatches();
		rebuildClassList();
		applyFilterText();
		updateSelectionState();
	}

	@Override
	public void handleName( String name ) {
		EventQueue.invokeLater( () -> {
			String msg = Messages4.getMessage( 2052, new Object[] { name } );
			statusLabel.setText( msg );
			statusLabel.setToolTipText( msg );
		} );
	}

	/**
	 * Without search text only the history group is shown; the other two groups stay null.
	 */
	private void applyFilterText() {
		ClassInfo[] items = matchingItems;
		ClassInfo[] items2 = null;
		ClassInfo[] items3 = null;
		String search = searchField.getText();
		if( search.length() > 0 ) {
			NameMatcher filter;
			// Camel-case matching applies only for an uppercase first character and no wildcards:
			// "FoB" is camel case, while "foo" becomes the wildcard pattern "foo*".
			if( Character.isUpperCase( search.charAt( 0 ) ) &&
				search.indexOf( '*' ) < 0 &&
				search.indexOf( '?' ) < 0 ) {
				// camel case
				filter = new CamelCaseMatcher( search );
			} else {
				// transform search pattern
				String pattern = toSearchPattern( search );
				filter = new WildcardMatcher( pattern, true, false );
			}

			// History and loaded names are filtered locally; the second group is a fresh sorted
			// query on the class source.
			items = filterItems( matchingItems, filter );
			items3 = filterItems( sortedItems, filter );
			items2 = classSource.findClasses( new TypeCategorizer( activeFilter, null, filter ) );
			Arrays.sort( items2, comparator );

			// highlight matches unless the pattern matches everything
			renderer.highlightFilter = search.trim().equals( "*" ) ? null : filter;
		} else {
			renderer.highlightFilter = null;
		}

		// find current selection in filtered list
		int[] targetIndex = { 0 };
		Rectangle viewRect = null;
		Rectangle cellRect = null;
		// If all three groups are unchanged, a repaint shows the new highlight and the model and
		// selection stay as they are.
		if( classList.getModel() instanceof BeanChooserModel ) {
			BeanChooserModel model = (BeanChooserModel) classList.getModel();
			if( Arrays.equals( items, model.firstItems ) &&
				Arrays.equals( items2, model.middleItems ) &&
				Arrays.equals( items3, model.lastItems ) ) {
				classList.repaint();
				return;
			}

			int selectedIndex = classList.getSelectedIndex();
			if( selectedIndex >= 0 ) {
				// Offsets of the groups in the new list: with 3 history and 5 second-group items,
				// the third group starts at index 8.
				int idx = items.length;
				int idx2 = idx + ((items2 != null) ? items2.length : 0);
				String className = model.getItem( selectedIndex ).className;
				// The class is looked up first in the group it was in, then in any group.
				if( selectedIndex < model.firstItems.length ) {
					// first list
					targetIndex[0] = indexOfClass( items, 0, className );
				} else if( selectedIndex < model.firstItems.length + model.middleItems.length ) {
					// second list
					targetIndex[0] = indexOfClass( items2, idx, className );
				} else {
					// third list
					targetIndex[0] = indexOfClass( items3, idx2, className );
				}
				if( targetIndex[0] < 0 )
					targetIndex[0] = indexOfClass( items, 0, className );
				if( targetIndex[0] < 0 )
					targetIndex[0] = indexOfClass( items2, idx, className );
				if( targetIndex[0] < 0 )
					targetIndex[0] = indexOfClass( items3, idx2, className );

				// preserve view
				if( targetIndex[0] >= 0 ) {
					// found selected class name -> restore list view if needed
					viewRect = listScroll.getViewport().getViewRect();
					cellRect = classList.getCellBounds( selectedIndex, selectedIndex );
				} else
					targetIndex[0] = 0;
			}
		}

		// A new model is installed every time, so the old selection index no longer applies and is
		// replaced below.
		classList.setModel( new BeanChooserModel( items, items2, items3, designer.getSourceFolder() ) );

		// try to select previously selected class by name
		if( classList.getModel().getSize() > 0 && targetIndex[0] >= 0 ) {
			classList.setSelectedIndex( targetIndex[0] );

			if( viewRect != null && cellRect != null ) {
				// check whether previously viewed cell still exists and is in the expected position
				Rectangle bounds = classList.getCellBounds( targetIndex[0], targetIndex[0] );
				if( bounds != null ) {
					// Keeps the cell's distance from the viewport top: an old cell at y 120 in a
					// view at y 100 is 20 below the top, so a new cell at 300 scrolls the view to
					// 280.
					int toY = bounds.y - (cellRect.y - viewRect.y);
					classList.scrollRectToVisible( new Rectangle( viewRect.x, toY, viewRect.width, viewRect.height ) );
				} else
					classList.ensureIndexIsVisible( targetIndex[0] );
			} else
				classList.ensureIndexIsVisible( targetIndex[0] );
		}
	}

	/**
	 * Matches only the simple name and keeps the input order.
	 */
	private static ClassInfo[] filterItems( ClassInfo[] itemArray, NameMatcher filter ) {
		ArrayList<ClassInfo> items = new ArrayList<>();
		for( ClassInfo item : itemArray ) {
			if( filter.matches( item.simpleName ) )
				items.add( item );
		}
		return items.toArray( new ClassInfo[items.size()] );
	}

	/**
	 * Returns startIndex plus the position, or -1 when the class is not found or the array is
	 * null.
	 */
	private static int indexOfClass( ClassInfo[] classes, int startIndex, String className ) {
		if( classes == null )
			return -1;
		int size = classes.length;
		for( int i = 0; i < size; i++ ) {
			if( className.equals( classes[i].className ) )
				return startIndex + i;
		}
		return -1;
	}

	/**
	 * Transform a search pattern.
	 *
	 * @param name search pattern
	 * @return transformed pattern
	 */
	private String toSearchPattern( String name ) {
		// The caller passes only non-empty text, so charAt(len - 1) is valid. "Foo*" stays as it
		// is, "foo<" becomes the exact "foo", "foo " is trimmed to "foo" with no star, and "foo"
		// becomes "foo*".
		int len = name.length();
		switch( name.charAt( len - 1 ) ) {
			case '*':
				// keep as is
				return name;

			case '<':
				// exact match
				return name.substring( 0, len - 1 );

			case ' ':
				return name.trim();

			default:
				// append a trailing '*' for a "begins with" search
				return name + '*';
		}
	}

	private void updateSelectionState() {
		updateHelp();
		fireChangeListeners();
	}

	/**
	 * Shows an error status while nothing is selected and clears it once a row is selected.
	 */
	private void updateHelp() {
		if( classList.getSelectedIndex() >= 0 )
			SelectionHighlighter.clearItemStatus( this, 0 );
		else
			SelectionHighlighter.setItemStatus( this, 0, SimpleStatus.ERROR_STATUS );
	}

	/**
	 * Reacts only to the two classpath properties and only after a designer is set; it restarts
	 * the scan now, or marks it to restart when the current scan ends.
	 */
	private final PropertyChangeListener classpathListener = e -> {
		String prop = e.getPropertyName();
		if( prop.equals( "classpath" ) || prop.equals( "staticClasspath" ) ) {
			if( designer == null )
				return;

			if( loader == null )
				startLoading();
			else
				reloadPending = true;

			updateSelectionState();
		}
	};

	/**
	 * The index must lie within the array; the result is one item shorter, e.g. [A, B, C] at 1
	 * gives [A, C].
	 */
	static ClassInfo[] removeAt( ClassInfo[] items, int index ) {
		ClassInfo[] newItems = new ClassInfo[items.length - 1];
		System.arraycopy( items, 0, newItems, 0, index );
		System.arraycopy( items, index + 1, newItems, index, items.length - index - 1 );
		return newItems;
	}

	/**
	 * For a non-Swing context named Abc, "chooser.beanclass.history" becomes
	 * "chooser.beanclass.history.abc".
	 */
	final String historyKey( String key ) {
		return (context != null && context != ToolkitRegistry.getSwingToolkit())
			? key + '.' + context.getName().toLowerCase() : key;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		searchLabel = new MnemonicLabel();
		searchField = new FilterTextField();
		MnemonicLabel listLabel = new MnemonicLabel();
		filterLabel = new MnemonicLabel();
		menuButton = new EditButton();
		listScroll = new JScrollPane();
		classList = new ListBase<>();
		statusPanel = new JPanel();
		spinner = new BusyIndicator();
		statusLabel = new JLabel();
		BasePanel2 hspacer = new BasePanel2();
		cancelButton = new BaseMenuItem();
		optionsMenu = new JPopupMenu();
		useFilterItem = new JCheckBoxMenuItem();
		showInterfacesItem = new JCheckBoxMenuItem();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[grow,fill]",
			// rows
			"[]" +
			"[]" +
			"[]" +
			"[50:250,grow,fill]0" +
			"[]"));

		//---- searchLabel ----
		searchLabel.setMnemonicText("&Search for class name (? = any character, * = any String, or camel case):");
		searchLabel.setLabelFor(searchField);
		add(searchLabel, "cell 0 0");

		//---- searchField ----
		searchField.setPlaceholder(null);
		add(searchField, "cell 0 1");

		//---- listLabel ----
		listLabel.setMnemonicText("&Matching classes:");
		listLabel.setLabelFor(classList);
		add(listLabel, "cell 0 2");

		//---- filterLabel ----
		filterLabel.setText("Filter:");
		// Shares cell 0 2 with the list label and is pushed to the right.
		add(filterLabel, "cell 0 2,alignx right,growx 0");

		//---- menuButton ----
		menuButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/view_menu.png"));
		menuButton.setFlat(true);
		menuButton.setFocusable(false);
		menuButton.setCompact(true);
		menuButton.setMargin(new Insets(0, 0, 0, 0));
		menuButton.setArrow(true);
		add(menuButton, "cell 0 2,alignx right,growx 0");

		//======== listScroll ========
		{
			// The fixed cell width and no horizontal scrollbar let the list narrow to the viewport
			// instead of growing to fit long names.
			listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			//---- classList ----
			classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			classList.setFixedCellWidth(100);
			classList.setVisibleRowCount(15);
			listScroll.setViewportView(classList);
		}
		add(listScroll, "cell 0 3");

		//======== statusPanel ========
		{
			// Spinner, a growing status label of at least 200 wide, and the cancel button.
			statusPanel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[fill]" +
				"[grow,fill]" +
				"[fill]",
				// rows
				"rel[center]"));
			statusPanel.add(spinner, "cell 0 0");
			statusPanel.add(statusLabel, "cell 1 0,wmin 200");

			//======== hspacer ========
			{
				hspacer.setBorder(null);

				//---- cancelButton ----
				cancelButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/cancel.png"));
				cancelButton.setToolTipText("Cancel");
				hspacer.add(cancelButton);
			}
			statusPanel.add(hspacer, "cell 2 0");
		}
		add(statusPanel, "cell 0 4");

		//======== optionsMenu ========
		{

			//---- useFilterItem ----
			useFilterItem.setText("Use Filter");
			optionsMenu.add(useFilterItem);

			//---- showInterfacesItem ----
			showInterfacesItem.setText("Show Interfaces");
			optionsMenu.add(showInterfacesItem);
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel searchLabel;
	private FilterTextField searchField;
	private MnemonicLabel filterLabel;
	private EditButton menuButton;
	private JScrollPane listScroll;
	/**
	 * Package-private because ListMouseHandler reads and selects in it.
	 */
	ListBase<ClassInfo> classList;
	JPanel statusPanel;
	BusyIndicator spinner;
	private JLabel statusLabel;
	private BaseMenuItem cancelButton;
	private JPopupMenu optionsMenu;
	private JCheckBoxMenuItem useFilterItem;
	private JCheckBoxMenuItem showInterfacesItem;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
