/*
 * Edits a list of folder paths on a project properties page. configure resolves the FormProject2
 * and calls reset, which fills the list model from getPaths. Add and Remove change only the model.
 * apply writes the model back through setPaths, and isModified compares the two. The protected
 * getDescription, getFileSelectionMode, getPaths and setPaths are the only places where the page
 * reads the project or chooses its wording.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Project properties: the source folders of the project (the roots of the package folders of its
 * forms and Java files). Paths inside the project folder are kept relative to it.
 */
class SourceFoldersPage
	extends JPanel
	implements ConfigurablePage, ConfigurableComponent
{
	/**
	 * Null until configure runs; addPaths, getPaths and setPaths all use it, so the page must be
	 * configured before it is shown or queried.
	 */
	protected FormProject2 project;

	private final DefaultListModel<String> listModel = new DefaultListModel<>();
	private final JList<String> list = new JList<>( listModel );

	SourceFoldersPage() {
		super( new BorderLayout( 0, 5 ) );

		JButton addButton = new JButton( "Add..." );
		JButton removeButton = new JButton( "Remove" );
		addButton.addActionListener( e -> addPaths() );
		removeButton.addActionListener( e -> {
			// removeElement drops only the first equal entry, so a path that occurs twice in the
			// project's list loses one copy per removal.
			for( String path : list.getSelectedValuesList() )
				listModel.removeElement( path );
		} );

		JPanel buttonPanel = new JPanel( new MigLayout( "insets 0,wrap 1", "[fill]" ) );
		buttonPanel.add( addButton );
		buttonPanel.add( removeButton );

		// getDescription runs during construction, before project is set, so its text must not
		// depend on the project.
		add( new WrappingLabel( getDescription() ), BorderLayout.NORTH );
		add( new JScrollPane( list ), BorderLayout.CENTER );
		add( buttonPanel, BorderLayout.EAST );
	}

	protected String getDescription() {
		return "The folders that hold the forms and their Java source files (the roots of the package folders).";
	}

	protected int getFileSelectionMode() {
		return JFileChooser.DIRECTORIES_ONLY;
	}

	protected String[] getPaths() {
		return project.getSourceFolders();
	}

	protected void setPaths( String[] paths ) {
		project.setSourceFolders( paths );
	}

	private String[] getListPaths() {
		String[] paths = new String[listModel.size()];
		listModel.copyInto( paths );
		return paths;
	}

	private void addPaths() {
		// May be null; the chooser then opens in its default folder, and the chosen paths stay
		// absolute.
		String projectDir = project.getParentDirectory();
		JFileChooser chooser = new JFileChooser( projectDir );
		chooser.setFileSelectionMode( getFileSelectionMode() );
		chooser.setMultiSelectionEnabled( true );
		if( chooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
			return;

		for( File file : chooser.getSelectedFiles() ) {
			// Inside a project, a chosen folder is stored relative to the project folder; without
			// one, its absolute path is kept.
			String path = (projectDir != null)
				? FileUtil.toRelativePath( projectDir, file.getAbsolutePath(), false )
				: file.getAbsolutePath();
			// Skips paths already listed, so choosing the same folder again adds nothing.
			if( !listModel.contains( path ) )
				listModel.addElement( path );
		}
	}

	@Override
	public void configure( String pageName, Object project, Map<String, Object> options ) {
		// The argument must be a FormProject, or the cast throws.
		this.project = (FormProject2) ((FormProject) project).getProperty( FormProject2.class );
		reset();
	}

	@Override
	public boolean apply() {
		// The whole list is written back in its shown order, and the page always reports success.
		setPaths( getListPaths() );
		return true;
	}

	@Override
	public boolean isInputValid() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Order counts: the same folders in another order make the page modified.
		return !Arrays.equals( getListPaths(), getPaths() );
	}

	@Override
	public void reset() {
		// Discards all unapplied adds and removes.
		listModel.clear();
		for( String path : getPaths() )
			listModel.addElement( path );
	}

	@Override
	public boolean hasHelp() {
		return true;
	}
}
