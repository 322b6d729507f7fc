/*
 * Bridges IDE platform APIs that may or may not exist in the running build, mostly by finding
 * classes, methods, fields and constructors through ReflectionUtils and falling back when they are
 * absent. Most methods return null or false when the member is missing, and those taking a
 * Runnable run it directly instead, so callers must handle these defaults. A group of methods
 * resolves an instance and looks up values using member names taken from ProductStrings instead of
 * literals. install registers a scroll bar UI factory only when the buttonless scroll bar class
 * can be loaded.
 */
package com.garvodor;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Does some version/install related stuff.
 */
public class IdeaCompat {
    /**
     * Synchronized so concurrent calls run the registration one after another.
     */
    public static synchronized void install() {
        installUiIfPresent();
    }

    /**
     * Detects buttonless scroll bars and installs an appropriate scroll bar UI.
     */
    private static void installUiIfPresent() {
        // detect buttonless scroll bars
        try {
            // Class.forName serves only as a presence probe; when the class is missing the
            // exception is swallowed and nothing is registered.
            Class.forName("com.intellij.util.ui.ButtonlessScrollBarUI");
            ScrollBarRegistry.register(new ScrollBarUiFactory());
        } catch (ClassNotFoundException ex) {
            // class not available
        }
    }

    public static Object createNullProject(Project parentProject,
                                           String resourcePath,
                                           String javaHome,
                                           boolean isTestModule)
    {
        return null;
    }

    public static void releaseObject(Object object) {
    }

    public static boolean isHiDpiEnabled() {
        // Returns false when UIUtil lacks the method; otherwise it returns the method's Boolean
        // result.
        Method m = ReflectionUtils.findStaticMethod("com.intellij.util.ui.UIUtil", "isJreHiDPIEnabled");
        return m != null ? ((Boolean) ReflectionUtils.invoke(m, null)).booleanValue() : false;
    }

    public static LanguageLevel getJdk10LanguageLevel() {
        // The constant is looked up by name instead of referenced directly, so builds whose
        // LanguageLevel lacks it still link; the same holds for the JDK 11 to 14 getters below.
        return (LanguageLevel) ReflectionUtils.getEnumConstant(LanguageLevel.class, "JDK_10");
    }

    public static LanguageLevel getJdk11LanguageLevel() {
        return (LanguageLevel) ReflectionUtils.getEnumConstant(LanguageLevel.class, "JDK_11");
    }

    public static LanguageLevel getJdk12LanguageLevel() {
        return (LanguageLevel) ReflectionUtils.getEnumConstant(LanguageLevel.class, "JDK_12");
    }

    public static LanguageLevel getJdk13LanguageLevel() {
        return (LanguageLevel) ReflectionUtils.getEnumConstant(LanguageLevel.class, "JDK_13");
    }

    public static LanguageLevel getJdk14LanguageLevel() {
        return (LanguageLevel) ReflectionUtils.getEnumConstant(LanguageLevel.class, "JDK_14");
    }

    public static void submitTransaction(Disposable parentDisposable, Runnable transaction) {
        // Uses the guard's submitTransaction when it exists; otherwise the transaction runs
        // synchronously on the calling thread.
        Method m = ReflectionUtils.findStaticMethod("com.intellij.openapi.application.TransactionGuard", "submitTransaction",
            Disposable.class, Runnable.class);
        if (m != null)
            ReflectionUtils.invoke(m, null, parentDisposable, transaction);
        else
            transaction.run();
    }

    public static void restartApplication(boolean forceRestart) {
        // First tries getApplicationEx().restart(forceRestart) reflectively, skipping each step
        // whose method or result is missing.
        Method m = ReflectionUtils.findStaticMethod("com.intellij.openapi.application.ex.ApplicationManagerEx",
            "getApplicationEx");
        if (m != null) {
            Object application = ReflectionUtils.invoke(m, null);
            if (application != null) {
                m = ReflectionUtils.findMethod(application, "restart", boolean.class);
                if (m != null) {
                    ReflectionUtils.invoke(m, application, forceRestart);
                }
            }
        }

        // This restart call on the public application runs whether or not the reflective call
        // above ran.
        ApplicationManager.getApplication().restart();
    }

