package com.garvodor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The pages of a preferences or properties dialog: the titles of the pages of a
 * {@link FilterModel} in a list, the selected page beside it. A page is created from the class of
 * its {@link PageInfo} when it is first selected (no-arg constructor), gets the project
 * ({@link ConfigurableComponent}) and the preferences ({@link PreferencesHolder}), and is driven
 * through {@link ResourceStatus} (a {@link ConfigurablePage} through {@link ConfigurablePageStatus}).
 */
public class PropertyPageEditor
	extends JPanel
{
	protected final FilterModel pageList;
	private final Preferences preferences;
	private final FormProject project;

	private final JList<PageInfo> list;
	private final JPanel pagePanel = new JPanel( new CardLayout() );
	private final Map<PageInfo, Object> pages = new LinkedHashMap<>();
	private final Map<PageInfo, ResourceStatus> valueEditors = new LinkedHashMap<>();

	/**
	 * @param project the project of the pages, or null for the global settings
	 * @param pageName the page selected first; null or unknown selects the first page
	 * @param showPageList whether the list of the pages is shown
	 */
	public PropertyPageEditor( FilterModel pageList, Preferences preferences, FormProject project,
		String pageName, boolean showPageList )
	{
		super( new BorderLayout( 10, 0 ) );
		this.pageList = pageList;
		this.preferences = preferences;
		this.project = project;

		list = new JList<>( pageList.getPages() );
		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		list.setCellRenderer( (l, page, index, selected, focused) -> new javax.swing.DefaultListCellRenderer()
			.getListCellRendererComponent( l, page.getTitle(), index, selected, focused ) );
		list.addListSelectionListener( e -> {
			if( !e.getValueIsAdjusting() )
				showPage( list.getSelectedValue() );
		} );
		if( showPageList )
			add( new JScrollPane( list ), BorderLayout.WEST );
		pagePanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
		add( pagePanel, BorderLayout.CENTER );

		if( pageList.getPages().length > 0 )
			selectPage( (pageName != null && pageList.findPage( pageName ) != null) ? pageName : pageList.getPages()[0].getName() );
	}

	public static String getPageName( PageInfo page ) {
		return page.getName();
	}

	public void selectPage( String pageName ) {
		PageInfo page = pageList.findPage( pageName );
		if( page != null )
			list.setSelectedValue( page, true );
	}

	private void showPage( PageInfo page ) {
		if( page != null && !pages.containsKey( page ) ) {
			Object panel = createPage( page );
			pages.put( page, panel );
			valueEditors.put( page, (panel instanceof ConfigurablePage)
				? new ConfigurablePageStatus( (ConfigurablePage) panel )
				: (ResourceStatus) panel );
			pagePanel.add( (java.awt.Component) valueEditors.get( page ), page.getName() );
		}
		if( page != null )
			((CardLayout) pagePanel.getLayout()).show( pagePanel, page.getName() );
		refreshOwner();
	}

	private Object createPage( PageInfo page ) {
		try {
			Constructor<?> constructor = page.getPageClass().getDeclaredConstructor();
			constructor.setAccessible( true );
			Object panel = constructor.newInstance();
			if( panel instanceof AbstractEditorPanel ) {
				((AbstractEditorPanel) panel).initialize( page.getName(), project, null );
				return new EditorPanelStatus( (AbstractEditorPanel) panel );
			}
			if( panel instanceof ConfigurableComponent )
				((ConfigurableComponent) panel).configure( page.getName(), project, null );
			if( panel instanceof PreferencesHolder )
				((PreferencesHolder) panel).setPreferences( preferences );
			return panel;
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( "Failed to create page " + page.getPageClass().getName(), ex );
		}
	}

	/**
	 * Called when another page is selected, so that the owner can update its buttons.
	 */
	protected void refreshOwner() {
	}

	public PageInfo getSelectedPageInfo() {
		return list.getSelectedValue();
	}

	public String getSelectedPageName() {
		PageInfo page = getSelectedPageInfo();
		return (page != null) ? page.getName() : null;
	}

	/**
	 * The selected page, if it is a {@link ConfigurablePage}; else null.
	 */
	public ConfigurablePage getSelectedPage() {
		Object page = pages.get( getSelectedPageInfo() );
		return (page instanceof ConfigurablePage) ? (ConfigurablePage) page : null;
	}

	public ResourceStatus getCurrentValueEditor() {
		return valueEditors.get( getSelectedPageInfo() );
	}

	/**
	 * Whether a page that was shown holds changes.
	 */
	public boolean isChanged() {
		for( ResourceStatus valueEditor : valueEditors.values() ) {
			if( valueEditor.isModified() )
				return true;
		}
		return false;
	}

	/**
	 * Stores the settings of the pages that were shown.
	 */
	public void applyChanges() {
		for( ResourceStatus valueEditor : valueEditors.values() )
			valueEditor.exists();
	}

	/**
	 * Loads the stored settings into the pages that were shown.
	 */
	public void resetChanges() {
		for( ResourceStatus valueEditor : valueEditors.values() )
			valueEditor.release();
	}

	/**
	 * Sets the selected page to its defaults.
	 */
	public void restoreDefaults() {
		ResourceStatus valueEditor = getCurrentValueEditor();
		if( valueEditor != null )
			valueEditor.reload();
	}

	public void cancelPages() {
		for( Object page : pages.values() ) {
			if( page instanceof ConfigurablePage )
				((ConfigurablePage) page).cancel();
		}
	}

	public void showHelp() {
		PageInfo page = getSelectedPageInfo();
		if( page != null && page.getHelpId() != null && HelpHandler.getInstance() != null )
			HelpHandler.getInstance().showHelpTopic( page.getHelpId() );
	}

	public void dispose() {
		pagePanel.removeAll();
		pages.clear();
		valueEditors.clear();
	}
}
