package com.cyrarix.risk.base.version;

import com.cyrarix.basic.TLID;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.filter.RiskItemOrigIDFilter;
import com.cyrarix.risk.base.goals.Goal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Helpers for versions.
 */
public class VersionUtil {

	/**
	 * The date of the given version.
	 */
	public static Date getDateFor(VersionDescriptor aVersion) {
		return new Date(aVersion.getTimeStamp());
	}

	/**
	 * The date of the first version of the given selection; <code>null</code> for an empty one.
	 */
	public static Date getDateFor(Collection<?> aSelection) {
		if (aSelection == null || aSelection.isEmpty()) {
			return null;
		}
		return getDateFor((VersionDescriptor) aSelection.iterator().next());
	}

	/**
	 * A new list of the versions that hold a copy of the given goal, in the order of its
	 * manager's versions.
	 */
	public static List<VersionDescriptor> getVersionsFor(Goal aGoal) {
		RiskItemVersionManager theManager = aGoal.getRiskItemVersionHolder().getResponsibleManager();
		RiskItemOrigIDFilter theFilter = new RiskItemOrigIDFilter((TLID) aGoal.getValue("originalID"));
		List<VersionDescriptor> theResult = new ArrayList<>();
		for (VersionDescriptor theVersion : theManager.getRiskItemVersionDescriptors()) {
			for (RiskItem theItem : theManager.getRiskItemVersionHolder(theVersion).getAllRiskItems("Goal")) {
				if (theFilter.accept(theItem)) {
					theResult.add(theVersion);
					break;
				}
			}
		}
		return theResult;
	}
}
