package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Access to code generator options.
 */
public class CodeGenOptions
{
    /**
     * Returns whether code generation shall be enabled for the specified context.
     *
     * @param context the context; may be null
     */
    public static boolean isEnabledForContext(FormProject context) {
        // Project-level switch. Per-form overrides are applied in isGenerateCodeEnabled.
        return JavaCodeGeneratorSettings.forProject(context).isEnabled();
    }

    /**
     * Returns whether code generation shall be enabled for the specified editor and form file.
     *
     * @param editor the editor; must not be null
     */
    public static boolean isGenerateCodeForEditor(DesignContext editor) {
        return isGenerateCodeForView(editor.getDesignContext());
    }

    /**
     * Returns whether code generation shall be enabled for the specified view
     * and form file.
     *
     * @param view the view; must not be null
     */
    public static boolean isGenerateCodeForView(DesignContext2 view) {
        return isGenerateCodeForModel(view.getProject(), view.getModel());
    }

    /**
     * Returns whether code generation shall be enabled for the specified context
     * and form file.
     *
     * @param context the context; may be null
     * @param file the form file; may be null
     */
    public static boolean isGenerateCodeForModel(FormProject context, FormModel file) {
        boolean enabled = isEnabledForContext(context);
        return isGenerateCodeEnabled(file, enabled);
    }

    /**
     * Checks whether code shall be generated depending on aux-property
     * "JavaCodeGenerator.generateCode" in the root node of the specified form file.
     *
     * @param file the form file; may be null
     * @param enabledByDefault default value (true or false)
     */
    public static boolean isGenerateCodeEnabled(FormModel file, boolean enabledByDefault) {
        // The form's root aux property overrides the default. A missing file or root yields the
        // default.
        if(file == null || file.getRoot() == null)
            return enabledByDefault;

        return file.getRoot().getAuxiliaryPropertyBoolean(
                "JavaCodeGenerator.generateCode",
                enabledByDefault);
    }

    /**
     * Returns the Java 'source' option for the specified context.
     * Falls back to the version of the context if no option is set.
     *
     * @param context the context; may be null
     * @return the Java 'source' option for the specified context
     */
    public static int getJavaVersion(FormProject context) {
        // 0 means no source option is set. It falls back to the project's version, e.g. 0 with a
        // project at 8 gives 8. With a null context the result stays 0, so every isJavaNOrLater
        // check is false.
        int result = JavaCodeGeneratorSettings.forProject(context).getSourceCompatibility();
        if(result == 0 && context != null)
            result = context.getJavaVersion();
        return result;
    }

    public static boolean isJava5OrLater(FormProject context) {
        return getJavaVersion(context) >= 5;
    }

    public static boolean isJava6OrLater(FormProject context) {
        return getJavaVersion(context) >= 6;
    }

    public static boolean isJava7OrLater(FormProject context) {
        return getJavaVersion(context) >= 7;
    }

    public static boolean isJava8OrLater(FormProject context) {
        return getJavaVersion(context) >= 8;
    }

   public static boolean isJava10OrLater(FormProject context) {
      return getJavaVersion(context) >= 10;
   }

   public static boolean isPreviewEnabled() {
      return JavaCodeGenPrefs.isDefaultVariableLocal();
   }

    public static String getDefaultMemberPrefix(FormProject context) {
        return JavaCodeGeneratorSettings.forProject(context).getMemberVariablePrefix();
    }

   /**
    * model must not be null. A per-form aux property overrides the project's default prefix.
    */
   public static String getMemberVariablePrefix(Project context, FormModel model) {
      return model.getRoot().getAuxiliaryPropertyString(
         "JavaCodeGenerator.memberVariablePrefix",
         getDefaultMemberPrefix(context)
      );
   }
}
