/*
 * Builds list models of risk items for a RiskItemTableComponent. getModel asks a RiskItemHolder
 * for all its items of the component's configured item type. supportsListElement accepts a risk
 * item only when its version holder is a RiskItemHolder and its type equals that same configured
 * type. getItemType casts the component, so every method calling it needs a
 * RiskItemTableComponent.
 */
package com.cyrarix.risk.layout;

import com.cyrarix.mig.html.ListModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.util.RiskUtil;

import java.util.Collections;

/**
 * {@link ListModelBuilder} for {@link RiskItem}s.
 * 
 */
public class RiskItemListModelBuilder implements ListModelBuilder {

	/**
	 * Singleton {@link RiskItemListModelBuilder} instance.
	 */
	public static final RiskItemListModelBuilder INSTANCE = new RiskItemListModelBuilder();

	/**
	 * Creates a {@link RiskItemListModelBuilder}.
	 */
	protected RiskItemListModelBuilder() {
		// singleton
	}

	@Override
	public Object retrieveModelFromListElement(LayoutComponent aComponent, Object anObject) {
		return ((RiskItem)anObject).getRiskItemVersionHolder();
	}

	@Override
	public boolean supportsListElement(LayoutComponent aComponent, Object anObject) {
		boolean theResult = anObject instanceof RiskItem;

		// The && stops before the cast in retrieveModelFromListElement when the object is no
		// RiskItem.
		theResult = theResult && supportsModel(retrieveModelFromListElement(aComponent, anObject),
					aComponent);
		
		if (theResult) {
			String theType = RiskUtil.getRiskItemType((RiskItem) anObject);
			
			theResult = getItemType(aComponent).equals(theType);
		}
		
		return theResult;
	}

	@Override
	public Object getModel(Object aBusinessModel, LayoutComponent aComponent) {
		RiskItemHolder theHolder = (RiskItemHolder) aBusinessModel;
		// A null business model gives an empty set rather than a failure.
		return theHolder != null ? theHolder.getAllRiskItems(getItemType(aComponent)) : Collections.EMPTY_SET;
	}

	@Override
	public boolean supportsModel(Object aModel, LayoutComponent aComponent) {
		return aModel instanceof RiskItemHolder;
	}

	/**
	 * Returns the type of risk items the given component displays.
	 */
	protected String getItemType(LayoutComponent aComponent) {
		return ((RiskItemTableComponent) aComponent).getItemType();
	}
}
