/*
 * Shows a project's classpath entries in a list, with a label explaining their scope and a button
 * that copies them to the clipboard. create picks the Dialog or Frame constructor from the owner's
 * window, and both constructors run initialize. initialize builds the components, fills the list
 * from getClassPathEntries(true, false) and stores getClassPathEntries(false, false) in entries,
 * which ClasspathEntryRenderer uses to grey list items not in it. The title and label texts are
 * translated and formatted after initComponents has set their raw values.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows classpath for workspace, project and dependent projects.
 */
public class ClasspathInfoDialog
	extends BasicDialog
{
	private static final int COPY_ACTION = 100;

	Icon classIcon;
	Icon jarIcon;
	/**
	 * The project's own entries, read by ClasspathEntryRenderer on every paint and set in
	 * initialize before the dialog shows.
	 */
	String[] entries;

	private JLabel workspaceLabel;
	private JLabel projectLabel;
	private JLabel dependentProjectLabel;
	private ReadOnlyTextArea unexportedNote;
	private ListBase entryList;

	public static ClasspathInfoDialog create( Component owner, FormProject model ) {
		Window ownerWindow = windowOf( owner );

		return (ownerWindow instanceof Dialog)
			? new ClasspathInfoDialog( (Dialog) ownerWindow, model )
			: new ClasspathInfoDialog( (Frame) ownerWindow, model );
	}

	private ClasspathInfoDialog( Frame owner, FormProject model ) {
		super( owner );
		initialize( model );
	}

	public ClasspathInfoDialog( Dialog owner, FormProject model ) {
		super( owner );
		initialize( model );
	}

	private void initialize( FormProject model ) {
		initComponents();

		classIcon = IconFactory.getStandardIcon( 12 );
		jarIcon = IconFactory.getStandardIcon( 53 );

		entryList.setCellRenderer( new ClasspathEntryRenderer( this ) );
		setListModel( model.getClassPathEntries( true, false ) );

		setEntries( model.getClassPathEntries( false, false ) );

		// check whether the context is the workspace
		boolean isWorkspace = (model instanceof ExtendedFormProject);

		// show the note if some entries are not in the own entries and there are dependent projects
		boolean showUnexportedProjectsNote = ((entries.length != entryList.getModel().getSize()) && model.getSubProjects().length != 0);

		// put names into title
		String designName = model.getSourceFolder();
		String projectName = model.getPackageName();
		// Example: source folder src and package app give the title "Classpath Info for src app";
		// a null package name leaves just src.
		String projectGroupName = (projectName != null) ? (designName + " " + projectName) : designName;
		setTitle( MessageFormat.format( getTitle(), projectGroupName ) );

		// Exactly one of the three scope labels stays visible: the workspace label for an
		// ExtendedFormProject, otherwise projectLabel or dependentProjectLabel, depending on
		// showUnexportedProjectsNote.
		if( isWorkspace ) {
			workspaceLabel.setText( Translations.translate( workspaceLabel.getText() ) );

			projectLabel.setVisible( false );
			dependentProjectLabel.setVisible( false );

			unexportedNote.setVisible( false );
		} else {
			workspaceLabel.setVisible( false );

			JLabel detailLabel;
			if( showUnexportedProjectsNote ) {
				detailLabel = projectLabel;
				dependentProjectLabel.setVisible( false );

				// translate note
				unexportedNote.setText( Translations.translate( unexportedNote.getText() ) );
			} else {
				detailLabel = dependentProjectLabel;
				projectLabel.setVisible( false );

				unexportedNote.setVisible( false );
			}

			// Translation runs before MessageFormat.format, because the raw text's {project}
			// placeholders are not numeric arguments that MessageFormat could parse; {0} then
			// receives projectName.
			detailLabel.setText( MessageFormat.format( Translations.translate( detailLabel.getText() ), projectName ) );
		}
	}

	static boolean isArchive( String entry ) {
		// Lower-casing first makes the suffix test case-insensitive, so LIB.JAR counts as an
		// archive.
		entry = entry.toLowerCase();
		return entry.endsWith( ".jar" ) || entry.endsWith( ".zip" );
	}

	/**
	 * Replaces the list model with a fresh DefaultListModel that holds the given entries in their
	 * given order.
	 */
	public void setListModel( String[] classpathEntries ) {
		DefaultListModel model = new DefaultListModel();
		model.ensureCapacity( classpathEntries.length );
		for( String clName : classpathEntries ) {
			model.addElement( clName );
		}
		entryList.setModel( model );
	}

	public void setEntries( String[] entries ) {
		this.entries = entries;
	}

	//---- BasicDialog overrides ----

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		// COPY_ACTION is this class's own button value and is handled in dispatchButton.
		buttonBar.add( createButton( COPY_ACTION, "&Copy to Clipboard" ) );
		buttonBar.addSeparator();
		buttonBar.add( createButton( 2, CLOSE_TEXT ) );
	}

	@Override
	protected void dispatchButton( int resultValue ) {
		// Copying does not pass to super.dispatchButton, so the dialog stays open; every other
		// button, including the close button, goes to the base handling.
		if( resultValue == COPY_ACTION ) {
			// collect result
			StringBuilder result = new StringBuilder();
			ListModel model = entryList.getModel();
			for( int i = 0; i < model.getSize(); i++ ) {
				// Entries are joined with newlines and no trailing newline; an empty list copies
				// an empty string.
				if( i > 0 )
					result.append( '\n' );
				result.append( model.getElementAt( i ) );
			}
			// copy result to clipboard
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
				new StringSelection( result.toString() ),
				null );
		} else
			super.dispatchButton( resultValue );
	}

	@Override
	public int showAndGetResult() {
		// pack the dialog again later
		EventQueue.invokeLater( new PackAction( this ) );

		return super.showAndGetResult();
	}

	//---- initialize UI ----------------------------------------------------

	private void initComponents() {
		workspaceLabel = new JLabel();
		projectLabel = new JLabel();
		dependentProjectLabel = new JLabel();
		unexportedNote = new ReadOnlyTextArea();
		JScrollPane scrollPane1 = new JScrollPane();
		entryList = new ListBase();

		//======== this ========
		setTitle( "Classpath Info for {0}" );
		Container contentPane = getContentContainer();
		// hidemode 3 makes hidden components take no space, so the list row directly follows
		// whichever label is visible; the first four rows hold the three labels and the note, and
		// only the last row, with the list, grows.
		contentPane.setLayout( new MigLayout(
			"insets 0,hidemode 3",
			/* columns */ "[600,grow,fill]",
			/* rows */ "[]0[]0[]0[][400,grow,fill]" ) );

		//---- workspaceLabel ----
		workspaceLabel.setText( "Classpath entries of {workspace}, which consists of classpath entries of all open {project groups}." );
		contentPane.add( workspaceLabel, "cell 0 0" );

		//---- projectLabel ----
		projectLabel.setText( "Classpath entries of {project} \"{0}\" including classpath entries of dependent {projects}." );
		contentPane.add( projectLabel, "cell 0 1" );

		//---- dependentProjectLabel ----
		dependentProjectLabel.setText( "Classpath entries of {project} \"{0}\"." );
		contentPane.add( dependentProjectLabel, "cell 0 2" );

		//---- unexportedNote ----
		unexportedNote.setText( "Unexported classpath entries of dependent {projects} are displayed in gray. " +
			"Classes in unexported entries of dependent projects are not available in the \"Choose Bean\" dialog, " +
			"because they are private to the dependent project. " +
			"But unexported entries are used for class loading in the designer, " +
			"because they may be used by exported classes." );
		unexportedNote.setVisible( false );
		contentPane.add( unexportedNote, "cell 0 3,gapy rel" );

		//======== scrollPane1 ========

		//---- entryList ----
		scrollPane1.setViewportView( entryList );

		contentPane.add( scrollPane1, "cell 0 4,growy" );
	}
}
