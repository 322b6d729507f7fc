/*
 * Lets the user pick JavaBean classes from the JARs on a project's classpath. Each JAR is scanned
 * for manifest entries marked as beans, and the results are cached per JAR. The top list shows the
 * JARs that hold beans, and selecting one fills the bottom list with its sorted class names. Bean
 * selection changes go out as ChangeEvents, and classpath property changes from AppContext cause a
 * rescan. setClassPath must run before the lists are filled.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import net.miginfocom.swing.MigLayout;

/**
 * Chooses a class from a list of available classes in selected JARs.
 */
class BeanClassChooserPanel
	extends JPanel
	implements PropertyChangeListener, ListSelectionListener
{
	/**
	 * Holds the absolute path of the last selected JAR. saveLastJar writes it and setClassPath
	 * reads it back.
	 */
	private static final String LAST_JAR_KEY = "chooser.beanclass.lastjar";
	/**
	 * This is a per-entry manifest attribute, and an entry counts only when its value equals
	 * "true", ignoring case.
	 */
	private static final Attributes.Name JAVA_BEAN_ATTRIBUTE = new Attributes.Name( "Java-Bean" );

	/**
	 * Stays null until setClassPath is called, and propertyChange ignores classpath events while
	 * it is null.
	 */
	private FormProject classPath;
	/**
	 * Holds only JARs with at least one bean class. It is cleared and refilled on each scan, and
	 * File equality compares pathnames, so a File built from a stored path can find its entry.
	 */
	private final HashMap<File,Set<String>> beanClassesByJar = new HashMap<File,Set<String>>();

	BeanClassChooserPanel() {
		initComponents();

		if( SwingHelper.isWindowsOrMac() ) {
			setOpaque( false );
			splitPane.setOpaque( false );
			if( !PlatformInfo.IS_MAC_OS_X )
				((BasicSplitPaneUI)splitPane.getUI()).getDivider().setBackground( new Color( 0x00ffffff, true ) );
			topPanel.setOpaque( false );
			bottomPanel.setOpaque( false );
		}

		jarList.setCellRenderer( new JarListRenderer( IconFactory.getStandardIcon( 53 ) ) );
		beanList.setCellRenderer( new ClassNameRenderer() );

		// Both lists report to valueChanged, which dispatches on the event source.
		jarList.addListSelectionListener( this );
		beanList.addListSelectionListener( this );
		beanList.addMouseListener( new JarMouseListener( this ) );

		AppContext.addPropertyChangeListener( this );
	}

	/**
	 * Passing the same project again does nothing. A different project causes a full rescan, and
	 * the remembered JAR is reselected only if it still holds beans.
	 */
	void setClassPath( FormProject classPath ) {
		if( this.classPath == classPath )
			return;

		this.classPath = classPath;

		updateLists();

		// get last selected jar
		String lastJarPath = AppContext.getPreferences().get( LAST_JAR_KEY, null );
		if( lastJarPath != null ) {
			File lastJar = new File( lastJarPath );
			if( beanClassesByJar.containsKey( lastJar ) )
				jarList.setSelectedValue( lastJar, true );
		}
	}

	@SuppressWarnings("unchecked")
	private void updateLists() {
		scanJarsForBeans();

		// Selections are saved before the models are replaced, because setModel clears the
		// selection.
		File oldJar = (File) jarList.getSelectedValue();
		Object[] oldBeans = beanList.getSelectedValues();

		// rebuild jar list
		jarList.setModel( new SortedListModel( beanClassesByJar.keySet().toArray(), JarListRenderer.comparator ) );

		// select (maybe) previously selected jar
		Set<String> beanClasses = beanClassesByJar.get( oldJar );
		// A null or vanished previous JAR gives null here, and the first JAR is selected instead.
		// Reselecting the JAR fires valueChanged, which rebuilds the bean list and selects its
		// first entry.
		if( beanClasses != null ) {
			jarList.setSelectedValue( oldJar, true );

			// find index of previously selected classes
			//   (updateBeanList() automatically selects first bean)
			DefaultListModel model = (DefaultListModel) beanList.getModel();
			IntList indexes = new IntList( oldBeans.length );
			// For example, if the old selection was a.B and a.C and the JAR now holds only a.C,
			// only a.C's index is restored. If nothing matches, the automatic first-bean selection
			// is kept.
			for( Object oldBean : oldBeans ) {
				if( beanClasses.contains( oldBean ) ) {
					int index = model.indexOf( oldBean );
					if( index >= 0 )
						indexes.add( index );
				}
			}

			if( indexes.size() > 0 )
				beanList.setSelectedIndices( indexes.toArray() );
		} else {
			// automatically select first jar
			if( !beanClassesByJar.isEmpty() )
				jarList.setSelectedIndex( 0 );
		}

		// With no bean JARs, the scroll pane shows the explanatory text area instead of the empty
		// list. It is swapped only when the view actually changes.
		JComponent view = !beanClassesByJar.isEmpty() ? jarList : emptyLabel;
		if( jarScroll.getViewport().getView() != view )
			jarScroll.setViewportView( view );
	}

	private void scanJarsForBeans() {
		beanClassesByJar.clear();

		for( String cp : classPath.getClassPathEntries( false, false ) ) {
			File file = new File( cp );
			// Skips missing files, directories and a path listed twice in the classpath.
			if( !file.exists() || file.isDirectory() || beanClassesByJar.containsKey( file ) )
				continue;

			Set<String> beanClasses = readJavaBeanClasses( file );
			if( beanClasses != null && !beanClasses.isEmpty() )
				beanClassesByJar.put( file, beanClasses );
		}
	}

	/**
	 * Returns null when the JAR has no manifest or cannot be read, and an empty set when no entry
	 * is marked. The JAR is closed in every case.
	 */
	private Set<String> readJavaBeanClasses( File file ) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile( file );

			Manifest manifest = jarFile.getManifest();
			if( manifest == null )
				return null;

			Map<String,Attributes> entries = manifest.getEntries();
			LinkedHashSet<String> beanClasses = new LinkedHashSet<String>();
			for( Map.Entry<String,Attributes> e : entries.entrySet() ) {
				String className = e.getKey();
				if( !className.endsWith( ".class" ) )
					continue;

				String isBean = e.getValue().getValue( JAVA_BEAN_ATTRIBUTE );
				if( isBean != null && "true".equalsIgnoreCase( isBean ) ) {
					// Removes the 6-character ".class" suffix and turns slashes into dots, so
					// "com/x/Foo.class" becomes "com.x.Foo".
					className = className.substring( 0, className.length() - 6 ).replace( '/', '.' );
					beanClasses.add( className );
				}
			}
			return beanClasses;
		} catch( IOException ex ) {
			return null;
		} finally {
			IoUtils.closeQuietly( jarFile );
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		AppContext.removePropertyChangeListener( this );
	}

	String[] getSelectedBeanClasses() {
		Object[] selObjects = beanList.getSelectedValues();
		String[] selClasses = new String[selObjects.length];
		for( int i = 0; i < selObjects.length; i++ )
			selClasses[i] = (String) selObjects[i];
		return selClasses;
	}

	boolean isMultiSelect() {
		return beanList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	void setMultiSelect( boolean multiSelect ) {
		beanList.setSelectionMode( multiSelect
			? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
			: ListSelectionModel.SINGLE_SELECTION );
	}

	/**
	 * Passes null when no JAR is selected.
	 */
	void saveLastJar() {
		File selectedJar = (File) jarList.getSelectedValue();
		PreferencesUtils.putStringOrRemove( AppContext.getPreferences(),
			LAST_JAR_KEY,
			selectedJar != null ? selectedJar.getAbsolutePath() : null,
			null );
	}

	/**
	 * Listeners live in the component's own listenerList. Change listeners hear about bean
	 * selection changes, and action listeners are notified through fireActionPerformed.
	 */
	void addChangeListener( ChangeListener l ) {
		listenerList.add( ChangeListener.class, l );
	}

	void removeChangeListener( ChangeListener l ) {
		listenerList.remove( ChangeListener.class, l );
	}

	void addActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class, l );
	}

	private void fireStateChanged() {
		ActionChangeListenerList.fireChangeEvent( listenerList, this );
	}

	final void fireActionPerformed() {
		ActionChangeListenerList.fireActionEvent( listenerList, this );
	}

	private void updateBeanList() {
		File selectedJar = (File) jarList.getSelectedValue();
		if( selectedJar != null ) {
			// The JAR list is built from the map's keys, so a selected JAR always has a non-null
			// set here.
			Set<String> beanClasses = beanClassesByJar.get( selectedJar );
			beanList.setModel( new SortedListModel( beanClasses.toArray(), ClassNameRenderer.NAME_ORDER ) );

			// select first
			if( !beanClasses.isEmpty() )
				beanList.setSelectedIndex( 0 );
		} else {
			// With no JAR selected, the bean list gets an empty model.
			beanList.setModel( new DefaultListModel() );
		}
	}

	private void onBeanSelectionChanged() {
		fireStateChanged();
	}

	/**
	 * If no bean is selected, a NO_SELECTION status is registered for this panel; otherwise every
	 * registered status for it is cleared.
	 */
	void confirmSelection() {
		if( beanList.getSelectedIndex() >= 0 )
			ComponentStateManager.unregisterAll( this );
		else
			ComponentStateManager.register( this, 0, SimpleStatus.NO_SELECTION );
	}

	public void valueChanged( ListSelectionEvent e ) {
		// Adjusting events are ignored, so the bean list is rebuilt once per finished selection
		// gesture.
		if( e.getValueIsAdjusting() )
			return;

		Object source = e.getSource();
		if( source == jarList )
			updateBeanList();
		else if( source == beanList )
			onBeanSelectionChanged();
	}

	public void propertyChange( PropertyChangeEvent e ) {
		String propName = e.getPropertyName();
		if( propName.equals( "classpath" ) || propName.equals( "staticClasspath" ) ) {
			if( classPath == null )
				return;

			// A rescan can change or clear the bean selection, so listeners are notified
			// afterwards.
			updateLists();
			onBeanSelectionChanged();
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		splitPane = new SplitPane();
		topPanel = new JPanel();
		jarsLabel = new MnemonicLabel();
		jarScroll = new JScrollPane();
		jarList = new ListBase();
		bottomPanel = new JPanel();
		beansLabel = new MnemonicLabel();
		beansScroll = new JScrollPane();
		beanList = new ListBase();
		emptyLabel = new ReadOnlyTextArea();

		//======== this ========
		setLayout(new BorderLayout());

		//======== splitPane ========
		{
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// The top JAR list gets 30% of any extra height.
			splitPane.setResizeWeight(0.3);

			//======== topPanel ========
			{
				topPanel.setLayout(new MigLayout(
					"insets 0",
					// columns
					"[400,grow,fill]",
					// rows
					"[][grow,fill]"));

				//---- jarsLabel ----
				jarsLabel.setTextWithMnemonic("Available &JARs in classpath:");
				jarsLabel.setLabelFor(jarList);
				topPanel.add(jarsLabel, "cell 0 0");

				//---- jarList ----
				jarList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				jarList.setVisibleRowCount(4);
				jarScroll.setViewportView(jarList);
				topPanel.add(jarScroll, "cell 0 1");
			}
			splitPane.setTopComponent(topPanel);

			//======== bottomPanel ========
			{
				bottomPanel.setLayout(new MigLayout(
					"insets 0",
					// columns
					"[400,grow,fill]",
					// rows
					"[][grow,fill]"));

				//---- beansLabel ----
				beansLabel.setTextWithMnemonic("Java&Beans in selected JAR:");
				beansLabel.setLabelFor(beanList);
				bottomPanel.add(beansLabel, "cell 0 0");
				beansScroll.setViewportView(beanList);
				bottomPanel.add(beansScroll, "cell 0 1");
			}
			splitPane.setBottomComponent(bottomPanel);
		}
		add(splitPane, BorderLayout.CENTER);

		//---- emptyLabel ----
		emptyLabel.setText("There are no JARs in the classpath that contain classes marked as JavaBeans in their manifests.");
		emptyLabel.setBorder(InsetsBorder.PANEL_INSETS);
		emptyLabel.setOpaque(true);
		// It uses the list background and the disabled label text color, so it looks like the
		// content of an empty list.
		emptyLabel.setBackground(UIManager.getColor("List.background"));
		emptyLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private SplitPane splitPane;
	private JPanel topPanel;
	private MnemonicLabel jarsLabel;
	private JScrollPane jarScroll;
	private ListBase jarList;
	private JPanel bottomPanel;
	private MnemonicLabel beansLabel;
	private JScrollPane beansScroll;
	private ListBase beanList;
	private ReadOnlyTextArea emptyLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	// </editor-fold>
}
