/*
 * Builds and maintains the property table for the designer's current selection. The constructor
 * wires up the table, the filter field and the sort and filter actions. It also registers the
 * shared SelectionPopupHandler with the design context, the settings classes and each toolkit's
 * ComponentHandler3, and removeListeners undoes those registrations. On each selection change,
 * updateSelection clears the model and addProperties adds rows for a root, component or
 * binding-group selection; the model is then rebuilt in one step. After the rebuild, the sort
 * actions are enabled only if a BeanProperty2 row exists, and an empty-table hint says why no rows
 * are shown.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.BorderLayout;
import java.awt.Container;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Property editor panel.
 */
public class FormPropertiesPanel
	extends JPanel
	implements PropertiesPanelProvider
{
	static final String SHOW_FILTER_KEY = "properties.showfilter";
	/**
	 * Preference key holding the last filter text, which the constructor reads back into the
	 * filter field.
	 */
	private static final String FILTER_STRING_KEY = "properties.filterstring";

	/**
	 * Package-visible so the sort and filter actions can stop cell editing and reach its
	 * PropertyTableModel through owner.table.
	 */
	final ComponentTable table;
	private final JScrollPane scrollPane;
	final TextField filterField;

	private final SortModeAction categoryAction;
	private final SortModeAction definingTypeAction;
	private final SortModeAction alphabeticAction;
	private final ShowFilterAction showFilterAction;
	private final ActionsUpdater actions;

	final DesignContext designerContext;

	private final SelectionPopupHandler mouseHandler;
	private final PropertyChangeListener propertyChangeHandler;

	/**
	 * Selection last passed to addProperties; null until the first selection. The parent/child
	 * checks read it, and updateEmptyMessage uses it to tell "nothing selected" apart from
	 * "nothing to show".
	 */
	FormSelectable[] selectedComponents;
	/**
	 * Identity-keyed mirror of selectedComponents for fast membership tests; its values are
	 * unused, and two distinct model objects that are equal() still count as separate entries.
	 */
	private final IdentityHashMap<FormSelectable, Object> selectedSet = new IdentityHashMap<>();

	public FormPropertiesPanel( DesignContext designerContext ) {
		super(new BorderLayout());
		AnimatedLayout.install((Container)this);

		this.designerContext=designerContext;

		// One handler object receives table mouse and row-selection events, filter text changes,
		// form changes and, through the adapters below, property and settings changes.
		mouseHandler=new SelectionPopupHandler(this);

		categoryAction=new SortModeAction(this, SortMode.CATEGORY);
		definingTypeAction=new SortModeAction(this, SortMode.DEFINING_TYPE);
		alphabeticAction=new SortModeAction(this, SortMode.ALPHABETIC);
		showFilterAction=new ShowFilterAction(this);

		actions=new ActionsUpdater();

		table=new ComponentTable(designerContext);
		table.addMouseListener(mouseHandler);
		table.getSelectionModel().addListSelectionListener(mouseHandler);
		scrollPane=createScrollPane(table);
		// updateEmptyMessage shows its text through MessageViewport, so the scroll pane from
		// createScrollPane must use that viewport.
		assert (scrollPane.getViewport() instanceof MessageViewport);
		add(scrollPane, BorderLayout.CENTER);

		// Runs after the table exists because the action set needs the table as its context.
		actions.setContext(designerContext, table);

		// restore filter string
		String filterString=AppContext.getPreferences().get(FILTER_STRING_KEY, null);
		filterField=new TextField();
		if (filterString!=null)
			filterField.setText(filterString);
		// Stacks the overridable separator border with 3 pixels of padding on every side of the
		// text.
		filterField.setBorder(new CompoundBorder(createFilterBorder(), new EmptyBorderFactory(3, 3, 3, 3)));
		filterField.setVisible(showFilterAction.isSelected());
		filterField.addChangeListener(mouseHandler);
		// On Mac with the native look and feel the field gets the platform default font; updateUI
		// repeats this because a look-and-feel change resets the font.
		if (JavaVersions.isMac && LookAndFeelUtils.isNativeLaf())
			filterField.setFont(WindowUtils.getDefaultFont(filterField));
		add(filterField, BorderLayout.NORTH);
		// A saved filter string goes into the model only while the filter field is shown, so a
		// hidden filter keeps its text but doesn't hide any rows.
		if (filterString!=null && showFilterAction.isSelected())
			((PropertyTableModel)table.getModel()).setFilterText(filterString);

		FocusBinder.bind(filterField, () -> table);

		// add listeners
		designerContext.addFormChangesListener(mouseHandler);
		// All the context property events listed below go through this adapter to the same
		// handler.
		propertyChangeHandler=new LookAndFeelAdapter(mouseHandler); // also for i18n messages
		designerContext.addPropertyChangeListener("model", propertyChangeHandler);
		designerContext.addPropertyChangeListener("selection", propertyChangeHandler);
		designerContext.addPropertyChangeListener("i18nMessagesChanged", propertyChangeHandler);
		designerContext.addPropertyChangeListener("lookAndFeel", propertyChangeHandler);
		designerContext.addPropertyChangeListener("modelClientPropertyChanged", propertyChangeHandler);
		SearchPathSettings.addSearchPathListener(propertyChangeHandler);
		// A single listener instance is shared by the settings classes and by every toolkit that
		// provides ComponentHandler3.
		WeakListener fl=new WeakListener(mouseHandler);
		CodeGenSettings.save(fl);
		I18nSettings2.addListener(fl);
		BindingSettings.addListener(fl);
		DesignerPreferences.addListener(fl);
		Toolkit2[] toolkits=ToolkitRegistry.getToolkits();
		// Toolkits whose createInstances returns null for ComponentHandler3 are skipped.
		for(Toolkit2 tk : toolkits) {
			ComponentHandler3 dh=tk.createInstances(ComponentHandler3.class);
			if (dh!=null)
				dh.attach(fl);
		}

		// update current selection
		if (designerContext.getSelectionCount()>0)
			updateSelection(designerContext.getSelection());
		// These run even when nothing is selected, so the sort buttons, row actions and empty hint
		// start out consistent with the model.
		updateSortActions();
		updateSelectedRows();
		updateEmptyMessage();
	}

	/**
	 * Subclasses may supply their own scroll pane, but its viewport must be an
	 * MessageViewport (see the assert in the constructor).
	 */
	protected JScrollPane createScrollPane( JComponent table ) {
		// setViewport replaces the factory's viewport, so setViewportView has to come after it to
		// place the table inside the MessageViewport.
		JScrollPane scrollPane=AppContext.getInstance().getDialogFactory().createScrollPane(table);
		scrollPane.setViewport(new MessageViewport());
		scrollPane.setViewportView(table);
		return scrollPane;
	}

	/**
	 * A 1-pixel bottom line in the look-and-feel's controlShadow color, separating the filter
	 * field from the table below it.
	 */
	protected Border createFilterBorder() {
		return new MatteBorder(0, 0, 1, 0,
				UIManager.getColor("controlShadow"));
	}

	@Override
	public void updateUI() {
		// The JPanel constructor calls updateUI before filterField is assigned, which is why
		// filterField can still be null here.
		super.updateUI();

		if ((filterField!=null) && JavaVersions.isMac && LookAndFeelUtils.isNativeLaf())
			filterField.setFont(WindowUtils.getDefaultFont(filterField));
	}

	/**
	 * Unregisters the handler from the same design-context properties, settings classes and
	 * toolkit hooks that the constructor registered it with.
	 */
	public void removeListeners() {
		designerContext.removeFormChangesListener(mouseHandler);
		designerContext.removePropertyChangeListener("model", propertyChangeHandler);
		designerContext.removePropertyChangeListener("selection", propertyChangeHandler);
		designerContext.removePropertyChangeListener("i18nMessagesChanged", propertyChangeHandler);
		designerContext.removePropertyChangeListener("lookAndFeel", propertyChangeHandler);
		designerContext.removePropertyChangeListener("modelClientPropertyChanged", propertyChangeHandler);
		SearchPathSettings.removeSearchPathListener(propertyChangeHandler);
		CodeGenSettings.remove(mouseHandler);
		I18nSettings2.removeListener(mouseHandler);
		BindingSettings.removeListener(mouseHandler);
		DesignerPreferences.removeListener(mouseHandler);
		Toolkit2[] toolkits=ToolkitRegistry.getToolkits();
		for(Toolkit2 tk : toolkits) {
			ComponentHandler3 dh=tk.createInstances(ComponentHandler3.class);
			if (dh!=null)
				dh.detach(mouseHandler);
		}
	}

	//---- interface PropertiesPanelProvider ----------------------------------

	@Override
	public void configureView(IconRegistry registry) {
		registry.add(Messages4.getText(256));
		registry.add(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/properties.png"));
	}

	@Override
	public ActionGroup createActionGroup() {
		// The three sort modes form one group, the filter toggle forms a second, and the
		// row-dependent actions come last.
		return new ActionGroup(new Action[] {
			new ActionGroup(new Action[] { categoryAction, definingTypeAction, alphabeticAction }),
			new ActionGroup(new Action[] { showFilterAction }),
			actions,
		});
	}

	public BaseAction getCategoryAction() {
		return categoryAction;
	}

	public BaseAction getDefiningTypeAction() {
		return definingTypeAction;
	}

	public BaseAction getAlphabeticAction() {
		return alphabeticAction;
	}

	public ShowFilterAction getShowFilterAction() {
		return showFilterAction;
	}

	public BaseAction getActions() {
		return actions;
	}

	//---- utilities ----------------------------------------------------------

	boolean isInSelectedSet( FormSelectable selected ) {
		// Membership is decided by identity, not equals.
		return selectedSet.containsKey( selected );
	}

	/** Is a component of the selection a child of the selected container. */
	final boolean isParentOfSelected( FormSelectable parent ) {
		// True if a selected component's parent, or the parent of its selectable component, is the
		// given object. Entries that aren't FormComponents are ignored, and a null selection gives
		// false.
		if( selectedComponents == null ) return false;

		for( FormSelectable selected : selectedComponents ) {
			if( selected instanceof FormComponent && ((FormComponent)selected).getParent() == parent ||
				selected instanceof FormComponent && ComponentCreator.getSelectableComponent( (FormComponent)selected ).getParent() == parent )
				return true;
		}

		return false;
	}

	/** Whether the given object is the selectable component of a selected component. */
	final boolean isChildOfSelected( FormSelectable parent ) {
		// True if the given object is the selectable component of some selected FormComponent; it
		// may differ from the selected component itself.
		if( selectedComponents == null ) return false;

		for( FormSelectable selected : selectedComponents ) {
			if( selected instanceof FormComponent && ComponentCreator.getSelectableComponent( (FormComponent)selected ) == parent )
				return true;
		}

		return false;
	}

	void updateSelection( FormSelectable[] components ) {
		// Stops any open editor first so it doesn't stay attached to rows that are about to be
		// discarded.
		table.stopCellEditing();

		PropertyTableModel model=(PropertyTableModel)table.getModel();
		// All rows are added between clearItems and rebuildRows, so the model can treat the rebuild
		// as one change.
		model.clearItems();

		addProperties(model, components);

		model.rebuildRows();

		// Has to run after rebuildRows because it reads the model's new root rows.
		updateSortEnabled();
		updateEmptyMessage();
	}

	/**
	 * Add properties of one or more {@link FormComponent}s.
	 */
	private void addProperties( PropertyTableModel model, FormSelectable[] components ) {
		// The selection is recorded before the early returns, so an empty or unsupported selection
		// still clears the old one and updateEmptyMessage can pick the right hint.
		selectedComponents=components;

		selectedSet.clear();
		for( FormSelectable selected : components )
			selectedSet.put( selected, null );

		if( components.length == 0 )
			return;

		BeanAccessor accessor=designerContext.getBeanAccessor();

		// check if whole form is selected
		if( ComponentCreator.isRootSelection( components ) ) {
			if( components.length == 1 ) {
				PropertyDescriptor[] rootDescs=accessor.getRootDescriptors();
				PropertyDescriptor[] auxDescs=ModelUtil.getAuxiliaryDescriptors( designerContext.getClassLoader(), designerContext.getFormToolkit().isDesignTimeSupported(), designerContext.getFormToolkit().isStyleSupported(), designerContext.getProject() );
				FormRoot rootObj=(FormRoot) components[0];
				BindingHandle[] rootProps=ComponentProperty.createProperties( designerContext, rootObj, null, rootDescs );
				BindingHandle[] auxProps=ComponentProperty.createProperties( designerContext, rootObj.auxiliary(), null, auxDescs );
				model.addItems( rootProps );
				model.addItem( createCodegenProperty( auxProps ) );
			}
			return;
		}


		// count selected components and groups
		int ncomponents=0;
		int ngroups=0;
		for( FormSelectable component : components ) {
			if( component instanceof FormComponent )
				ncomponents++;
			else if( component instanceof FormBindingGroup )
				ngroups++;
		}

		if( ncomponents > 0 ) {
			// don't support multi-type selections of components and groups
			if( ncomponents != components.length )
				return;

			// add component properties
			FormComponent[] components2=new FormComponent[components.length];
			// The count matched the length, so every element is a FormComponent and the copy into
			// the typed array succeeds.
			System.arraycopy( components, 0, components2, 0, components.length );
			addComponentProperties( model, components2 );

		} else if( ngroups > 0 ) {
			// don't support groups if style not supported
			if( !designerContext.getFormToolkit().isStyleSupported() )
				return;

			// don't support multi-type selections of components and groups
			if( ngroups != components.length )
				return;

			// add group properties
			FormBindingGroup[] groups=new FormBindingGroup[components.length];
			System.arraycopy( components, 0, groups, 0, components.length );
			addBindingProperties( model, groups );
		}
	}

	/**
	 * Two descriptors match if they are the same object, or if their property type, editor class
	 * and indexed flag all agree. Names aren't compared because callers already look descriptors
	 * up by name.
	 */
	private boolean isSameDescriptor( PropertyDescriptor desc1, PropertyDescriptor desc2 ) {
		if( desc1 == desc2 )
			return true;

		return desc1.getPropertyType() == desc2.getPropertyType() &&
			desc1.getPropertyEditorClass() == desc2.getPropertyEditorClass() &&
			ClassUtils.isIndexed( desc1 ) == ClassUtils.isIndexed( desc2 );
	}

	private void addComponentProperties( PropertyTableModel model, FormComponent[] components ) {
		BeanAccessor accessor=designerContext.getBeanAccessor();

		// add single component properties
		if( components.length == 1 ) {
			FormComponent component=components[0];
			Object comp=designerContext.getComponentValue( component );
			addSingleComponentProperties( model, component, comp );

			// add component properties
			PropertyDescriptor[] beanDescs=accessor.getPropertyDescriptors( component.getClassName() );
			BindingHandle[] beanProps=ComponentProperty.createProperties( designerContext, component, comp, beanDescs );
			model.addItem( new BeanProperty2( beanProps ) );

			// add auxiliary properties
			PropertyDescriptor[] auxDescs=ModelUtil.getAuxiliaryDescriptors( components, accessor );
			if( auxDescs != null && auxDescs.length > 0 ) {
				FormObject auxObj=component.auxiliary();
				BindingHandle[] auxProps=ComponentProperty.createProperties( designerContext, auxObj, null, auxDescs );
				model.addItem( createCodegenProperty( auxProps ) );
			}

		// add multiple component properties
		} else {
			// get component values and bean info
			Object[] comps=new Object[components.length];
			BeanInfoEx[] beanInfos=new BeanInfoEx[components.length];
			PropertyDescriptor[] shortestBeanDescs=null;
			int shortestLength=-1;
			boolean missingBeanInfs=false;
			for( int i=0; i < components.length; i++ ) {
				comps[i]=designerContext.getComponentValue( components[i] );
				beanInfos[i]=accessor.getBeanInfoByName( components[i].getClassName() );
				if( beanInfos[i]==null)
					missingBeanInfs=true;
				else {
					PropertyDescriptor[] beanDescs=beanInfos[i].getPropertyDescriptors();
					if( shortestBeanDescs == null || beanDescs.length < shortestBeanDescs.length ) {
						shortestBeanDescs=beanDescs;
						shortestLength=i;
					}
				}
			}

			// add multi component properties
			addMultipleComponentProperties( model, components, comps );

			// add common properties of multi selection
			//   - names
			//   - descriptors (property types) must be the same
			if( !missingBeanInfs ) {
				// Only names in the shortest descriptor list are candidates for common properties.
				ArrayList<MultiComponentPropertyEdit> multiProps=new ArrayList<>(shortestBeanDescs.length);
				for( PropertyDescriptor shortestDesc : shortestBeanDescs ) {
					String propertyName=shortestDesc.getName();
					PropertyDescriptor[] compPropDescs=new PropertyDescriptor[components.length];

					boolean commonProperty=true;
					for( int i=0; i < components.length; i++ ) {
						// optimization to not get the descriptor of shortest array again
						if( i != shortestLength && beanInfos[i] != beanInfos[shortestLength] ) {
							PropertyDescriptor beanDesc=beanInfos[i].getPropertyDescriptor( propertyName );
							if( beanDesc != null && isSameDescriptor( beanDesc, shortestDesc ) )
								compPropDescs[i]=beanDesc;
							else {
								commonProperty=false;
								break;
							}
						} else
							compPropDescs[i]=shortestDesc;
					}

					if( commonProperty )
						multiProps.add( new MultiComponentPropertyEdit( designerContext, components, comps, compPropDescs ) );
				}

				// The group is added even when no property is common, which still counts as a
				// BeanProperty2 for updateSortEnabled.
				model.addItem( new BeanProperty2( multiProps.toArray( new BindingHandle[multiProps.size()] ) ) );
			}

			// add auxiliary properties of selection
			PropertyDescriptor[] auxDescs=ModelUtil.getAuxiliaryDescriptors( components, accessor );
			if( auxDescs != null && auxDescs.length > 0 ) {
				// get auxiliary objects
				FormObject[] auxObjs=new FormObject[components.length];
				for( int i=0; i < components.length; i++ )
					auxObjs[i]=components[i].auxiliary();

				// add multi component property
				model.addItem( createCodegenProperty( MultiComponentPropertyEdit.createProperties(designerContext, auxObjs, null, auxDescs) ) );
			}
		}
	}

	/**
	 * Returns null when the parent is the form root or has no container handler. Otherwise it
	 * returns the handler's target class, or the handler's own class when there is none, so
	 * parents can be compared by type.
	 */
	private Class<?> getContainerClass( FormComponent component ) {
		// get parent
		FormContainer parent=component.getParent();
		if( parent instanceof FormRoot )
			return null;

		// get container handler
		ContainerHandler containerHandler=designerContext.getContainerHandlers().getHandler( parent );
		if( containerHandler == null )
			return null;

		// value class of the container handler, or the handler class itself
		Class<?> containerClass=containerHandler.getTargetClass();
		return (containerClass != null) ? containerClass : containerHandler.getClass();
	}

	/**
	 * One component gets plain ComponentProperty rows; several get MultiComponentPropertyEdit rows
	 * for the same descriptors.
	 */
	private void addCommonProperties( PropertyTableModel model, FormComponent[] components ) {
		// get bean descriptors that are common to selected components
		BeanAccessor accessor=designerContext.getBeanAccessor();
		PropertyDescriptor[] commonDescs=accessor.getCommonDescriptors( components );
		if( commonDescs != null ) {
			for( PropertyDescriptor commonDesc : commonDescs ) {
				model.addItem( components.length == 1
					? new ComponentProperty( designerContext, components[0], null, commonDesc )
					: new MultiComponentPropertyEdit( designerContext, components, null, commonDesc ) );
			}
		}
	}

	/**
	 * Order of rows: name, class, common properties, layout manager (for containers with an
	 * unlocked layout), parent handler properties, constraints, then toolkit hook rows.
	 */
	private void addSingleComponentProperties( PropertyTableModel model, FormComponent component, Object comp ) {
		// add name property
		model.addItem( new NameProperty( designerContext, component ) );

		// add class property
		model.addItem( new ComponentClassProperty(designerContext, component ) );

		// add common properties
		addCommonProperties( model, new FormComponent[] { component } );

		// add layout manager property
		if( component instanceof FormContainer ) {
			FormContainer container=(FormContainer)component;
			ContainerHandler containerHandler=designerContext.getContainerHandlers().getHandler( container );
			if( containerHandler != null && !containerHandler.isLayoutLocked() ) {
				ContainerNode containerNode=designerContext.getLayoutNode( container );
				model.addItem( new LayoutManagerProperty( designerContext, container, containerNode ) );
			}
		}

		// add constraints properties
		FormContainer parent=component.getParent();
		ContainerHandler containerHandler=designerContext.getContainerHandlers().getHandler( parent );
		if( containerHandler != null && !(parent instanceof FormRoot) ) {
			// add container properties
			addHandlerProperties(model, containerHandler, component, comp, 0);
			if( component instanceof FormContainer )
				addHandlerProperties(model, containerHandler, ((FormContainer)component).getLayout(), null, 1);
			addHandlerProperties(model, containerHandler, component.getConstraints(), null, 2);
		}

		// add layout constraints property
		FormComponent selectableComponent=ComponentCreator.getSelectableComponent( component );
		parent=selectableComponent.getParent();
		containerHandler=designerContext.getContainerHandlers().getHandler( parent );
		if( containerHandler != null && !(parent instanceof FormRoot) ) {
			FormComponent[] components=new FormComponent[] { selectableComponent };

			// handle String constraints differently
			if( containerHandler.getTargetClass() == String.class ) {
				PropertyDescriptor[] descs=containerHandler.getConstraintsPropertyDescriptors( components );
				if( descs != null && descs.length == 1 && descs[0].getPropertyType() == String.class )
					model.addItem( new LayoutConstraintsProperty( designerContext, selectableComponent, descs[0] ) );
			}
			// handle other constraints
			else {
				// if container handler (for parent of component) supports properties,
				// then add constraints property
				if( containerHandler.getTargetClass() != null ||
					containerHandler.createConstraintsChildren( components ) != null ||
					containerHandler.getConstraintsPropertyDescriptors( components ) != null )
					model.addItem( new ConstraintsProperty(designerContext, selectableComponent, designerContext.getComponentNode(selectableComponent)) );
			}
		}

		// add property of toolkit designer hooks
		ComponentHandler3 dh=designerContext.getFormToolkit().createInstances(ComponentHandler3.class);
		if( dh!=null ) {
			BindingHandle[] props=dh.createItems( designerContext, component, comp );
			if( props != null )
				model.addItems( props );
		}
	}

	/**
	 * Multi-selection rows: the component list, the shared multi-component row, common
	 * descriptors, then layout, constraints and toolkit hook rows where every component agrees.
	 */
	private void addMultipleComponentProperties( PropertyTableModel model, FormComponent[] components, Object[] comp ) {
		model.addItem( new ComponentArrayProperty( designerContext, components ) );

		model.addItem( new MultiComponentProperty( designerContext, components ) );

		addCommonProperties( model, components );

		// add layout manager of multi selection
		// (layout class must be the same for all)
		if( components[0] instanceof FormContainer ) {
			ContainerHandler containerHandler=designerContext.getContainerHandlers().getHandler( (FormContainer)components[0] );
			if( containerHandler != null && !containerHandler.isLayoutLocked() ) {
				boolean commonLayout=true;
				Class<?> layoutClass=((FormContainer)components[0]).getLayout().getLayoutClass();
				for( int i=1; i < components.length; i++ ) {
					if( !(components[i] instanceof FormContainer) ||
						layoutClass != ((FormContainer)components[i]).getLayout().getLayoutClass() ) {
						commonLayout=false;
						break;
					}
				}
				if( commonLayout ) {
					FormContainer[] layoutContainers=new FormContainer[components.length];
					ContainerNode[] layoutContainerNodes=new ContainerNode[components.length];
					for( int i=0; i < components.length; i++ ) {
						layoutContainers[i]=(FormContainer)components[i];
						layoutContainerNodes[i]=designerContext.getLayoutNode( layoutContainers[i] );
					}
					model.addItem( new MultiSelectionProperties( designerContext, layoutContainers, layoutContainerNodes ) );
				}
			}
		}

		// add layout constraints to multi selection
		// (container class must be the same for all)
		FormComponent[] components2=ComponentCreator.getSelectableComponents( components );
		Class<?> parentContainerClass=getContainerClass( components2[0] );
		if( parentContainerClass != null && parentContainerClass != String.class ) {
			boolean commonParentContainerType=true;
			for( int i=1; i < components2.length; i++ ) {
				if( parentContainerClass != getContainerClass( components2[i] ) ) {
					commonParentContainerType=false;
					break;
				}
			}
			if( commonParentContainerType ) {
				ContainerHandler containerHandler=designerContext.getContainerHandlers().getHandler( components2[0].getParent() );
				// The handler of the first component's parent stands for all of them, since the
				// loop above checked that every parent has the same container class.
				if( containerHandler.createConstraintsChildren( components2 ) != null ||
					containerHandler.getConstraintsPropertyDescriptors( components2 ) != null ) {
					ComponentNode[] componentNodes=new ComponentNode[components2.length];
					for( int i=0; i < componentNodes.length; i++ )
						componentNodes[i]=designerContext.getComponentNode( components2[i] );
					model.addItem( new CompoundProperty( designerContext, components2, componentNodes ) );
				}
			}
		}

		// add multi property of toolkit designer hooks
		ComponentHandler3 dh=designerContext.getFormToolkit().createInstances(ComponentHandler3.class);
		if( dh!=null ) {
			BindingHandle[] props=dh.createItemsForAll( designerContext, components, comp );
			if( props != null )
				model.addItems( props );
		}
	}

	/**
	 * Adds one ComponentProperty per descriptor that the container handler reports for the given
	 * kind; a null object or null descriptor array adds nothing.
	 */
	private void addHandlerProperties(PropertyTableModel model, ContainerHandler containerHandler, FormObject object, Object objValue, int descrType) {
		if( object == null )
			return;

		PropertyDescriptor[] descs=containerHandler.getPropertiesAt(descrType);
		if( descs!=null ) {
			for( PropertyDescriptor desc : descs )
				model.addItem( new ComponentProperty(designerContext, object, objValue, desc) );
		}
	}

	private BindingHandle createCodegenProperty( BindingHandle[] properties ) {
		return new ColoredGroupProperty("codegen", Messages4.getText( 261 ), null, properties );
	}

	/**
	 * Binding rows come from DesignerHooks2, using the single-group or multi-group variant; bean
	 * properties, if any, go under the codegen group.
	 */
	private void addBindingProperties( PropertyTableModel model, FormBindingGroup[] groups ) {
		// standard binding properties
		BindingHandle[] props=(groups.length == 1)
			? DesignerHooks2.getBindings( designerContext, groups[0] )
			: DesignerHooks2.getBindingsForGroups( designerContext, groups );
		if( props != null )
			model.addItems( props );

		// bean properties
		PropertyDescriptor[] beanDescs=DesignerHooks2.getBeanProperties( designerContext );
		if( beanDescs != null && beanDescs.length > 0 ) {
			BindingHandle[] beanProps=(groups.length == 1)
				? ComponentProperty.createProperties( designerContext, groups[0], null, beanDescs )
				: MultiComponentPropertyEdit.createProperties( designerContext, groups, null, beanDescs );

			model.addItem( createCodegenProperty(beanProps) );
		}
	}

	//---- internal callbacks -------------------------------------------------

	final void updateSelectedRows() {
		// Passes the selected view rows, and the properties behind them, to the row-dependent
		// action set.
		int[] rows=table.getSelectedRows();
		PropertyTableModel model=(PropertyTableModel)table.getModel();
		BindingHandle[] properties=model.getItemsAt( rows );
		actions.setRows(model, rows, properties);
	}

	private void updateSortEnabled() {
		// enable sort actions only if at least one BeanProperty
		boolean beanProperty=false;
		// Only top-level rows are checked, because BeanProperty2 is added as a root item.
		BindingHandle[] properties=((PropertyTableModel)table.getModel()).getRootValues();
		for( BindingHandle property : properties ) {
			if( property instanceof BeanProperty2 ) {
				beanProperty=true;
				break;
			}
		}

		categoryAction.setEnabled( beanProperty );
		definingTypeAction.setEnabled( beanProperty );
		alphabeticAction.setEnabled( beanProperty );
	}

	final void updateSortActions() {
		categoryAction.refreshSelection();
		definingTypeAction.refreshSelection();
		alphabeticAction.refreshSelection();
	}

	void updateEmptyMessage() {
		BindingExpression message=null;

		// With no rows, the hint depends on the state: one message when nothing is selected, a
		// highlighted one when a filter is active, and a third when the selection simply has no
		// properties.
		if( table.getRowCount() == 0 ) {
			int textId;
			TextStyle style=TextStyle.PLAIN;
			if( selectedComponents==null || selectedComponents.length==0 )
				textId=262;
			else if( ((PropertyTableModel)table.getModel()).getFilter()!=null ) {
				textId=263;
				style=TextStyle.HIGHLIGHT;
			} else
				textId=264;
			message=new BindingExpression( Messages4.getText( textId ), 0, -1, style );
		}

		// A null message clears the hint whenever the table has rows.
		MessageViewport.setViewportHint( scrollPane, message );
	}

	@Override
	public void requestFocus() {
		table.requestFocus();
	}

}
