package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A view for choosing a layout manager.
 * Includes an editor for layout manager settings.
 */
public class LayoutManagerChooser
	extends JPanel
{
	/**
	 * Preference key for the last chosen layout; layoutKey adds a suffix for toolkits other than
	 * Swing.
	 */
	private final static String LAYOUT_MANAGER_KEY = "newcontainer.layoutmanager";

	private Toolkit2 contextModel;
	private final FormProject typeRegistry;
	private final boolean fillDefaults;
	private final boolean editable;

	private Class<?> layoutClass;
	private ContainerHandler layoutInfo;
	private LayoutSaver layoutEditor;

	// GUI components created in createComponents():
	private String labelText;
	private MnemonicLabel label;
	private ExtendedComboBox<LabeledValue> combo;
	private JPanel contentPanel;

	public LayoutManagerChooser( Toolkit2 contextModel, FormProject typeRegistry, boolean fillDefaults, boolean editable ) {
		this.contextModel = contextModel;
		this.typeRegistry = typeRegistry;
		this.fillDefaults = fillDefaults;
		this.editable = editable;

		// Components must exist before the listener is added and the list is first filled.
		initListeners();
	}

	void setContext( Toolkit2 contextModel ) {
		this.contextModel = contextModel;
		refreshLayouts();
	}

	public boolean isLayoutEnabled() {
		return combo.isEnabled();
	}

	public void setLayoutEnabled( boolean enabled ) {
		label.setEnabled( enabled );
		combo.setEnabled( enabled );
		((Component) layoutEditor).setVisible( enabled );
		if( enabled )
			StandardDialog.adjustSize( this );
	}

	/**
	 * @return the selected layout manager or null if no layout manager is selected
	 */
	public FormLayoutManager getLayoutManager() {
		if( layoutClass == null )
			return null;

		FormLayoutManager manager = new FormLayoutManager( layoutClass );
		if( layoutEditor != null )
			layoutEditor.save( manager, fillDefaults );
		return manager;
	}

	private void initListeners() {
		// create components
		createComponents();

		// listen for layout manager changes
		combo.addActionListener( e -> updateEditor() );

		// fill layout managers
		refreshLayouts();
	}

	private void refreshLayouts() {
		boolean javaFX = (contextModel == ToolkitRegistry.getJavaFXToolkit());

		// The first label text is kept so switching away from JavaFX restores it.
		if( labelText == null )
			labelText = label.getTextWithMnemonic();
		label.setTextWithMnemonic( javaFX ? "&Layout pane:" : labelText );

		LabeledValue[] items = LayoutFactory.getLayoutItems( contextModel, editable );
		combo.setModel( new DefaultComboBoxModel<>( items ) );

		// restore selected layout manager
		String defaultLayout = LayoutFactory.getDefaultLayout( contextModel );
		// Tries the stored choice first, then the toolkit default; if neither is in the list,
		// nothing is selected here.
		LabeledValue n = LabeledValue.findByValue( items, AppContext.getPreferences().get( layoutKey( LAYOUT_MANAGER_KEY ), defaultLayout ) );
		if( n == null )
			n = LabeledValue.findByValue( items, defaultLayout );
		if( n != null )
			combo.setSelectedItem( n );

		// Rebuilds the editor for the selection restored above.
		updateEditor();
	}

	/**
	 * The selected entry (label and layout class name), or null.
	 */
	LabeledValue getSelectedItem() {
		return combo.getSelectedItem();
	}

	/**
	 * Selects the default layout manager of the toolkit.
	 */
	void selectDefaultLayout() {
		LabeledValue[] items = LayoutFactory.getLayoutItems( contextModel, editable );
		combo.setSelectedItem( LabeledValue.findByValue( items, LayoutFactory.getDefaultLayout( contextModel ) ) );
	}

	public boolean validateSelection() {
		// check if selected layout manager is installed in designer
		if( isLayoutEnabled() && layoutClass != null && !LibraryManager.checkLibraryAvailability( layoutClass.getName(), typeRegistry, this ) )
			return false;

		// store selected layout manager (if valid)
		LabeledValue selectedItem = combo.getSelectedItem();
		// The choice is stored only after the library check has passed.
		if( selectedItem != null )
			AppContext.getPreferences().put( layoutKey( LAYOUT_MANAGER_KEY ), (String) selectedItem.value );

		return true;
	}

	private void updateEditor() {
		// Cleared first, so a failed lookup leaves no layout class and getLayoutManager returns
		// null.
		layoutClass = null;
		layoutInfo = null;
		contentPanel.removeAll();
		contentPanel.repaint();

		LabeledValue selectedItem = combo.getSelectedItem();
		if( selectedItem == null )
			return;

		try {
			layoutClass = Class.forName( (String) selectedItem.value );

			// get layout manager factory
			layoutInfo = LayoutFactory.getHandler( layoutClass );
		}

		// class not available
		catch( Exception ex ) {
			// A class that cannot be loaded leaves the editor area empty.
			ex.printStackTrace();
			return;
		}

		// no factory available for this layout manager
		if( layoutInfo == null )
			return;

		// get layout manager saver
		layoutEditor = layoutInfo.createLayoutSaver( typeRegistry );
		if( layoutEditor != null ) {
			// add panel with layout manager editor
			contentPanel.add( (Component) layoutEditor, BorderLayout.CENTER );

			contentPanel.revalidate();
			contentPanel.repaint();

			StandardDialog.adjustSize( this );
		}
	}

	private String layoutKey( String key ) {
		// Example: a toolkit named "JavaFX" gives "newcontainer.layoutmanager.javafx".
		return (contextModel == ToolkitRegistry.getSwingToolkit())
			? key
			: key + '.' + contextModel.getName().toLowerCase();
	}

	//---- creating components ------------------------------------------------

	private void createComponents() {
		label = new MnemonicLabel();
		combo = new ExtendedComboBox<>();
		contentPanel = new JPanel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0[100:n][150,grow,fill]",
			// rows
			"[center]unrel[grow,fill]" ) );

		//---- label ----
		label.setTextWithMnemonic( "&Layout manager:" );
		label.setLabelFor( combo );
		add( label, "cell 1 0" );

		//---- combo ----
		add( combo, "cell 2 0" );

		//======== contentPanel ========
		contentPanel.setLayout( new BorderLayout() );
		// The editor area spans all three columns of the second row, including the indent column.
		add( contentPanel, "cell 0 1 3 1" );
	}
}
