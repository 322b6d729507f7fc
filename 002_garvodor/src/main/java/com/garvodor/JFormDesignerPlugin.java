/*
 * An Eclipse plug-in activator that sets up the designer's global services in its constructor,
 * before the bundle starts: logging, design-time mode, platform, editor factory, help, bootstrap,
 * and a JDT option so that .jfd files are not copied to output. start refreshes fold annotations
 * in open editors and registers a part listener through a WorkbenchListenerHub. stop disposes that
 * hub, flushes both preference stores and clears the static instance that getInstance returns.
 */
package com.garvodor;

import com.garvodor.runtime.RuntimeLog;

import java.beans.Beans;
import java.util.Hashtable;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class JFormDesignerPlugin extends AbstractUIPlugin {
    public static final String PLUGIN_ID = "com.garvodor";
    public static final String DOC_PLUGIN_ID = "com.garvodor.doc";
    private static JFormDesignerPlugin instance;
    private WorkbenchListenerHub services;

    public JFormDesignerPlugin() {
        instance = this;
        // The factory is set first so the default logger fetched next is created by it.
        Logging.setFactory(EclipseLogger::new);
        Logging.DEFAULT = Logging.getLogger("com.garvodor");
        // Runtime log messages from the runtime library go to the default logger at debug level.
        RuntimeLog.setHandler((cause, e) -> {
            Logging.DEFAULT.debug(cause, e);
        });
        System.setProperty("flatlaf.nativeLibraryPath", "system");
        Beans.setDesignTime(true);
        DialogDefaults.setDefaultTitle("JFormDesigner");
        PlatformSupport.registerEditorFactory(new ComponentEditorFactory());
        FocusWidthUnitConverter.ensureLoaded();
        OwnerContainer.setFocusRestorer(new FocusRestorer2());
        SharedAction.setShowDisabledIcons(true);
        AppContext.setPlatform(EclipsePlatform.getInstance());
        VersionInfo.initialize();
        DesktopLinkOpener.setUrlHandler(url -> {
            AppContext.getInstance().getDialogFactory().openURL(url);
        });
        HelpHandler.install(new DocHelpHandler());
        Bootstrap.start();
        excludeJfdFromResourceCopy();
    }

    /**
     * An unset or blank option becomes "*.jfd", and "*.launch" becomes "*.launch,*.jfd"; if the
     * value already contains the text, nothing is written.
     */
    private void excludeJfdFromResourceCopy() {
        String key = "org.eclipse.jdt.core.builder.resourceCopyExclusionFilter";
        String value = JavaCore.getOption(key);
        String newValue = null;
        if (value == null || value.trim().length() == 0) {
            newValue = "*.jfd";
        } else if (!value.contains("*.jfd")) {
            newValue = value + ",*.jfd";
        }
        if (newValue != null) {
            Hashtable<String, String> options = JavaCore.getOptions();
            options.put(key, newValue);
            JavaCore.setOptions(options);
        }
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        FoldAnnotationUpdater.updateAllEditors();
        // An existing hub is reused if start runs again without a stop in between.
        if (this.services == null) {
            this.services = new WorkbenchListenerHub();
        }
        this.services.addPartListener(FoldAnnotationUpdater.getPartListener());
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        if (this.services != null) {
            this.services.dispose();
            this.services = null;
        }
        // Preferences are flushed before super.stop runs and before the static instance is
        // cleared.
        AppContext.getInstance().getPreferences().flush();
        AppContext.getInstance().getRootPrefs().flush();
        super.stop(context);
        instance = null;
    }

    public static JFormDesignerPlugin getInstance() {
        return instance;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
