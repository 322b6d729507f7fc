package com.garvodor;

/**
 * Fills a settings tree with the designer's settings pages: those that can be global or project
 * specific, the same pages as in the project properties (ComponentLibrary).
 */
class SettingsInitializer
{
	static void register( SettingsRegistry registry ) {
		FilterModel pages = new FilterModel();
		ComponentLibrary.addComponentPages( pages );
		for( PageInfo page : pages.getPages() )
			registry.addChild( new SettingsNode( page.getName(), page.getHelpId(), page.getTitle(), page.getPageClass() ) );
	}
}
