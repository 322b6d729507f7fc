package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects Java code changes from form change events and applies them
 * to the Java source document.
 */
public class JavaCodeChangeProcessor
	implements FormChangesListener
{
	/**
	 * Auxiliary property keys read from components and from the form root; lookups match these
	 * exact strings.
	 */
	private static final String KEY_DEFAULT_VARIABLE_LOCAL = "JavaCodeGenerator.defaultVariableLocal";
	private static final String KEY_DEFAULT_VARIABLE_GETTER = "JavaCodeGenerator.defaultVariableGetter";
	private static final String KEY_MEMBER_VARIABLE_THIS = "JavaCodeGenerator.memberVariableThis";
	private static final String KEY_VARIABLE_NAME = "JavaCodeGenerator.variableName";
	private static final String KEY_VARIABLE_LOCAL = "JavaCodeGenerator.variableLocal";
	private static final String KEY_VARIABLE_GETTER = "JavaCodeGenerator.variableGetter";
	private static final String KEY_TYPE_PARAMETERS = "JavaCodeGenerator.typeParameters";
	private static final String KEY_MEMBER_VARIABLE_PREFIX = "JavaCodeGenerator.memberVariablePrefix";
	private static final String KEY_CLASS_NAME = "JavaCodeGenerator.className";

	/**
	 * Refreshed by process() on every call; memberVariableName and buildMemberName read it, so
	 * they work only after process() has run once.
	 */
	private FormProject context;
	private CodeGenSettings codeSettings;

	/** pending Java code changes (a list of {@link ChangeRecord}'s) */
	final ArrayList<ChangeRecord> pendingChanges = new ArrayList<ChangeRecord>();

	/**
	 * Set design context.
	 *
	 * @param context	the design context
	 */
	public void setContext(FormProject context) {
		this.context = context;
	}

	/**
	 * Process form change events and add corresponding Java code changes.
	 *
	 * @param events	the form events
	 */
	@Override
	public void onChanges2(FormChangeEvent[] events) {
		// get code settings
		codeSettings = CodeGenSettings.forContext(context);
		// When code generation is disabled, events are dropped rather than queued.
		if (!codeSettings.isEnabled())
			return;

		// process all events
		for (int i = 0; i < events.length; i++) {
			FormChangeEvent event = events[i];
			switch (event.getChangeType()) {
				case 10:
					// A type 10 event is paired with the type 11 event just before it. See
					// isPairedRename.
					if (isPairedRename(events, i)) {
						// class of component changed --> update type of getter
						addComponentTypeChange(
							event.getModel(), event.getComponent(),
							events[i-1].getComponent());
					} else {
						// update "extends" clause of "this" component
						addThisClassChange(
							event.getModel(), event.getComponent());
					}
					break;

				case 11:
					// check getters of all components in the container
					applyContainerNames(
						event.getModel(), event.getContainer(),
						event.getComponent());
					break;

				case 19:
					// component property changed
					addNameChange(
						event.getModel(), event.getComponent(), event.getPropertyName(),
						event.getOldValue(), event.getNewValue());
					break;

				case 21:
					// auxiliary component property changed
					addPropertyChange(
						event.getModel(), event.getComponent(), event.getPropertyKey(),
						event.getOldValue(), event.getNewValue());
					break;

				case 32:
					// event property changed
					addEventChange(
						event.getModel(), event.getEvent(), event.getPropertyName(),
						event.getOldValue(), event.getNewValue());
					break;

				default:
					break;
			}
		}
	}

	/**
	 * True only when the previous event is type 11 for a component with the same name but a
	 * different class name. Index 0 has no predecessor. Both events must carry a component.
	 */
	private boolean isPairedRename(FormChangeEvent[] events, int i) {
		if (i == 0)
			return false;
		FormChangeEvent event1 = events[i];
		FormChangeEvent event2 = events[i-1];
		return (event1.getChangeType() == 10 &&
			event2.getChangeType() == 11 &&
			StringUtils.equals(
				(Object) event2.getComponent().getName(), (Object) event1.getComponent().getName()) &&
			!StringUtils.equals(
				(Object) event2.getComponent().getClassName(), (Object) event1.getComponent().getClassName()));
	}

	/**
	 * The third argument is the component of the preceding event. Its class name and type
	 * parameters form the old getter return type. Example: old "javax.swing.JPanel" without
	 * parameters and new "javax.swing.JList" with "String" give "javax.swing.JPanel" ->
	 * "javax.swing.JList<String>".
	 */
	private void addComponentTypeChange(FormModel model, FormComponent component, FormComponent parent) {
		String className = component.getAuxiliaryPropertyString(KEY_CLASS_NAME, null);

		// custom class name or root "this" component --> update "extends" clause
		if (className != null ||
			("this".equals(component.getName()) &&
				component.getParent() instanceof FormRoot))
		{
			addClassChange(
				className, component.getClassName());
		}

		// A custom class name suppresses the getter type change; only the "extends" clause is
		// updated.
		if (shouldGenerateVariable(model, component) && className == null) {
			// get old type
			String oldType = parent.getClassName();
			String newType = component.getClassName();
			int sourceLevel = CodeGenOptions.getSourceLevel(context);
			String oldTypeParams = BindingUtils2.getTypeParameters(parent, sourceLevel);
			String newTypeParams = BindingUtils2.getTypeParameters(component, sourceLevel);
			if (oldTypeParams != null)
				oldType += '<' + oldTypeParams + '>';
			if (newTypeParams != null)
				newType += '<' + newTypeParams + '>';

			// add type change
			ChangeRecord change = new ChangeRecord();
			change.setReturnType(
				getContainerName(component),
				getterName(component), oldType, newType);
			pendingChanges.add(change);
		}
	}

	private void addThisClassChange(FormModel model, FormComponent component) {
		if ("this".equals(component.getName()) &&
			component.getParent() instanceof FormRoot)
		{
			addClassChange(
				null, component.getClassName());
		}
	}

	/**
	 * Consecutive "extends" changes for the same class collapse into the last one. Only the
	 * immediately preceding record is checked, so any record in between prevents the merge.
	 */
	private void addClassChange(String oldClassName, String newClassName) {
		ChangeRecord change = new ChangeRecord();
		change.setSuperClass(oldClassName, newClassName);

		// replace a preceding "extends" change of the same class
		int last = pendingChanges.size() - 1;
		if (last >= 0 &&
			pendingChanges.get(last).method == 2 &&
			StringUtils.equals((Object) oldClassName, (Object) pendingChanges.get(last).className))
		{
			pendingChanges.set(last, change);
		} else {
			pendingChanges.add(change);
		}
	}

	/**
	 * The container's owner class name is the fallback for visited components that have no parent.
	 */
	private void applyContainerNames(FormModel model, FormContainer container, FormComponent component) {
		String containerName = ComponentCreator.getOwnerClassName(container);
		component.accept(new ComponentNameVisitor(this, model, containerName));
	}

	/**
	 * Only the "name" property is handled. Old and new values are cast to String.
	 */
	private void addNameChange(FormModel model, FormComponent component, String name, Object oldValue, Object newValue) {
		if (!name.equals("name"))
			return;

		// name of component changed

		// component renamed from or to "this" --> update "extends" clause
		if (("this".equals(oldValue) || "this".equals(newValue)) &&
			!StringUtils.equals(oldValue, newValue) &&
			component.getAuxiliaryPropertyString(KEY_CLASS_NAME, null) == null)
		{
			addClassChange(
				null, ("this".equals(newValue)) ? component.getClassName() : null);
		}

		if (shouldGenerateVariable(model, component)) {
			String containerName = getContainerName(component);
			String o = (String) oldValue;
			String n = (String) newValue;

			// add rename change
			ChangeRecord change = new ChangeRecord();
			// Both the getter and the member variable it returns are renamed. Old and new member
			// names are built with the current prefix and "this." setting.
			change.setGetterRename(
				containerName,
				toGetterName(o), toGetterName(n),
				memberVariableName(model, o), memberVariableName(model, n));
			pendingChanges.add(change);
		}
	}

	/**
	 * Dispatches on the auxiliary property key. Each branch only queues records; nothing is edited
	 * until writeChanges.
	 */
	private void addPropertyChange(FormModel model, FormComponent component, String name, Object oldValue, Object newValue) {
		if (name.equals(KEY_CLASS_NAME)) {
			// class name changed

			// both class names set --> rename class
			if (oldValue != null && newValue != null) {
				ChangeRecord change = new ChangeRecord();
				change.setClassRename((String) oldValue, (String) newValue);
				pendingChanges.add(change);
			}

			// Exactly one of the two values is null, meaning the custom class name was added or
			// removed.
			if ((oldValue == null && newValue != null) ||
				(oldValue != null && newValue == null))
			{
				// class name added or removed
				if ("this".equals(component.getName())) {
					// "this" component --> update "extends" clause
					String newClass = (newValue != null) ? null : component.getClassName();
					ChangeRecord change = new ChangeRecord();
					change.setSuperClass(null, newClass);
					pendingChanges.add(change);

					// add type parameters of the super class
					if (newClass != null) {
						String typeParams = component.getAuxiliaryPropertyString(KEY_TYPE_PARAMETERS, null);
						if (typeParams != null) {
							change = new ChangeRecord();
							change.setTypeParameters(null, '<' + typeParams + '>');
							pendingChanges.add(change);
						}
					}
				}

				// check getters of child components, which move to another class
				String oldClassName;
				String newClassName;
				// Adding a class name moves child getters from the container's class into the new
				// class. Removing it moves them back. The visitor takes the new class first, then
				// the old one.
				if (newValue != null) {
					oldClassName = getContainerName(component);
					newClassName = (String) newValue;
				} else {
					oldClassName = (String) oldValue;
					newClassName = getContainerName(component);
				}
				component.accept(new MatchingComponentRenameVisitor(this, component, model, newClassName, oldClassName));
			}

			// A null value on either side means no custom class, so the component's own class name
			// is the type. getPreviousTypeParameters is told whether the old type was a custom
			// class.
			if (shouldGenerateVariable(model, component)) {
				// add type changes
				String oldType = (oldValue != null)
					? (String) oldValue
					: component.getClassName();
				String newType = (newValue != null)
					? (String) newValue
					: component.getClassName();
				int sourceLevel = CodeGenOptions.getSourceLevel(context);
				String oldTypeParams = BindingUtils2.getPreviousTypeParameters(
					component, sourceLevel, (oldValue != null));
				String newTypeParams = BindingUtils2.getTypeParameters(
					component, sourceLevel);
				if (oldTypeParams != null)
					oldType += '<' + oldTypeParams + '>';
				if (newTypeParams != null)
					newType += '<' + newTypeParams + '>';

				ChangeRecord change = new ChangeRecord();
				change.setReturnType(
					getContainerName(component),
					getterName(component), oldType, newType);
				pendingChanges.add(change);
			}
		} else if (name.equals(KEY_TYPE_PARAMETERS)) {
			// type parameters changed

			String className = component.getAuxiliaryPropertyString(KEY_CLASS_NAME, null);
			// Type parameters belong to the class declaration when a custom class is set or the
			// component is "this".
			if (className != null || "this".equals(component.getName())) {
				// add class change
				ChangeRecord change = new ChangeRecord();
				change.setTypeParameters(
					className,
					(newValue != null) ? '<' + (String) newValue + '>' : null);
				pendingChanges.add(change);
			}

			if (shouldGenerateVariable(model, component)) {
				// add type changes
				String baseType = component.getClassName();
				String oldType = baseType;
				String newType = baseType;
				if (oldValue != null)
					oldType += "<" + oldValue + ">";
				if (newValue != null)
					newType += "<" + newValue + ">";

				ChangeRecord change = new ChangeRecord();
				change.setReturnType(getContainerName(component), getterName(component), oldType, newType);
				pendingChanges.add(change);
			}
		} else if ((name.equals(KEY_VARIABLE_GETTER) &&
				(Boolean.TRUE.equals(oldValue) || Boolean.FALSE.equals(newValue))
			&& !shouldGenerateVariable(model, component)) ||
			(name.equals(KEY_VARIABLE_LOCAL) &&
				(Boolean.FALSE.equals(oldValue) || Boolean.TRUE.equals(newValue))
			&& isGetterEnabled(model, component)))
		{
			// getter or local variable setting changed --> check whether getter is still needed
			String containerName = getContainerName(component);
			String n = component.getName();
			ChangeRecord change = new ChangeRecord();
			change.setGetterCheck(containerName, getterName(component), n);
			pendingChanges.add(change);
		} else if (name.equals(KEY_DEFAULT_VARIABLE_GETTER) &&
			Boolean.TRUE.equals(oldValue) &&
			component instanceof FormRoot)
		{
			// default getter was turned off --> check getters of all components
			component.accept(new DefaultGetterVisitor(this, model));
		} else if (name.equals(KEY_DEFAULT_VARIABLE_LOCAL) &&
			Boolean.TRUE.equals(newValue) &&
			component instanceof FormRoot)
		{
			// default local variable was turned on --> check getters of all components
			component.accept(new DefaultLocalVisitor(this, model));
		} else if (name.equals(KEY_MEMBER_VARIABLE_PREFIX)) {
			// member variable prefix changed --> update member variables in getters

			boolean memberThis = model.getRoot().getAuxiliaryPropertyBoolean(
				KEY_MEMBER_VARIABLE_THIS, codeSettings.isMemberVariableThis());
			component.accept(new MemberVariableNameVisitor(this, model, oldValue, memberThis, newValue));
		} else if (name.equals(KEY_VARIABLE_NAME) &&
			shouldGenerateVariable(model, component))
		{
			// variable name changed --> rename getter and member variable

			String containerName = getContainerName(component);
			// A null old variable name means the component name was in use. The new name comes
			// from ComponentNames because the new value may be null.
			String o = (oldValue != null) ? (String) oldValue : component.getName();
			String n = ComponentCreator.getVariableName(component);

			ChangeRecord change = new ChangeRecord();
			change.setGetterRename(
				containerName,
				toGetterName(o), toGetterName(n), memberVariableName(model, o), memberVariableName(model, n));
			pendingChanges.add(change);
		} else if (name.equals(KEY_TYPE_PARAMETERS) &&
			shouldGenerateVariable(model, component))
		{
			// type parameters changed --> change type parameters in return types

			String className = component.getAuxiliaryPropertyString(KEY_CLASS_NAME, null);
			String className2 = (className != null) ? className : component.getClassName();
			String oldType = className2;
			String newType = className2;
			if (oldValue != null)
				oldType += "<" + oldValue + ">";
			if (newValue != null)
				newType += "<" + newValue + ">";
			ChangeRecord change = new ChangeRecord();
			change.setReturnType(
				getContainerName(component),
				getterName(component), oldType, newType);
			pendingChanges.add(change);
		} else if (name.equals(KEY_MEMBER_VARIABLE_THIS)) {
			// access member variables via "this." changed
			// --> rename all usages of member variables

			String prefix = model.getRoot().getAuxiliaryPropertyString(
				KEY_MEMBER_VARIABLE_PREFIX, null);
			// A missing old value counts as false. A missing new value falls back to the code
			// settings default.
			boolean oldMemberThis = Boolean.TRUE.equals(oldValue);
			boolean newMemberThis = (newValue != null)
				? Boolean.TRUE.equals(newValue)
				: codeSettings.isMemberVariableThis();
			component.accept(new ComponentVisitor2(this, model, prefix, oldMemberThis, newMemberThis));
		}
	}

	private void addEventChange(FormModel model, FormEvent event, String name, Object oldValue, Object newValue) {
		String containerName = ComponentCreator.getOwnerClassName(event.getComponent());

		if (name.equals("handler")) {
			String newHandler = (String) newValue;
			// Handler names containing '.' are skipped entirely.
			if (newHandler.indexOf('.') >= 0)
				return; // qualified handler name --> nothing to rename

			String[] paramTypes = getListenerParamTypes(model, event);
			// Without known parameter types the method cannot be located by signature, so no
			// rename is queued.
			if (paramTypes != null) {
				// only if parameter types of the listener method are known
				ChangeRecord change = new ChangeRecord();
				change.setMethodRename(containerName, (String) oldValue, newHandler, paramTypes);
				pendingChanges.add(change);
			}
		} else if (name.equals("passParams")) {
			// The event already holds the new flag. A copy with the flag flipped rebuilds the old
			// signature. Both signatures must be known.
			FormEvent oldEvent = new FormEvent(event);
			oldEvent.setPassParams(!event.getPassParams());
			String[] oldParamTypes = getListenerParamTypes(model, oldEvent);
			String[] newParamTypes = getListenerParamTypes(model, event);

			if (oldParamTypes != null &&
				newParamTypes != null)
			{
				ChangeRecord change = new ChangeRecord();
				change.setParameterTypes(containerName, event.getHandler(), oldParamTypes, newParamTypes);
				pendingChanges.add(change);
			}
		}
	}

	/**
	 * Returns an empty array when no parameters are passed, and null when the listener class or
	 * method cannot be found. Callers treat null as unknown. Names come from Class.getName, so
	 * nested classes contain '$'.
	 */
	private String[] getListenerParamTypes(FormModel model, FormEvent event) {
		// no parameters are passed to the handler
		if (!event.getPassParams())
			return SourceParser.EMPTY_ARGS;

		Method lm = findListenerMethod(model, event);
		if (lm == null)
			return null;

		Class<?>[] pt = lm.getParameterTypes();
		String[] paramTypes = new String[pt.length];
		for (int i = 0; i < pt.length; i++)
			paramTypes[i] = pt[i].getName();
		return paramTypes;
	}

	/**
	 * The class is loaded through the form model's class loader. The first public method with a
	 * matching name wins; getMethods has no defined order, so overloads are ambiguous.
	 */
	private static Method findListenerMethod(FormModel model, FormEvent event) {
		String listener = event.getListener();
		String listenerMethod = event.getListenerMethod();

		ClassLoader classLoader = model.getClassLoader();
		Class<?> listenerClass;
		try {
			listenerClass = classLoader.loadClass(listener);
		} catch (ClassNotFoundException ex) {
			return null;
		}

		for (Method method : listenerClass.getMethods())
			if (listenerMethod.equals(method.getName()))
				return method;
		return null;
	}

	/**
	 * Parse Java class from text document and apply pending Java code changes
	 * detected by {@link #onChanges2(FormChangeEvent[])}.
	 *
	 * @param classString	the class name used for changes without class name
	 * @param handle		the document handle
	 * @param formModel		the form model
	 */
	void writeChanges(String classString, TextBuffer handle, FormModel formModel)
		throws IOException
	{
		// Returning early avoids parsing the source when nothing is queued.
		if (pendingChanges.isEmpty())
			return; // no changes

		// parse java source file
		SourceParser jsf = new SourceParser();
		jsf.parse(handle.getSource());

		// take pending changes
		ChangeRecord[] changes = pendingChanges.toArray(new ChangeRecord[pendingChanges.size()]);
		pendingChanges.clear();

		// find classes and methods affected by the changes
		HashMap<String, ClassSpans> classSpans = new HashMap<String, ClassSpans>();
		HashMap<String, MethodSpans> methodSpans = new HashMap<String, MethodSpans>();
		// Spans are collected from the parsed source before any edit. Class changes use kinds 1-9
		// and are keyed by class name. Method changes use kinds 10-19 and are keyed by changeKey.
		for (ChangeRecord change : changes) {
			int kind = change.method;
			if (kind >= 1 && kind <= 9) {
				// class change
				String className = (change.className != null) ? change.className : classString;
				SourceClassInfo classInfo = jsf.result.findType(className);
				if (classInfo != null)
					classSpans.put(className, new ClassSpans(classInfo, handle));
			} else if (kind >= 10 && kind <= 19) {
				// method change
				String className = (change.className != null) ? change.className : classString;
				MethodInfo methodInfo = jsf.result.findMethod(className, change.memberName, change.paramTypes);
				if (methodInfo != null)
					methodSpans.put(changeKey(className, change.memberName, change.paramTypes), new MethodSpans(methodInfo, handle));
			}
		}

		// process changes
		for (ChangeRecord change : changes) {
			String className = (change.className != null) ? change.className : classString;
			int kind = change.method;
			if (kind >= 1 && kind <= 9) {
				ClassSpans cs = classSpans.get(className);
				// A change whose class or method was not found in the source is silently skipped.
				if (cs == null)
					continue;

				if (kind == 1) {
					// rename class
					handle.replace(cs.name.getStart(), cs.name.getLength(), change.newName);
					for (TextSpan ref : cs.references)
						handle.replace(ref.getStart(), ref.getLength(), change.newName);
					// Spans are re-keyed under the new name so later records that refer to the
					// renamed class or method still find them.
					classSpans.remove(className);
					classSpans.put(change.newName, cs);
				} else if (kind == 2) {
					if (cs.superName != null && change.newSuperName != null) {
						handle.replace(cs.superName.getStart(), cs.superName.getLength(),
							toSourceTypeName(change.newSuperName));
					} else if (cs.superName != null && change.newSuperName == null) {
						// remove "extends" clause
						int start = cs.extendsKeyword.getStart();
						int end = (cs.typeParams != null)
							? cs.typeParams.getEnd()
							: cs.superName.getEnd();
						if (Character.isWhitespace(handle.charAt(end)))
							end++; // also remove following white space
						handle.replace(start, end - start, "");
						handle.removeMark(cs.extendsKeyword);
						handle.removeMark(cs.superName);
						cs.extendsKeyword = null;
						cs.superName = null;
					} else if (cs.superName == null && change.newSuperName != null) {
						// add "extends" clause
						int offset = cs.name.getEnd();
						String superName = toSourceTypeName(change.newSuperName);
						handle.replace(offset, 0, " extends " + superName);
						cs.extendsKeyword = new TextSpan(offset+1, "extends".length());
						cs.superName = new TextSpan(offset+"extends ".length()+1, superName.length());
						handle.addMark(cs.extendsKeyword);
						handle.addMark(cs.superName);
					}
				} else if (kind == 3) {
					if (cs.typeParams != null && change.newTypeParams != null) {
						handle.replace(cs.typeParams.getStart(), cs.typeParams.getLength(),
							change.newTypeParams);
					} else if (cs.typeParams != null && change.newTypeParams == null) {
						// remove type parameters of super class
						handle.replace(cs.typeParams.getStart(), cs.typeParams.getLength(), "");
						handle.removeMark(cs.typeParams);
						cs.typeParams = null;
					} else if (cs.typeParams == null && change.newTypeParams != null) {
						// add type parameters to super class
						int offset = cs.superName.getEnd();
						handle.replace(offset, 0, change.newTypeParams);
						cs.typeParams = new TextSpan(offset, change.newTypeParams.length());
						handle.addMark(cs.typeParams);
					}
				}
			} else {
				String key = changeKey(className, change.memberName, change.paramTypes);
				MethodSpans ms = methodSpans.get(key);
				if (ms == null)
					continue;

				if (kind == 10 || kind == 11) {
					// rename method
					if (kind == 11)
						replaceReturnExpression(handle, ms.body, change.oldExpression, change.newExpression);
					handle.replace(ms.name.getStart(), ms.name.getLength(), change.newMemberName);
					methodSpans.remove(key);
					methodSpans.put(changeKey(className, change.newMemberName, change.paramTypes), ms);
				} else if (kind == 12) {
					// Evaluated against the model at write time. The getter is removed when the
					// component is gone, gets no getter, or now lives in a different class than
					// the one this check targets.
					FormComponent component = formModel.getFormComponent(change.componentName);
					if (component == null ||
						!shouldGenerateVariable(formModel, component) ||
						!StringUtils.equals((Object) change.className, (Object) getContainerName(component)))
					{
						// getter no longer needed in this class --> remove it
						removeLines(handle, ms);
						methodSpans.remove(key);
					}
				} else if (kind == 13) {
					replaceReturnExpression(handle, ms.body, change.oldExpression, change.newExpression);
				} else if (kind == 14) {
					replaceParamType(handle, change.memberName, ms.name, change.oldExpression, change.newExpression);
				} else if (kind == 15) {
					String paramList = buildParamList(change.newParamTypes);
					// The args span includes both parentheses, so +1 and -2 replace only the text
					// between them.
					handle.replace(ms.args.getStart()+1, ms.args.getLength()-2, paramList);
					methodSpans.remove(key);
					methodSpans.put(changeKey(className, change.memberName, change.newParamTypes), ms);
				}
			}
		}

		handle.applyChanges();
	}

	/**
	 * Matches the exact text "return X;". If that fails, it retries without a leading "this.",
	 * then with "this." added. Only the first occurrence is replaced; other spacing is not
	 * matched.
	 */
	private void replaceReturnExpression(TextBuffer handle, TextSpan body, String oldExpr, String newExpr) {
		if (body == null)
			return;

		int offset = body.getStart();
		String bodyStr = handle.getSubstring(offset, body.getLength());
		int ret = bodyStr.indexOf("return " + oldExpr + ";");
		if (ret < 0 && oldExpr.startsWith("this.")) {
			// also try without "this."
			oldExpr = oldExpr.substring("this.".length());
			ret = bodyStr.indexOf("return " + oldExpr + ";");
		}
		if (ret >= 0)
			handle.replace(offset + ret + "return ".length(), oldExpr.length(), newExpr);
		else {
			ret = bodyStr.indexOf("return this." + oldExpr + ";");
			if (ret >= 0)
				handle.replace(offset + ret + "return ".length(), "this.".length() + oldExpr.length(), newExpr);
		}
	}

	/**
	 * Searches only the line holding the method name, for the old type followed by a space and
	 * memberName. The qualified form is tried first, then the source form.
	 */
	private void replaceParamType(TextBuffer handle, String memberName, TextSpan name, String oldExpr, String newExpr) {
		int line = handle.getLineOfOffset(name.getStart());
		String lineText = handle.getLineText(line);
		int ret = lineText.indexOf(oldExpr + " " + memberName);
		if (ret < 0) {
			oldExpr = toSourceTypeName(oldExpr);
			ret = lineText.indexOf(oldExpr + " " + memberName);
		}
		if (ret >= 0)
			handle.replace(handle.getLineStart(line) + ret, oldExpr.length(), toSourceTypeName(newExpr));
	}

	/**
	 * One adjacent blank line is removed along with the method, preferring the one after it. An
	 * out-of-range line leaves the method in place.
	 */
	private void removeLines(TextBuffer handle, MethodSpans ms) {
		try {
			// get 1st and last line
			int l1 = handle.getLineOfOffset(ms.name.getStart());
			int l2 = handle.getLineOfOffset((ms.body != null) ? ms.body.getEnd() : ms.args.getEnd());

			// check whether line after or before removed method is empty
			if (isBlankLine(handle, l2+1))
				l2++; // next line is empty -> remove it
			else if (isBlankLine(handle, l1-1))
				l1--; // previous line is empty -> remove it

			SourceLines.removeLines(handle, l1, l2);
		} catch (IndexOutOfBoundsException ex) {
			// ignore
		}
	}

	private boolean isBlankLine(TextBuffer handle, int line) {
		if (line < 0 || line >= handle.getLineCount())
			return false;
		return handle.getLineText(line)
			.trim()
			.length() == 0;
	}

	/**
	 * A single parameter is named "e"; several are named param1, param2, ... Example: ["A", "B"]
	 * -> "A param1, B param2".
	 */
	private String buildParamList(String[] paramTypes) {
		if (paramTypes.length == 0)
			return "";

		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < paramTypes.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(toSourceTypeName(paramTypes[i])).append(' ');

			if (paramTypes.length == 1)
				buf.append('e'); // event
			else
				buf.append("param").append(i+1);
		}
		return buf.toString();
	}

	/**
	 * Only the part before '<' is stripped of its package and has '$' turned into '.'. Type
	 * arguments are kept as given.
	 */
	private String toSourceTypeName(String type) {
		int len = type.indexOf('<');
		if (len < 0)
			return StringUtils.stripPackage(type).replace('$', '.');
		else
			return StringUtils.stripPackage(type.substring(0, len)).replace('$', '.') + type.substring(len);
	}

	/**
	 * Example: ("Form", "getX", ["int"]) -> "Form-getX:int". An empty array gives "Form-getX".
	 * paramTypes must not be null.
	 */
	private String changeKey(String className, String methodName, String[] paramTypes) {
		StringBuilder keyBuf = new StringBuilder(80);
		keyBuf.append(className).append('-').append(methodName);
		for (String pt : paramTypes)
			keyBuf.append(':').append(pt);
		return keyBuf.toString();
	}

	/**
	 * Check whether a JavaBeans getter is generated for a component.
	 *
	 * @param model				the form model
	 * @param component			the component
	 *
	 * @return					true if a getter is generated, or otherwise false
	 */
	boolean shouldGenerateVariable(FormModel model, FormComponent component) {
		// Suppression overrides any getter setting.
		if (BindingUtils2.isVariableSuppressed(model, component, null))
			return false;

		// check "variable getter" of component (or form default)
		return isGetterEnabled(model, component);
	}

	final boolean isGetterEnabled(FormModel model, FormComponent component) {
		// The component setting wins. Otherwise the root default applies, and that is false when
		// unset.
		return component.getAuxiliaryPropertyBoolean(
			KEY_VARIABLE_GETTER,
			model.getRoot().getAuxiliaryPropertyBoolean(KEY_DEFAULT_VARIABLE_GETTER, false));
	}

	/**
	 * Get JavaBeans getter for component name.
	 *
	 * @param component			the component
	 *
	 * @return					the getter name
	 */
	String getterName(FormComponent component) {
		return toGetterName(
			ComponentCreator.getVariableName(component));
	}

	/**
	 * Build the getter name from a name and the prefix "get".
	 *
	 * @param name				the name
	 *
	 * @return					the getter name
	 */
	String toGetterName(String name) {
		return StringUtils.concatCapitalized("get", name);
	}

	/**
	 * Add a change that checks whether the getter of a component is still needed.
	 *
	 * @param component			the component
	 * @param containerName		the class name that contains the getter
	 */
	void addGetterChange(FormComponent component, String containerName) {
		String n = component.getName();

		ChangeRecord change = new ChangeRecord();
		change.setGetterCheck(containerName, getterName(component), n);
		pendingChanges.add(change);
	}

	/**
	 * Create the member variable name by adding "this." and member prefix.
	 *
	 * @param model				the form model
	 * @param name				the name
	 *
	 * @return					the member variable name
	 */
	private String memberVariableName(FormModel model, String name) {
		boolean memberThis = model.getRoot().getAuxiliaryPropertyBoolean(
			KEY_MEMBER_VARIABLE_THIS, codeSettings.isMemberVariableThis());
		String prefix = model.getRoot().getAuxiliaryPropertyString(
			KEY_MEMBER_VARIABLE_PREFIX, null);
		return buildMemberName(model, name, prefix, memberThis);
	}

	/**
	 * Create the member variable name by adding "this." and member prefix.
	 *
	 * @param model				the form model
	 * @param name				the name
	 * @param prefix			the member name prefix (null uses the default prefix)
	 * @param memberThis		whether to prefix "this."
	 *
	 * @return					the member variable name
	 */
	String buildMemberName(FormModel model, String name, String prefix, boolean memberThis) {
		// A null prefix uses the settings default. A non-null prefix must not be empty, or charAt
		// throws. A prefix ending in a lowercase letter is joined with the capitalized name; any
		// other prefix is joined with the name as is.
		if (prefix == null)
			prefix = codeSettings.getMemberVariablePrefix();
		if (prefix != null) {
			name = prefix.concat(Character.isLowerCase(prefix.charAt(prefix.length()-1))
				? StringUtils.capitalize(name)
				: name);
		}
		if (memberThis)
			name = "this.".concat(name);
		return name;
	}

	/**
	 * Get class name of the parent container of a component.
	 *
	 * @param component			the component
	 *
	 * @return					the container name or null if component has no parent
	 */
	String getContainerName(FormComponent component) {
		FormContainer parent = component.getParent();
		// Null for a component without parent. Records with a null class name fall back to the
		// class passed to writeChanges.
		return (parent != null)
			? ComponentCreator.getOwnerClassName(parent)
			: null;
	}
}
