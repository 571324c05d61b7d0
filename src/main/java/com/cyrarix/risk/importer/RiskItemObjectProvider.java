package com.cyrarix.risk.importer;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.importer.base.ObjectProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.util.RiskUtil;

import java.util.Collection;

/**
 * {@link ObjectProvider} for the {@link RiskItem}s of a model.
 */
public class RiskItemObjectProvider implements ObjectProvider {

	private Config config;

	public RiskItemObjectProvider(InstantiationContext aContext, Config aConfig) {
		config = aConfig;
	}

	public Collection<? extends Wrapper> getObjects(Wrapper aModel) {
		// With getUseStructureContext(), a non-root structured element is replaced by its
		// structure context, so items of the whole context are collected. A root element is used
		// as it is.
		if ((aModel instanceof StructuredElement) && config.getUseStructureContext()) {
			StructuredElement theElement = (StructuredElement) aModel;

			if (!theElement.isRoot()) {
				aModel = theElement.getStructureContext();
			}
		}
		
		Collection<RiskItem> theItems = RiskUtil.getRiskItemsRecursive(aModel, config.getRiskItems());
		// Exposes the risk items as Wrappers without copying them into a new list.
		return CollectionUtil.dynamicCastView(Wrapper.class, theItems);
	}

	public boolean supportsModel(Wrapper aModel) {
		// Only the model type is checked here; getObjects itself accepts any model.
		return aModel instanceof RiskItemHolder;
	}

	/**
	 * Config interface for {@link RiskItemObjectProvider}
	 */
	public interface Config extends PolymorphicConfiguration<RiskItemObjectProvider> {

		/**
		 * Type of the {@link RiskItem}s to give ("Risk", "Goal", "Issue", "Activity").
		 */
		@Mandatory
		String getRiskItems();

		/**
		 * Use {@link StructuredElement#getStructureContext()}?
		 * 
		 * <p>
		 * If only {@link RiskItem}s that are not in a sub-tree are needed set this to false.
		 * </p>
		 */
		@BooleanDefault(true)
		boolean getUseStructureContext();

	}
}
