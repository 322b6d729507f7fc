package com.garvodor;

import java.util.ArrayList;

class ListItemFactory
    extends AbstractItemFactory
{
    final ArrayList items;


    ListItemFactory(int beanType, ArrayList list) {
        super(beanType);

        items = list;
    }


    /**
     * All arguments are ignored. Each call returns a new collector bound to this factory.
     */
    @Override
	public ListItem create(String name, int type, String metaDataStr) {
        return new ParameterlessEntryCollector(this, 589824);
    }
}
