package com.garvodor;

/**
 * The index (topic map) of the standalone designer's help: the topics (ids with the prefix
 * {@link HelpTopicOpener#TOPIC_PREFIX}) of the map in the folder "help/", shown in the browser by a
 * {@link HelpTopicOpener}.
 */
class HelpIndex
{
	static final String MAP_RESOURCE = "help/map.xml";
	private static final String CAMPAIGN = "standalone-help";

	/**
	 * Installs the help handler over a fresh index, which is read on the first topic shown.
	 * @param mapResource the topic map to read; null for the designer's own
	 */
	static void reload( String mapResource ) {
		HelpHandler.install( new HelpTopicOpener( (mapResource != null) ? mapResource : MAP_RESOURCE, CAMPAIGN ) );
	}
}
