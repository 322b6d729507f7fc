package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

/**
 * Combo-box to pick or create a component.
 */
public class ComponentComboBox
	extends PrototypeComboBox<String>
{
	/**
	 * A single shared instance. The selection listener matches it by reference, so only this
	 * prepended item starts component creation.
	 */
	private static final String CREATE_ITEM = LocalStrings.get(256);

	private DesignContext designer;
	private Class<?> componentClass;
	DesignerContext beanInfoLoader;
	FormModel formModel;
	private Object lastSelected;

	public void populate(DesignContext designer, Class<?> componentClass, boolean allowCreateNew) {
		this.designer = designer;
		this.componentClass = componentClass;

		// Sizes the combo box as if its widest item were twenty characters long, whatever the
		// actual names are.
		setPrototypeDisplayValue("12345678901234567890");

		beanInfoLoader = designer.getDesignerContext();
		formModel = designer.getModel();

		// create array with item names
		String[] itemNames;
		if (componentClass == null) {
			// all component names
			itemNames = formModel.getNames();
		} else {
			// only component names of components that are of given component class
			FormRoot root = formModel.getRoot();
			int componentCount = root.getComponentCount();
			ArrayList<String> names = new ArrayList<>(componentCount);
			// Only direct children of the root that are FormNonVisual are offered. Names whose
			// class cannot be loaded or is not assignable are left out.
			for (int i=0; i<componentCount; i++) {
				FormComponent component = root.getComponent(i);
				if (component instanceof FormNonVisual) {
					Class<?> cls = beanInfoLoader.getClassByName(component.getClassName());
					if (cls != null && componentClass.isAssignableFrom(cls))
						names.add(component.getName());
				}
			}

			itemNames = names.toArray(new String[names.size()]);
		}

		if (allowCreateNew)
			itemNames = StringUtils2.insertAt(itemNames, 0, CREATE_ITEM);

		setModel(new ComboModel<>(itemNames, StringUtils2.SORT_ORDER));
		setRenderer(new ComponentRenderer(this, this));

		// add item to create a new component
		if (allowCreateNew) {
			// Deferred so the dialog opens after the current event. Reselecting an item fires this
			// listener again, which then only records that item as lastSelected.
			addActionListener(e -> EventQueue.invokeLater(() -> {
				Object item = getSelectedItem();
				// check whether the special create item is selected
				if (item != CREATE_ITEM)
					lastSelected = item; // remember item
				else if (!addNewComponent())
					setSelectedItem(lastSelected); // reselect previous item
			}));
		}
	}

	public String getSelectedName() {
		return getSelectedItem();
	}

	/**
	 * Set combox to provided component name.
	 * The provided name can be <code>null</code>.
	 * If name is not in the list of components, then add it.
	 */
	public void setSelectedName(String name) {
		// With a non-editable combo box, a name missing from the list leaves the selection
		// unchanged, so the mismatch below detects it. A null name clears the selection and adds
		// nothing.
		setSelectedItem(name);
		String currentName = getSelectedItem();
		if (!StringUtils2.safeEquals(name, currentName)) {
			addItem(name);
			setSelectedItem(name);
		}
	}

	/**
	 * Opens dialog to choose component class to be added
	 */
	private boolean addNewComponent() {
		String extendsClass = null;
		String implementsClass = null;

		// check whether filter for components is used
		String componentClassName;
		// An interface filter becomes the implements constraint and any other class the extends
		// constraint. Without a filter, all component types are offered.
		if (componentClass != null) {
			componentClassName = componentClass.getSimpleName();
			String clsName = componentClass.getName();
			if (componentClass.isInterface())
				implementsClass = clsName;
			else
				extendsClass = clsName;
		} else
			componentClassName = LocalStrings.get(260);

		// create class chooser
		BeanSelectionPanel dlg = new BeanSelectionPanel(this, designer);
		dlg.setTitle(LocalStrings.format(257, componentClassName));
		dlg.setHeaderTitle(LocalStrings.format(258, componentClassName));
		dlg.setHeaderMessage(LocalStrings.format(259, componentClassName));

		// set filter to component class
		dlg.setFilter(new BeanClassFilter(designer, false, extendsClass, implementsClass));

		// open dialog
		if (dlg.showDialog() != JOptionPane.OK_OPTION)
			return false; // cancelled ==> do not change selection

		// get selected component
		ChoiceResult selectedNode = dlg.getSelectedBean();
		String className = selectedNode.getClassName();

		// generate new name for new component
		String newName = FormRenamer.generateName(designer, className);

		// create component
		FormComponent comp;
		// The node type selects the model class. An unknown type aborts, and the caller then
		// reselects the previous item.
		switch (selectedNode.getType()) {
			case 0:
				comp = new FormComponent(className);
				break;
			case 1:
				comp = new FormContainer(className);
				break;
			case 2:
				comp = new FormWindow(className);
				break;
			case 3:
				comp = new FormNonVisual(className);
				break;

			default:
				return false;
		}
		comp.setName(newName);

		// add component to form model
		formModel.getRoot().add(comp, new FormLayoutConstraints(null));

		// add new component to combo-box and selected it
		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) getModel();
		// The cast requires the model set in populate to be a DefaultComboBoxModel. Selecting
		// fires the listener, which records the new name as lastSelected.
		model.addElement(newName);
		setSelectedItem(newName);

		StandardDialog.adjustSize(this);

		return true;
	}
}
