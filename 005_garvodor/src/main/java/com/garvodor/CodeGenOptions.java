package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Code generation related options.
 */
public class CodeGenOptions {
	/**
	 * Whether to generate Java code or not.
	 *
	 * @param context design context
	 * @return whether to generate Java code or not
	 */
	public static boolean isGenerateCode(FormProject context) {
		CodeGenSettings settings = CodeGenSettings.load(context);
		return settings.isEnabled();
	}

	/**
	 * Whether to generate Java code or not.
	 *
	 * @param context design context
	 * @return whether to generate Java code or not
	 */
	public static boolean isGenerateCodeFor(DesignContext context) {
		// Uses the global setting of the designer's project.
		return isGenerateCode(context.getProject());
	}

	/**
	 * Whether to generate Java code for an element or not.
	 *
	 * @param element GUI builder node
	 * @return whether to generate Java code or not
	 */
	public static boolean isGenerateCodeForNode(DesignerContext2 element) {
		// The element's form may override the global setting.
		return isGenerateCodeForModel(element.getProject(), element.getFormModel());
	}

	/**
	 * Whether to generate Java code in a specific model or not.
	 *
	 * @param context design context
	 * @param formModel the form model to check
	 * @return whether to generate Java code or not
	 */
	public static boolean isGenerateCodeForModel(FormProject context, FormModel formModel) {
		CodeGenSettings settings = CodeGenSettings.load(context);
		return resolveGenerateCode(formModel, settings.isEnabled());
	}

	/**
	 * Whether to generate Java code or not.
	 *
	 * @param model the form model
	 * @param defaultValue default value if model does not define auxiliary
	 * @return whether to generate Java code or not
	 */
	public static boolean resolveGenerateCode(FormModel model, boolean defaultValue) {
		// Without a model or root, the caller's default applies.
		if (model == null || model.getRoot() == null)
			return defaultValue;

		// A per-form auxiliary property takes precedence over the global setting.
		return model.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.generateCode", defaultValue);
	}

	/**
	 * Source level of current form - read from the code generator settings,
	 * or from the design context if not set there.
	 *
	 * @param context design context
	 * @return source level of current form
	 */
	public static int getSourceLevel(FormProject context) {
		CodeGenSettings settings = CodeGenSettings.load(context);
		int sourceLevel = settings.getSourceCompatibility();
		// A level of 0 means unset and falls back to the design context. With a null context, the
		// settings value is returned even when it is 0, which makes every isJavaNOrLater check
		// false.
		return (sourceLevel != 0 || context == null) ? sourceLevel : context.getVersion();
	}

	/**
	 * Whether the source level of current form is 1.5 or later.
	 *
	 * @param context design context
	 * @return true if the source level of current form is 1.5 or later
	 */
	public static boolean isJava5OrLater(FormProject context) {
		// Levels are major numbers, so 5 means 1.5 and 8 means 1.8.
		return getSourceLevel(context) >= 5;
	}

	/**
	 * Whether the source level of current form is 1.6 or later.
	 *
	 * @param context design context
	 * @return true if the source level of current form is 1.6 or later
	 */
	public static boolean isJava6OrLater(FormProject context) {
		return getSourceLevel(context) >= 6;
	}

	/**
	 * Whether the source level of current form is 1.7 or later.
	 *
	 * @param context design context
	 * @return true if the source level of current form is 1.7 or later
	 */
	public static boolean isJava7OrLater(FormProject context) {
		return getSourceLevel(context) >= 7;
	}

	/**
	 * Whether the source level of current form is 1.8 or later.
	 *
	 * @param context design context
	 * @return true if the source level of current form is 1.8 or later
	 */
	public static boolean isJava8OrLater(FormProject context) {
		return getSourceLevel(context) >= 8;
	}

	/**
	 * Whether the source level of current form is 10 or later.
	 */
	public static boolean isJava10OrLater(FormProject context) {
		return getSourceLevel(context) >= 10;
	}

	/**
	 * Whether running in development mode.
	 *
	 * @return <code>true</code> if running in development mode
	 */
	public static boolean isDevelopmentMode() {
		return JavaCodeGenPrefs.isDefaultVariableLocal();
	}

	/**
	 * Name of generated package for given design context
	 */
	public static String getGeneratedPackage(FormProject context) {
		CodeGenSettings settings = CodeGenSettings.load(context);
		return settings.getMemberVariablePrefix();
	}
}
