/*
 * Supplies the designer's default hooks: it ties listeners to the designer preferences, builds the
 * property-view items for one selected component or for several, and classifies form change
 * events. Client property items appear only when the stored client property definitions match the
 * bean classes.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public class DefaultDesignerHooks
	implements ComponentHandler3
{
	public static final DefaultDesignerHooks INSTANCE = new DefaultDesignerHooks();

	private DefaultDesignerHooks() {
	}

	@Override
	public void attach( ValueListener l ) {
		DesignerPreferences.addListener( l );
	}

	@Override
	public void detach( ValueListener l ) {
		DesignerPreferences.removeListener( l );
	}

	@Override
	public boolean isSupported( Object key ) {
		// Matches by identity against the single settings key object.
		return key == DesignerPreferences.settingsKey;
	}

	@Override
	public BindingHandle[] createItems( DesignContext dc, FormComponent c, Object bean ) {
		ArrayList<BindingHandle> actions = new ArrayList<BindingHandle>();
		actions.add( new BindingsNode( dc, c ) );
		actions.add( new EventsProperty( dc, c ) );
		if( bean instanceof JComponent ) {
			ClientPropertyDef[] cps = ClientPropertyDef.filterFor(
					DesignerPreferences.getInstance( dc.getProject() ).getClientProperties(),
					bean.getClass() );
			if( cps.length > 0 )
				actions.add( new ClientPropertiesNode( dc, c, cps ) );
		}
		if( bean instanceof ButtonGroup )
			actions.add( new GroupMembersProperty( c ) );
		return actions.toArray( new BindingHandle[actions.size()] );
	}

	@Override
	public BindingHandle[] createItemsForAll( DesignContext dc, FormComponent[] fca, Object[] ba ) {
		ArrayList<BindingHandle> actions = new ArrayList<BindingHandle>();
		actions.add( new MultiComponentPropertiesAction( dc, fca ) );
		actions.add( new MultiComponentEventsAction( dc, fca ) );
		// ba must hold at least one element, and at least as many as fca, since beanClasses is
		// filled by index from both arrays; the client properties item is offered only when every
		// bean is a JComponent.
		if( ba[0] instanceof JComponent ) {
			boolean looksLegit = true;
			for( Object b : ba ) {
				if( !( b instanceof JComponent ) ) {
					looksLegit = false;
					break;
				}
			}
			if( looksLegit ) {
				Class<?>[] beanClasses = new Class[fca.length];
				for( int i = 0; i < fca.length; i++ )
					beanClasses[i] = ba[i].getClass();
				DesignerPreferences prefs = DesignerPreferences.getInstance( dc.getProject() );
				ClientPropertyDef[] cps = ClientPropertyDef.filterForAll( prefs.getClientProperties(), beanClasses );
				if( cps.length > 0 )
					actions.add( new MultiClientPropertiesAction( dc, fca, cps ) );
			}
		}
		return actions.toArray( new BindingHandle[actions.size()] );
	}

	@Override
	public int getModeFor( FormChangeEvent event ) {
		switch( event.getChangeType() ) {
			case 45: {
				String key = event.getPropertyKey();
				// Under change type 45 these five keys give mode 2 and any other key gives 1;
				// every other change type gives 0.
				if( key == "source" || key == "sourcePath" ||
					key == "detailPath" || key == "target" ||
					key == "targetPath" )
				{
					return 2;
				} else
					return 1;
			}

			default:
				return 0;
		}
	}

}
