/*
 * IntelliJ persists this state as component JFormDesigner in jformdesigner.state.xml with roaming
 * disabled, so the file stays local. All behavior comes from AppStateBase.
 */
package com.garvodor.idea;

import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.garvodor.AppStateBase;

@State(
	name = "JFormDesigner",
	storages = @Storage( value = "jformdesigner.state.xml", roamingType = RoamingType.DISABLED ) )
public class Settings$AppState extends AppStateBase
{
}
