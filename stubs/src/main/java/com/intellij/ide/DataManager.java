package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: collects the data of the focused component and its parents.
 */
public class DataManager
{
	/** client property of a component that holds its DataProvider */
	public static final String CLIENT_PROPERTY_DATA_PROVIDER = "DataProvider";

	private static final DataManager instance = new DataManager();

	private final List<DataProvider> globalProviders = new ArrayList<>();

	public static DataManager getInstance() {
		return instance;
	}

	/**
	 * Adds a provider asked after the components (the host's project, file and editor).
	 */
	public void addGlobalProvider( DataProvider provider ) {
		globalProviders.add( provider );
	}

	/**
	 * The data of a component: asks it and its parents (those that are DataProviders or hold one),
	 * then the global providers.
	 */
	public DataContext getDataContext( Component component ) {
		return dataId -> {
			for( Component c = component; c != null; c = c.getParent() ) {
				DataProvider provider = null;
				if( c instanceof DataProvider )
					provider = (DataProvider) c;
				else if( c instanceof JComponent && ((JComponent)c).getClientProperty( CLIENT_PROPERTY_DATA_PROVIDER ) instanceof DataProvider )
					provider = (DataProvider) ((JComponent)c).getClientProperty( CLIENT_PROPERTY_DATA_PROVIDER );
				if( provider != null ) {
					Object data = provider.getData( dataId );
					if( data != null )
						return data;
				}
			}
			for( DataProvider provider : new ArrayList<>( globalProviders ) ) {
				Object data = provider.getData( dataId );
				if( data != null )
					return data;
			}
			return null;
		};
	}

}
