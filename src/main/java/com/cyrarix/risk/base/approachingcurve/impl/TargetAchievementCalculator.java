/*
 * Computes current and forecast semaphore ratings for an assigned goal from its approaching curve.
 * computeRatings caps the report date at the next sync point and resolves the goal's curve,
 * caching it per goal. It then picks the corridor responsible for the report date and for the sync
 * point and rates the two deviation values against them. The context fixed at construction is used
 * for every corridor lookup.
 */
package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveAware;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.kpi.AssignedGoalAccessor;
import com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor;
import com.cyrarix.risk.base.kpi.BeaconAssignedGoalValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TargetAchievementCalculator {

	/**
	 * Created on first use by resolveApproachingCurve. A null curve is stored but looked up again
	 * on the next call, because get returns null for it.
	 */
	private Map<ApproachingCurveAware, ApproachingCurve> approachingCurves;

	private final ApproachingCurveContext context;

	public TargetAchievementCalculator(Revision aRevision, ApproachingCurveContext anElement) {
		// The context is the wrapper that WrapperHistoryUtils returns for the element at the given
		// revision.
		this.context = (ApproachingCurveContext) WrapperHistoryUtils.getWrapper(aRevision, (Wrapper) anElement);
	}

	public TargetAchievementCalculator(AssignedGoalValueAccessor anAccessor) {
		// The goal's holder becomes the context, so it must be an ApproachingCurveContext or the
		// cast throws.
		this(((ApproachingCurveContext) anAccessor.getAssignedGoal().getHolder()));
	}

	public TargetAchievementCalculator(ApproachingCurveContext aHolder) {
		this.context = aHolder;
	}


	public TargetAchievementRating computeRatings(AssignedGoalValueAccessor anAccessor, Date aNextSyncPoint, boolean ignoreOverride) {
		// Uses the current time as the report date.
		return computeRatings(anAccessor, new Date(), aNextSyncPoint, ignoreOverride);
	}

	/**
	 * @param ignoreOverride
	 *        Whether the ratings are computed even if a manual beacon value is set.
	 */
	public TargetAchievementRating computeRatings(AssignedGoalValueAccessor anAccessor, Date aReportDate, Date aNextSyncPoint, boolean ignoreOverride) {
		ApproachingCurve.SEMAPHORE currentRating = null;
		ApproachingCurve.SEMAPHORE forecastRating = null;
		// If the report date is after the sync point, the current rating is taken at the sync
		// point. A null sync point leaves the report date unchanged.
		if (aNextSyncPoint != null && aReportDate.after(aNextSyncPoint)) {
			aReportDate = aNextSyncPoint;
		}

		ApproachingCurveAware theCurveAware = anAccessor.getAssignedGoal();
		if(hasApproachingCurve(theCurveAware)) {
			ApproachingCurve theCurve = resolveApproachingCurve(theCurveAware);
			if (theCurve != null) {
				// Current rating
				{
					// A manually set current beacon suppresses the computed current rating unless
					// ignoreOverride is true.
					if (ignoreOverride || ((BeaconAssignedGoalValue)
								anAccessor.getAssignedGoalValue(AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_BEACON_MANUAL)).
								getValue() == null) {
						Object theCurrDeviation = anAccessor.getAssignedGoalValue(AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_DEVIATION).getValue();
						// A null or non-Double deviation leaves the current rating null.
						if (theCurrDeviation instanceof Double) {
							// No rating results if no corridor matches or if any corridor fails
							// verifyReferencedDates.
							ApproachingCurveCorridor theCorridor = theCurve.findResponsibleCorridor(context, aReportDate);
							if (theCorridor != null) {
								currentRating = theCorridor.decideSemaphore(((Double) theCurrDeviation).doubleValue());
							}
						}
					}
				}
				// Forecast rating
				{
					if (ignoreOverride || ((BeaconAssignedGoalValue) anAccessor.getAssignedGoalValue(AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_BEACON_MANUAL)).
								getValue() == null) {
						Double theForeDeviationValue = (Double) AssignedGoalAccessor.INSTANCE.getValue(anAccessor, AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_DEVIATION);
						// Without a next sync point no forecast rating is computed.
						if (theForeDeviationValue != null && aNextSyncPoint != null) {
							// The forecast is rated at the next sync point rather than at the
							// report date.
							ApproachingCurveCorridor theCorridor = theCurve.findResponsibleCorridor(context, aNextSyncPoint);
							if (theCorridor != null) {
								forecastRating = theCorridor.decideSemaphore(theForeDeviationValue.doubleValue());
							}
						}
					}
				}
			}
		}

		// Either rating may be null here, and subclasses may replace the rating class.
		return createTargetAchievementRating(currentRating, forecastRating);
	}

	/**
	 * Creates the effective {@link TargetAchievementRating} for the given {@link ApproachingCurve.SEMAPHORE}s. Subclasses may override to configure a custom rating class.
	 */
	protected TargetAchievementRating createTargetAchievementRating(ApproachingCurve.SEMAPHORE currentRating, ApproachingCurve.SEMAPHORE forecastRating) {
		return new TargetAchievementRating(currentRating, forecastRating);
	}

	private ApproachingCurve resolveApproachingCurve(ApproachingCurveAware anAware) {
		if (approachingCurves == null) {
			approachingCurves = new HashMap<>();
		}
		ApproachingCurve theCurve = approachingCurves.get(anAware);

		if (theCurve == null) {
			theCurve = anAware.getApproachingCurve();
			approachingCurves.put(anAware, theCurve);
		}
		return theCurve;
	}

	/** Returns true if the given approaching curve aware element is not null and has an approaching curve.
	 */
	public static boolean hasApproachingCurve(ApproachingCurveAware anAware) {
		// This calls getApproachingCurve directly, without the cache.
		return anAware != null
				&& anAware.getApproachingCurve() != null;
	}
}
