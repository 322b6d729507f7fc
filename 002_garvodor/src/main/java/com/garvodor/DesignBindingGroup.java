package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.BeansBindingCreator;

import java.util.ArrayList;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * The live data bindings of the design view: the form's Beans Binding groups, bound between the
 * components that the design view shows; made again when a binding group or binding changes.
 */
class DesignBindingGroup
	extends BeansBindingCreator
	implements DesignerModelListener
{
	private final DesignContext designer;
	private final ArrayList<BindingGroup> bindingGroups = new ArrayList<>();

	DesignBindingGroup( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * Called when the design view has loaded the model.
	 */
	@Override
	public void setModel( FormModel model ) {
		refresh();
		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			try {
				BindingGroup bindingGroup = createBindingGroup( group );
				if( bindingGroup != null )
					bindingGroups.add( bindingGroup );
			} catch( Exception ex ) {
				designer.reportError( null, ex.getMessage(), ex );
			}
		}
	}

	/**
	 * Called before the design view disposes its components.
	 */
	@Override
	public void refresh() {
		for( BindingGroup bindingGroup : bindingGroups )
			bindingGroup.unbind();
		bindingGroups.clear();
	}

	/**
	 * Called after the design view has followed a batch of model changes.
	 */
	@Override
	public void setSelection( FormChangeEvent[] events ) {
		for( FormChangeEvent event : events ) {
			// a binding group or binding added, removed or changed
			if( event.getChangeType() >= 40 && event.getChangeType() <= 45 ) {
				setModel( designer.getFormModel() );
				return;
			}
		}
	}

	@Override
	protected ClassLoader getLoader() {
		return designer.getClassLoader();
	}

	@Override
	protected Object getBean( String name ) {
		FormComponent component = designer.getFormModel().getFormComponent( name );
		Object bean = (component != null) ? designer.getComponentValue( component ) : null;
		if( bean == null )
			throw new IllegalArgumentException( "No component \"" + name + "\" in the design view." );
		return bean;
	}

	@Override
	protected String getString( FormMessage message ) {
		return designer.getMessageText( message );
	}
}
