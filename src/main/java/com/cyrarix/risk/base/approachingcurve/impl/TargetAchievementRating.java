package com.cyrarix.risk.base.approachingcurve.impl;

import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;

/**
 * Data class providing a rating for the current and forecast target achievement progress of a
 * goal.
 *
 */
public class TargetAchievementRating {

	/**
	 * Null means no rating was computed.
	 */
	private FastListElement currentRating;
	private FastListElement forecastRating;

	public TargetAchievementRating (ApproachingCurve.SEMAPHORE aCurrentRating, ApproachingCurve.SEMAPHORE aForecastRating) {
		this.currentRating = toBeacon(aCurrentRating);
		this.forecastRating = toBeacon(aForecastRating);
	}

	/**
	 * @return {@link FastListElement} for the present.
	 */
	public FastListElement getCurrentRating() {
		return currentRating;
	}

	/**
	 * @see TargetAchievementCalculator
	 */
	public boolean hasCurrentRating() {
		// False when the calculator produced no semaphore, for example because no corridor fits or
		// a manual beacon is set.
		return this.currentRating != null;
	}

	/**
	 * @return {@link FastListElement} for the forecast to the end of {@link ApproachingCurve}.
	 */
	public FastListElement getForecastRating() {
		return forecastRating;
	}

	/**
	 * @see TargetAchievementCalculator
	 */
	public boolean hasForecastRating() {
		return this.forecastRating != null;
	}

	/**
	 * Converts the given {@link ApproachingCurve.SEMAPHORE} to a {@link FastListElement}.
	 *
	 * @param semaphore
	 *        The value.
	 * @return the matching beacon {@link FastListElement} or null if the given value is unset.
	 */
	protected FastListElement toBeacon(ApproachingCurve.SEMAPHORE semaphore) {
		// Maps the semaphore onto the three-state beacon list element by name. A null semaphore
		// gives a null rating.
		if(semaphore != null) {
			switch (semaphore) {
				case GREEN:
					return FastListElement.getElementByName("tl.beacon.three.green"); // $NON-NLS-1$
				case YELLOW:
					return FastListElement.getElementByName("tl.beacon.three.yellow"); // $NON-NLS-1$
				case RED:
					return FastListElement.getElementByName("tl.beacon.three.red"); // $NON-NLS-1$
				default:
					return null;
			}
		} else {
			return null;
		}
	}
	
}