    public static String getProductCode(IdeaPluginDescriptor ideaPlugin) {
        // Returns null when the descriptor has no getProductCode method.
        Method m = ReflectionUtils.findMethod(ideaPlugin, "getProductCode");
        return (m != null) ? (String)ReflectionUtils.invoke(m, ideaPlugin) : null;
    }

    public static boolean supportsValueLookup() {
        // True only if resolveInstance finds an object and that object has the String-taking
        // method that lookupValue falls back to.
        Object instance = resolveInstance();
        if (instance == null)
            return false;

        Method m = ReflectionUtils.findMethod(instance, ProductStrings.getString(1282), String.class);
        return m != null;
    }

    /**
     * Both lookups target the class named by the same ProductStrings entry: the static field wins
     * when non-null, otherwise the static getter is invoked, and null results when neither exists.
     */
    public static Object resolveInstance() {
        // prefer the static field value, else invoke the static getter
        Object instance = ReflectionUtils.getStaticFieldValue(ProductStrings.getString(1280),
            ProductStrings.getString(1285));
        if (instance != null)
            return instance;

        Method m = ReflectionUtils.findStaticMethod(ProductStrings.getString(1280),
            ProductStrings.getString(1281));
        return (m != null) ? ReflectionUtils.invoke(m, null) : null;
    }

    /**
     * A Map-valued field answers the key directly; a missing or non-Map field falls back to the
     * String-taking method, and the result is null when neither is present.
     */
    public static String lookupValue(Object target, String key) {
        // look up the key in a map field first, else use the lookup method
        Object fieldValue = ReflectionUtils.getFieldValue(target, ProductStrings.getString(1286));
        if (fieldValue instanceof Map)
            return (String) ((Map)fieldValue).get(key);

        Method m = ReflectionUtils.findMethod(target, ProductStrings.getString(1282), String.class);
        return (m != null) ? (String) ReflectionUtils.invoke(m, target, key) : null;
    }

    public static String resolveString() {
        // Invokes a static no-argument method named through ProductStrings; null when it cannot be
        // found.
        Method m = ReflectionUtils.findStaticMethod(ProductStrings.getString(1283),
            ProductStrings.getString(1284));
        return (m != null) ? (String) ReflectionUtils.invoke(m, null) : null;
    }

    public static Object getInstalledPluginsState() {
        // Null when the class or method is missing.
        Method m = ReflectionUtils.findStaticMethod("com.intellij.ide.plugins.InstalledPluginsState", "getInstanceIfLoaded");
        return (m != null) ? ReflectionUtils.invoke(m, null) : null;
    }

    public static boolean wasInstalled(Object installedPluginsState, PluginId pluginId) {
        // False when the state object has no wasInstalled method.
        Method m = ReflectionUtils.findMethod(installedPluginsState, "wasInstalled", PluginId.class);
        return m != null ? ((Boolean) ReflectionUtils.invoke(m, installedPluginsState, pluginId)).booleanValue() : false;
    }

    public static Object createPluginNode(PluginId pluginId, String pluginName, String pluginVersion) {
        // Needs the three-argument constructor (id, name, version); null when it is missing.
        Constructor c = ReflectionUtils.findConstructor("com.intellij.ide.plugins.PluginNode", PluginId.class, String.class, String.class);
        return (c != null) ? ReflectionUtils.newInstance(c, pluginId, pluginName, pluginVersion) : null;
    }

