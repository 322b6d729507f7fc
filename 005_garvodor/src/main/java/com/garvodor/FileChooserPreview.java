/*
 * Provides the accessory panel shown beside a file chooser: an ImagePreview draws the chosen
 * image, and two labels show its dimension and file size. The panel registers itself as a property
 * listener on the chooser. Each directory change or file selection goes to the preview through
 * setFile, and then updateLabels copies the preview's imageSize and fileSize into the labels
 * through the IconPropertyEditor formatters.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * File chooser accessory that shows a preview of the selected image
 * together with its dimension and file size.
 */
@SuppressWarnings("serial")
class FileChooserPreview
	extends JPanel
	implements PropertyChangeListener
{
	final IconPropertyEditor property;

	FileChooserPreview( IconPropertyEditor property, JFileChooser fc ) {
		this.property = property;
		initComponents();
		// At this point the preview has no file, so the labels show the formatter output for a
		// null dimension and a size of -1.
		updateLabels();

		// register file chooser as listener
		fc.addPropertyChangeListener( this );
	}

	private void updateLabels() {
		dimensionLabel.setText( IconPropertyEditor.formatDimension( preview.imageSize ) );
		sizeLabel.setText( IconPropertyEditor.formatFileSize( preview.fileSize ) );
	}

	/**
	 * Listen for directory changes and file selection.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();

		// A directory change clears the preview, so the image from the previous folder is not left
		// on screen.
		if( JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals( propertyName ) ) {
			preview.setFile( null );
			updateLabels();

		} else if( JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals( propertyName ) ) {
			// The new value can be null when the selection is cleared; setFile(null) then resets
			// the size to -1 and the dimension to null.
			preview.setFile( (File) e.getNewValue() );
			updateLabels();
		}
	}

	private void initComponents() {
		JPanel panel = new JPanel();
		preview = new ImagePreview();
		dimensionTitleLabel = new JLabel();
		dimensionLabel = new JLabel();
		sizeTitleLabel = new JLabel();
		sizeLabel = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0 4 0 0",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" ) );

		//======== panel ========
		{
			panel.setBorder( new TitledBorder( "Preview" ) );
			panel.setLayout( new MigLayout(
				"insets 2",
				// columns
				"[fill]" +
				"[grow,fill]",
				// rows
				"[grow,fill]" +
				"[center]0" +
				"[center]" ) );

			//---- preview ----
			panel.add( preview, "cell 0 0 2 1,width 150,height 150" );

			//---- dimensionTitleLabel ----
			dimensionTitleLabel.setText( "Dimension:" );
			panel.add( dimensionTitleLabel, "cell 0 1" );

			//---- dimensionLabel ----
			panel.add( dimensionLabel, "cell 1 1" );

			//---- sizeTitleLabel ----
			sizeTitleLabel.setText( "Size:" );
			panel.add( sizeTitleLabel, "cell 0 2" );

			//---- sizeLabel ----
			panel.add( sizeLabel, "cell 1 2" );
		}
		add( panel, "cell 0 0" );
	}

	/**
	 * The preview's imageSize and fileSize fields are read directly by updateLabels after each
	 * setFile call.
	 */
	private ImagePreview preview;
	private JLabel dimensionTitleLabel;
	private JLabel dimensionLabel;
	private JLabel sizeTitleLabel;
	private JLabel sizeLabel;
}
