package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.IdentityHashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * Properties panel.
 */
public class PropertiesPanel
	extends JPanel
	implements TitledContent
{
	/**
	 * Preference key for whether the filter panel is shown.
	 */
	private static final String SHOW_FILTER_KEY = "properties.showfilter";
	/**
	 * Preference key for the last filter text; it is read back in the constructor.
	 */
	private static final String FILTER_STRING_KEY = "properties.filterstring";

	final PropertyTable table;
	private final JScrollPane scrollPane;
	final JPanel filterPanel;
	final SearchFieldBase filterField;
	private final SortModeMenuItem categoryAction;
	private final SortModeMenuItem alphabeticAction;
	private final SortModeMenuItem definingTypeAction;
	private final ShowFilterAction showFilterAction;
	private final ExtraAction extraAction;

	final DesignContext formModel;
	private final DesignerSelectionListener selectionListener;
	private final PropertyChangeListener propertyChangeListener;

	/** current selectables */
	FormSelectable[] selectables;
	/** current selectables as IdentityHashSet for faster lookup */
	private final IdentityHashMap<FormSelectable, Object> selectedSet = new IdentityHashMap<>();

	public PropertiesPanel( DesignContext formModel ) {
		super( new BorderLayout() );

		BorderBindings.install( this );

		this.formModel = formModel;

		selectionListener = new DesignerSelectionListener( this );
		categoryAction = new SortModeMenuItem( this, SortMode.CATEGORY );
		definingTypeAction = new SortModeMenuItem( this, SortMode.DEFINING_TYPE );
		alphabeticAction = new SortModeMenuItem( this, SortMode.ALPHABETIC );
		showFilterAction = new ShowFilterAction( this );
		extraAction = new ExtraAction();

		table = new PropertyTable( formModel );
		table.addMouseListener( selectionListener );
		table.getSelectionModel().addListSelectionListener( selectionListener );
		scrollPane = createScrollPane( table );
		// updateEmptyMessage puts its message on this scroll pane through OverlayViewport, so the
		// viewport must be of that type.
		assert scrollPane.getViewport() instanceof OverlayViewport;
		add( scrollPane, BorderLayout.CENTER );
		extraAction.bind( formModel, table );

		// create filter text field
		String filter = AppContext.getPreferences().get( FILTER_STRING_KEY, null );
		// The stored filter text is restored into the field even while the panel is hidden, so it
		// reappears when the panel is shown.
		filterField = new SearchField( this );
		if( filter != null )
			filterField.setText( filter );
		filterField.setListener( selectionListener );
		filterPanel = new BorderedPanel( this, new BorderLayout() );
		filterPanel.setVisible( showFilterAction.isSelected() );
		filterPanel.add( filterField, BorderLayout.CENTER );
		add( filterPanel, BorderLayout.NORTH );

		// A stored filter narrows the model only while the filter panel is visible, so hidden text
		// never hides rows.
		if( filter != null && showFilterAction.isSelected() )
			((PropertyTableModel) table.getModel()).setFilterText( filter );

		TableFilterSupport.install( filterField, () -> table );

		formModel.addFormChangesListener( selectionListener );

		// listen to form designer property changes
		propertyChangeListener = new SelectionPropertyListener( selectionListener );
		formModel.addPropertyChangeListener( "model", propertyChangeListener );
		formModel.addPropertyChangeListener( "selection", propertyChangeListener );
		formModel.addPropertyChangeListener( "i18nMessagesChanged", propertyChangeListener );
		formModel.addPropertyChangeListener( "lookAndFeel", propertyChangeListener );
		formModel.addPropertyChangeListener( "modelClientPropertyChanged", propertyChangeListener );
		GlobalChangeHub.addListener( propertyChangeListener );

		// add listeners for settings changes
		WeakListener weak = new WeakListener( selectionListener );
		// All settings sources and toolkit handlers share one WeakListener wrapping
		// selectionListener.
		JavaCodeGeneratorSettings.addListener( weak );
		CodeSettings.addListener( weak );
		BindingSettings.addChangeListener( weak );
		ProjectSettings.addListener( weak );

		for( BeanRuntime runtime : ToolkitRegistry.getToolkits() ) {
			// add listener
			ComponentHandler3 handler = runtime.getService( ComponentHandler3.class );
			if( handler != null )
				handler.attach( weak );
		}

		// initialize content for model
		if( formModel.getSelectionCount() > 0 )
			setSelectables( formModel.getSelection() );

		// Runs even without a selection, so actions and the empty-table message match the initial
		// state; selectables stays null until a selection arrives, and the lookups below treat
		// null as empty.
		updateActions();
		refreshSelection();
		updateEmptyMessage();
	}

	/**
	 * Creates scroll pane for table.
	 */
	protected JScrollPane createScrollPane( JComponent content ) {
		return DesignerApp.getInstance().getComponentPalette().createScrollPane( content );
	}

	/**
	 * Creates border for table.
	 */
	protected Border createBorder() {
		// Insets are top, left, bottom, right, so this draws only a one-pixel line along the
		// bottom edge.
		return new MatteBorder( 0,0,1,0, UIManager.getColor( "controlShadow" ) );
	}

	/**
	 * Removes the listeners added in the constructor.
	 */
	public void dispose() {
		// Property names must match those registered in the constructor, or the listener stays
		// attached for that name.
		formModel.removeFormChangesListener( selectionListener );
		formModel.removePropertyChangeListener( "model", propertyChangeListener );
		formModel.removePropertyChangeListener( "selection", propertyChangeListener );
		formModel.removePropertyChangeListener( "i18nMessagesChanged", propertyChangeListener );
		formModel.removePropertyChangeListener( "lookAndFeel", propertyChangeListener );
		formModel.removePropertyChangeListener( "modelClientPropertyChanged", propertyChangeListener );
		GlobalChangeHub.removeListener( propertyChangeListener );

		// remove settings listeners
		JavaCodeGeneratorSettings.removeListener( selectionListener );
		CodeSettings.removeListener( selectionListener );
		BindingSettings.removeChangeListener( selectionListener );
		ProjectSettings.removeListener( selectionListener );

		for( BeanRuntime runtime : ToolkitRegistry.getToolkits() ) {
			// remove listener
			ComponentHandler3 handler = runtime.getService( ComponentHandler3.class );
			if( handler != null )
				handler.detach( selectionListener );
		}
	}

	@Override
	public void configureDialog( CollapsiblePanel d ) {
		d.setTitle( MessageTable.getString( 256 ) );
		d.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/properties.svg;16x16" ) );
	}

	@Override
	public ActionGroup createActionGroup() {
		return new ActionGroup( new Action[] {
				new ActionGroup( new Action[] { categoryAction, definingTypeAction, alphabeticAction } ),
				new ActionGroup( new Action[] { showFilterAction } ),
				extraAction,
		} );
	}

	public SharedAction getCategoryAction() {
		return categoryAction;
	}

	public SharedAction getDefiningTypeAction() {
		return definingTypeAction;
	}

	public SharedAction getAlphabeticAction() {
		return alphabeticAction;
	}

	public ShowFilterAction getShowFilterAction() {
		return showFilterAction;
	}

	public SharedAction getExtraAction() {
		return extraAction;
	}

	//---- internal state accessors for property model ----------------------

	/** test whether selectable is in current selection */
	boolean isInSelection( FormSelectable c ) {
		// Identity lookup, so a distinct object that is equal to a selected one is not reported as
		// selected.
		return selectedSet.containsKey( c );
	}

	/** test whether a child of this node is in current selection */
	boolean hasSelectedChild( FormSelectable p ) {
		if( selectables == null )
			return false;

		for( FormSelectable c : selectables ) {
			if( c instanceof FormComponent ) {
				FormComponent fc = (FormComponent) c;
				// A component also counts as a child of p when its owner component sits directly
				// in p.
				if( fc.getParent() == p || Console.getOwnerComponent( fc ).getParent() == p )
					return true;
			}
		}

		return false;
	}

	/** test whether a parent of this node is in current selection */
	boolean hasSelectedParent( FormSelectable c ) {
		if( selectables == null )
			return false;

		for( FormSelectable s : selectables ) {
			// True when c is the owner component of any selected component.
			if( s instanceof FormComponent && Console.getOwnerComponent( (FormComponent) s ) == c )
				return true;
		}

		return false;
	}

	/**
	 * Editing stops first, so a pending cell edit is finished against the old items before
	 * clearItems drops them; action state and the empty message are updated only after the rows
	 * are rebuilt.
	 */
	void setSelectables( FormSelectable[] selectables ) {
		// stop editing before changing table model
		table.stopEditing();

		PropertyTableModel model = (PropertyTableModel) table.getModel();
		model.clearItems();
		fillModel( model, selectables );
		model.rebuildRows();
		updateActionState();
		updateEmptyMessage();
	}

	/**
	 * Fills the given property info tree model with property info items
	 * appropriate for the given selected objects.
	 */
	private void fillModel( PropertyTableModel model, FormSelectable[] selectables ) {
		// Selection state is stored before any early return, so lookups match the new selection
		// even when no properties are shown.
		this.selectables = selectables;
		selectedSet.clear();
		for( FormSelectable c : selectables )
			selectedSet.put( c, null );

		// An empty selection leaves the model empty, and updateEmptyMessage then shows the
		// no-selection message.
		if( selectables.length == 0 )
			return;

		DesignerContext context = formModel.getDesignerContext();
		// Only a single root selection gets properties; several roots leave the table empty.
		if( Console.isRootSelection( selectables ) ) {
			if( selectables.length == 1 ) {
				PropertyDescriptor[] descriptors = context.getBeanProperties();
				PropertyDescriptor[] auxDescriptors = ExtraPropertyFinder.find( formModel.getLayoutSpecs(), formModel.getBeanRuntime().isEditable(), formModel.getBeanRuntime().isVisualBean() );
				FormRoot root = (FormRoot) selectables[0];
				BindingHandle[] rootItems = ComponentProperty.createProperties( formModel, root, null, descriptors );
				BindingHandle[] auxItems = ComponentProperty.createProperties( formModel, root.auxiliary(), null, auxDescriptors );
				model.addItems( rootItems );
				model.addItem( wrapCodegen( auxItems ) );
			}
			return;
		}

		// count selected components and binding groups
		int componentCount = 0;
		int bindingGroupCount = 0;
		for( FormSelectable s : selectables ) {
			if( s instanceof FormComponent )
				componentCount++;
			else if( s instanceof FormBindingGroup )
				bindingGroupCount++;
		}

		// Components mixed with other selectables show nothing. For example, 2 components plus 1
		// binding group gives 2 != 3, so the table stays empty.
		if( componentCount > 0 ) {
			// mixed selection
			if( componentCount != selectables.length )
				return;

			FormComponent[] fc = new FormComponent[selectables.length];
			// The count check above guarantees every element is a FormComponent, so this copy into
			// the typed array cannot throw ArrayStoreException.
			System.arraycopy( selectables, 0, fc, 0, selectables.length );
			fillComponents( model, fc );
			return;
		}

		if( bindingGroupCount > 0 ) {
			// Binding groups get properties only for visual beans.
			if( !formModel.getBeanRuntime().isVisualBean() )
				return;

			// mixed selection
			if( bindingGroupCount != selectables.length )
				return;

			FormBindingGroup[] fg = new FormBindingGroup[selectables.length];
			System.arraycopy( selectables, 0, fg, 0, selectables.length );
			fillBindingGroups( model, fg );
		}
	}

	/**
	 * Fills the given property info tree model with property info items
	 * appropriate for the given selected components.
	 */
	private void fillComponents( PropertyTableModel model, FormComponent[] components ) {
		DesignerContext context = formModel.getDesignerContext();

		if( components.length == 1 ) {
			//--- single component selected -----------------------------------

			// load bean once
			FormComponent component = components[0];
			// The bean is fetched once and shared by the name, bean and custom items.
			Object bean = formModel.getBean( component );

			// add name and class properties
			addComponentProperties( model, component, bean );

			// add bean properties and categories
			PropertyDescriptor[] descriptors = context.getBeanPropertiesFor( component.getClassName() );
			BindingHandle[] beanItems = ComponentProperty.createProperties( formModel, component, bean, descriptors );
			model.addItem( new BeanFormType( beanItems ) );

			// add non bean properties and categories
			PropertyDescriptor[] ePropertyDescriptors = ExtraPropertyFinder.find( components, context );
			if( ePropertyDescriptors != null && ePropertyDescriptors.length > 0 ) {
				FormObject ea = component.auxiliary();
				model.addItem( wrapCodegen(
					ComponentProperty.createProperties( formModel, ea, null, ePropertyDescriptors )
				) );
			}
		} else {
			//--- multiple components selected --------------------------------

			// array with beans (the same as components but beans are created only once)
			Object[] beans = new Object[components.length];

			// array with bean infos
			BeanInfoEx[] beanInfos = new BeanInfoEx[components.length];

			// the shortest descriptors of all infos
			PropertyDescriptor[] shortestDescriptors = null;

			// the index of the shortest descriptors
			int shortestIndex = -1;

			// whether bean info for some component is not available
			boolean noInfos = false;

			// load beans once and get bean infos for components; find the descriptors for the
			// component with the shortest list of properties (to make the combined list shorter)
			for( int i = 0; i < components.length; i++ ) {
				beans[i] = formModel.getBean( components[i] );
				beanInfos[i] = context.getBeanInfoByName( components[i].getClassName() );
				// One component without bean info drops all combined bean properties; name,
				// selection and extra properties are still added.
				if( beanInfos[i] == null )
					noInfos = true;
				else {
					PropertyDescriptor[] componentProperties = beanInfos[i].getPropertyDescriptors();
					// Strict less-than keeps the first of equal-length lists. For example, lengths
					// 40, 30, 30 give shortestIndex 1.
					if( shortestDescriptors == null || componentProperties.length < shortestDescriptors.length ) {
						shortestDescriptors = componentProperties;
						shortestIndex = i;
					}
				}
			}

			// add name and supported properties
			addComponentsProperties( model, components, beans );

			// Here every info is non-null and components.length is at least 2, so
			// shortestDescriptors and shortestIndex are set.
			if( !noInfos ) {
				// add bean properties

				// create list for combined properties and reserve space for shortest properties
				ArrayList<MultiComponentPropertyEdit> combinedComponentProperties =
					new ArrayList<>( shortestDescriptors.length );

				// loop through properties of the shortest list and add only those properties
				// that are in all bean infos
				for( PropertyDescriptor componentProperty : shortestDescriptors ) {
					String propertyName = componentProperty.getName();
					PropertyDescriptor[] properties = new PropertyDescriptor[components.length];

					boolean found = true;
					for( int j = 0; j < components.length; j++ ) {
						// Components sharing the shortest component's bean info reuse its
						// descriptor without a lookup; any other component must have a compatible
						// descriptor with the same name.
						if( j != shortestIndex && beanInfos[j] != beanInfos[shortestIndex] ) {
							// other bean info -> look up property by name and check compatibility
							PropertyDescriptor propertyDescriptor = beanInfos[j].getPropertyDescriptor( propertyName );
							if( propertyDescriptor != null && isSamePropertyDescriptor( propertyDescriptor, componentProperty ) )
								properties[j] = propertyDescriptor;
							else {
								found = false;
								break;
							}
						} else {
							// shortest component or same bean info -> use descriptor directly
							properties[j] = componentProperty;
						}
					}

					// if compatible properties were found for all beans
					// then add them to combined properties
					if( found )
						combinedComponentProperties.add( new MultiComponentPropertyEdit( formModel, components, beans, properties ) );
				}

				// add combined bean properties and default categories
				model.addItem( new BeanFormType(
					combinedComponentProperties.toArray( new BindingHandle[combinedComponentProperties.size()] ) ) );
			}

			// add non bean properties and categories
			PropertyDescriptor[] ePropertyDescriptors = ExtraPropertyFinder.find( components, context );
			if( ePropertyDescriptors != null && ePropertyDescriptors.length > 0 ) {
				// get FormObject array with non bean objects
				FormObject[] eaA = new FormObject[components.length];
				for( int i = 0; i < components.length; i++ )
					eaA[i] = components[i].auxiliary();

				model.addItem( wrapCodegen(
					MultiComponentPropertyEdit.createProperties( formModel, eaA, null, ePropertyDescriptors )
				) );
			}
		}
	}

	/**
	 * Property types and editor classes are compared by identity; enumeration values must be the
	 * same object, or both null.
	 */
	private boolean isSamePropertyDescriptor( PropertyDescriptor pd1, PropertyDescriptor pd2 ) {
		if( pd1 == pd2 )
			return true;
		if( pd1.getPropertyType() != pd2.getPropertyType() )
			return false;
		if( pd1.getPropertyEditorClass() != pd2.getPropertyEditorClass() )
			return false;
		return BeanInfoUtils.getEnumerationValues( pd1 ) == BeanInfoUtils.getEnumerationValues( pd2 );
	}

	/**
	 * Items are added in display order: name, class, selection properties, container, parent
	 * layout properties, owner constraints, then custom items.
	 */
	private void addComponentProperties( PropertyTableModel model, FormComponent component, Object bean ) {
		// add name property
		model.addItem( new ComponentNameProperty( formModel, component ) );

		// add class property
		model.addItem( new ComponentClassProperty( formModel, component ) );

		// add supported properties
		addDescriptorProperties( model, new FormComponent[] { component } );

		if( component instanceof FormContainer ) {
			// add container property
			FormContainer container = (FormContainer) component;
			ActionContext2 ah = formModel.getLayoutRegistry().forContainer( container );
			if( ah != null && !ah.supportsChildren() ) {
				FormContainer2 ch = formModel.getLayoutHandler( container );
				model.addItem( new ContainerProperty( formModel, container, ch ) );
			}
		}

		FormContainer parent = component.getParent();
		ActionContext2 ah = formModel.getLayoutRegistry().forContainer( parent );
		// Kind 0 pairs with the component and its bean, kind 1 with the component's own layout,
		// and kind 2 with its constraints. Nothing is added directly under the root.
		if( ah != null && !(parent instanceof FormRoot) ) {
			// add layout properties of parent container of component
			addContainerProperties( model, ah, component, bean, 0 );

			// add layout specific properties of component
			if( component instanceof FormContainer ) {
				FormContainer c = (FormContainer) component;
				addContainerProperties( model, ah, c.getLayout(), null, 1 );
			}

			// add constraints properties of parent container and current component
			addContainerProperties( model, ah, component.getConstraints(), null, 2 );
		}

		// Constraints are read from the owner component's parent layout, which may differ from the
		// component's own parent.
		FormComponent oc = Console.getOwnerComponent( component );
		FormContainer pc = oc.getParent();
		ActionContext2 ah2 = formModel.getLayoutRegistry().forContainer( pc );
		if( ah2 != null && !(pc instanceof FormRoot) ) {
			// add constraints property of owner component
			FormComponent[] one = {oc};
			// String constraints get a text property only when the layout offers exactly one
			// String descriptor; otherwise none is added.
			if( ah2.getConstraintsClass() == String.class ) {
				// add property for constraints edited as string
				PropertyDescriptor[] descriptors = ah2.getConstraintsDescriptors( one );
				if( descriptors != null && descriptors.length == 1 && descriptors[0].getPropertyType() == String.class )
					model.addItem( new LayoutConstraintsProperty( formModel, oc, descriptors[0] ) );
			} else if( ah2.getConstraintsClass() != null || ah2.getConstraintsInfo( one ) != null || ah2.getConstraintsDescriptors( one ) != null )
				model.addItem( new DelegatingConstraintsProperty( formModel, oc, formModel.getWrapper( oc ) ) );
		}

		// add type specific properties
		ComponentHandler3 custom = formModel.getBeanRuntime().getService( ComponentHandler3.class );
		if( custom != null )
			model.addItem( custom.createItems( formModel, component, bean ) );
	}

	/**
	 * Multi-selection counterpart of addComponentProperties; only properties common to all
	 * components are added.
	 */
	private void addComponentsProperties( PropertyTableModel model,	FormComponent[] components, Object[] beans ) {
		// add special items
		model.addItem( new MultiComponentNameProperty( formModel, components ) );
		model.addItem( new MultiComponentSelection( formModel, components ) );

		// add supported properties
		addDescriptorProperties( model, components );

		// The first component decides whether the check runs; the container property needs every
		// component to be a container with the same layout class.
		if( components[0] instanceof FormContainer ) {
			// add container property
			ActionContext2 ah = formModel.getLayoutRegistry().forContainer( (FormContainer) components[0] );
			if( ah != null && !ah.supportsChildren() ) {
				// check whether all components are FormContainer and have same layout
				boolean allContainers = true;
				Class<?> layoutClass = ((FormContainer) components[0]).getLayout().getLayoutClass();
				for( int i = 1; i < components.length; i++ ) {
					if( !(components[i] instanceof FormContainer) || layoutClass != ((FormContainer) components[i]).getLayout().getLayoutClass() ) {
						allContainers = false;
						break;
					}
				}
				if( allContainers ) {
					FormContainer[] containers = new FormContainer[components.length];
					FormContainer2[] handlers = new FormContainer2[components.length];
					for( int i = 0; i < components.length; i++ ) {
						containers[i] = (FormContainer) components[i];
						handlers[i] = formModel.getLayoutHandler( containers[i] );
					}

					model.addItem( new ContainerLayoutsProperty( formModel, containers, handlers ) );
				}
			}
		}

		// get owner components
		FormComponent[] oc = Console.getOwners( components );

		// compute type of layout constraints
		Class<?> currentType = getConstraintsType( oc[0] );

		// A null type means the first owner's parent is the root or has no layout context. String
		// constraints get no shared property for several components.
		if( currentType != null && currentType != String.class ) {
			// check whether all layout constraints have same type
			boolean allConstraintsAreEqual = true;
			for( int i = 1; i < oc.length; i++ ) {
				if( currentType != getConstraintsType( oc[i] ) ) {
					allConstraintsAreEqual = false;
					break;
				}
			}

			// if all layout constraints have same type, then add multi-component constraints property
			if( allConstraintsAreEqual ) {
				// currentType is non-null here, so getConstraintsType found a layout context for
				// oc[0]'s parent, and ah is not null.
				ActionContext2 ah = formModel.getLayoutRegistry().forContainer( oc[0].getParent() );
				if( ah.getConstraintsInfo( oc ) != null || ah.getConstraintsDescriptors( oc ) != null ) {
					ComponentWrapper[] wrappers = new ComponentWrapper[oc.length];
					for( int i = 0; i < wrappers.length; i++ )
						wrappers[i] = formModel.getWrapper( oc[i] );

					model.addItem( new MultiComponentProperty( formModel, oc, wrappers ) );
				}
			}
		}

		// add type specific properties
		ComponentHandler3 custom = formModel.getBeanRuntime().getService( ComponentHandler3.class );
		if( custom != null )
			model.addItem( custom.createItemsForAll( formModel, components, beans ) );
	}

	private Class<?> getConstraintsType( FormComponent c ) {
		FormContainer parent = c.getParent();
		if( parent instanceof FormRoot )
			return null;

		ActionContext2 ah = formModel.getLayoutRegistry().forContainer( parent );
		if( ah == null )
			return null;

		Class<?> cc = ah.getConstraintsClass();
		// Without a constraints class, the context's own class stands in, so components compare
		// equal only when their parents use the same kind of layout context.
		return (cc != null) ? cc : ah.getClass();
	}

	private void addDescriptorProperties( PropertyTableModel model, FormComponent[] components ) {
		PropertyDescriptor[] sps = formModel.getDesignerContext().getSelectionProperties( components );
		if( sps != null ) {
			for( PropertyDescriptor d : sps ) {
				// One component gets a single-object item; several get one combined editor per
				// descriptor.
				model.addItem( (components.length == 1)
								? new ComponentProperty( formModel, components[0], null, d )
								: new MultiComponentPropertyEdit( formModel, components, null, d ) );
			}
		}
	}

	private void addContainerProperties( PropertyTableModel model, ActionContext2 ah,
		FormObject object, Object bean, int kind )
	{
		// A null object, such as missing constraints or layout, adds nothing.
		if( object == null )
			return;

		PropertyDescriptor[] properties = ah.getDescriptorsFor( kind );
		if( properties != null ) {
			for( PropertyDescriptor d : properties )
				model.addItem( new ComponentProperty( formModel, object, bean, d ) );
		}
	}

	private BindingHandle wrapCodegen( BindingHandle[] categories ) {
		return new FormTypeBase(
			"codegen",
			MessageTable.getString( 261 ),
			null,
			categories );
	}

	/**
	 * Extra binding properties are grouped under the codegen category, as for roots and
	 * components.
	 */
	private void fillBindingGroups( PropertyTableModel model, FormBindingGroup[] bindingGroups ) {
		// add binding properties for single or multiple binding groups
		model.addItems( (bindingGroups.length == 1)
			? BindingPropertySupport.create( formModel, bindingGroups[0] )
			: BindingPropertySupport.create( formModel, bindingGroups ) );

		// add extra properties
		PropertyDescriptor[] descriptors = BindingPropertySupport.getDescriptors( formModel );
		if( descriptors != null && descriptors.length > 0 ) {
			BindingHandle[] properties = (bindingGroups.length == 1)
				? ComponentProperty.createProperties( formModel, bindingGroups[0], null, descriptors )
				: MultiComponentPropertyEdit.createProperties( formModel, bindingGroups, null, descriptors );
			model.addItem( wrapCodegen( properties ) );
		}
	}

	/**
	 * Updates the extra action for the rows selected in the table.
	 */
	void refreshSelection() {
		// Called after the row selection changes so the extra action reflects the selected items.
		int[] rows = table.getSelectedRows();
		PropertyTableModel model = (PropertyTableModel) table.getModel();
		BindingHandle[] items = model.getSelectedItems( rows );
		extraAction.update( model, rows, items );
	}

	/** update state of "Category", "Defining Type" and "Alphabetic" actions */
	private void updateActionState() {
		// The sort modes apply only to bean properties, so they are disabled when no BeanFormType
		// is at the root, for example for binding groups.
		boolean beanFormCategory = false;
		BindingHandle[] rootValues = ((PropertyTableModel) table.getModel()).getRootValues();
		for( BindingHandle item : rootValues ) {
			if( item instanceof BeanFormType ) {
				beanFormCategory = true;
				break;
			}
		}

		categoryAction.setEnabled( beanFormCategory );
		definingTypeAction.setEnabled( beanFormCategory );
		alphabeticAction.setEnabled( beanFormCategory );
	}

	/** synchronize "Category", "Defining Type" and "Alphabetic" action state with model */
	void updateActions() {
		categoryAction.syncSelected();
		definingTypeAction.syncSelected();
		alphabeticAction.syncSelected();
	}

	/** set overlay message if table is empty */
	void updateEmptyMessage() {
		FormNode emptyMessage = null;
		// The message distinguishes no selection, rows hidden by the filter (highlighted), and a
		// selection with no properties; a null message clears the overlay.
		if( table.getRowCount() == 0 ) {
			int msgCode;
			Colors msgColor = Colors.PLAIN;

			if( selectables == null || selectables.length == 0 )
				msgCode = 262;
			else if( ((PropertyTableModel) table.getModel()).getFilter() != null ) {
				msgCode = 263;
				msgColor = Colors.HIGHLIGHT;
			} else
				msgCode = 264;

			emptyMessage = new FormNode(MessageTable.getString( msgCode ), 0, -1, msgColor);
		}

		OverlayViewport.setScrollOverlay( scrollPane, emptyMessage );
	}

	@Override
	public void requestFocus() {
		table.requestFocus();
	}

	@Override
	public void paint( Graphics g ) {
		// Until the model is ready, nothing is painted and another repaint is requested, so
		// painting retries until it is ready.
		if( !formModel.isReady() ) {
			repaint();
			return;
		}

		super.paint( g );
	}
}
