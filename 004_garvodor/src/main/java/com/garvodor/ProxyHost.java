/*
 * Gives implementers spec and read-only access through getFormModel's DesignContext.
 */
package com.garvodor;

public interface ProxyHost {

	DesignContext getFormModel();

	default FormSpec getSpec() {
		return getFormModel().getSpec();
	}

	/** 是否只读模式 */
	default boolean isReadOnly() {
		return getFormModel().isReadOnly();
	}
}
