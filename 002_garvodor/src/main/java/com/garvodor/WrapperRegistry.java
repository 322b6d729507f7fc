/*
 * Singleton lookup from a fully qualified wrapper class name to the CodeGeneratorHelper that
 * supports it, filled once in a static block. findSupport returns null for any class name that is
 * not registered.
 */
package com.garvodor;

import java.util.HashMap;

public class WrapperRegistry
    implements SupportProvider
{
    public static final WrapperRegistry INSTANCE = new WrapperRegistry();

    private static HashMap<String, CodeGeneratorHelper> wrappers = new HashMap<>();

    static {
        wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsLabel",     new LabelComponentSupport());
        wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsSeparator", new SeparatorCodeGenerator());
        wrappers.put("com.garvodor.designer.wrapper.JGoodiesFormsTitle",     new TitleComponentSupport());

        // The two spacer classes each get their own instance of the same support type.
        wrappers.put("com.garvodor.designer.wrapper.HSpacer",      new SpacerComponentSupport());
        wrappers.put("com.garvodor.designer.wrapper.VSpacer",      new SpacerComponentSupport());
    }

    private WrapperRegistry() {}

    @Override
    public CodeGeneratorHelper findSupport(String className) {
        return wrappers.get(className);
    }
}
