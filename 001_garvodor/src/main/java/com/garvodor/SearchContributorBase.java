package com.garvodor;

import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.openapi.util.JDOMUtil;

import java.net.URL;
import java.util.List;

import org.jdom.Element;

/**
 * Gives the IDE's settings search the options of the designer's settings pages, as listed in
 * searchableOptions.xml (the file that the settings pages of the 004/005 plug-in register
 * themselves).
 */
public abstract class SearchContributorBase
	extends SearchableOptionContributor
{
	/**
	 * A missing resource gives no options. Any load or parse error is logged, and the remaining
	 * options are skipped.
	 */
	@Override
	public void processOptions( SearchableOptionProcessor processor ) {
		// load file that contains searchable options
		URL url = SearchContributorBase.class.getResource( "/com/garvodor/idea/resources/searchableOptions.xml" );
		if( url == null )
			return;

		try {
			Element root = JDOMUtil.loadDocument( url ).getRootElement();
			for( Element configurableElement : (List<Element>) root.getChildren( "configurable" ) ) {
				String id = configurableElement.getAttributeValue( "id" );
				String name = configurableElement.getAttributeValue( "configurable_name" );
				for( Element optionElement : (List<Element>) configurableElement.getChildren( "option" ) ) {
					// same attributes in the same argument positions as FormConfigurable's addOption
					processor.addOptions( optionElement.getAttributeValue( "name" ),
						optionElement.getAttributeValue( "path" ), optionElement.getAttributeValue( "hit" ),
						id, name, false );
				}
			}
		} catch( Exception ex ) {
			Logger2.instance.log( ex );
		}
	}
}
