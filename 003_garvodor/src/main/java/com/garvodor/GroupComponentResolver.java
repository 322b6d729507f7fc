/*
 * Resolves the alias names in a group layout definition to the live Swing components of the form
 * under design. An alias with no component gets an error report and a JLabel showing the alias as
 * a placeholder. The placeholder is cached, so later lookups return the same label without
 * reporting again. After the layout is applied, if any placeholder was made, an event-queue task
 * updates the gap model state, ensures a group for every placeholder name and redraws the gaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JLabel;

class GroupComponentResolver
	extends FormLayoutBase
{
	private HashMap<String,Component> componentCache;
	final DesignContext2 context;
	final FormModel formModel;

	GroupComponentResolver( GroupLayoutManager paramiGLM, GroupTable groups, Container parent,
		String styleSpec, DesignContext2 context, FormModel formModel )
	{
        super(groups, parent, styleSpec);
        iGLM = paramiGLM;
        this.context = context;
		this.formModel = formModel;
    }
	
	@Override
	protected Component findComponent( String alias )
	{
		FormComponent fc = formModel.getFormComponent( alias );
		Component comp = NodeFactory.unwrapComponent(context.getNode( fc ));
		if(comp != null)
		{
			return comp;
		}

		//alias is not in use: report it and use a cached placeholder component
		if( componentCache == null )
		{
			componentCache = new HashMap<String,Component>();
		}
		comp = componentCache.get(alias);
		// The error is reported only on the first miss for an alias, because later lookups find
		// the cached label.
		if(comp == null)
		{
			Object[] args = {alias};
			iGLM.getDesigner().getDesigner()
				.reportError(iGLM.getContainer().getName(), 
					GroupLayoutText.getFormattedText( 1, args ), (Throwable) null);
			comp = new JLabel( alias );
			componentCache.put( alias, comp );
		}
		return comp;
	}

	@Override
	public void applyLayout( GroupLayout groupLayout )
	{
		super.applyLayout( groupLayout );

		if( componentCache != null )
		{
			// invokeLater runs the gap update after the current event on the event thread has
			// finished, not inside applyLayout.
			EventQueue.invokeLater(
				new Runnable(){ public void run()
				{
					iGLM.gapHandler.gapModel.updateCurrentState();
					for( String name : componentCache.keySet() )//make all visual, then recalc all groups
						iGLM.gapHandler.layoutTable.ensureGroup( name, true );
					iGLM.refreshGaps();
            }});
		}
    }
	
	final GroupLayoutManager iGLM;
}
