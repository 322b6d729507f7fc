package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * A palette category (serves as a container for beans).
 * <p>
 * To be precise, the category is the root of the palette, whereas the beans
 * are the actual categories displayed in the palette.
 * 
 */
public class PaletteCategory {

	private String name;
	private int version = 1;

	private final ArrayList<PaletteBean> beans = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();

	public PaletteCategory() {
	}

	public PaletteCategory(String name) {
		this.name = name;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param source The source palette category to copy.
	 */
	PaletteCategory(PaletteCategory source) {
		// Beans are copied rather than shared because a bean can be attached to only one category.
		// addBean fires bean-added events, but the new category has no listeners yet.
		this.name = source.name;
		this.version = source.version;

		int size = source.getBeanCount();
		beans.ensureCapacity(size);

		for (int i = 0; i < size; i++) {
			PaletteBean bean = source.getBean(i);
			addBean(new PaletteBean(bean), -1);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Unchanged values fire no event; every event makes PaletteStore rewrite the palette file.
		if (StringUtils.isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		fireNameChanged("name");
	}

	int getVersion() {
		return version;
	}

	void setVersion(int version) {
		this.version = version;
	}

	public int getBeanCount() {
		return beans.size();
	}

	public PaletteBean getBean(int index) {
		return beans.get(index);
	}

	/**
	 * Find a bean in this category by its name.
	 * 
	 * @param name The name of the bean to find.
	 * @return Returns the bean, if it was found. Otherwise, returns null.
	 */
	public PaletteBean getBeanByName(String name) {
		int index = indexOfBeanName(name);
		return index >= 0 ? getBean(index) : null;
	}

	public PaletteBean[] getBeans() {
		return beans.toArray(new PaletteBean[beans.size()]);
	}

	public int indexOfBean(PaletteBean bean) {
		return beans.indexOf(bean);
	}

	public int indexOfBeanName(String name) {
		int size = getBeanCount();
		for (int i = 0; i < size; i++) {
			// A null name throws NullPointerException, and beans with a null name never match.
			if (name.equals(getBean(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * setCategory throws IllegalStateException before the list is changed if the bean is already
	 * in a category. A negative index appends, and the event reports the real position.
	 */
	public void addBean(PaletteBean bean, int index) {
		bean.setCategory(this);
		if (index < 0) {
			index = beans.size();
			beans.add(bean);
		} else {
			beans.add(index, bean);
		}
		fireEvent(1, bean, null, index, null);	/* bean added */
	}

	public void removeBean(PaletteBean bean) {
		int index = beans.indexOf(bean);
		if (index < 0) {
			return;
		}
		beans.remove(bean);
		bean.setCategory(null);
		fireEvent(2, bean, null, index, null);	/* bean removed */
	}

	public void addListener(PaletteChangeListener l) {
		listeners.add(PaletteChangeListener.class, l);
	}

	public void removeListener(PaletteChangeListener l) {
		listeners.remove(PaletteChangeListener.class, l);
	}

	/**
	 * Event types are 0 category, 1 bean added, 2 bean removed, 3 bean changed, 4 item added, 5
	 * item removed and 6 item changed. Listeners run last-registered first, and the event is built
	 * only if one exists.
	 */
	void fireEvent(int eventType, PaletteBean bean, ChoiceResult item, int index, String property) {
		Object[] listenerList = listeners.getListenerList();
		PaletteEvent event = null;

		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == PaletteChangeListener.class) {
				if (event == null) {
					event = new PaletteEvent(this, eventType, bean, item, index, property);
				}
				((PaletteChangeListener) listenerList[i + 1]).paletteChanged(event);
			}
		}
	}

	private void fireNameChanged(String property) {
		fireEvent(0, null, null, -1, property);	/* category changed */
	}

	/**
	 * Makes sure that all contained beans have an ID.
	 */
	void ensureBeanIds() {
		for (PaletteBean bean : beans) {
			if (bean.getName() == null) {
				// Fills only missing names, so names read from a file are kept and name lookups
				// work for every bean.
				bean.setName(nextBeanId());
			}
		}
	}

	public String nextBeanId() {
		// Returns the lowest free "id" + i: with id1 and id3 taken it returns id2. The loop ends
		// because at most getBeanCount() names can be taken.
		for (int i = 1; ; i++) {
			String id = "id" + i;
			if (indexOfBeanName(id) < 0) {
				return id;
			}
		}
	}
}
