/*
 * Detects classpath and source-folder changes when a project's module roots change. Before the
 * change it takes a ClasspathSnapshot for each module record of that project and for the workspace
 * record. After the change the same helpers compare current values with the snapshot, notify and
 * discard it. Then the project's selected editors are refreshed.
 */
package com.garvodor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;

import java.util.Iterator;
import java.util.Map;

class ModuleRootsListener implements ModuleRootListener {
    final IdeaPlatform platform;

    ModuleRootsListener(IdeaPlatform platform) {
        this.platform = platform;
    }

    public void beforeRootsChange(ModuleRootEvent event) {
        Project project = (Project) event.getSource();

        // Plain iteration, since nothing is removed here; disposed modules are pruned only in
        // rootsChanged.
        for (Map.Entry<Module, ModuleProjectInfo> entry : platform.moduleRecords.entrySet()) {
            if (project == entry.getKey().getProject()) {
                ClasspathSnapshot helper = entry.getValue().helper;
                helper.snapshot();
            }
        }

        if (platform.globalRecord != null) {
            ClasspathSnapshot helper = platform.globalRecord.helper;
            helper.snapshot();
        }
    }

    public void rootsChanged(ModuleRootEvent event) {
        Project project = (Project) event.getSource();

        for (Iterator<Map.Entry<Module, ModuleProjectInfo>> i = platform.moduleRecords.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<Module, ModuleProjectInfo> entry = i.next();
            Module module = entry.getKey();
            // Disposed modules of any project are disposed and removed before the project match,
            // so checkChanges never runs on them.
            if (module.isDisposed()) {
                ApplicationAccess.disposeContext(entry.getValue());
                i.remove();
                continue;
            }

            if (project == module.getProject()) {
                ClasspathSnapshot helper = entry.getValue().helper;
                helper.checkChanges();
            }
        }

        if (platform.globalRecord != null) {
            ClasspathSnapshot helper = platform.globalRecord.helper;
            helper.checkChanges();
        }

        IdeaUtil.refreshSelectedEditors(project);
    }
}
