/*
 * Edits the project's file and description. configure must run first: it takes the project's
 * FormProject2 property and fills the fields through reset. apply, isInputValid and isModified
 * read the same values. A file is written only while the project has none, and an empty
 * description counts as null in both apply and isModified.
 */
package com.garvodor;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Project properties: the project file and the description of the project. The file of a new
 * project is chosen here; the file of a saved project is shown only.
 */
class GeneralPage
	extends JPanel
	implements ConfigurablePage, ConfigurableComponent
{
	private FormProject2 project;

	private final JTextField fileField = new JTextField( 30 );
	private final JButton browseButton = new JButton( "Browse..." );
	private final JTextArea descriptionArea = new JTextArea( 5, 30 );

	GeneralPage() {
		// Three columns (label, a growing field, the button); the second row grows, so the
		// description area takes the remaining height.
		super( new MigLayout( "insets 0", "[][grow,fill][]", "[][grow,fill]" ) );

		browseButton.addActionListener( e -> browse() );

		add( new JLabel( "Project file:" ) );
		add( fileField );
		add( browseButton, "wrap" );
		add( new JLabel( "Description:" ), "aligny top" );
		// The span of 2 lets the scroll pane cover both the field column and the button column.
		add( new JScrollPane( descriptionArea ), "span 2" );
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser();
		String extension = Strings.get( 768 );
		chooser.setFileFilter( new ExtensionFileFilter( extension, "Projects (*" + extension + ")" ) );
		if( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION )
			fileField.setText( chooser.getSelectedFile().getAbsolutePath() );
	}

	/**
	 * The entered project file, with the project extension appended if it is missing.
	 */
	private File getEnteredFile() {
		String path = fileField.getText().trim();
		if( path.isEmpty() )
			return null;
		String extension = Strings.get( 768 );
		// A path of "demo" becomes "demo" plus the extension, made absolute against the working
		// directory; a path already ending with the extension is kept as it is.
		return new File( path.endsWith( extension ) ? path : path + extension ).getAbsoluteFile();
	}

	@Override
	public void configure( String pageName, Object project, Map<String, Object> options ) {
		this.project = (FormProject2) ((FormProject) project).getProperty( FormProject2.class );
		reset();
	}

	@Override
	public boolean apply() {
		// A saved project's file is never replaced here; reset makes the field read-only for it.
		if( project.getFile() == null )
			project.setFile( getEnteredFile() );
		String description = descriptionArea.getText();
		project.setDescription( description.isEmpty() ? null : description );
		return true;
	}

	@Override
	public boolean isInputValid() {
		// A path of only blanks counts as empty, because getEnteredFile trims it first.
		return project.getFile() != null || getEnteredFile() != null;
	}

	@Override
	public boolean isModified() {
		String description = descriptionArea.getText();
		return (project.getFile() == null && getEnteredFile() != null) ||
			!Objects.equals( description.isEmpty() ? null : description, project.getDescription() );
	}

	@Override
	public void reset() {
		// Only a project without a file gets an editable field and an enabled Browse button.
		boolean newProject = (project.getFile() == null);
		fileField.setText( newProject ? "" : project.getFile().getPath() );
		fileField.setEditable( newProject );
		browseButton.setEnabled( newProject );
		descriptionArea.setText( project.getDescription() );
	}

	@Override
	public boolean hasHelp() {
		return true;
	}
}