    public static Object createHeadlessPluginEnabler() {
        // The binary name with '$' addresses the nested HEADLESS class; its no-argument
        // constructor is used.
        Constructor c = ReflectionUtils.findConstructor("com.intellij.ide.plugins.PluginManagerMain$PluginEnabler$HEADLESS");
        return (c != null) ? ReflectionUtils.newInstance(c) : null;
    }

    public static boolean downloadPlugins(List pluginsToDownload, List dependenciesToInstall, Runnable onSuccess, Object pluginEnabler, Runnable onCancel)
        throws IOException
    {
        // The enabler class is the parameter type used to find downloadPlugins, so without it the
        // method returns false and nothing is downloaded.
        Class pluginEnablerClass = ReflectionUtils.findClass("com.intellij.ide.plugins.PluginManagerMain$PluginEnabler");
        if (pluginEnablerClass == null)
            return false;

        Method m = ReflectionUtils.findStaticMethod("com.intellij.ide.plugins.PluginManagerMain", "downloadPlugins",
            List.class, List.class, Runnable.class, pluginEnablerClass, Runnable.class);
        // Returns the method's own boolean result; a missing method gives false.
        return m != null ? ((Boolean) ReflectionUtils.invoke(m, null, pluginsToDownload, dependenciesToInstall,
            onSuccess, pluginEnabler, onCancel)).booleanValue() : false;
    }

    /**
     * Performs the same lookup as downloadPlugins without invoking it, so callers can check for
     * support before building the argument lists.
     */
    public static boolean hasDownloadPluginsMethod() {
        Class pluginEnablerClass = ReflectionUtils.findClass("com.intellij.ide.plugins.PluginManagerMain$PluginEnabler");
        if (pluginEnablerClass == null)
            return false;

        Method m = ReflectionUtils.findStaticMethod("com.intellij.ide.plugins.PluginManagerMain", "downloadPlugins",
            List.class, List.class, Runnable.class, pluginEnablerClass, Runnable.class);
        return (m != null);
    }

    public static void shutdownOrRestartApp() {
        // Does nothing when the method is missing.
        Method m = ReflectionUtils.findStaticMethod("com.intellij.ide.plugins.PluginManagerConfigurable", "shutdownOrRestartApp");
        if (m != null)
            ReflectionUtils.invoke(m, null);
    }

    public static boolean hasWebHelpProvider() {
        // Only tests whether the class can be found.
        return ReflectionUtils.findClass("com.intellij.openapi.help.WebHelpProvider") != null;
    }

    public static String getHelpUrl() {
        ApplicationInfo appInfo = ApplicationInfo.getInstance();
        // Null when ApplicationInfo has no getHelpURL method.
        Method m = ReflectionUtils.findMethod(appInfo, "getHelpURL");
        return (m != null) ? (String)ReflectionUtils.invoke(m, appInfo) : null;
    }

    /**
     * Executes the given {@code action} with the non-urgent executor, if available,
     * otherwise runs it directly.
     */
    public static void executeNonUrgently(Runnable action) {
        // Builds below baseline 201 skip the reflection entirely; a baseline of 193, for instance,
        // falls straight through to action.run().
        if (ApplicationInfo.getInstance().getBuild().getBaselineVersion() >= 201) {
            Method m = ReflectionUtils.findStaticMethod("com.intellij.util.concurrency.NonUrgentExecutor",
                "getInstance");
            if (m != null) {
                Object executor = ReflectionUtils.invoke(m, null);

                // If no execute(Runnable) is found on the executor, control falls through and the
                // action runs directly on the calling thread.
                m = ReflectionUtils.findMethod(executor, "execute", Runnable.class);
                if (m != null) {
                    ReflectionUtils.invoke(m, executor, action);
                    return;
                }
            }
        }

        // no NonUrgentExecutor
        action.run();
    }

    public static boolean isMethodOnStack(String method) {
        // Only method names are compared, not class names, so a frame of any class with that
        // simple name matches.
        for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
            if (method.equals(trace.getMethodName()))
                return true;
        }
        return false;
    }
}
