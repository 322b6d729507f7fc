package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the descriptors of the loaded plug-ins.
 */
public class PluginManager
{
	private static final Map<PluginId, IdeaPluginDescriptor> plugins = new LinkedHashMap<>();
	private static final Map<String, PluginId> packagePrefixes = new LinkedHashMap<>();

	/**
	 * Called by the host when it has loaded a plug-in descriptor.
	 */
	public static void addPlugin( IdeaPluginDescriptor descriptor, String packagePrefix ) {
		plugins.put( descriptor.getPluginId(), descriptor );
		if( packagePrefix != null )
			packagePrefixes.put( packagePrefix, descriptor.getPluginId() );
	}

	public static IdeaPluginDescriptor getPlugin( PluginId id ) {
		return (id != null) ? plugins.get( id ) : null;
	}

	public static PluginId getPluginByClassName( String className ) {
		for( Map.Entry<String, PluginId> e : packagePrefixes.entrySet() ) {
			if( className.startsWith( e.getKey() ) )
				return e.getValue();
		}
		return null;
	}

	public static boolean disablePlugin( String id ) {
		IdeaPluginDescriptor descriptor = plugins.get( PluginId.findId( id ) );
		if( descriptor == null )
			return false;
		descriptor.setEnabled( false );
		return true;
	}
}
