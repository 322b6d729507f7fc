/*
 * A form creator that builds components from the design context's model, locale and class loader.
 * It instantiates classes through a toolkit-specific object factory and resolves form messages
 * through the context's i18n manager.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.FormCreator2;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

class ManagedFormCreator extends FormCreator2 {
    public final DesignContext context;
    private final I18nManager messages;
    private final Locale locale;
    private final ObjectFactory instantiator;

    ManagedFormCreator(DesignContext context) {
        super(context.getFormModel(), context.getCurrentLocale(), context.getClassLoader());
        this.context = context;
        this.messages = context.getI18nManager();
        this.locale = context.getCurrentLocale();
        // The factory is built once here and reused for every component instance this creator
        // makes.
        this.instantiator = ObjectFactory.create(context.getFormToolkit(),context.getClassLoader());
    }

    @Override
	protected Object newComponentInstance(Class<?> componentClass, String componentName) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return instantiator.newInstance(componentClass);
    }

    @Override
    protected String getString(FormMessage message) {
        // A missing message key yields error text instead of an exception, so one absent string
        // does not stop the form from being built.
        try {
            return messages.getMessage(message, locale);
        } catch (MissingKeyException e) {
            return MessageUtils.getErrorText(e.getMessage());
        }
    }
}
