/*
 * Morphs selected form components into another bean class chosen in a bean chooser dialog,
 * rebuilding each as a new model object and swapping it into the model. The chooser validates each
 * pick through MorphConfirmer, which calls confirmMorph; that may set entries of the shared array
 * to null, and every later step skips null entries. The components are sorted deepest first, so
 * when a parent is morphed later the children it copies are already the morphed ones.
 * morphComponent copies properties, auxiliary data, events, children and the menu bar only where
 * the new class accepts them, reporting each dropped item through owner.addMessage. The
 * replacements are then selected by name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class MorphAction extends CustomizeAction {
	public MorphAction( DesignContext owner ) {
		super( owner, null );

		ActionMessages.setActionMessages( this, ActionMessages.MORPH_ACTION_BASE );
	}

	/**
	 * Any non-empty selection enables morphing; per-component problems can only be checked in
	 * confirmMorph once a target class is known.
	 */
	@Override
	protected boolean isMorphable( FormComponent[] components ) {
		return components.length > 0;
	}

	@Override
	public void actionPerformed( ActionEvent e, FormComponent[] components ) {
		// create new array for valid components
		FormComponent[] validComponents = new FormComponent[components.length];
		// Works on a copy because confirmMorph, via MorphConfirmer, writes null into this array
		// for components the user agreed to skip; the caller's array stays untouched.
		System.arraycopy( components, 0, validComponents, 0, components.length );

		// choose new bean class
		BeanChooserDialog dlg = BeanChooserDialog.create( owner, owner );
		dlg.setTitle( ActionMessages.getMessage( ActionMessages.MORPH_TITLE ) );
		dlg.setSubtitle( ActionMessages.getMessage( ActionMessages.MORPH_SUBTITLE ) );
		dlg.setHint( ActionMessages.getMessage( ActionMessages.MORPH_HINT ) );
		dlg.setValidating( true );
		dlg.setFilter( new BeanClassFilter( owner, false, null, null ) );
		// The confirmer runs when a bean is picked; it can reject the pick or null out problem
		// entries of validComponents.
		dlg.setBeanFilter( new MorphConfirmer( this, dlg, validComponents ) );
		// Any result other than 0 ends the action before the model is touched.
		if( dlg.showAndGetResult() != 0 )
			return;

		ChoiceResult newBeanDesc = dlg.getSelectedBean();
		int newComponentType = newBeanDesc.getType();
		String className = newBeanDesc.getClassName();
		// If the class cannot be loaded or has no bean info, the action ends quietly without
		// changes.
		Class<?> cls = owner.getBeanRegistry().loadClass( className );
		if( cls == null )
			return;
		BeanInfoEx beanInfo = owner.getBeanRegistry().getBeanInfo( cls );
		if( beanInfo == null )
			return;

		// ask for layout manager if a non-container is morphed to a container or window
		FormLayoutManager layout = null;
		// Types 1 and 2 are container and window (see getMorphProblem). The listed Swing classes
		// are excluded because morphComponent gives each of them its own fixed layout, so asking
		// for one would be pointless.
		if( (newComponentType == 1 || newComponentType == 2) &&
			!JLayeredPane.class.isAssignableFrom( cls ) &&
			!JMenu.class.isAssignableFrom( cls ) &&
			!JMenuBar.class.isAssignableFrom( cls ) &&
			!JPopupMenu.class.isAssignableFrom( cls ) &&
			!JScrollPane.class.isAssignableFrom( cls ) &&
			!JSplitPane.class.isAssignableFrom( cls ) &&
			!JTabbedPane.class.isAssignableFrom( cls ) &&
			!JToolBar.class.isAssignableFrom( cls ) )
		{
			// The layout dialog is shown at most once: the first non-null, non-container entry
			// triggers it, and its choice is used for all. If every entry is already a container,
			// no dialog appears and layout stays null. Cancelling it ends the action.
			for( int i = 0; i < validComponents.length; i++ ) {
				if( validComponents[i] == null ||
					validComponents[i] instanceof FormContainer )
				{
					continue;
				}

				LayoutSettingsDialog layoutDlg =
					LayoutSettingsDialog.create( owner,
						owner.getEnvironment(), owner.getProject(),
						className );

				String shortClassName = StringUtils.getShortClassName( className );
				layoutDlg.setTitle( ActionMessages.formatMessage( ActionMessages.MORPH_TO_FORMAT, shortClassName ) );
				layoutDlg.setSubtitle( ActionMessages.formatMessage( ActionMessages.MORPH_CONTAINER_HINT, shortClassName ) );
				if( layoutDlg.showAndGetResult() != 0 )
					return;

				layout = layoutDlg.getLayoutManager();
				break;
			}
		}

		// sort by depth in form model, deepest components first
		Arrays.sort( validComponents, new ComponentDepthComparator( this ) );

		// Null entries sit at the end after sorting (countAncestors gives -1) and are skipped.
		for( FormComponent comp : validComponents ) {
			if( comp != null )
				morphComponent( comp, className, cls, newBeanDesc.getType(), beanInfo, layout );
		}

		// collect morphed components
		FormModel model = owner.getFormModel();
		// Each original name is looked up in the model to get what now stands there. This works
		// because morphComponent gives the new object the old name, and it also covers entries
		// left unchanged, such as top-level components.
		ArrayList<FormComponent> morphed = new ArrayList<>( validComponents.length );
		for( FormComponent comp : validComponents ) {
			if( comp != null )
				morphed.add( model.getFormComponent( comp.getName() ) );
		}
		FormComponent[] comps = morphed.toArray( new FormComponent[morphed.size()] );
		owner.selectComponents( comps, false );
	}

	/**
	 * Follows parent links up to the root: a top-level component gives 0 and its child 1. Null
	 * gives -1, so ComponentDepthComparator puts null entries after all real ones.
	 */
	int countAncestors( FormComponent comp ) {
		if( comp == null )
			return -1;

		int ancestors = 0;
		while( (comp = comp.getParent()) != null )
			ancestors++;
		return ancestors;
	}

	/**
	 * Builds a replacement of the model class matching type (0 component, 1 container, 2 window, 3
	 * non-visual), copies over what the new bean class accepts, then replaces comp in the model.
	 * It returns without change for a top-level comp, an unknown type, or an unchanged class name
	 * and model class.
	 */
	private void morphComponent( FormComponent comp, String className, Class<?> cls,
								 int type, BeanInfoEx beanInfo, FormLayoutManager layoutManager ) {

		// ignore top level component(s)
		if( comp.getParent() == null )
			return;

		//--- create new component ---

		FormComponent newComp;
		switch( type ) {
			case 0: newComp = new FormComponent( className ); break;
			case 1: newComp = new FormContainer( className ); break;
			case 2: newComp = new FormWindow( className ); break;
			case 3: newComp = new FormNonVisual( className ); break;
			default: return;
		}

		// Skips when both the bean class name and the model class equal the current ones, so
		// nothing would change.
		if( className.equals( comp.getClassName() ) && comp.getClass() == newComp.getClass() )
			return;

		// Keeping the name lets actionPerformed find the replacement in the model afterwards.
		newComp.setName( comp.getName() );

		//--- copy properties ---

		for( Map.Entry<String, Object> e : comp.properties() ) {
			// A bean property survives only if the new class's bean info describes it with a write
			// method and either a read method or a readMethod2 attribute; otherwise it is dropped
			// and reported.
			String name = e.getKey();
			Object value = e.getValue();
			PropertyDescriptor pd;

			// Names starting with $ skip the descriptor and type checks and are copied as they
			// are, except $buttonGroup when the target is not an AbstractButton.
			if( name.startsWith( "$" ) ) {
				// property starting with "$" is not a bean property
				if( name.equals( "$buttonGroup" ) && !AbstractButton.class.isAssignableFrom( cls ) ) {
					// button group is only allowed for button components
					reportRemovedProperty( comp, name );
					continue;
				}
			}
			else if( ((pd = beanInfo.getPropertyDescriptor( name )) == null) ||
					  ((pd.getReadMethod() == null && pd.getValue( "readMethod2" ) == null) || pd.getWriteMethod() == null) )
			{
				// property does not exist on new component class
				// -> remove property
				reportRemovedProperty( comp, name );
				continue;
			}
			else {
				// From here the value must fit the property type: e.g. a FormMessage needs a type
				// that accepts String, and a FormMessageArray one that accepts String[].
				Class<?> propType = pd.getPropertyType();

				// check type
				if( value == FormObject.NULL_VALUE ) {
					// null is only kept for nullable, non-primitive properties
					if( pd.getValue( "notNull" ) == Boolean.TRUE || propType.isPrimitive() ) {
						reportRemovedProperty( comp, name );
						continue;
					}
				}
				else if( value instanceof FormMessage ) {
					if( !propType.isAssignableFrom( String.class ) ) {
						reportRemovedProperty( comp, name );
						continue;
					}
				}
				else if( value instanceof FormMessageArray ) {
					if( !propType.isAssignableFrom( String[].class ) ) {
						reportRemovedProperty( comp, name );
						continue;
					}
				}
				else if( (value instanceof FormReference) ) {
					String refName = ((FormReference) value).getName();
					FormComponent refComp = comp.getModel().getFormComponent( refName );
					// If the referenced component is gone or its class cannot be loaded, the
					// reference is kept without a type check.
					if( refComp != null ) {
						Class<?> refCls = owner.getBeanRegistry().loadClass( refComp.getClassName() );
						if( refCls != null && !propType.isAssignableFrom( refCls ) ) {
							reportRemovedProperty( comp, name );
							continue;
						}
					}
				}
				else if( !StringUtils.getWrapperType( propType ).isInstance( value ) ) {
					reportRemovedProperty( comp, name );
					continue;
				}
			}

			// add property
			newComp.setProperty( name, value );
		}

		// set visible property if morphing internal frame without visible property
		// because new internal frame is not visible initially
		if( JInternalFrame.class.isAssignableFrom( cls ) &&
			newComp.getProperty( "visible" ) == null )
		{
			newComp.setPropertyBoolean( "visible", true );
		}

		//--- copy auxiliary properties ---

		if( comp.hasAuxiliary() ) {
			// Auxiliary entries are copied as they are, with no check against the new class.
			FormObject aux = comp.auxiliary();
			FormObject newAux = newComp.auxiliary();
			for( Map.Entry<String, Object> e : aux.properties() )
				newAux.setProperty( e.getKey(), e.getValue() );
		}

		//--- copy events ---

		if( comp.getEventCount() > 0 ) {
			// An event is kept only if the new bean info has an event set for its listener; kept
			// events are re-created with new FormEvent(event), and the others are reported.
			for( FormEvent event : comp.getEvents() ) {
				if( beanInfo.getEventSetDescriptor( event.getListener() ) == null )
					reportRemovedEvent( comp, event );
				else
					newComp.addEvent( new FormEvent( event ) );
			}
		}

		//--- copy layout manager and construct children ---

		if( newComp instanceof FormContainer ) {
			FormContainer newContainer = (FormContainer) newComp;
			// JDesktopPane is tested before JLayeredPane because it is a subclass of it; the first
			// matching branch decides the layout and how children carry over.
			if( JDesktopPane.class.isAssignableFrom( cls ) )
				morphPaneContainer( comp, newContainer, JDesktopPane.class );
			else if( JLayeredPane.class.isAssignableFrom( cls ) )
				morphPaneContainer( comp, newContainer, JLayeredPane.class );
			else if( JMenu.class.isAssignableFrom( cls ) )
				morphMenuContainer( comp, newContainer, JMenu.class );
			else if( JMenuBar.class.isAssignableFrom( cls ) )
				morphMenuContainer( comp, newContainer, JMenuBar.class );
			else if( JPopupMenu.class.isAssignableFrom( cls ) )
				morphMenuContainer( comp, newContainer, JPopupMenu.class );
			else if( JScrollPane.class.isAssignableFrom( cls ) )
				morphScrollPane( comp, newContainer );
			else if( JSplitPane.class.isAssignableFrom( cls ) )
				morphSplitPane( comp, newContainer );
			else if( JTabbedPane.class.isAssignableFrom( cls ) )
				morphTabbedPane( comp, newContainer );
			else if( JToolBar.class.isAssignableFrom( cls ) )
				morphMenuContainer( comp, newContainer, JToolBar.class );
			else {
				// keep the old layout if it is a LayoutManager, otherwise use FlowLayout
				if( comp instanceof FormContainer ) {
					FormContainer oldContainer = (FormContainer) comp;
					FormLayoutManager layout = oldContainer.getLayout();
					if( layout != null &&
						LayoutManager.class.isAssignableFrom( layout.getLayoutClass() ) )
					{
						// The new container gets a clone of the old layout, and only in this case
						// do children keep their constraints, since they were made for that
						// layout.
						newContainer.setLayout( (FormLayoutManager) layout.clone() );

						copyChildren( oldContainer, newContainer, true );
					} else {
						// Children are added without their old constraints, which belonged to a
						// layout that is not carried over.
						newContainer.setLayout( new FormLayoutManager( FlowLayout.class ) );

						copyChildren( oldContainer, newContainer, false );
					}
				} else {
					// if container did not exist before (morphing from non-container
					// to container) -> create empty container and set selected or default layout
					newContainer.setLayout((layoutManager != null)
										   ? (FormLayoutManager) layoutManager.clone()
										   : new FormLayoutManager( FlowLayout.class ));
				}
			}
		}

		//--- copy menu bar ---

		if( ComponentCreator.getAttachedMenuBar( comp ) != null ) {
			// The menu bar is cloned onto the new component only if it is a container and a
			// designer bean; otherwise its loss is reported as a message.
			FormContainer menuBar = ((FormContainer)comp).getMenuBar();
			if( newComp instanceof FormContainer &&
				BeanInfoUtils.isDesignerBean( cls ) )
			{
				((FormContainer)newComp).setMenuBar( (FormContainer) menuBar.clone() );
			} else
				owner.addMessage( comp.getName(), ActionMessages.getMessage( ActionMessages.REMOVED_MENU_BAR ), menuBar.getName(), null );
		}

		//--- replace new component in parent ---

		// check if component is a menu bar
		if( ComponentCreator.findMenuBarOwner( comp ) != null ) {
			// ignore events and name change for menu bar
			((FormContainer)comp).getMenuBarOwner().setMenuBar( (FormContainer) newComp );
		}
		else {
			// non-menubar component
			FormContainer parent = comp.getParent();
			FormComponent newOwner = newComp;
			newComp = ComponentCreator.prepareForParent( newComp, parent, owner );
			// If prepareForParent kept the same object and replacesParent says the new component
			// takes the parent's place, the parent becomes the component to replace, one level up.
			if( newComp == newOwner && ComponentCreator.replacesParent( newComp, parent, owner ) ) {
				comp = parent;
				parent = comp.getParent();
			}

			// A name change is recorded whenever the component being replaced (possibly the
			// parent) and the one inserted have different names.
			if( !StringUtils.safeEquals( (Object) comp.getName(), (Object) newComp.getName() ) )
				owner.addNameChange( NameChange.create( comp, newComp ) );

			// comp here may be the former parent, in which case the whole parent is swapped.
			ComponentCreator.replace( comp, newComp );
		}
	}

	private void reportRemovedProperty( FormComponent comp, String propertyName ) {
		owner.addMessage( comp.getName(),
						ActionMessages.getMessage( ActionMessages.REMOVED_PROPERTY ),
						propertyName, null );
	}

	/**
	 * The message names the listener, the listener method and the handler of the dropped event.
	 */
	private void reportRemovedEvent( FormComponent comp, FormEvent event ) {
		owner.addMessage( comp.getName(),
						ActionMessages.getMessage( ActionMessages.REMOVED_EVENT ),
						new String[] { event.getListener(), event.getListenerMethod(), event.getHandler() }, null );
	}

	/**
	 * Children of an old JDesktopPane or JLayeredPane keep their constraints. Children from any
	 * other layout are copied without constraints and then converted from the old layout by
	 * NullLayoutSupport.convertLayout.
	 */
	private void morphPaneContainer( FormComponent oldComp, FormContainer newContainer,
									  Class<?> layoutClass ) {
		newContainer.setLayout( new FormLayoutManager( layoutClass ) );

		if( oldComp instanceof FormContainer ) {
			FormContainer oldContainer = (FormContainer) oldComp;

			// copy children from JDesktopPane, JLayeredPane (don't break layout constraints)
			if( oldContainer.getLayout().getLayoutClass() == JDesktopPane.class ||
				oldContainer.getLayout().getLayoutClass() == JLayeredPane.class )
			{
				copyChildren( oldContainer, newContainer, true );
			} else {
				copyChildren( oldContainer, newContainer, false );

				// convert constraints of the old layout for the new container
				NullLayoutSupport.convertLayout( newContainer, oldContainer, layoutClass, null, new DesignEditSupport( owner ) );
			}
		}
	}

	/**
	 * Only the first child is carried over; for container targets getMorphProblem reports more
	 * than one child as a problem beforehand.
	 */
	private void morphScrollPane( FormComponent oldComp, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JScrollPane.class ) );

		if( oldComp instanceof FormContainer ) {
			FormContainer oldContainer = (FormContainer) oldComp;

			if( oldContainer.getComponentCount() > 0 )
				newContainer.add( (FormComponent) oldContainer.getComponent( 0 ).clone() );
		}
	}

	/**
	 * A split-pane source keeps its children's constraints. Otherwise the first two children
	 * become left and right; getMorphProblem reports more than two children for container targets.
	 */
	private void morphSplitPane( FormComponent oldComp, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JSplitPane.class ) );

		if( oldComp instanceof FormContainer ) {
			FormContainer oldContainer = (FormContainer) oldComp;

			if( oldContainer.getComponentCount() > 0 ) {
				// keep constraints of split pane children, otherwise
				// use the first and second children as left/right
				if( oldContainer.getLayout().getLayoutClass() == JSplitPane.class )
					copyChildren( oldContainer, newContainer, true );
				else {
					newContainer.add( (FormComponent) oldContainer.getComponent( 0 ).clone(), new FormLayoutConstraints( String.class, "left") );
					if( oldContainer.getComponentCount() > 1 )
						newContainer.add( (FormComponent) oldContainer.getComponent( 1 ).clone(), new FormLayoutConstraints( String.class, "right") );
				}
			}
		}
	}

	/**
	 * From a non-tabbed source each child becomes a tab titled with its name, e.g. a child named
	 * panel1 gives a tab titled panel1. When i18n is enabled with auto-externalize, that title is
	 * externalized.
	 */
	private void morphTabbedPane( FormComponent oldComp, FormContainer newContainer ) {
		newContainer.setLayout( new FormLayoutManager( JTabbedPane.class ) );

		if( oldComp instanceof FormContainer ) {
			FormContainer oldContainer = (FormContainer) oldComp;

			// copy children from JTabbedPane
			if( oldContainer.getLayout().getLayoutClass() == JTabbedPane.class ) {
				copyChildren( oldContainer, newContainer, true );
			} else {
				// externalize tab titles if internationalization is enabled
				I18nSettings i18n = owner.getI18nSettings();
				boolean componentNames = i18n.isEnabled() && i18n.isAutoExternalize();
				int cnt = oldContainer.getComponentCount();
				for( int i = 0; i < cnt; i++ ) {
					FormComponent child = oldContainer.getComponent( i );
					FormLayoutConstraints con = new FormLayoutConstraints( null );
					con.setProperty( "title", child.getName() );

					newContainer.add( (FormComponent) child.clone(), con );

					if( componentNames )
						MessageUtils.externalize( i18n, MessageUtils.CONSTRAINTS, con, "title", "TODO" );
				}
			}
		}
	}

	/**
	 * Menu, menu bar, popup menu and toolbar targets receive every child without constraints.
	 */
	private void morphMenuContainer( FormComponent oldComp, FormContainer newContainer,
									  Class<?> layoutClass ) {
		newContainer.setLayout( new FormLayoutManager( layoutClass ) );

		if( oldComp instanceof FormContainer ) {
			FormContainer oldContainer = (FormContainer) oldComp;

			copyChildren( oldContainer, newContainer, false );
		}
	}

	/**
	 * Adds a clone of every child of from to to, in order. Each child's constraints are cloned
	 * only when withConstraints is set; otherwise, or when a child has none, it is added with null
	 * constraints.
	 */
	private void copyChildren( FormContainer from, FormContainer to, boolean withConstraints ) {
		int cnt = from.getComponentCount();
		for( int i = 0; i < cnt; i++ ) {
			FormComponent child = from.getComponent( i );
			FormLayoutConstraints con = null;
			if( withConstraints ) {
				con = child.getConstraints();
				if( con != null )
					con = (FormLayoutConstraints) con.clone();
			}
			to.add( (FormComponent) child.clone(), con );
		}
	}

	/**
	 * Called through MorphConfirmer for each bean picked. It collects one "name: reason" line per
	 * problem component and returns true without a dialog when there are none. If some fail, it
	 * asks whether to go on; yes sets those entries to null and returns true, and no returns
	 * false. If all fail, it shows the reasons and returns false. E.g. 1 problem of 3 gives the
	 * CANNOT_MORPH_ALL question, and 3 of 3 the CANNOT_MORPH_SELECTED notice.
	 */
	final boolean confirmMorph( BeanChooserDialog dlg, FormComponent[] components,
								 ChoiceResult beanDesc, Class<?> cls ) {
		// check components for morph problems
		int errors = 0;
		boolean[] errorArray = new boolean[components.length];
		StringBuilder errMsg = new StringBuilder();
		for( int i = 0; i < components.length; i++ ) {
			String reason = getMorphProblem( components[i], beanDesc.getType(), cls );
			if( reason != null ) {
				if( errMsg.length() > 0 )
					errMsg.append( '\n' );
				errMsg.append( components[i].getName() ).append( ": " ).append( reason );
				errors++;
				errorArray[i] = true;
			}
		}

		// never ask for confirmation if there are no errors
		if( errors == 0 )
			return true;

		// can not morph one or all components
		int errID = (errors < components.length) ? ActionMessages.CANNOT_MORPH_ALL : ActionMessages.CANNOT_MORPH_SELECTED;
		String msg = ActionMessages.formatMessage( errID, beanDesc.getClassName(), errMsg.toString() );

		ReadOnlyTextArea l = new ReadOnlyTextArea( msg );
		l.setLineWrap( false );
		if( errors < components.length ) {
			// ask if remaining components should be morphed
			if( MessageDialog.confirmQuestion( dlg, dlg.getTitle(), l ) ) {
				for( int i = 0; i < components.length; i++ ) {
					if( errorArray[i] )
						components[i] = null;
				}
				return true;
			}
		} else
			MessageDialog.showInfoMessage( dlg, dlg.getTitle(), l );

		return false;
	}

	/**
	 * Returns a localized reason why comp cannot become cls of the given type, or null if allowed.
	 * The menu bar check comes first. E.g. a panel with 3 children gives SPLIT_PANE_TOO_MANY for a
	 * JSplitPane (type 1) and CONTAINER_WITH_CHILDREN for a plain component (type 0).
	 */
	private String getMorphProblem( FormComponent comp, int type, Class<?> cls ) {
		// Non-containers count as having no children.
		int comps = (comp instanceof FormContainer) ? ((FormContainer)comp).getComponentCount() : 0;

		if( ComponentCreator.findMenuBarOwner( comp ) != null ) {
			// new component must be JMenuBar
			if( !JMenuBar.class.isAssignableFrom( cls ) )
				return ActionMessages.getMessage( ActionMessages.MENU_BAR_TYPE );
		}

		// 0 = component, 1 = container, 2 = window, 3 = non-visual bean
		if( type == 0 ) {
			if( comps > 0 )
				return ActionMessages.getMessage( ActionMessages.CONTAINER_WITH_CHILDREN );
		}
		else if( type == 1 ) {
			// scroll pane can hold only one component
			if( JScrollPane.class.isAssignableFrom( cls ) &&
				comps > 1 )
			{
				return ActionMessages.getMessage( ActionMessages.SCROLL_PANE_TOO_MANY );
			}

			// split pane can hold max two components
			if( JSplitPane.class.isAssignableFrom( cls ) &&
				comps > 2 )
			{
				return ActionMessages.getMessage( ActionMessages.SPLIT_PANE_TOO_MANY );
			}
		}
		else if( type == 2 ) {
			// only toplevel components can be morphed to windows
			if( !(comp.getParent() instanceof FormRoot) )
				return ActionMessages.getMessage( ActionMessages.NON_TOPLEVEL_TO_WINDOW );
		}
		else if( type == 3 ) {
			// non-visual beans can always be morphed to non-visual beans
			if( !(comp instanceof FormNonVisual) ) {
				if( !(comp.getParent() instanceof FormRoot) )
					return ActionMessages.getMessage( ActionMessages.NON_TOPLEVEL_TO_NONVISUAL );
				if( comps > 0 )
					return ActionMessages.getMessage( ActionMessages.CONTAINER_TO_NONVISUAL );
			}
		}

		return null;
	}
}
