/*
 * Fills a combo box with names of form components, optionally narrowed to non-visual beans of a
 * given type, and can append an entry that opens a bean-selection dialog. init must run first: it
 * stores the designer context, builds the model and, when creating is allowed, installs a listener
 * that turns picking that entry into a call to createNewComponent. A successful creation adds the
 * component to the form root and selects its name. A cancelled or failed one restores the previous
 * selection, which is tracked in lastSelected.
 */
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

/**
 * Combo box that allows to select a component name
 * in the form or to create a new component.
 */
public class ClassSelectorComboBox
	extends FixedSizeComboBox<String>
{
	/**
	 * The listener compares the selected item to this constant by reference, so the model must
	 * hold this very instance.
	 */
	private static final String NEW_ITEM_LABEL = Keys.get(256);

	private DesignContext designer;
	private Class<?> baseClass;
	BeanAccessor typeLoader;
	FormModel formModel;
	/**
	 * Last selected item other than the create entry; null until the user picks one, and updated
	 * only when creating is allowed.
	 */
	private Object lastSelected;

	public void init(DesignContext designer, Class<?> baseClass, boolean allowNew) {
		this.designer = designer;
		this.baseClass = baseClass;
		setPrototypeDisplayValue("12345678901234567890");

		typeLoader = designer.getTypeLoader();
		formModel = designer.getFormModel();
		String[] names;
		if (baseClass == null) {
			// all (regardless of the "Create New" option)
			names = formModel.getNames();
		} else {
			// Only direct children of the form root are scanned, and only FormNonVisual ones whose
			// class loads and is assignable to baseClass are kept; every other component is
			// skipped.
			FormRoot root = formModel.getRoot();
			int count = root.getComponentCount();
			ArrayList<String> list = new ArrayList<>(count);
			for (int i = 0; i < count; i++) {
				FormComponent formComponent = root.getComponent(i);
				// filter in non-gui beans
				if (formComponent instanceof FormNonVisual) {
					Class<?> clazz = typeLoader.findClass(formComponent.getClassName());
					if (clazz == null || !baseClass.isAssignableFrom(clazz)) {
						continue;
					}
					list.add(formComponent.getName());
				}
			}
			names = list.toArray(new String[list.size()]);
		}
		if (allowNew) {
			names = StringUtils.append(names, NEW_ITEM_LABEL);
		}

		setModel(new ComboItemModel<>(names, StringUtils.COMPARATOR));
		setRenderer(new ComponentNameRenderer(this, this));

		// add listener for adding new components
		if (allowNew) {
			// Deferred with invokeLater so the selection is read, and the dialog shown, after the
			// current action event has been dispatched.
			addActionListener(e -> EventQueue.invokeLater(() -> {
				Object selectedItem = ClassSelectorComboBox.this.getSelectedItem();
				if (selectedItem == NEW_ITEM_LABEL) {
					if (!createNewComponent()) {
						// Reselecting fires another action event, which queues this listener again
						// and simply stores lastSelected once more.
						setSelectedItem(lastSelected);
					}
				} else {
					lastSelected = selectedItem;
				}
			}));
		}
	}

	public String getSelectedName() {
		return getSelectedItem();
	}

	public void setSelectedName(String name) {
		// JComboBox ignores a selection that is not in the list of a non-editable box, so the
		// comparison below detects a name missing from the model.
		setSelectedItem(name);
		if (!StringUtils.equal(name, getSelectedItem())) {
			// the component is missing in the drop down -> add it
			addItem(name);
			setSelectedItem(name);
		}
	}

	private boolean createNewComponent() {
		String baseClassName = null;
		String baseInterfaceName = null;
		String baseTypeName;
		// With a base class, its name goes to the filter as either the interface or the class
		// restriction; without one, both stay null and a generic label names the type.
		if (baseClass != null) {
			baseTypeName = baseClass.getSimpleName();
			String name = baseClass.getName();
			if (baseClass.isInterface()) {
				baseInterfaceName = name;
			} else {
				baseClassName = name;
			}
		} else
			baseTypeName = Keys.get(260);

		// create panel
		BeanSelectionPanel panel = new BeanSelectionPanel(this, designer);
		panel.setDialogTitle(Keys.format(257, baseTypeName));
		panel.setHeaderText(Keys.format(258, baseTypeName));
		panel.setDescription(Keys.format(259, baseTypeName));
		panel.setFilter(new BeanClassFilter(designer, false, baseClassName, baseInterfaceName));

		// show dialog
		if (panel.showDialog() != 0) {
			return false;
		}

		// get selected type
		ChoiceResult newBeanClass = panel.getSelection();

		// create component of selected type
		String className = newBeanClass.getClassName();
		// The setting read for the class name becomes the new component's name as is.
		String namePrefix = DesignerSettings.getSetting(designer, className);
		FormComponent comp;
		// Type codes 0 to 3 choose the model class; any other code creates nothing and reports
		// failure.
		switch (newBeanClass.getType()) {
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
		comp.setName(namePrefix);

		// add component to form
		formModel.getRoot().add(comp, new FormLayoutConstraints(null));

		((DefaultComboBoxModel<String>)getModel()).addElement(namePrefix);
		setSelectedItem(namePrefix);

		// Revalidates the enclosing window so its layout reflects the changed combo box.
		StandardDialog.revalidateWindow(this);

		return true;
	}
}
