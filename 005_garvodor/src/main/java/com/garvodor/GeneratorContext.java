/*
 * Holds per-run code generation state in package-visible fields, with no methods, for code in the
 * same package to read and update.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class GeneratorContext {

String name;
FormComponent rootComponent;
FormRoot root;
boolean usesFormLayout;
boolean needsImports;

    LinkedHashMap<String, Object> variableNames = new LinkedHashMap<String, Object>( 100 );
/**
 * Typed as HashMap but built as LinkedHashMap, so iteration follows insertion order.
 */
HashMap<Class<?>, String> classNames = new LinkedHashMap<Class<?>, String>();
HashMap<FormContainer, String> containerNames = new LinkedHashMap<FormContainer, String>();
HashMap<ComponentNameResolver, String> componentKeys = new LinkedHashMap<ComponentNameResolver, String>();
/**
 * These two maps start as null, unlike the maps above.
 */
LinkedHashMap<String, ArrayList<String>> groupedImports;
HashMap<String, String> aliases;
ArrayList<FormEvent> events = new ArrayList<FormEvent>();

boolean firstPass;

/**
 * Position and depth start at -1 until set.
 */
int lineNumber = -1;
int columnNumber = -1;
int depth = -1;
}
