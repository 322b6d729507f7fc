package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Generates the form source code.
 */
public class CodeGenerator2
{
  /**
   * A new generator configured from the current GlobalSettings on each call.
   */
  public static CodeGenerator createGenerator( BeanInfoProvider beanInfoProvider, FormProject context ) {
    CodeGenerator generator = new CodeGenerator(beanInfoProvider, context);
    generator.setCodeStyle(GlobalSettings.getCodeStyle());
    generator.setTemplates(GlobalSettings.getTemplates());
    generator.setLayoutOptions(GlobalSettings.getLayoutOptions());
    generator.setLocalizationOptions(GlobalSettings.getLocalizationOptions());
    generator.setBindingOptions(GlobalSettings.getBindingOptions());
    return generator;
  }

  public static String generateCode(BeanInfoProvider beanInfoProvider, FormModel formModel, String className, BeanSource host, FormProject context) throws LoadException {
    // A null provider falls back to a default provider built on the form's class loader.
    if (beanInfoProvider == null)
      beanInfoProvider = new DefaultBeanInfoProvider(formModel.getClassLoader());

    CodeGenerator generator = createGenerator(beanInfoProvider, context);
    generator.setLineSeparator(context.getLineSeparator());
    // The skeleton is created first, and generateCode then fills the buffer built from it.
    String publicFields = generator.createSourceSkeleton(formModel, ComponentCreator.getSourceInfo(host, context, false), className);
    SourceBuffer fc = new SourceBuffer(publicFields);
    generator.generateCode(formModel, null, className, fc);
    return fc.getSource();
  }
}
