/*
 * Shows help topics in the Eclipse workbench help system. showHelpTopic defers the work to the SWT
 * display thread. There the topic is looked up in the doc bundle's map.xml, which is loaded once,
 * and the resulting href is opened under the bundle's html folder.
 */
package com.garvodor;

import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

class DocHelpHandler
    extends HelpHandler
{
    private XmlPropertyMap helpMap;
    private boolean helpLoaded;

    @Override
    public void showHelpTopic(String topic) {
        Display.getDefault().asyncExec(() -> displayTopic(topic));
    }

    private void displayTopic(String topic) {
        loadHelpMap();
        if (helpMap == null)
            return;

        // Keys in the map carry the "jformdesigner." prefix before the topic name.
        String href = helpMap.getString("jformdesigner.".concat(topic));
        if (href == null) {
            Logger2.instance.error("topic \"" + topic + "\" not found", null);
            return;
        }

        // construct help resource path
        String path = "/com.garvodor.doc/html/" + href;

        IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getHelpSystem().displayHelpResource(path);
    }

    private void loadHelpMap() {
        if (helpLoaded)
            return;
        // The flag is set before loading, so a missing bundle, a missing map.xml or a load failure
        // is never retried; helpMap then stays null and every topic is ignored.
        helpLoaded = true;

        Bundle bundle = Platform.getBundle("com.garvodor.doc");
        if (bundle == null)
            return;

        URL url = bundle.getResource("map.xml");
        if (url == null) {
            Logger2.instance.error("failed to locate map.xml", null);
            return;
        }

        try {
            InputStream in = url.openStream();
            helpMap = new XmlPropertyMap(in);
        } catch (Exception ex) {
            Logger2.instance.error("failed to load map.xml", ex);
        }
    }
}
