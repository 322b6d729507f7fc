/*
 * Mutable holder that a form parser fills while building a FormRoot: name tables, collected
 * property values, events and flags, plus the parser's current line, column and offset. Fields are
 * package-private and read and written directly by that code.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds state while a form is built.
 */
public class FormBuildState
{
	FormRoot root;
	String className;
	HashMap<Class<?>,String> classNames;
	LinkedHashMap<String, Object> propertyValues;
	LinkedHashMap<String, ArrayList<String>> namesByKey;
	HashMap<FormContainer, String> containerNames;
	HashMap<NameResolver, String> objectNames;
	HashMap<String, String> aliases;
	ArrayList<FormEvent> events;
	FormComponent component;
	boolean componentFlag;
	boolean rootFlag;
	boolean eventsFlag;

	// parser specific data
	int lineNumber = -1;
	int columnNumber = -1;
	int offsetNumber = -1;

	public FormBuildState() {
		// LinkedHashMap instances keep insertion order even where a field is typed as HashMap;
		// namesByKey and aliases are not created here and stay null until assigned.
		classNames = new LinkedHashMap<>(  );
		propertyValues = new LinkedHashMap<>(100);
		containerNames = new LinkedHashMap<>();
		objectNames = new LinkedHashMap<>();
		events = new ArrayList<>();
	}
}
