/*
 * Converts a stored risk rating into a recordable reference made of four model names (risk item,
 * KPI, assigned goal holder and revision) and converts such a reference back into the rating.
 * initName builds each part's name through ModelResolver. locateModel reverses this: it resolves
 * each part in the action context, puts them into a rating key and asks storage for the one
 * matching rating. Goal items are searched in the goal-item storage and all other risk items in
 * the risk-item storage.
 */
package com.cyrarix.risk.base.risks;

import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.layout.scripting.recorder.ref.AbstractModelNamingScheme;
import com.cyrarix.layout.scripting.recorder.ref.ModelName;
import com.cyrarix.layout.scripting.recorder.ref.ModelResolver;
import com.cyrarix.layout.scripting.runtime.ActionContext;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.goals.Goal;
import com.cyrarix.risk.base.indi.GoalItemStorage;
import com.cyrarix.risk.base.indi.RiskItemStorage;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.Collection;
import java.util.Collections;

/**
 * {@link AbstractModelNamingScheme} for {@link StorageRiskItemRating}.
 */
public class RiskItemRatingModelNaming
		extends AbstractModelNamingScheme<StorageRiskItemRating, RiskItemRatingModelNaming.RiskItemRatingName> {

	/**
	 * {@link ModelName} for risk ratings ({@link RiskItemRating}).
	 */
	public interface RiskItemRatingName extends ModelName {

		/** Property name of {@link #getKPI()}. */
		String KPI_PROPERTY_NAME = "kpi";

		/**
		 * The {@link RiskItem} of the referenced rating.
		 */
		ModelName getRiskItem();

		/** @see #getRiskItem() */
		void setRiskItem(ModelName riskItem);

		/**
		 * The {@link AbstractKPIndicator} of the referenced rating.
		 */
		@Name(KPI_PROPERTY_NAME)
		ModelName getKPI();

		/** @see #getKPI() */
		void setKPI(ModelName indicator);

		/**
		 * The {@link AssignedGoalHolder} of the referenced rating.
		 */
		ModelName getAssignedGoalHolder();

		/** @see #getAssignedGoalHolder() */
		void setAssignedGoalHolder(ModelName assignedGoalHolder);

		/**
		 * The {@link Revision} of the referenced rating.
		 */
		ModelName getRevision();

		/** @see #getRevision() */
		void setRevision(ModelName revision);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class<RiskItemRatingName> getNameClass() {
		return RiskItemRatingName.class;
	}

	@Override
	public Class<StorageRiskItemRating> getModelClass() {
		return StorageRiskItemRating.class;
	}

	@Override
	public StorageRiskItemRating<?, ?> locateModel(ActionContext context, RiskItemRatingName name) {
		// Each resolved part is cast to its expected type, so a name that points at a different
		// kind of model fails here with a ClassCastException.
		AbstractKPIndicator kpi = (AbstractKPIndicator) context.resolve(name.getKPI());
		AssignedGoalHolder assignedGoalHolder = (AssignedGoalHolder) context.resolve(name.getAssignedGoalHolder());
		RiskItem riskItem = (RiskItem) context.resolve(name.getRiskItem());
		Revision revision = (Revision) context.resolve(name.getRevision());

		// The lookup key is built from exactly the four parts that initName records.
		DefaultRiskItemRatingKey key = createKey(riskItem, kpi, assignedGoalHolder, revision);
		return retrieve(key, riskItem);
	}

	@SuppressWarnings("rawtypes")
	private StorageRiskItemRating<?, ?> retrieve(final RiskItemRatingKey key, RiskItem riskItem) {
		Collection<RiskItemRating> result;
		/* Look for management control probes in Goal-Items, if riskItem itself is a Goal-Item. In
		 * other cases look for risk ratings. */
		if (riskItem instanceof Goal) {
			// The storage is chosen by the type of the risk item: a Goal queries GoalItemStorage,
			// and anything else queries RiskItemStorage.
			result = GoalItemStorage.getInstance().getRiskItemRatings(key);
		} else {
			result = RiskItemStorage.getInstance().getRiskItemRatings(key);
		}
		// Both zero matches and several matches are errors; for example, two matches give "... but
		// found 2", followed by the key and the results.
		if (result.size() != 1) {
			throw new RuntimeException("Expected to find one " + RiskItemRating.class.getName()
				+ " but found "
				+ result.size() + ". Key: '"
				+ key + "'. Results: " + result);
		}
		// This is a raw cast, because storage hands back RiskItemRating; a result that is not a
		// StorageRiskItemRating throws a ClassCastException.
		return (StorageRiskItemRating) result.iterator().next();

	}

	private DefaultRiskItemRatingKey createKey(RiskItem riskItem, AbstractKPIndicator kpi, AssignedGoalHolder assignedGoalHolder,
			Revision revision) {

		// The item and the holder go into the key as one-element collections, because the key
		// takes collections of them.
		Collection<? extends AssignedGoalHolder> assignedGoalHolders = Collections.singletonList(assignedGoalHolder);
		Collection<? extends RiskItem> riskItems = Collections.singletonList(riskItem);
		return new DefaultRiskItemRatingKey(kpi, assignedGoalHolders, riskItems, revision);
	}

	@Override
	protected void initName(RiskItemRatingName name, StorageRiskItemRating model) {
		// These four setters must stay in step with the four resolve calls in locateModel: a part
		// recorded here but not resolved there, or the reverse, breaks the round trip.
		name.setRiskItem(ModelResolver.buildModelName(model.getRiskItem()));
		name.setKPI(ModelResolver.buildModelName(model.getKPI()));
		name.setAssignedGoalHolder(ModelResolver.buildModelName(model.getAssignedGoalHolder()));
		name.setRevision(ModelResolver.buildModelName(model.getRevision()));

	}

}
