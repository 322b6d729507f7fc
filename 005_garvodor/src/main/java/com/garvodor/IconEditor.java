/*
 * Lets the user choose an icon for an IconPropertyEditor from the classpath, the file system, the
 * look-and-feel defaults, no icon, or the default icon, and shows a preview with its dimension and
 * file size. The constructor reads the property's SwingIcon to preselect a radio button and to
 * fill the name field or the combo, and only then attaches its listeners. Radio clicks, combo
 * actions and focus loss all lead to applyIconSelection, which writes the source type and name to
 * the property and previews the icon the property then holds. The Swing icon combo is filled once,
 * on demand, and the browse button opens an IconFileChooser whose result goes back through the
 * same path.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for {@link IconPropertyEditor}.
 */
@SuppressWarnings("serial")
class IconEditor
	extends JPanel
	implements LocalizedEditor, ActionListener, FocusListener
{
	/**
	 * Holds the preview label text set by initComponents. updatePreview restores it when there is
	 * no icon.
	 */
	private final String defaultText;

	final IconPropertyEditor	property;

	IconEditor( IconPropertyEditor property ) {
		this.property = property;
		initComponents();
		// Must run after initComponents, because previewLabel is created there.
		defaultText = previewLabel.getText();

		// init from property value
		SwingIcon ico = property.getSwingIcon();
		if( ico != null ) {
			// The type codes match getSourceType: 0 is classpath, 1 is file system and 2 is
			// look-and-feel defaults. Type 100 appears in the Swing combo as an entry prefixed
			// with "100:".
			int type = ico.getType();
			if( type == 0 ) {
				classpathRadio.setSelected( true );
				nameField.setText( ico.getName() );
			} else if( type == 1 ) {
				fileRadio.setSelected( true );
				nameField.setText( ico.getName() );
			} else if( type == 2 ) {
				// The combo has to be filled before it can be searched for the entry whose label
				// equals the stored name.
				loadSwingIcons();
				swingRadio.setSelected( true );
				String name = ico.getName();
				boolean found = false;
				ComboBoxModel model = swingIconCombo.getModel();
				for( int i = 0, count = model.getSize(); i < count; i++ ) {
					LabeledValue itemValue = (LabeledValue) model.getElementAt( i );
					if( itemValue.label.equals( name ) ) {
						swingIconCombo.setSelectedItem( itemValue );
						found = true;
						break;
					}
				}
				// When no entry matches, the raw name is selected instead, so the editable combo
				// still shows it.
				if( !found )
					swingIconCombo.setSelectedItem( name );
			} else if( type == 100 ) {
				swingRadio.setSelected( true );
				// The combo is not loaded in this case. applyIconSelection strips the "100:"
				// prefix again to recover type 100.
				swingIconCombo.setSelectedItem( "100:" + ico.getName() );
			} else
				noIconRadio.setSelected( true );
		} else if( property.getContext().isNullAllowed() )
			noIconRadio.setSelected( true );
		else {
			defaultIconRadio.setSelected( true );
			// Without an icon, and with null not allowed, the editor falls back to the default
			// icon and writes DEFAULT_VALUE into the property right away.
			property.setValue( FormPropertyEditor.DEFAULT_VALUE );
		}
		updateEnabledState();

		// hide classpath button if no project classpath available
		if( !getClasspathSource().hasAttachedComponents() )
			classpathButton.setVisible( false );

		// disable "no icon" or "default icon" radio button if not allowed
		EditorContext colorScheme = property.getContext();
		// Outside design mode the "no icon" choice is disabled. In design mode without a form
		// object, the "default icon" choice is disabled instead, so at most one of the two is
		// turned off.
		if( !colorScheme.isDesignMode() )
			noIconRadio.setEnabled( false );
		else if( colorScheme.getFormObject() == null )
			defaultIconRadio.setEnabled( false );

		// add listeners
		classpathRadio.addActionListener( this );
		fileRadio.addActionListener( this );
		swingRadio.addActionListener( this );
		noIconRadio.addActionListener( this );
		defaultIconRadio.addActionListener( this );
		nameField.addFocusListener( this );
		swingIconCombo.addFocusListener( this );
		swingIconCombo.addActionListener( this );
		classpathButton.addActionListener( this );
		browseButton.addActionListener( this );

		// The initial preview comes from the property value; a null icon shows defaultText.
		updatePreview( ico );
	}

	/**
	 * Collect all javax.swing.Icon from UIDefaults table of selected look and
	 * feel.
	 */
	private void loadSwingIcons() {
		// A non-empty combo means the icons were already loaded, so the collection and conversion
		// run at most once per editor.
		if( swingIconCombo.getItemCount() > 0 )
			return;

		swingIconCombo.setRenderer( new IconListCellRenderer( this, swingIconCombo ) );

		// collect combo box entries
		LabeledValue[] items = UIDefaultsPanel.collectEntries(
			property.getContext().getSelectionModel().getLookAndFeel().getDefaults(),
			Icon.class );

		// convert to preview icons
		for( int i = 0; i < items.length; i++ )
			items[i] = new LabeledValue( items[i].label, toPreviewIcon( (Icon) items[i].value, true ) );

		// Entries are sorted by the model, and the selection is cleared so that no icon is picked
		// until the constructor or the user chooses one.
		swingIconCombo.setModel( new SortedComboBoxModel( items ) );
		swingIconCombo.setSelectedItem( null );
	}

	private void showFileChooser() {
		// Only source type 0 builds a project classpath view. For other types fileSystemView stays
		// null, and the chooser uses its ordinary file system.
		int sourceType = getSourceType();

		FileSystemView fileSystemView = null;
		String recentFilesKey = "iconeditor.filechooser";
		if( sourceType == 0 ) {
			FormProject designContext = getClasspathSource();
			fileSystemView = new ProjectFileSystemView.ClasspathView( designContext );
			recentFilesKey = "iconeditor.classpathchooser";

			// When the project has no source folders and the host provides no libraries, the user
			// gets an info message and no chooser opens. The message chosen depends on
			// hasAttachedComponents.
			String[] srcRoots = designContext.getSourceFolders( false );
			// the IntelliJ host sets ApplicationAccess; the AppContext hosts hand the global class path as getPaletteNames()
			String[] libs = (ApplicationAccess.getInstance() != null)
				? ApplicationAccess.getInstance().getStaticClasspath()
				: AppContext.getInstance().getPaletteNames();
			if( srcRoots.length == 0 && libs.length == 0 ) {
				MessageDialog.showInfoMessage( this,
					Messages.lookup( 2561 ),
					Messages.lookup( getClasspathSource().hasAttachedComponents()
						? 2565
						: 2564 ) );
				return;
			}

			// check whether project file system view has any roots
			if( fileSystemView.getRoots().length == 0 ) {
				// A classpath view without roots would leave nothing to browse, so this also ends
				// with a message.
				MessageDialog.showInfoMessage( this,
					Messages.lookup( 2561 ),
					Messages.lookup( 2566 ) );
				return;
			}
		}

		// Classpath and file choices pass different recent-files keys. sourceType is passed so
		// that canApprove can refuse files outside the classpath roots.
		PreferencesFileChooser fc = new IconFileChooser( this, fileSystemView,
				AppContext.getPreferences(), recentFilesKey, sourceType );
		fc.setDialogTitle( Messages.lookup( 2561 ) );
		fc.setFileFilter( new ExtensionFileFilter(
			Messages.lookup( 2562 ),
			Messages.lookup( 2563 ) ) );
		fc.setAccessory( new FileChooserPreview( property, fc ) );
		if( sourceType == 0 ) {
			fc.putClientProperty( "FileChooser.useShellFolder", Boolean.FALSE );
		}

		// Cancelling leaves the name field and the property unchanged.
		if( fc.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
			return;

		File file = fc.getSelectedFile();

		// get path of selected file
		String path;
		if( sourceType == 0 ) {
			// canApprove has already rejected files without a root ancestor, so this path is
			// expected to be non-null.
			path = relativePath( fileSystemView, file );
		} else
			path = file.getAbsolutePath();

		nameField.setText( path );
		applyIconSelection();
	}

	/**
	 * Walks from the file up through its parents and prepends "/name" until it reaches a root of
	 * the view. For example, with root /proj/src, the file /proj/src/com/app/x.png gives
	 * "/com/app/x.png". A file that is itself a root gives an empty string.
	 */
	String relativePath( FileSystemView fileSystemView, File file ) {
		StringBuilder path = new StringBuilder( 50 );
		for( File f = file; f != null; f = f.getParentFile() ) {
			if( fileSystemView.isRoot( f ) ) {
				// relative path found
				 return path.toString();
			}

			path.insert( 0, f.getName() );
			path.insert( 0, '/' );
		}
		// No ancestor is a root of the view. IconFileChooser uses this null to refuse the file.
		return null;
	}

	private FormProject getClasspathSource() {
		// Uses the form model first. When there is none, it falls back to the host context, chosen
		// by whether ApplicationAccess has an instance.
		FormProject designContext = property.getContext().getFormModel();
		if( designContext == null )
			designContext = (ApplicationAccess.getInstance() != null)
				? ApplicationAccess.getInstance().getFormFile( null )
				: AppContext.getInstance().getContext( null );
		return designContext;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();

		// The classpath button returns here without applying any icon selection.
		if( source == classpathButton ) {
			getClasspathSource().detachComponent( this );
			return;
		}

		if( source == browseButton ) {
			showFileChooser();
			return;
		}

		if( source == swingRadio ) {
			loadSwingIcons();
			// The combo replaces the name field and may need more width, so the dialog grows to
			// its preferred size.
			BasicDialog.growToPreferredSize( (Component) this );
		}

		// The enabled state is updated first, so the visible control matches the selected radio
		// before applyIconSelection reads the combo or the field.
		updateEnabledState();
		applyIconSelection();

		// Choosing classpath or file system while the name is empty opens the chooser at once, for
		// example when the File system radio is clicked on a fresh editor.
		if( nameField.getText().length() == 0 &&
			(getSourceType() == 0 ||
			 getSourceType() == 1) )
		{
			showFileChooser();
		}

		if( source == swingRadio ) {
			// focus combobox after initial selection
			swingIconCombo.requestFocusInWindow();
		}
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// do nothing
	}

	@Override
	public void focusLost( FocusEvent e ) {
		// Losing focus in the name field or the combo applies whatever the user typed.
		applyIconSelection();
	}

	private void updateEnabledState() {
		// True for "no icon" and "default icon". Neither needs a name, so name entry and browsing
		// are turned off.
		boolean selectable = noIconRadio.isSelected() || defaultIconRadio.isSelected();
		nameLabel.setEnabled( !selectable );
		nameField.setEditable( !selectable );
		browseButton.setEnabled( !selectable );

		boolean swing = swingRadio.isSelected();
		// The combo and the name field share one layout cell; only the one that matches the Swing
		// choice is shown and enabled.
		nameLabel.setLabelFor( swing ? swingIconCombo : nameField );
		nameField.setEnabled( !swing );
		nameField.setVisible( !swing );
		browseButton.setVisible( !swing );
		swingIconCombo.setVisible( swing );
		swingIconCombo.setEnabled( swing );
	}

	private void applyIconSelection() {
		int sourceType = getSourceType();
		String name;
		// The editable combo can hold a LabeledValue picked from the list, a String the user
		// typed, or null. Null becomes an empty name.
		if( sourceType == 2 ) {
			Object item = swingIconCombo.getSelectedItem();
			if( item instanceof LabeledValue )
				name = ((LabeledValue)item).label;
			else if( item instanceof String )
				name = (String) item;
			else
				name = "";

			// entries with prefix "100:" are of type 100
			if( name.startsWith( "100:" ) ) {
				// For example, "100:foo" becomes type 100 with the name "foo".
				sourceType = 100;
				name = name.substring( 4 );
			}
		} else
			name = nameField.getText();

		// The preview is built from what the property stores after setIconValue, not from the raw
		// name.
		property.setIconValue( sourceType, name );
		updatePreview( property.getSwingIcon() );
	}

	private int getSourceType() {
		if( classpathRadio.isSelected() ) return 0;
		if( fileRadio.isSelected() ) return 1;
		if( swingRadio.isSelected() ) return 2;
		if( noIconRadio.isSelected() ) return -1;
		// Returned for the default icon radio, and also when no radio is selected.
		return -2;
	}

	private void updatePreview( SwingIcon ico ) {
		Dimension imageSize = null;
		// A null dimension and a size of -1 are what the formatters receive when nothing could be
		// measured.
		long fileSize = -1;

		if( ico != null ) {
			ClassLoader classLoader = property.getContext().getSelectionModel().getClassLoader();
			Icon icon;
			// Type 2 icons are looked up by name in the current look-and-feel defaults instead of
			// being created through the class loader.
			if( ico.getType() == 2 ) {
				icon = property.getContext().getSelectionModel().getLookAndFeel().getDefaults()
					.getIcon( ico.getName() );
			} else
				icon = ico.createIcon( classLoader );

			// A width of -1 is treated as a failed load and shows an error text and icon.
			if( icon != null && icon.getIconWidth() != -1 ) {
				// create (scaled) icon
				Icon previewIcon = icon;
				if( ico.getType() == 2 ) {
					// Type 2 icons are converted without scaling, and type 100 icons are scaled by
					// IconLoader. Other types are shown as loaded.
					previewIcon = toPreviewIcon( icon, false );
				} else if( ico.getType() == 100 ) {
					previewIcon = IconLoader.toScaledImageIcon( icon );
				}

				// update label
				previewLabel.setText( null );
				previewLabel.setIcon( previewIcon );

				// measure image size and file size
				imageSize = new Dimension( icon.getIconWidth(), icon.getIconHeight() );
				if( ico.getType() == 0 ) {
					String name = ico.getName();
					// ClassLoader.getResource expects names without a leading slash, so
					// "/com/x.png" becomes "com/x.png".
					if( name.startsWith( "/" ) )
						name = name.substring( 1 );
					URL url = classLoader.getResource( name );
					// Only file: URLs are measured. Resources from any other protocol, such as jar
					// entries, keep a file size of -1.
					if( url != null && "file".equals( url.getProtocol() ) ) {
						fileSize = new File( url.getFile() ).length();
					}
				} else if( ico.getType() == 1 ) {
					fileSize = new File( ico.getName() ).length();
				}
			} else {
				previewLabel.setText( Messages.lookup( 2568 ) );
				previewLabel.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_error.png" ) );
			}
		} else {
			previewLabel.setText( defaultText );
			previewLabel.setIcon( null );
		}

		dimensionLabel.setText( IconPropertyEditor.formatDimension( imageSize ) );
		sizeLabel.setText( IconPropertyEditor.formatFileSize( fileSize ) );
	}

	/**
	 * Renders the icon into an image. With scale set, the image is first scaled by the UI factor
	 * and then shrunk so its longer side fits maxSize. For example, a 32x24 image with maxSize 16
	 * is scaled by 0.5 to 16x12 and padded.
	 */
	private Icon toPreviewIcon( Icon icon, boolean scale ) {
		try {
			BufferedImage image = IconLoader.toBufferedImage( icon );
			if( scale ) {
				// scale by UI scale factor
				image = IconLoader.scaleImage( image, UIScaler.getScaleFactor() );

				// scale to small size if too large
				int twidth = image.getWidth();
				int theight = image.getHeight();
				int maxSize = UIScaler.scale2( 16 );
				if( twidth > maxSize || theight > maxSize )
					image = IconLoader.scaleImage( image, maxSize / (float) Math.max( twidth, theight ) );

				return new PaddedIcon( new ImageIcon( image ) );
			} else
				return new ImageIcon( image );
		} catch( Exception ex ) {
			// Any failure to convert gives a spacer icon, so a combo row can still be shown.
			return SpacerIcon.DEFAULT_SPACER;
		}
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.icon";
	}

	private void initComponents() {
		MnemonicLabel sourceLabel = new MnemonicLabel();
		JPanel panel1 = new JPanel();
		classpathRadio = new RadioButton();
		JLabel classpathExampleLabel = new JLabel();
		fileRadio = new RadioButton();
		JLabel fileExampleLabel = new JLabel();
		swingRadio = new RadioButton();
		noIconRadio = new RadioButton();
		defaultIconRadio = new RadioButton();
		classpathButton = new EditButton();
		nameLabel = new MnemonicLabel();
		nameField = new TextField();
		browseButton = new EditButton();
		swingIconCombo = new ExtendedComboBox();
		SectionHeader previewLabel2 = new SectionHeader();
		previewLabel = new JLabel();
		dimensionTitleLabel = new JLabel();
		dimensionLabel = new JLabel();
		sizeTitleLabel = new JLabel();
		sizeLabel = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[80:n,grow,fill]" +
			"[center]0" +
			"[center]" ) );

		//---- sourceLabel ----
		sourceLabel.setTextWithMnemonic( "Image source type:" );
		add( sourceLabel, "cell 0 0 2 1" );

		//======== panel1 ========
		{
			panel1.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[left]unrel[fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" ) );

			//---- classpathRadio ----
			classpathRadio.setTextWithMnemonic( "&Classpath" );
			panel1.add( classpathRadio, "cell 0 0" );

			//---- classpathExampleLabel ----
			classpathExampleLabel.setText( "(e.g. /com/myapp/image.gif)" );
			panel1.add( classpathExampleLabel, "cell 1 0" );

			//---- fileRadio ----
			fileRadio.setTextWithMnemonic( "&File system" );
			panel1.add( fileRadio, "cell 0 1" );

			//---- fileExampleLabel ----
			fileExampleLabel.setText( "(e.g. c:\\myapp\\image.gif)" );
			panel1.add( fileExampleLabel, "cell 1 1" );

			//---- swingRadio ----
			swingRadio.setTextWithMnemonic( "&Swing" );
			panel1.add( swingRadio, "cell 0 2" );

			//---- noIconRadio ----
			noIconRadio.setTextWithMnemonic( "N&o icon (null)" );
			panel1.add( noIconRadio, "cell 0 3" );

			//---- defaultIconRadio ----
			defaultIconRadio.setTextWithMnemonic( "&Default icon" );
			panel1.add( defaultIconRadio, "cell 0 4" );
		}
		add( panel1, "cell 0 1 2 1" );

		//---- classpathButton ----
		classpathButton.setTextWithMnemonic( "Class&path..." );
		add( classpathButton, "cell 2 1,aligny top,growy 0" );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		add( nameLabel, "cell 0 2" );

		//---- nameField ----
		nameField.setRequired( true );
		nameField.setColumns( 30 );
		add( nameField, "cell 1 2" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 2" );

		//---- swingIconCombo ----
		swingIconCombo.setVisible( false );
		swingIconCombo.setDelegateActive( false );
		swingIconCombo.setEditable( true );
		// The combo shares the name field's row. With the layout's hidemode 3, whichever of the
		// two updateEnabledState hides takes no space.
		add( swingIconCombo, "cell 1 2 2 1" );

		//---- previewLabel2 ----
		previewLabel2.setTitle( "Preview" );
		add( previewLabel2, "cell 0 3 3 1" );

		//---- previewLabel ----
		previewLabel.setText( "(no icon)" );
		previewLabel.setHorizontalAlignment( SwingConstants.CENTER );
		// The preview may take the full width but leaves 200 pixels of the panel height for the
		// other rows.
		add( previewLabel, "cell 0 4 3 1,wmax 100%,hmax 100%-200" );

		//---- dimensionTitleLabel ----
		dimensionTitleLabel.setText( "Dimension:" );
		add( dimensionTitleLabel, "cell 0 5" );

		//---- dimensionLabel ----
		add( dimensionLabel, "cell 1 5" );

		//---- sizeTitleLabel ----
		sizeTitleLabel.setText( "Size:" );
		add( sizeTitleLabel, "cell 0 6" );

		//---- sizeLabel ----
		add( sizeLabel, "cell 1 6" );

		//======== buttonGroup ========
		{
			// The group keeps the five radios mutually exclusive, so getSourceType sees at most
			// one selected.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add( classpathRadio );
			buttonGroup.add( fileRadio );
			buttonGroup.add( swingRadio );
			buttonGroup.add( noIconRadio );
			buttonGroup.add( defaultIconRadio );
		}
	}

	private RadioButton classpathRadio;
	private RadioButton fileRadio;
	private RadioButton swingRadio;
	private RadioButton noIconRadio;
	private RadioButton defaultIconRadio;
	private EditButton classpathButton;
	private MnemonicLabel nameLabel;
	private TextField nameField;
	private EditButton browseButton;
	private ExtendedComboBox swingIconCombo;
	private JLabel previewLabel;
	private JLabel dimensionTitleLabel;
	private JLabel dimensionLabel;
	private JLabel sizeTitleLabel;
	private JLabel sizeLabel;
}
