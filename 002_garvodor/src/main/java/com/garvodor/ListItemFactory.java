/*
 * ASM class visitor that keeps a list. For each module declaration visited, it returns a
 * ParameterlessEntryCollector created with this visitor and 589824.
 */
package com.garvodor;

import java.util.ArrayList;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ModuleVisitor;

class ListItemFactory
    extends ClassVisitor
{
    final ArrayList items;


    ListItemFactory(int beanType, ArrayList list) {
        super(beanType);

        items = list;
    }


    @Override
	public ModuleVisitor visitModule(String name, int type, String metaDataStr) {
        return new ParameterlessEntryCollector(this, 589824);
    }
}
