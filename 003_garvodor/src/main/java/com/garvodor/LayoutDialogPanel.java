package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The content of the {@link LayoutDialog}: the layout manager of a new form (a JPanel) and the
 * options of that layout manager. The last choice is kept in the preferences.
 */
class LayoutDialogPanel
	extends JPanel
{
	private static final String LAYOUT_MANAGER_KEY = "newform.layoutmanager";

	private final FormProject context;

	private final JComboBox<LabeledValue> combo = new JComboBox<>();
	private final JPanel contentPanel = new JPanel( new BorderLayout() );
	private Class<?> layoutClass;
	private LayoutSaver layoutEditor;

	LayoutDialogPanel( FormProject context, FileEntry library, LayoutDialogOwner owner ) {
		super( new MigLayout( "insets 0", "[][150,grow,fill]", "[]unrel[grow,fill]" ) );
		this.context = context;

		JLabel label = new JLabel( "Layout manager:" );
		label.setLabelFor( combo );
		add( label );
		add( combo, "wrap" );
		add( contentPanel, "span 2" );

		combo.setModel( new DefaultComboBoxModel<>( LayoutFactory.getLayoutItems( ToolkitRegistry.getSwingToolkit(), false ) ) );
		combo.addActionListener( e -> updateEditor() );
		selectLayout( AppContext.getPreferences().get( LAYOUT_MANAGER_KEY, null ) );
	}

	private void selectLayout( String layoutClassName ) {
		LabeledValue[] items = new LabeledValue[combo.getItemCount()];
		for( int i = 0; i < items.length; i++ )
			items[i] = combo.getItemAt( i );
		LabeledValue item = LabeledValue.findByValue( items, layoutClassName );
		if( item == null )
			item = LabeledValue.findByValue( items, LayoutFactory.getDefaultLayout( ToolkitRegistry.getSwingToolkit() ) );
		combo.setSelectedItem( item );
		updateEditor();
	}

	private void updateEditor() {
		layoutClass = null;
		layoutEditor = null;
		contentPanel.removeAll();

		LabeledValue item = (LabeledValue) combo.getSelectedItem();
		if( item != null ) {
			try {
				layoutClass = Class.forName( (String) item.value );
				ContainerHandler handler = LayoutFactory.getHandler( layoutClass );
				layoutEditor = (handler != null) ? handler.createLayoutSaver( context ) : null;
				if( layoutEditor != null )
					contentPanel.add( (Component) layoutEditor, BorderLayout.CENTER );
			} catch( ClassNotFoundException ex ) {
				// layout manager not available: no layout is chosen
			}
		}
		contentPanel.revalidate();
		contentPanel.repaint();
		StandardDialog.adjustSize( this );
	}

	/**
	 * The builder of the new form: a JPanel of the default size; {@link #getLayoutManager()} is
	 * its layout.
	 */
	FormModelBuilder getLayoutOptions() {
		NewFormModel options = new NewFormModel();
		options.className = "javax.swing.JPanel";
		options.isContainer = true;
		return options;
	}

	/**
	 * The chosen layout manager with its options, or null if none is chosen.
	 */
	FormLayoutManager getLayoutManager() {
		if( layoutClass == null )
			return null;
		FormLayoutManager layoutManager = new FormLayoutManager( layoutClass );
		if( layoutEditor != null )
			layoutEditor.save( layoutManager, true );
		return layoutManager;
	}

	boolean isLayoutEnabled() {
		return combo.isEnabled() && layoutClass != null;
	}

	String getLayoutName() {
		return (layoutClass != null) ? layoutClass.getName() : null;
	}

	String getLayoutTitle() {
		LabeledValue item = (LabeledValue) combo.getSelectedItem();
		return (item != null) ? item.label : null;
	}

	/**
	 * Selects the default layout manager of Swing.
	 */
	void resetLayout() {
		selectLayout( null );
	}

	/**
	 * Keeps the choice for the next new form.
	 */
	boolean validateInput() {
		if( layoutClass != null )
			AppContext.getPreferences().put( LAYOUT_MANAGER_KEY, layoutClass.getName() );
		return true;
	}
}
