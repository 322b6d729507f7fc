/*
 * Answers code generation questions for a project or form by reading CodeGenSettings, the form
 * root's auxiliary property, or JavaCodeGenPrefs. The context overloads unwrap their project and
 * model and end up in the project or project-and-model forms.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Service class with utility methods for code generation options and settings.
 */
public class CodeGenOptions

{
	public static boolean isCodeGenerated(FormProject project) {
		return CodeGenSettings.load(project).isEnabled();
	}
	
	public static boolean isCodeGenerated(DesignContext context) {
		return isCodeGenerated(context.getProject());
	}

	public static boolean isCodeGenerated(DesignerContext2 context) {
		return isCodeGenerated(context.getProject(), context.getModel());
	}
	
	public static boolean isCodeGenerated(FormProject project, FormModel model) {
		boolean defaultValue = CodeGenSettings.load(project).isEnabled();
		return isModelCodeGenerated(model, defaultValue);
	}
	
	public static boolean isModelCodeGenerated(FormModel model, boolean defaultValue) {
		// A missing model or root yields the project setting; otherwise the root's
		// "JavaCodeGenerator.generateCode" property decides, falling back to that setting.
		return (model == null || model.getRoot() == null) ? defaultValue 
				: model.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.generateCode", defaultValue);
	}
	
	public static int getGenerationLevel(FormProject project) {
		int level = CodeGenSettings.load(project).getSourceCompatibility();
		// A source compatibility of 0 means unset, so the project version is used instead; with a
		// null project the 0 is returned, which makes every isJavaNOrLater check false.
		return (level != 0 || project == null) ? level : project.getVersion();
	}
	
	public static boolean isJava5OrLater(FormProject project) {
		return getGenerationLevel(project) >= 5;
	}
	
	public static boolean isJava6OrLater(FormProject project) {
		return getGenerationLevel(project) >= 6;
	}
	
	public static boolean isJava7OrLater(FormProject project) {
		return getGenerationLevel(project) >= 7;
	}
	
	public static boolean isJava8OrLater(FormProject project) {
		return getGenerationLevel(project) >= 8;
	}

	public static boolean isGlobalCodeGen() {
		return JavaCodeGenPrefs.isDefaultVariableLocal();
	}
	
	public static String getGeneratorName(FormProject project) {
		return CodeGenSettings.load(project).getMemberVariablePrefix();
	}

}
