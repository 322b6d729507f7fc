/*
 * Visits form bindings and records in the graph which models, and which single-level model
 * members, are used as binding sources (flag 1) or targets (flag 2). Flags are ORed, so a node
 * used both ways ends with 3.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;

class BindingGraphVisitor
    implements FormBindingVisitor
{
    final BindingGraph graph;

    BindingGraphVisitor(BindingGraph graph) {
        this.graph = graph;
    }

    @Override
    public boolean visit(FormBinding binding) {
        String sourceModelName = binding.getSource();
        String targetModelName = binding.getTarget();
        String sourcePath = binding.getSourcePath();
        String targetPath = binding.getTargetPath();

        // add direct sources and targets (flag 1: used as source, flag 2: used as target)
        graph.getNode(sourceModelName, null, true).flags |= 1;
        graph.getNode(targetModelName, null, true).flags |= 2;

        // add full path end nodes
        markPathEnd(sourceModelName, sourcePath, 1);
        markPathEnd(targetModelName, targetPath, 2);

        return true;
    }

    private void markPathEnd(String modelName, String path, int flag) {
        // A null path or a dotted path such as "a.b" adds no member node; only a path with no dot
        // is turned into a member name.
        if (path == null ||
            path.indexOf('.') >= 0) // multiple levels => ignore
          return;

        // single level
        String modelMethodName = BindingUtils.toMemberName(path);
        graph.getNode(modelName, modelMethodName, true).flags |= flag;
    }
}
