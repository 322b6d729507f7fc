package com.garvodor;

/**
 * The layout code generator of a container's layout: a layout handler is its own code generator
 * ({@link AbstractFormHandler#asHandler()}), {@link NullFormHandler} is the one that produces no
 * code, and {@link GroupLayoutManager#createCodeGenerator()} hands out the GroupLayout's.
 * <p>
 * The implementers declare their code generation members themselves (getLayoutCode,
 * getConstraintsCode, getComponentCode, ...); no caller uses them through this type yet, so
 * it declares none.
 */
public interface CodeGenerator
{
}
