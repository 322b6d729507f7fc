/*
 * Gives version-tolerant access to IntelliJ Platform members by looking fields, methods and
 * classes up by name at run time and treating a null lookup result as "not present". Most lookups
 * try one route and then a second, returning null or a fixed default when both fail. The service
 * helpers share one scheme: findIdeService tries a static field of a named class and then a static
 * no-argument method of that class, and hasIdeServiceClass checks for those same two members
 * without obtaining the service.
 */
package com.garvodor;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reflection based access to IntelliJ Platform APIs that are not available in all versions.
 */
public class IdeBridge
{
	public static Object openPluginHandle(Project project, String pluginId, String pluginVersion, boolean abort) {
		return null;
	}
	public static void releaseHandle(Object pluginHandle) {
	}
	/**
	 * Each of these four getters reads a LanguageLevel constant by its field name rather than
	 * referencing it directly, so this class has no compile-time dependency on that constant.
	 */
	public static LanguageLevel getJdk15Level() {
		return (LanguageLevel)ReflectUtils.getStaticFieldValue(LanguageLevel.class, "JDK_15");
	}
	public static LanguageLevel getJdk16Level() {
		return (LanguageLevel)ReflectUtils.getStaticFieldValue(LanguageLevel.class, "JDK_16");
	}
	public static LanguageLevel getJdk17Level() {
		return (LanguageLevel)ReflectUtils.getStaticFieldValue(LanguageLevel.class, "JDK_17");
	}
	public static LanguageLevel getJdk18Level() {
		return (LanguageLevel)ReflectUtils.getStaticFieldValue(LanguageLevel.class, "JDK_18");
	}
	public static boolean hasIdeService() {
		Object service = findIdeService();
		if (service == null) return false;
        // True only when a service object exists and exposes the one-String-argument method that
        // lookupProperty falls back to.
        return ReflectUtils.findObjectMethod(service, StringPool.get(1282), String.class) != null;
	}
	public static boolean hasIdeServiceClass() {
		Class<?> serviceClass = ReflectUtils.findClass(StringPool.get(1280));
		if (serviceClass == null) return false;
		try {
            // getField finds only public fields; if it is absent, NoSuchFieldException is
            // swallowed and the no-argument method is checked instead.
            serviceClass.getField(StringPool.get(1285));
            return true;
        } catch (Exception ignored) {
        }
        return ReflectUtils.findMethod(serviceClass, StringPool.get(1281), new Class[0]) != null;
	}
	public static Object findIdeService() {
		Object fieldValue = ReflectUtils.getStaticFieldValueByClassName(StringPool.get(1280), StringPool.get(1285));
        if (fieldValue != null) return fieldValue;
        Method method = ReflectUtils.findMethodByClassName(StringPool.get(1280), StringPool.get(1281), new Class[0]);
        // Invoked with a null receiver, so this route works only for a static method.
        if (method != null) return ReflectUtils.invoke(method, null, new Object[0]);
		return null;
	}
	public static String lookupProperty(Object service, String name) {
        Object fieldValue = ReflectUtils.getFieldValue(service, StringPool.get(1286));
        // A Map-typed field takes precedence; a missing key yields null without trying the method
        // route.
        if (fieldValue instanceof Map) return (String) ((Map<?, ?>)fieldValue).get(name);
        Method method = ReflectUtils.findObjectMethod(service, StringPool.get(1282), String.class);
        if (method != null) return (String) ReflectUtils.invoke(method, service, name);
		return null;
	}
	public static String getIdeVersion() {
		Method method = ReflectUtils.findMethodByClassName(StringPool.get(1283), StringPool.get(1284), new Class[0]);
        // Called statically with no arguments; null when the method cannot be found.
        if (method != null) return (String) ReflectUtils.invoke(method, null, new Object[0]);
		return null;
	}
	public static VirtualFile getModuleFile(Module module) {
		Method method = ReflectUtils.findMethod(Module.class, "getModuleFile", new Class[0]);
		// Invoked on the given module; null when Module has no such method.
		return method != null ? (VirtualFile) ReflectUtils.invoke(method, module) : null;
	}
	public static CodeStyleSettings getCodeStyleSettings(Project project, VirtualFile file) {
		Method method = ReflectUtils.findMethod(CodeStyle.class, "getSettings", new Class[]{Project.class, VirtualFile.class});
		// Static call with a null receiver taking the project and file.
		return method != null ? (CodeStyleSettings) ReflectUtils.invoke(method, null,  project, file) : null;
	}
	public static void runWithSlowOperationsAllowed(Runnable r) {
		Class<?> slowOperationsClass = ReflectUtils.findClass("com.intellij.util.SlowOperations");
		if (slowOperationsClass != null) {
			final Object ALLOW_LEGACY_VFS = ReflectUtils.getStaticFieldValue(slowOperationsClass, "KNOWN_ISSUE");
			final Method startSection = ReflectUtils.findMethod(slowOperationsClass, "startSection", new Class[] { String.class });
			if (ALLOW_LEGACY_VFS != null && startSection != null) {
				// try-with-resources closes the section after r has run; an exception from opening
				// the section, from r or from close is logged, and control falls through to the
				// plain r.run() below.
				try (AutoCloseable ss = (AutoCloseable) ReflectUtils.invoke(startSection, null, ALLOW_LEGACY_VFS)) {
					r.run();
					return;
				} catch (Exception e) {
					ReflectUtils.logException(e);
				}
			}
		}
		// Reached when SlowOperations, its KNOWN_ISSUE field or startSection(String) cannot be
		// found.
		r.run();
	}
	public static String getModifiedPropertyName() {
		try {
			// the constant is not available in all versions; then use getPropModified()
			final String modifiedProp = (String) ReflectUtils.getStaticFieldValue(FileEditor.class, "PROP_MODIFIED");
			if (modifiedProp != null) {
				return modifiedProp;
			}
			final Method methodPropModified = ReflectUtils.findMethod(FileEditor.class, "getPropModified", new Class[0]);
			if (methodPropModified != null) {
				return (String) ReflectUtils.invoke(methodPropModified, null, new Object[0]);
			}
		} catch (ClassCastException e) {
			// ignore
		}

		// Used when neither route yields a String, including when a non-String value causes the
		// ClassCastException above.
		return "modified";
	}
	public static boolean isCalledFrom(String currInstanceFinder) {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Only method names are compared, not classes, so a same-named method in any class on the
		// current thread's stack also counts as a match.
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			if (currInstanceFinder.equals(stackTraceElement.getMethodName())) {
				return true;
			}
		}
		return false;
	}
}
