/*
 * Supplies the version list for a version filter from the component's model. getVersionList reads
 * the version descriptors from the model as a version manager and lets the inherited
 * handleCurrentVersion adjust the list before returning it.
 */
package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;

import java.util.List;

public class StructureVersionFilterComponent extends VersionFilterComponent {

	/**
	 * Create a {@link StructureVersionFilterComponent}.
	 */
	public StructureVersionFilterComponent(InstantiationContext context, VersionFilterComponent.Config atts)
			throws ConfigurationException {
		super(context, atts);
	}

	@Override
	protected List getVersionList() {
		// Accepted models are checked only as RiskItemHolder; one that is not also a
		// RiskItemVersionManager fails here with a ClassCastException.
		List theVersions = ((RiskItemVersionManager) this.getModel()).getRiskItemVersionDescriptors();
		// check if we should get the current version of a structure.
		this.handleCurrentVersion(theVersions);
		return theVersions;
	}

	@Override
	protected boolean supportsInternalModel(Object anObject) {
		return (anObject instanceof RiskItemHolder);
	}

}
