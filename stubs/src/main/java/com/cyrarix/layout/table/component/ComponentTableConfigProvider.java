/*
 * Stand-in for the absent host framework: gives a component's table its configuration provider.
 */
package com.cyrarix.layout.table.component;

import com.cyrarix.layout.table.model.TableConfigurationProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;

public interface ComponentTableConfigProvider {

	TableConfigurationProvider getTableConfigProvider(LayoutComponent context, String tableName);
}
