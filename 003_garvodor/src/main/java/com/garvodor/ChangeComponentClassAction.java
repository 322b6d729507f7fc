/*
 * Converts each selected form component into a component of a bean class the user picks, carrying
 * over properties, auxiliary properties, events, layout and children where the new class supports
 * them. performOn copies the selection and shows a bean selection dialog whose verifier
 * (confirmConversion with checkConversion) vets every component and may null out those that cannot
 * be converted. It then may ask for a layout manager, orders components deepest first, and hands
 * each remaining one to convertComponent before reselecting the replacements by name.
 * convertComponent builds the copy for the chosen kind, reports every dropped property or event
 * through the designer, picks a copy*Layout helper from the new class and swaps the copy into the
 * tree.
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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

//! This action changes the class of selected component to another.
public class ChangeComponentClassAction
extends ComponentAction
{
	public ChangeComponentClassAction(DesignContext designContext) {
		super(designContext, null);

		ActionMessages.setActionMessages(this, 0);
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		// Enabled for any non-empty selection; whether each component can really be converted is
		// decided later by the dialog verifier.
		return (components.length > 0);
	}

    @Override
    public void performOn(ActionEvent e, FormComponent[] selectedComponents) {
		// copy components because we modify them
		FormComponent[] components = new FormComponent[selectedComponents.length];
		// The local copy is needed because the verifier writes nulls into it and the sort below
		// reorders it, while the caller's array stays as it was.
		System.arraycopy(selectedComponents, 0, components, 0, selectedComponents.length);

		// let the user select the bean class to convert to
		final BeanSelectionPanel dialog = new BeanSelectionPanel(designer, designer);
		dialog.setTitle(ActionMessages.getString(6));
		dialog.setHeaderTitle(ActionMessages.getString(7));
		dialog.setHeaderMessage(ActionMessages.getString(8));
		dialog.setRequired(true);
		dialog.setFilter(new BeanClassFilter(designer, false, null, null));
		// The lambda captures the same components array that the conversion loop reads, so entries
		// nulled here by confirmConversion are skipped later.
		dialog.setVerifier((choice, newBeanClass) -> confirmConversion(dialog, components, choice, newBeanClass));
		if(dialog.showDialog() != JOptionPane.OK_OPTION)
			return;
		ChoiceResult choice = dialog.getSelectedBean();
		int constant = choice.getType();
		String convertToClass = choice.getClassName();
		// If the chosen class cannot be loaded or has no bean info, the action ends without
		// converting anything.
		Class newBeanClass = designer.getBeanAccessor().findClass(convertToClass);
		if(newBeanClass == null)
			return;
		BeanInfoEx newBeanInfo = designer.getBeanAccessor().getBeanInfo(newBeanClass);
		if(newBeanInfo == null)
			return;

		// ask user for layout manager class if a non-container is converted
		// to a container that does not have a specific layout manager
		FormLayoutManager newLayout = null;
		// Only container (1) and window (2) kinds are considered for a layout prompt.
		if(constant == 1 || constant == 2)
		{
			// These classes get a fixed layout from a copy*Layout helper in convertComponent, so
			// no prompt is needed; JDesktopPane is covered through JLayeredPane.
			if(!JLayeredPane.class.isAssignableFrom(newBeanClass) &&
				!JMenu.class.isAssignableFrom(newBeanClass) &&
				!JMenuBar.class.isAssignableFrom(newBeanClass) &&
				!JPopupMenu.class.isAssignableFrom(newBeanClass) &&
				!JScrollPane.class.isAssignableFrom(newBeanClass) &&
				!JSplitPane.class.isAssignableFrom(newBeanClass) &&
				!JTabbedPane.class.isAssignableFrom(newBeanClass) &&
				!JToolBar.class.isAssignableFrom(newBeanClass))
			{
				// At most one prompt: the first non-null non-container triggers it, the chosen
				// layout is shared by all converted non-containers, and cancelling aborts the
				// whole action.
				for(FormComponent _component : components) {
					if(_component != null && !(_component instanceof FormContainer)) {
						// ask for layout manager
						LayoutManagerPage dialog2 = new LayoutManagerPage(designer, designer.getFormToolkit(), designer.getProject(), convertToClass);
						String shortClassName = StringUtils.getShortName(convertToClass);
						dialog2.setTitle(ActionMessages.getFormattedString(9, shortClassName));
						dialog2.setHeaderMessage(ActionMessages.getFormattedString(10, shortClassName));
						if(dialog2.showDialog() != JOptionPane.OK_OPTION)
							return;

						newLayout = dialog2.getLayoutManager();
						break;
					}
				}
			}
		}

		// first work on children of containers
		Arrays.sort(components, (o1,o2) -> getDepth(o2) - getDepth(o1));

		// convert
		for(FormComponent _component : components) {
			// Components arrive sorted by descending depth, so a child is converted before any of
			// its ancestors; nulls get depth -1 and sort to the end.
			if(_component != null)
				convertComponent(_component, convertToClass, newBeanClass, choice.getType(), newBeanInfo, newLayout);
		}


		// update selection in view (previously selected components have been replaced)
		FormModel model = designer.getFormModel();
		// The old objects have been replaced, so the new ones are looked up by name, which each
		// copy takes over from its original.
		ArrayList<FormComponent> newSelection = new ArrayList<>(components.length);
		for(FormComponent component : components) {
			if(component != null)
				newSelection.add(model.getFormComponent(component.getName()));
		}
		FormComponent[] newSelectedComponents = newSelection.toArray(new FormComponent[newSelection.size()]);
		designer.setSelection(newSelectedComponents);
    }

	/**
	 * Counts parent hops up to the root, e.g. a direct child of the root has depth 1 and the root
	 * itself 0; null gives -1.
	 */
	private int getDepth(FormComponent component) {
		if(component == null)
			return -1;
		int depth = 0;
		while((component = component.getParent()) != null)
			depth++;
		return depth;
	}

	/**
	 * Builds a copy of orig as newClassName, where type selects the model class: 0 plain
	 * component, 1 container, 2 window, 3 non-visual. The root and unknown types are left alone.
	 */
	private void convertComponent(FormComponent orig, String newClassName, Class<?> newClass, int type,
			BeanInfoEx newBeanInfo, FormLayoutManager newLayout)
	{
		// ignore root
		if(orig.getParent() == null)
			return;

		// create new component with same properties and event handlers
		FormComponent copy;
		switch(type) {
			case 0: copy = new FormComponent(newClassName); break;
			case 1: copy = new FormContainer(newClassName); break;
			case 2: copy = new FormWindow(newClassName); break;
			case 3: copy = new FormNonVisual(newClassName); break;
			default: return;
		}

		// do not convert if old and new component are same class
		if(newClassName.equals(orig.getClassName()) && (orig.getClass() == copy.getClass()))
			return;

		// Keeping the name lets references by name and the reselection in performOn still find the
		// component.
		copy.setName(orig.getName());

		for(Map.Entry<String, Object> e : orig.properties()) {
			String propName = e.getKey();
			Object value = e.getValue();

			// Properties starting with "$" skip the bean-info checks and are copied as they are,
			// except that $buttonGroup is dropped when the new class is not an AbstractButton.
			if(propName.startsWith("$")) {
				// special properties
				if(propName.equals("$buttonGroup") && !AbstractButton.class.isAssignableFrom(newClass)) {
					reportUnsupportedProperty(orig, propName);
					continue;
				}
				copy.setProperty(propName, value);
				continue;
			}

			// check if property available in new bean
			PropertyDescriptor propDef = newBeanInfo.getPropertyDescriptor(propName);
			// A property survives only if the new bean describes it with a write method and either
			// a read method or a "readMethod2" descriptor value.
			if(propDef == null ||
				(propDef.getReadMethod() == null && propDef.getValue("readMethod2") == null) ||
				propDef.getWriteMethod() == null)
			{
				reportUnsupportedProperty(orig, propName);
				continue;
			}

			Class<?> type2 = propDef.getPropertyType();

			// check property value / type
			boolean unsupported = false;
			// A null value is rejected for primitive properties and for those flagged "notNull",
			// e.g. an int property holding null.
			if(value == FormObject.NULL_VALUE) {
				if(propDef.getValue("notNull") == Boolean.TRUE || type2.isPrimitive())
					unsupported = true;
			} else if(value instanceof FormMessage) {
				// Localized text needs a property type that accepts a String, e.g. String or
				// Object; a FormMessageArray likewise needs one accepting String[].
				if(!type2.isAssignableFrom(String.class))
					unsupported = true;
			} else if(value instanceof FormMessageArray) {
				if(!type2.isAssignableFrom(String[].class))
					unsupported = true;
			} else if(value instanceof FormReference) {
				// A reference is checked against the class of the component it names; if that
				// component or its class cannot be found, the value is kept.
				String targetName = ((FormReference)value).getName();
				FormComponent targetComp = orig.getModel().getFormComponent(targetName);
				if(targetComp != null) {
					Class targetClass = designer.getBeanAccessor().findClass(targetComp.getClassName());
					if(targetClass != null && !type2.isAssignableFrom(targetClass))
						unsupported = true;
				}
			} else {
				// Plain values must be instances of the property type, with primitive types mapped
				// to wrappers first, e.g. an int property accepts an Integer but not a String.
				Class<?> wrapperClass = StringUtils.getWrapperClass(type2);
				if(!wrapperClass.isInstance(value))
					unsupported = true;
			}

			if(unsupported)
				reportUnsupportedProperty(orig, propName);
			else
				copy.setProperty(propName, value);
		}

		// make new internal frames visible unless the "visible" property is already set
		if(JInternalFrame.class.isAssignableFrom(newClass)) {
			// Only set when absent, so an explicit visible=false is kept.
			if(copy.getProperty("visible") == null)
				copy.setPropertyBoolean("visible", true);
		}

		// copy auxiliary properties
		if(orig.hasAuxiliary()) {
			// Auxiliary properties are copied without any bean-info check.
			FormObject auxOrig = orig.auxiliary();
			FormObject auxCopy = copy.auxiliary();
			for(Map.Entry<String, Object> e : auxOrig.properties())
				auxCopy.setProperty(e.getKey(), e.getValue());
		}

		// copy events
		if(orig.getEventCount() > 0) {
			// An event is kept only if the new bean has an event set for its listener; it is added
			// as a new FormEvent built from the old one.
			for(FormEvent event : orig.getEvents()) {
				// check if event listener available in new bean
				if(newBeanInfo.getEventSetDescriptor(event.getListener()) == null)
					reportUnsupportedEvent(orig, event);
				else
					copy.addEvent(new FormEvent(event));
			}
		}

		// copy layout
		if(copy instanceof FormContainer) {
			FormContainer copyCont = (FormContainer) copy;
			// Order matters: JDesktopPane is a JLayeredPane subclass, so it must be tested first
			// to get its own layout class.
			if(JDesktopPane.class.isAssignableFrom(newClass))
				copyContainerLayout(orig, copyCont, JDesktopPane.class);
			else if(JLayeredPane.class.isAssignableFrom(newClass))
				copyContainerLayout(orig, copyCont, JLayeredPane.class);
			else if(JMenu.class.isAssignableFrom(newClass))
				copyMenuLayout(orig, copyCont, JMenu.class);
			else if(JMenuBar.class.isAssignableFrom(newClass))
				copyMenuLayout(orig, copyCont, JMenuBar.class);
			else if(JPopupMenu.class.isAssignableFrom(newClass))
				copyMenuLayout(orig, copyCont, JPopupMenu.class);
			else if(JScrollPane.class.isAssignableFrom(newClass))
				copyScrollPaneLayout(orig, copyCont);
			else if(JSplitPane.class.isAssignableFrom(newClass))
				copySplitPaneLayout(orig, copyCont);
			else if(JTabbedPane.class.isAssignableFrom(newClass))
				copyTabbedPaneLayout(orig, copyCont);
			else if(JToolBar.class.isAssignableFrom(newClass))
				copyMenuLayout(orig, copyCont, JToolBar.class);
			else if(orig instanceof FormContainer) {
				FormContainer container = (FormContainer) orig;
				FormLayoutManager origLayout = container.getLayout();
				// A layout class that implements LayoutManager keeps its constraints; any other
				// layout class, such as the Swing component classes used as layout markers above,
				// falls back to FlowLayout without constraints.
				if(origLayout != null && LayoutManager.class.isAssignableFrom(origLayout.getLayoutClass()) ) {
					// old layout is a real layout manager: keep it and keep children with constraints
					copyCont.setLayout((FormLayoutManager) origLayout.clone());
					copyChildren(container, copyCont, true);
				} else {
					// otherwise (special layout or none) use FlowLayout and drop constraints
					copyCont.setLayout(new FormLayoutManager(FlowLayout.class));
					copyChildren(container, copyCont, false);
				}
			} else {
				// old was not a container: use the selected layout manager or FlowLayout
				copyCont.setLayout((newLayout != null)
					? (FormLayoutManager) newLayout.clone()
					: new FormLayoutManager(FlowLayout.class));
			}
		}

		// copy menu-bar if old and new components support menus
		if(ComponentCreator.findMenuBar(orig) != null) {
			// The cast relies on a component with a menu bar being a FormContainer; the bar moves
			// only to a container whose class supports design, otherwise an error is reported and
			// the bar is dropped.
			FormContainer oldContainer = (FormContainer) orig;
			FormContainer oldMenuBar = oldContainer.getMenuBar();
			if(copy instanceof FormContainer && BeanInfoUtils.isDesignSupported(newClass))
				((FormContainer)copy).setMenuBar((FormContainer) oldMenuBar.clone());
			else
				designer.reportError(orig.getName(), ActionMessages.getString(23), oldMenuBar.getName(), null);
		}

		// if component is a menu-bar, set new component as menu-bar of its owner
		// else add to parent
		if(ComponentSelectionUtil.findMenuBarOwner(orig) != null) {
			// get menu-bar owner
			FormContainer oldContainer = (FormContainer) orig;
			// A menu bar is installed on its owner instead of being added to a parent;
			// checkConversion already requires the new class to be a JMenuBar here.
			FormContainer owner = oldContainer.getMenuBarOwner();
			((FormContainer)owner).setMenuBar((FormContainer) copy);
		} else {
			// add new component to parent
			FormContainer parent = orig.getParent();
			// When resolveTarget returns the copy itself and shouldReplaceWithParent agrees, orig
			// and parent move one level up, so the parent is what gets replaced.
			FormComponent addedComponent = ComponentCreator.resolveTarget(copy, parent, designer);
			if(addedComponent == copy && ComponentCreator.shouldReplaceWithParent(addedComponent, parent, designer)) {
				orig = orig.getParent();
				parent = orig.getParent();
			}

			// register undoable edit if the name changed
			String oldName = orig.getName();
			String newName = addedComponent.getName();
			// The change event is fired only when the replacing component's name differs from the
			// replaced one.
			if(!StringUtils.areEqual(oldName, newName))
				designer.fireEvent(ChangeEvent2.createEvent(orig, addedComponent));

			// replace old component with new one
			ComponentCreator.replaceComponent(orig, addedComponent);
		}
	}

	private void reportUnsupportedProperty(FormComponent component, String propName) {
		designer.reportError(component.getName(), ActionMessages.getString(21), propName, null);
	}

	private void reportUnsupportedEvent(FormComponent component, FormEvent event) {
		// The listener, listener method and handler name are passed as message arguments.
		designer.reportError(component.getName(), ActionMessages.getString(22), new String[] { event.getListener(), event.getListenerMethod(), event.getHandler() }, null);
	}

	/**
	 * The copy takes layoutManagerClass as its layout. Children keep their constraints only when
	 * orig already had a desktop or layered pane layout; otherwise they are copied without
	 * constraints and ComponentCopier.copy is run with the new layout class.
	 */
	private void copyContainerLayout(FormComponent orig, FormContainer copy, Class<?> layoutManagerClass) {
		copy.setLayout(new FormLayoutManager(layoutManagerClass));

		if(orig instanceof FormContainer) {
			FormContainer container = (FormContainer) orig;
			if(container.getLayout().getLayoutClass() == JDesktopPane.class ||
				container.getLayout().getLayoutClass() == JLayeredPane.class)
			{
				copyChildren(container, copy, true);
			} else {
				copyChildren(container, copy, false);
				ComponentCopier.copy(copy, container, layoutManagerClass, null, new CopyHandler(designer));
			}
		}
	}

	private void copyScrollPaneLayout(FormComponent orig, FormContainer copy) {
		copy.setLayout(new FormLayoutManager(JScrollPane.class));

		if(orig instanceof FormContainer) {
			FormContainer container = (FormContainer) orig;
			// Only the first child is taken; checkConversion rejects containers with more than one
			// child for a scroll pane target.
			if(container.getComponentCount() > 0)
				copy.add((FormComponent) container.getComponent(0).clone());
		}
	}

	private void copySplitPaneLayout(FormComponent orig, FormContainer copy) {
		copy.setLayout(new FormLayoutManager(JSplitPane.class));

		if(orig instanceof FormContainer) {
			FormContainer container = (FormContainer) orig;
			if(container.getComponentCount() > 0) {
				// A split pane source keeps its constraints; otherwise the first two children
				// become "left" and "right", e.g. three children are rejected earlier by
				// checkConversion.
				if(container.getLayout().getLayoutClass() == JSplitPane.class)
					copyChildren(container, copy, true);
				else {
					copy.add((FormComponent) container.getComponent(0).clone(),
						new FormLayoutConstraints(String.class, "left"));
					if(container.getComponentCount() > 1)
						copy.add((FormComponent) container.getComponent(1).clone(),
							new FormLayoutConstraints(String.class, "right"));
				}
			}
		}
	}

	private void copyTabbedPaneLayout(FormComponent orig, FormContainer copy) {
		copy.setLayout(new FormLayoutManager(JTabbedPane.class));

		if(orig instanceof FormContainer) {
			FormContainer container = (FormContainer) orig;
			// A tabbed pane source keeps its constraints; otherwise every child becomes a tab
			// titled with its name.
			if(container.getLayout().getLayoutClass() == JTabbedPane.class)
				copyChildren(container, copy, true);
			else {
				I18nManager i18n = designer.getI18nManager();
				// Titles are externalized only when i18n is active and auto-externalize is on.
				boolean externalize = i18n.isI18nActive() && i18n.isAutoExternalize();

				// add each existing component as tab
				for(int i = 0, count = container.getComponentCount(); i < count; i++) {
					FormComponent tabComp = container.getComponent(i);
					FormLayoutConstraints constraints = new FormLayoutConstraints(null);
					constraints.setProperty("title", tabComp.getName());

					// clone and add component as tab
					FormComponent tabCopy = (FormComponent) tabComp.clone();
					copy.add(tabCopy, constraints);

					// externalize title
					if(externalize)
						BundleUtils.externalizeProperty(i18n, designer.getRoot(), constraints, "title", "TODO");
				}
			}
		}
	}

	private void copyMenuLayout(FormComponent orig, FormContainer copy, Class<?> layoutManagerClass) {
		copy.setLayout(new FormLayoutManager(layoutManagerClass));

		if(orig instanceof FormContainer)
			copyChildren((FormContainer)orig, copy, false);
	}

	/**
	 * Clones every child into copy in order; constraints are cloned when copyConstraints is true
	 * and null otherwise, and orig is not modified.
	 */
	private void copyChildren(FormContainer orig, FormContainer copy, boolean copyConstraints) {
		for(int i = 0, count = orig.getComponentCount(); i < count; i++) {
			FormComponent child = orig.getComponent(i);
			FormLayoutConstraints newConstraints = null;
			if(copyConstraints) {
				newConstraints = child.getConstraints();
				if(newConstraints != null)
					newConstraints = (FormLayoutConstraints) newConstraints.clone();
			}
			copy.add((FormComponent) child.clone(), newConstraints);
		}
	}

	/**
	 * Verifier run by the bean dialog. If every component passes it returns true; if some fail,
	 * e.g. 1 of 3, it shows message 13, and on confirmation nulls those entries and returns true;
	 * if all fail it shows message 12 as an error and returns false.
	 */
	private boolean confirmConversion(BeanSelectionPanel dialog, FormComponent[] components,
			ChoiceResult choice, Class<?> newBeanClass)
	{
		int countProblems = 0;
		boolean[] hasProblems = new boolean[components.length];
		StringBuilder problems = new StringBuilder();
		for(int i = 0; i < components.length; i++) {
			String problem = checkConversion(components[i], choice.getType(), newBeanClass);
			if(problem != null) {
				if(problems.length() > 0)
					problems.append('\n');
				problems.append(components[i].getName()).append(": ").append(problem);
				countProblems++;
				hasProblems[i] = true;
			}
		}

		if(countProblems == 0)
			return true;

		// Message 13 is used when only some components fail, message 12 when all do.
		String message = ActionMessages.getFormattedString(countProblems < components.length ? 13 : 12,
			choice.getClassName(), problems.toString());
		WrappingLabel msgArea = new WrappingLabel(message);
		msgArea.setLineWrap(false);

		if(countProblems < components.length) {
			// some components cannot be converted - continue with the others if confirmed
			if(Dialogs.confirm(dialog, dialog.getTitle(), msgArea)) {
				for(int i = 0; i < components.length; i++) {
					if(hasProblems[i])
						components[i] = null;
				}
				return true;
			} else
				return false;
		} else {
			// no components can be converted - just show error and do not continue
			Dialogs.showError(dialog, dialog.getTitle(), msgArea);
			return false;
		}
	}

	/**
	 * Returns the first problem found as a message, or null when component can become kind. The
	 * menu-bar check applies to every kind; a component that is already non-visual always passes
	 * kind 3.
	 */
	private String checkConversion(FormComponent component, int kind, Class<?> newBeanClass) {
		int childCount = (component instanceof FormContainer) ? ((FormContainer)component).getComponentCount() : 0;

		if(ComponentSelectionUtil.findMenuBarOwner(component) != null && !JMenuBar.class.isAssignableFrom(newBeanClass))
			return ActionMessages.getString(20);

		if(kind == 0) {
			// non-container

			if(childCount > 0)
				return ActionMessages.getString(14);
		} else if(kind == 1) {
			// container

			if(JScrollPane.class.isAssignableFrom(newBeanClass) && childCount > 1)
				return ActionMessages.getString(18);
			else if(JSplitPane.class.isAssignableFrom(newBeanClass) && childCount > 2)
				return ActionMessages.getString(19);
		} else if(kind == 2) {
			// window

			if(!(component.getParent() instanceof FormRoot))
				return ActionMessages.getString(15);
		} else if(kind == 3) {
			// non-visual component

			if(!(component instanceof FormNonVisual)) {
				if(!(component.getParent() instanceof FormRoot))
					return ActionMessages.getString(16);
				if(childCount > 0)
					return ActionMessages.getString(17);
			}
		}
		return null;
	}
}
