/*
 * A Swing panel that lets the user pick a class by typing a search pattern and choosing from a
 * grouped list of matching classes found on a project's classpath. setClasspath creates a class
 * cache and starts a background ScanTask. While that scan runs, a 500 ms timer calls refresh,
 * which filters the stored history and the palette class names through the effective filter, then
 * rebuilds the list model in updateList and tries to keep the previous selection and its scroll
 * position. Search text changes, the filter menu toggles and classpath property changes all feed
 * the same path; a classpath change during a scan is queued through pendingRescan. Selection
 * changes and double-clicks are passed on to registered change and action listeners, and a chosen
 * class can be appended to a history kept in preferences under keys that qualifyKey makes per
 * toolkit registry.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Chooses a bean class from a classpath.
 */
class BeanClassChooser
    extends JPanel
    implements ClassNameListener,
               ActionListener,
               PropertyChangeListener,
               ChangeListener,
               ListSelectionListener
{
	/**
	 * Base preference keys; qualifyKey appends the registry name, so each toolkit keeps its own
	 * filter settings and history.
	 */
	private static final String filterEnabledKey = "chooser.beanclass.filterenabled";
	private static final String showInterfacesKey = "chooser.beanclass.showinterfaces";
	private static final String historyKey = "chooser.beanclass.history";
	/**
	 * Action-map key that links the Delete keystroke on the list to removeAction.
	 */
	private static final String removeKey = "remove";

	private final Toolkit2 registry;
	/**
	 * Set by setClasspath; updateList reads its source folder for the group headers, so it must be
	 * set before any refresh.
	 */
	private FormProject context;
	/**
	 * Null until setClasspath creates it for a project; ScanTask scans it and every filtering step
	 * queries it.
	 */
	ClassNameCache classCache;

	final ClassListRenderer renderer;
	/**
	 * Non-null only while a scan runs; ScanTask.done resets it to null, and propertyChange uses
	 * that to choose between starting a scan and queueing one.
	 */
	BackgroundTask<Object> scanWorker;
	/**
	 * Created by startScan and stopped and cleared in ScanTask.done, so it only ticks during a
	 * scan.
	 */
	Timer refreshTimer;
	/**
	 * Set when the classpath changes during a scan; ScanTask.done clears it and starts a new scan
	 * instead of finishing.
	 */
	boolean pendingRescan;
	/**
	 * The stored history reversed on load, so index 0 holds the most recently chosen class.
	 */
	String[] history;
	/**
	 * The distinct class names of the palette category given to loadClassNames, or an empty array
	 * for a null category.
	 */
	private String[] classNames;
	/**
	 * History entries that pass the effective filter, recomputed by filterHistory on each refresh;
	 * updateList then narrows them by the search text.
	 */
	ClassInfo2[] historyMatches = ClassInfo2.EMPTY;
	/**
	 * Palette classes that pass the effective filter, sorted by simple name and then by package.
	 */
	private ClassInfo2[] nameMatches = ClassInfo2.EMPTY;
	/**
	 * The filter given by setFilter; it only applies while "Use Filter" is checked.
	 */
	private ClassFilter baseFilter = ClassFilter.JAVA_BEAN;
	/**
	 * The filter actually used for matching: baseFilter or CLASS_ONLY, wrapped in
	 * MaskedClassFilter when interfaces are shown.
	 */
	private ClassFilter effectiveFilter = ClassFilter.JAVA_BEAN;
	/**
	 * The original text of the filter label, captured before updateFilterLabel replaces it with
	 * rich text.
	 */
	private final String filterPrefix;
	final BeanClassRemoveAction removeAction = new BeanClassRemoveAction( this );

	private final ClassEntryComparator comparator = new ClassEntryComparator();

	/**
	 * Delegates with a null registry, which makes qualifyKey leave every key unqualified.
	 */
	private BeanClassChooser() {
		this( null );
	}

	BeanClassChooser(Toolkit2 registry) {
		this.registry = registry;

		// Must run first, because every statement below uses components it creates.
		initComponents();

		if (SwingHelper.isWindowsOrMac()) {
			setOpaque( false );
			statusPanel.setOpaque( false );
		}

		// show parenthesized hint in search label as inactive text
		String aboutText = searchLabel.getText();
		// Example: for "Search (x):" lpi is 7 and rpi is 9, so a run of length 3 starting at 7
		// shows "(x)" as inactive text.
		int lpi = aboutText.indexOf( '(' );
		int rpi = aboutText.lastIndexOf( ')' );
		if( lpi >= 0 && lpi < rpi )
			searchLabel.setSegments( new StyleRun[] {
				new StyleRun( lpi, rpi - lpi + 1, TextStyle.INACTIVE ) } );

		// initialize search field
		searchField.addChangeListener( this );
		// Down moves focus into the list, and Page Up and Page Down scroll the list while the
		// caret stays in the search field.
		InputMap searchFieldMap = searchField.getInputMap();
		searchFieldMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), "gotoMatchingList" );
		searchFieldMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), "scrollUp" );
		searchFieldMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), "scrollDown" );

		ActionMap searchFieldAction = searchField.getActionMap();
		searchFieldAction.put( "gotoMatchingList", new FocusListAction(this) );
		searchFieldAction.put( "scrollUp", new ScrollUpAction(this) );
		searchFieldAction.put( "scrollDown", new ScrollDownAction(this) );

		// initialize filter UI
		filterPrefix = filterLabel.getText();
		// Both toggles are read from preferences, with the filter on and interfaces off by
		// default.
		Preferences prefs = AppContext.getPreferences();
		useFilterItem.setSelected(
			prefs.getBoolean( qualifyKey( filterEnabledKey ), true ) );
		showInterfacesItem.setSelected(
			prefs.getBoolean( qualifyKey( showInterfacesKey ), false ) );
		menuButton.addActionListener( this );
		useFilterItem.addActionListener( this );
		showInterfacesItem.addActionListener( this );

		// initialize list
		renderer = new ClassListRenderer();
		// One renderer is kept so that setClasspath can hand it the class cache and updateList can
		// set its highlight matcher.
		classList.setCellRenderer( renderer );
		classList.addListSelectionListener( this );
		// Handles double-click choosing and the popup menu on history rows.
		classList.addMouseListener( new ListMouseHandler( this ) );

		// bind Delete key to the remove action
		classList.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), removeKey );
		classList.getActionMap().put( removeKey, removeAction );

		cancelButton.addActionListener( this );

		// load history
		String[] historyArray = PreferencesUtils.getStringList( prefs, qualifyKey( historyKey ) );
		// Preferences hold the history with the most recent class last, and the loop copies it
		// back to front. Example: the stored {A, B, C} becomes {C, B, A}.
		history = new String[historyArray.length];
		for( int i = historyArray.length - 1, j = 0; j < historyArray.length; i--, j++ )
			history[i] = historyArray[j];

		// Listens for classpath changes; removeNotify unregisters this listener.
		AppContext.addPropertyChangeListener( this );
	}

	private void filterHistory() {
		// History names are looked up in the cache and kept only if the effective filter accepts
		// them; the search text is applied later, in updateList.
		historyMatches = classCache.findNamedClasses( history, new FilterAdapter(effectiveFilter, null, null) );
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// Undoes the constructor's registration and stops the timer and any running scan once the
		// panel leaves its component hierarchy.
		AppContext.removePropertyChangeListener( this );

		if( refreshTimer != null)
			refreshTimer.stop();

		if( scanWorker != null)
			scanWorker.cancel();
	}

	void setClasspath(FormProject context) {
		// Identity comparison: passing the same project again keeps the cache and does not rescan.
		if( this.context == context )
			return;
		this.context = context;

		// The renderer gets the new cache too, and that also clears its tooltip cache.
		classCache = ClassNameCache.forLoader( context );
		renderer.setClassIndex( classCache );

		startScan();
	}

	/**
	 * Collects the class name of every item of every bean in the category. The HashSet drops
	 * duplicates, so a class listed by two beans appears once. The order stays unspecified until
	 * filterNames sorts the matches.
	 */
	void loadClassNames(PaletteCategory bean) {
		if (bean == null) {
			classNames = new String[0];
			return;
		}
		HashSet seen = new HashSet(100);

		int ruleCount = bean.getBeanCount();
		for (int i = 0; i < ruleCount; i++) {
			PaletteBean rule = bean.getBean(i);

			int elementCount = rule.getItemCount();
			for (int j = 0; j < elementCount; j++) {
				seen.add( rule.getItem(j).getClassName() );
			}
		}

		classNames = new String[seen.size()];
		classNames = (String[]) seen.toArray( classNames );
	}

	private void filterNames() {
		nameMatches = classCache.findNamedClasses( classNames, new FilterAdapter(effectiveFilter, null, null) );
		// Sorting keeps the order the same across refreshes, so the equality check in updateList
		// can detect an unchanged model.
		Arrays.sort( nameMatches, comparator );
	}

	/**
	 * Updates the label and the effective filter but does not refresh; the next refresh or timer
	 * tick applies the new filter.
	 */
	void setFilter(ClassFilter filter) {
		baseFilter = filter;
		updateFilterLabel();
		updateEffectiveFilter();
	}

	private void updateEffectiveFilter() {
		// Unchecking "Use Filter" drops the base filter and falls back to CLASS_ONLY.
		effectiveFilter = useFilterItem.isSelected() ? baseFilter : ClassFilter.CLASS_ONLY;
		if( showInterfacesItem.isSelected() )
			effectiveFilter = new MaskedClassFilter( effectiveFilter );
	}

	private void updateFilterLabel() {
		// A filter without a description is shown as "none".
		String filterDesc = baseFilter.description;
		if( filterDesc == null )
			filterDesc = "none";

		RichText text = new RichText();
		text.beginStyle( TextStyle.INACTIVE );
		text.append( filterPrefix ).append( ' ' );
		// The description gets a different style while filtering is switched off.
		text.appendStyled( filterDesc, useFilterItem.isSelected() ? 0 : 16 );
		if( showInterfacesItem.isSelected() )
			text.append( ", interfaces" );
		text.endStyle();
		filterLabel.setRichText( text );
		filterLabel.repaint();
	}

	/** Returns the selected class name or null if no class selected */
	String getSelectedClassName() {
		// With multi-select on, this returns the entry at the lowest selected index.
		ClassInfo2 entry = (ClassInfo2) classList.getSelectedValue();
		return entry != null ? entry.className : null;
	}

	/** Returns the selected class names or empty array if no class selected */
	String[] getSelectedClassNames() {
		// getSelectedValues returns the entries in index order; each one is a ClassInfo2 from the
		// ClassListModel.
		Object[] entries = classList.getSelectedValues();
		String[] classNames = new String[entries.length];
		for( int i = 0; i < entries.length; i++ )
			classNames[i] = ((ClassInfo2)entries[i]).className;
		return classNames;
	}

	boolean isMultiSelect() {
		return classList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	void setMultiSelect(boolean multiSelect) {
		classList.setSelectionMode( multiSelect
			? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION );
	}

	/**
	 * Reads the stored list rather than the history field, removes any earlier copy of the
	 * selected class and appends it, so choosing a class again moves it to the end instead of
	 * listing it twice. Nothing is stored when no class is selected or the name is empty.
	 */
	void addToHistory() {
		String className = getSelectedClassName();
		if( className != null && className.length() > 0 ) {
			// add class to history (most recent class is at last position)
			Preferences prefs = AppContext.getPreferences();
			String[] existingHistory = PreferencesUtils.getStringList( prefs, qualifyKey( historyKey ) );
			String[] newHistory = (String[]) StringUtils.removeElement( existingHistory, className );
			newHistory = StringUtils.appendElement( newHistory, className );
			PreferencesUtils.putStringList( prefs, qualifyKey( historyKey ), newHistory );
		}
	}

	/** Adds a ChangeListener. must be removed with removeChangeListener() */
	void addChangeListener( ChangeListener l ) {
		// Both listener types share the panel's own listenerList and are kept apart by their class
		// key.
		listenerList.add( ChangeListener.class, l );
	}

	/** Removes a ChangeListener. */
	void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	/** Adds an ActionListener. must be removed with removeActionListener() */
	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	/** Removes an ActionListener. */
	void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	/**
	 * Fires a ChangeEvent to all registered ChangeListeners.
	 */
	private void notifySelectionListeners() {
		// Fired on selection changes, on classpath changes and after every refresh, so listeners
		// must expect repeated events with the same selection.
		ActionChangeListenerList.fireChangeEvent( listenerList, this );
	}

	/**
	 * ListMouseHandler calls this on a double-click to tell action listeners that a class was
	 * chosen.
	 */
	final void fireClassChosen() {
		ActionChangeListenerList.fireActionEvent( listenerList, this );
	}

	/**
	 * Order matters here. The cache is prepared before the worker starts scanning it, and the
	 * timer is started so partial results appear every 500 ms. The initial refresh is posted to
	 * run after the current event. Each call creates a new timer and worker; ScanTask.done stops
	 * the timer and clears both references.
	 */
	final void startScan() {
		refreshTimer = new Timer( 500, new RefreshTimerListener(this) );

		classCache.prepare();
		refreshTimer.start();
		scanWorker = new ScanTask(this);
		scanWorker.execute();

		busyIndicator.setSpinning( true );
		statusPanel.setVisible( true );

		// Refreshes once and focuses the search field after the current event, without waiting for
		// the first timer tick.
		EventQueue.invokeLater( new InitialRefreshRunnable(this) );
	}

	/**
	 * Called every 500 ms by the refresh timer while scanning, and after changes.
	 */
	final void refresh() {
		// filter history classes
		filterHistory();

		// filter existing classes
		filterNames();

		// update list model
		updateList();

		// notify selection listeners
		notifySelectionListeners();
	}

	@Override
	public void processingRoot( final String className ) {
		// The scan task calls this from its own thread for each class it processes, so the label
		// update is posted to the event thread.
		EventQueue.invokeLater( new StatusUpdater( this, className ) );
	}

	/**
	 * Builds the list model from three groups: history matches, partial matches from the whole
	 * cache, and matching palette names. With empty search text only the history group is filled.
	 * If the new groups equal those of the current model, it only repaints. Otherwise it installs
	 * a new model and tries to reselect the class that was selected before. Requires context and
	 * classCache to be set.
	 */
	private void updateList() {
		ClassInfo2[] newHistoryMatches = historyMatches;
		ClassInfo2[] newNameMatches = null;
		ClassInfo2[] newPartialMatches = null;

		String filterText = searchField.getText();

		// check whether text is camel case
		if (filterText.length() > 0) {
			// A leading capital letter with no wildcard selects camel-case matching, for example
			// "JBu". Anything else becomes a wildcard pattern, so "jbut" becomes "jbut*".
			RangeMatcher matcher;
			if( Character.isUpperCase(filterText.charAt(0))
				&& filterText.indexOf( '*' ) < 0
				&& filterText.indexOf( '?' ) < 0)
			{
				matcher = new CamelCaseMatcher( filterText );
			} else
				matcher = new WildcardMatcher( toFilterPattern( filterText ), true, false );

			// History and palette entries are narrowed by simple name, while the partial group is
			// searched across the whole cache.
			newHistoryMatches = filterEntries( historyMatches, matcher );
			newNameMatches = filterEntries( nameMatches, matcher );

			newPartialMatches = classCache.findClasses( new FilterAdapter(effectiveFilter, null, matcher) );
			Arrays.sort( newPartialMatches, comparator );

			// highlight only if the search text does not match all
			renderer.highlightMatcher = !filterText.trim().equals( "*" ) ? matcher : null;
		} else
			renderer.highlightMatcher = null;

		// check whether there are any changes
		int oldSelectedIndex = 0;
		Rectangle oldViewRect = null;
		Rectangle oldSelBounds = null;
		// When the current model is not a ClassListModel, the comparison is skipped and row 0 is
		// selected.
		if( classList.getModel() instanceof ClassListModel ) {
			ClassListModel oldModel = (ClassListModel) classList.getModel();
			// Arrays.equals compares the groups element by element, so a model rebuilt from equal
			// lookups counts as unchanged and keeps its scroll state.
			if( Arrays.equals( newHistoryMatches, oldModel.exactEntries ) &&
				Arrays.equals( newPartialMatches, oldModel.partialEntries ) &&
				Arrays.equals( newNameMatches, oldModel.remainingEntries ) )
			{
				// model unchanged; just repaint
				classList.repaint();
				return;
			} else {
				// Looks for the old selection's class first in the group it was in, then in each
				// group in turn; the offsets turn a group index into a list row. Example: with 3
				// history and 5 partial matches, palette entry 2 is row 10.
				int selectedIndex = classList.getSelectedIndex();
				if( selectedIndex >= 0 ) {
					// The row offset of the palette group: the history count plus the partial
					// count, with zero for a missing partial group.
					int expectedOffset = newHistoryMatches.length + (newPartialMatches != null ? newPartialMatches.length : 0);
					String oldSelClassName = ((ClassInfo2)oldModel.getElementAt( selectedIndex )).className;
					if( selectedIndex < oldModel.exactEntries.length )
						oldSelectedIndex = indexOfName( newHistoryMatches, 0, oldSelClassName );
					else if( selectedIndex < (oldModel.exactEntries.length + oldModel.partialEntries.length) )
						oldSelectedIndex = indexOfName( newPartialMatches, newHistoryMatches.length, oldSelClassName );
					else
						oldSelectedIndex = indexOfName( newNameMatches, expectedOffset, oldSelClassName );
					if( oldSelectedIndex < 0 )
						oldSelectedIndex = indexOfName( newHistoryMatches, 0, oldSelClassName );
					if( oldSelectedIndex < 0 )
						oldSelectedIndex = indexOfName( newPartialMatches, newHistoryMatches.length, oldSelClassName );
					if( oldSelectedIndex < 0 )
						oldSelectedIndex = indexOfName( newNameMatches, expectedOffset, oldSelClassName );
					// The old viewport and cell bounds are kept only when the class was found, for
					// the scroll restore below; otherwise row 0 is selected.
					if( oldSelectedIndex >= 0 ) {
						oldViewRect = listScroller.getViewport().getViewRect();
						oldSelBounds = classList.getCellBounds( selectedIndex, selectedIndex );
					} else
						oldSelectedIndex = 0;
				}
			}
		}

		// create new list model
		ClassListModel newModel = new ClassListModel(
			newHistoryMatches, newPartialMatches, newNameMatches, context.getSourceFolder() );
		classList.setModel( newModel );

		// oldSelectedIndex is 0 when nothing was selected before, so the first row gets selected.
		if( newModel.getSize() > 0 && oldSelectedIndex >= 0 ) {
			classList.setSelectedIndex( oldSelectedIndex );
			if( oldViewRect != null && oldSelBounds != null ) {
				// Moves the viewport so the reselected cell keeps its distance from the top.
				// Example: an old cell at y 300 in a view starting at 200 sits 100 down; if the
				// cell is now at 500, the view moves to 400.
				Rectangle newSelBounds = classList.getCellBounds( oldSelectedIndex, oldSelectedIndex );
				if( newSelBounds != null ) {
					// scroll to cell at same location as before update
					int newY = newSelBounds.y - (oldSelBounds.y - oldViewRect.y);
					classList.scrollRectToVisible( new Rectangle(
						oldViewRect.x, newY, oldViewRect.width, oldViewRect.height ) );
				} else
					classList.ensureIndexIsVisible( oldSelectedIndex );
			} else
				classList.ensureIndexIsVisible( oldSelectedIndex );
		}
	}

	/**
	 * Keeps, in their input order, the entries whose simple name (not the qualified name) matches.
	 */
	private static ClassInfo2[] filterEntries( ClassInfo2[] entries, RangeMatcher matcher ) {
		ArrayList res = new ArrayList();
		for( int i = 0; i < entries.length; i++ ) {
			if( matcher.matches( entries[i].simpleName ) )
				res.add( entries[i] );
		}
		return (ClassInfo2[]) res.toArray( new ClassInfo2[res.size()] );
	}

	/**
	 * Returns the row index, which is the array position plus offset, or -1 when the name is
	 * absent or the group array is null.
	 */
	private static int indexOfName( ClassInfo2[] entries, int offset, String className ) {
		if( entries == null )
			return -1;
		for( int i = 0; i < entries.length; i++ ) {
			if( className.equals( entries[i].className ) )
				return i + offset;
		}
		return -1;
	}

	/**
	 * Only called with non-empty text, so the last character always exists. A trailing '*' keeps
	 * the pattern as it is, a trailing space is trimmed off, a trailing '<' is removed, and any
	 * other text gets '*' appended. So "Bean" becomes "Bean*", while "Bean " and "Bean<" both
	 * become "Bean". Trimming also removes leading spaces.
	 */
	private String toFilterPattern(String s) {
		int sLength = s.length();
		switch (s.charAt(sLength-1)) {
			case '*':
				return s;
			case ' ':
				return s.trim();
			case '<':
				return s.substring( 0, sLength-1 );
			default:
				return s + '*';
		}
	}

	private void onSelectionChanged() {
		notifySelectionListeners();
	}

	/**
	 * Registers a selection-required status for this panel while no row is selected, and clears
	 * its statuses once a row is selected.
	 */
	void showHelp() {
		// show selection help
		if( classList.getSelectedIndex() >= 0 )
			ComponentStateManager.unregisterAll( this );
		else
			ComponentStateManager.register( this, 0, SimpleStatus.SELECTION_REQUIRED );
	}


/*---* Callbacks *-----------------------------------------------------------*/

	// ListSelectionListener
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events sent while the user drags, so listeners are told once per
		// finished change.
		if (e.getValueIsAdjusting())
			return;

		onSelectionChanged();
	}

	// PropertyChangeListener
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		// Ignored until setClasspath has supplied a project. Otherwise a scan starts now, or, when
		// one is already running, it is queued through pendingRescan so that ScanTask.done starts
		// it.
		if (name.equals("classpath") || name.equals("staticClasspath")) {
			if (context == null)
				return;

			if( scanWorker == null ) // if not scanning
				startScan();
			else // is scanning
				pendingRescan = true;

			onSelectionChanged();
		}
	}

	// ChangeListener (notified if search text changed)
	@Override
	public void stateChanged(ChangeEvent e) {
		// A search text change rebuilds the list from the current matches without filtering
		// history or names against the cache again.
		if( e.getSource() == searchField )
			updateList();
	}

	// ActionListener
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The popup opens below the menu button, aligned with its left edge.
		if( source == menuButton )
			contextMenu.show( menuButton, 0, menuButton.getHeight() );
		else if( source == useFilterItem || source == showInterfacesItem) {
			// The label and the effective filter must be updated before refresh, which reads
			// effectiveFilter.
			updateFilterLabel();
			updateEffectiveFilter();
			refresh();

			Preferences prefs = AppContext.getPreferences();
			PreferencesUtils.putBooleanOrRemove( prefs, qualifyKey( filterEnabledKey ), useFilterItem.isSelected(), true);
			PreferencesUtils.putBooleanOrRemove( prefs, qualifyKey( showInterfacesKey ), showInterfacesItem.isSelected(), false );

			BasicDialog.growToPreferredSize( this );
		} else if( source == cancelButton ) {
			// Does nothing when no scan is running.
			if( scanWorker != null)
				scanWorker.cancel();
		}
	}


	/*---* Utility methods *-----------------------------------------------------*/

	static ClassInfo2[] removeEntry( ClassInfo2[] array, int index ) {
		// Returns a copy one element shorter, without the element at index. The index must lie
		// within the array, so an empty array cannot be passed. Example: {A, B, C} with index 1
		// gives {A, C}. ClassListModel.removeRow uses this on the history group.
		ClassInfo2[] newArray = new ClassInfo2[array.length - 1];
		System.arraycopy( array, 0, newArray, 0, index );
		System.arraycopy( array, index + 1, newArray, index, array.length - index - 1 );
		return newArray;
	}

	/**
	 * Appends the lower-case registry name to the key unless no registry
	 * or the default registry is used.
	 */
	final String qualifyKey( String key ) {
		// Example: a registry named "Foo" turns "chooser.beanclass.history" into
		// "chooser.beanclass.history.foo". With no registry, or with the Swing toolkit, the key
		// stays as given.
		return registry != null && registry != ToolkitRegistry.getSwingToolkit()
			? key + '.' + registry.getName().toLowerCase()
			: key;
	}


	/**
	 * Lays out, from top to bottom, the search label and field, the "Matching classes" row with
	 * the filter label and menu button, the list in a scroll pane, and the status panel with busy
	 * indicator, status text and cancel button. The two filter toggles are placed in the popup
	 * menu.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    searchLabel = new MnemonicLabel();
    searchField = new TextField();
    MnemonicLabel classLabel = new MnemonicLabel();
    filterLabel = new MnemonicLabel();
    menuButton = new EditButton();
    listScroller = new JScrollPane();
    classList = new ListBase();
    statusPanel = new JPanel();
    busyIndicator = new BusyIndicator();
    statusLabel = new JLabel();
    FormToolBar cancelButtonToolBar = new FormToolBar();
    cancelButton = new ActionToolButton();
    contextMenu = new JPopupMenu();
    useFilterItem = new JCheckBoxMenuItem();
    showInterfacesItem = new JCheckBoxMenuItem();

    //======== this ========
    setLayout(new MigLayout(
            "insets 0,hidemode 3",
            // columns
            "[grow,fill]",
            // rows
            "[][][][50:250,grow,fill]0[]"));

    //---- searchLabel ----
    searchLabel.setTextWithMnemonic("&Search for class name (? = any character, * = any String, or camel case):");
    searchLabel.setLabelFor(searchField);
    add(searchLabel, "cell 0 0");
    add(searchField, "cell 0 1");

    //---- classLabel ----
    classLabel.setTextWithMnemonic("&Matching classes:");
    classLabel.setLabelFor(classList);
    add(classLabel, "cell 0 2");

    //---- filterLabel ----
    filterLabel.setText("Filter:");
    add(filterLabel, "cell 0 2,alignx right,growx 0");

    //---- menuButton ----
    menuButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/view_menu.png"));
    menuButton.setFlat(true);
    menuButton.setFocusable(false);
    menuButton.setDropDown(true);
    menuButton.setMargin(new Insets(0, 0, 0, 0));
    menuButton.setCompact(true);
    add(menuButton, "cell 0 2,alignx right,growx 0");

    //======== listScroller ========
    {
      listScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      //---- classList ----
      classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      classList.setFixedCellWidth(100);
      classList.setVisibleRowCount(15);
      listScroller.setViewportView(classList);
    }
    add(listScroller, "cell 0 3");

    //======== statusPanel ========
    {
      statusPanel.setLayout(new MigLayout(
              "insets 0",
              // columns
              "[fill]" +
              "[grow,fill]" +
              "[fill]",
              // rows
              "rel[center]"));

      //======== busyIndicator ========
      statusPanel.add(busyIndicator, "cell 0 0");

      //---- statusLabel ----
      statusPanel.add(statusLabel, "cell 1 0,wmin 200");

      //======== cancelButtonToolBar ========
      {
        cancelButtonToolBar.setBorder(null);

        //---- cancelButton ----
        cancelButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/cancel.png"));
        cancelButton.setToolTipText("Cancel");
        cancelButtonToolBar.add(cancelButton);
      }
      statusPanel.add(cancelButtonToolBar, "cell 2 0");
    }
    add(statusPanel, "cell 0 4");

    //---- useFilterItem ----
    useFilterItem.setText("Use Filter");
    contextMenu.add(useFilterItem);

    //---- showInterfacesItem ----
    showInterfacesItem.setText("Show Interfaces");
    contextMenu.add(showInterfacesItem);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private MnemonicLabel searchLabel;
  TextField searchField;
  private MnemonicLabel filterLabel;
  private EditButton menuButton;
  private JScrollPane listScroller;
  /**
   * Package-private, like searchField, statusPanel, busyIndicator and statusLabel, so the helper
   * classes in this package can reach them.
   */
  ListBase classList;
  /**
   * Visible only while a scan runs; startScan shows it and ScanTask.done hides it.
   */
  JPanel statusPanel;
  BusyIndicator busyIndicator;
  JLabel statusLabel;
  private ActionToolButton cancelButton;
  private JPopupMenu contextMenu;
  private JCheckBoxMenuItem useFilterItem;
  private JCheckBoxMenuItem showInterfacesItem;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

}
