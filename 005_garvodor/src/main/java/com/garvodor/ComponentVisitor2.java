/*
 * Visitor that queues one ChangeRecord on the owner's pendingChanges for each visited component
 * that gets a generated variable. Each record holds the container name, the getter name and two
 * member names built from the component's name and this.name. The getter and setter flags choose
 * how those two names are built.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

class ComponentVisitor2
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormModel model;
	final String name;
	final boolean getter;
	final boolean setter;

	ComponentVisitor2( JavaCodeChangeProcessor owner, FormModel model,
		String name, boolean getter, boolean setter )
	{
		this.owner = owner;
		this.model = model;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
	}

	public boolean visit( FormComponent component ) {
		// The root component is always skipped, even when a variable would be generated for it.
		if( owner.shouldGenerateVariable( model, component ) &&
                        !(component instanceof FormRoot) )
		{
			String varName = owner.getContainerName( component );
			String varName0 = BindingPropertySetter.getComponentName( component );

			ChangeRecord pc = new ChangeRecord();
			pc.set( varName,
				owner.getterName( component ),
				owner.buildMemberName( model, varName0, name, getter ),
				owner.buildMemberName( model, varName0, name, setter ));

			owner.pendingChanges.add( pc );
		}
		// Returns true for every component, whether or not a record was queued.
		return true;
	}
}
