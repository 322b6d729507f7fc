package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Generates the form source code.
 */
public class CodeGenerator2
{
  /**
   * A new generator configured from the current GeneratorSettings on each call.
   */
  public static FormCodeWriter createGenerator( BeanInfoLookup beanInfoProvider, FormProject context ) {
    FormCodeWriter generator = new FormCodeWriter(beanInfoProvider, context);
    generator.setLocaleName(GeneratorSettings.getCurrentLocaleName());
    generator.setLocaleCode(GeneratorSettings.getCurrentLocaleCode());
    generator.setGeneratorEnabled(GeneratorSettings.isGeneratorEnabled());
    generator.setGeneratorVisible(GeneratorSettings.isGeneratorVisible());
    generator.setGeneratorActive(GeneratorSettings.isGeneratorActive());
    return generator;
  }

  public static String generateCode(BeanInfoLookup beanInfoProvider, FormModel formModel, String className, FileEntry host, FormProject context) throws StatusException {
    // A null provider falls back to a default provider built on the form's class loader.
    if (beanInfoProvider == null)
      beanInfoProvider = new BeanInfoLoader(formModel.getClassLoader());

    FormCodeWriter generator = createGenerator(beanInfoProvider, context);
    generator.setLineSeparator(context.getLineSeparator());
    // The skeleton is created first, and write then fills the buffer built from it.
    String publicFields = generator.generate(formModel, ComponentCreator.getSourceInfo(host, context, false), className);
    FileResourceStream fc = new FileResourceStream(publicFields);
    generator.write(formModel, null, className, fc);
    return fc.getContent();
  }
}
