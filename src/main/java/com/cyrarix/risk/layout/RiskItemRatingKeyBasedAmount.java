package com.cyrarix.risk.layout;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.knowledge.wrap.currency.AmountLabelProvider;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.basic.ResourceRenderer;
import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.form.model.FormGroup;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.layout.table.CellObject;
import com.cyrarix.layout.table.CellObjectResourceProvider;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.filter.AllOperatorsProvider;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.filter.FilterConfiguration;
import com.cyrarix.layout.table.filter.FilterViewControl;
import com.cyrarix.layout.table.filter.NumberTableFilterProvider;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link RiskItemRatingKeyBasedAmount} references an {@link Amount} calculated with the given
 * {@link RiskItemRatingKey}
 *
 */
public class RiskItemRatingKeyBasedAmount {

	/**
	 * Related {@link Amount}.
	 */
	public final Amount amount;
	
	/**
	 * {@link RiskItemRatingKey} used to calculate the related {@link Amount}
	 */
	public final RiskItemRatingKey key;
	
	/**
	 * Creates a new{@link RiskItemRatingKeyBasedAmount}
	 */
	public RiskItemRatingKeyBasedAmount(Amount anAmount, RiskItemRatingKey aKey) {
		amount = anAmount;
		key = aKey;
	}

	/**
	 * Custom {@link NumberTableFilterProvider} to display multi-amount columns.
	 */
	public static class MultiAmountFilterProvider extends NumberTableFilterProvider {

		public MultiAmountFilterProvider() {
			super(true, AllOperatorsProvider.INSTANCE);
		}

		@Override
		protected List<ConfiguredFilter> createFilterList(TableViewModel viewModel, String filterPosition) {
			// Each filter from the number provider is wrapped so it also works on
			// RiskItemRatingKeyBasedAmount values and on collections of them.
			List<ConfiguredFilter> filterList = super.createFilterList(viewModel, filterPosition);
			List<ConfiguredFilter> result = new ArrayList<>();

			for (ConfiguredFilter filter : filterList) {
				result.add(new MultiAmountFilter(filter));
			}

			return result;
		}
	}

	/**
	 * Custom {@link ConfiguredFilter} to display multi-amount columns.
	 */
	public static class MultiAmountFilter implements ConfiguredFilter {

		private final ConfiguredFilter filter;

		/**
		 * @param aFilter
		 *        The original filter
		 */
		public MultiAmountFilter(ConfiguredFilter aFilter) {
			this.filter = aFilter;
		}

		@Override
		public boolean accept(Object anObject) {
			// A collection passes if any of its amounts passes, and an empty collection never
			// passes. Its elements must be RiskItemRatingKeyBasedAmounts, or the loop throws
			// ClassCastException.
			if (anObject instanceof Collection) {
				for (RiskItemRatingKeyBasedAmount theAmount : (Collection<RiskItemRatingKeyBasedAmount>) anObject) {
					if (filter.accept(theAmount.amount)) {
						return true;
					}
				}

				return false;
			}
			
			if (anObject instanceof RiskItemRatingKeyBasedAmount) {
				return filter.accept(((RiskItemRatingKeyBasedAmount) anObject).amount);
			}

			// Values that are neither collections nor wrappers go to the wrapped filter unchanged.
			return filter.accept(anObject);
		}

		@Override
		public List<Class<?>> getSupportedObjectTypes() {
			// Types are added to the list the wrapped filter returns, so that list must be
			// mutable.
			List<Class<?>> theTypes = filter.getSupportedObjectTypes();
			theTypes.add(RiskItemRatingKeyBasedAmount.class);
			theTypes.add(Collection.class);

			return theTypes;
		}

		@Override
		public FilterConfiguration getFilterConfiguration() {
			return filter.getFilterConfiguration();
		}

		@Override
		public void setFilterConfiguration(FilterConfiguration aFilterConfig) {
			filter.setFilterConfiguration(aFilterConfig);
		}

		@Override
		public void clearFilterConfiguration() {
			filter.clearFilterConfiguration();
		}

		@Override
		public FilterViewControl<?> getDisplayControl(DisplayContext aContext, FormGroup aGroup, int filterControlId) {
			return filter.getDisplayControl(aContext, aGroup, filterControlId);
		}

		@Override
		public boolean isActive() {
			return filter.isActive();
		}

		@Override
		public boolean isVisible() {
			return filter.isVisible();
		}

		@Override
		public void startFilterRevalidation(boolean countableRevalidation) {
			filter.startFilterRevalidation(countableRevalidation);
		}

		@Override
		public void stopFilterRevalidation() {
			filter.stopFilterRevalidation();
		}

		@Override
		public void count(Object value) {
			// Counting unwraps values the same way accept does. A row with three amounts counts
			// three values.
			if (value instanceof Collection) {
				for (RiskItemRatingKeyBasedAmount theAmount : (Collection<RiskItemRatingKeyBasedAmount>) value) {
					filter.count(theAmount.amount);
				}
			} else if (value instanceof RiskItemRatingKeyBasedAmount) {
				filter.count(((RiskItemRatingKeyBasedAmount) value).amount);
			} else {
				filter.count(value);
			}
		}

	}

	/**
	 * Custom {@link ResourceRenderer} to display multi-amount columns.
	 *
	 */
	public static class MultiAmountResourceRenderer extends ResourceRenderer<MultiAmountResourceRenderer.Config> {

		/**
		 * Configuration interface definition for {@link MultiAmountResourceRenderer}
		 */
		public interface Config extends ResourceRenderer.Config<MultiAmountResourceRenderer> {

			/**
			 * The default provider suppresses tooltip and image for plain Amounts and labels them
			 * without unit.
			 */
			@Override
			@InstanceDefault(MultiAmountResourceProvider.class)
			ResourceProvider getResourceProvider();

		}

		/**
		 * Creates a {@link MultiAmountResourceRenderer}.
		 */
		public MultiAmountResourceRenderer(InstantiationContext context, Config config) {
			super(context, config);
		}

		@Override
		protected void writeCollection(DisplayContext aContext, TagWriter aOut, Collection aCollection, boolean aUseLink,
				boolean aUseToolTip, boolean aUseImage, boolean useContextMenu) throws IOException {
			// A collection is rendered as one MultiAmountCellObject, not element by element. Its
			// tooltip lists every amount.
			write(aContext, aOut, new MultiAmountCellObject(aCollection), aUseLink, aUseToolTip, aUseImage,
					useContextMenu);
		}
	}

	/**
	 * Custom {@link ResourceProvider} to display multi-amount columns.
	 *
	 */
	public static class MultiAmountResourceProvider extends CellObjectResourceProvider {
		/**
		 * Singleton {@link MultiAmountResourceProvider} instance
		 */
		public static final MultiAmountResourceProvider INSTANCE = new MultiAmountResourceProvider();

		private MultiAmountResourceProvider() {
			// Singleton constructor
		}

		@Override
		public String getTooltip(Object anObject) {
			// Plain Amounts get no tooltip. Other objects keep the CellObject behaviour.
			return anObject instanceof Amount ? null : super.getTooltip(anObject);
		}

		@Override
		public ThemeImage getImage(Object anObject, Flavor aFlavor) {
			return anObject instanceof Amount ? null : super.getImage(anObject, aFlavor);
		}

		@Override
		public String getLabel(Object anObject) {
			// Plain Amounts are labeled without their unit.
			return anObject instanceof Amount ? AmountLabelProvider.NoUnitAmountLabelProvider.INSTANCE.getLabel(anObject) : super.getLabel(anObject);
		}
	}

	/**
	 * Custom {@link CellObject} to display multi-amount columns.
	 *
	 */
	public static class MultiAmountCellObject extends CellObject {
		private final Collection<RiskItemRatingKeyBasedAmount> amounts;
		/**
		 * Creates a new {@link MultiAmountCellObject}
		 * 
		 * @param someAmounts
		 *        The {@link RiskItemRatingKeyBasedAmount}s associated with this {@link MultiAmountCellObject}
		 */
		public MultiAmountCellObject(Collection<RiskItemRatingKeyBasedAmount> someAmounts) {
			// The label is empty and the text is centered. The amounts appear only in the tooltip,
			// and the image appears only when amounts exist.
			super("", createTooltip(someAmounts), "text-align: center;", createImage(someAmounts));
			this.amounts = someAmounts;
		}

		@Override
		public int compareTo(Object anObject) {
			// Ordering uses only the first amount on each side; {10, 50} sorts before {20}, and an
			// empty collection before any amount. anObject must be a collection of
			// RiskItemRatingKeyBasedAmounts.
			RiskItemRatingKeyBasedAmount theAmount = (RiskItemRatingKeyBasedAmount) CollectionUtil.getFirst(anObject);
			RiskItemRatingKeyBasedAmount theOwnAmount = CollectionUtil.getFirst(amounts);
			if (theOwnAmount == null || theAmount == null) {
				return Boolean.compare(theOwnAmount != null, theAmount != null);
			}
			return theOwnAmount.amount.compareTo(theAmount.amount);
		}

		/**
		 * Creates the cell image for the given {@link RiskItemRatingKeyBasedAmount}s
		 * 
		 * @param someAmounts
		 *        The {@link RiskItemRatingKeyBasedAmount}s to create the image of
		 * @return The cell image.
		 */
		protected static ThemeImage createImage(Collection<RiskItemRatingKeyBasedAmount> someAmounts) {
			// An empty or null collection gets no image.
			return CollectionUtil.isEmptyOrNull(someAmounts) ? null : Icons.MULTI_KPIINFO;
		}

		/**
		 * Creates the cell tooltip for the given {@link RiskItemRatingKeyBasedAmount}s
		 * 
		 * @param someAmounts
		 *        The {@link RiskItemRatingKeyBasedAmount}s to create the tooltip of
		 * @return The cell tooltip.
		 */
		protected static String createTooltip(Collection<RiskItemRatingKeyBasedAmount> someAmounts) {
			if (CollectionUtil.isEmptyOrNull(someAmounts)) {
				return null;
			}

			// theResult stays null until the first entry, so "<br />" appears only between
			// entries: two amounts give "A: <b>1</b><br />B: <b>2</b>".
			StringBuffer theResult = null;
			for (RiskItemRatingKeyBasedAmount theAmount : someAmounts) {
				if (theResult == null) {
					theResult = new StringBuffer();
				} else {
					theResult.append("<br />");
				}

				theResult.append(MetaLabelProvider.INSTANCE.getLabel(theAmount.key)).append(": <b>").append(
						MetaLabelProvider.INSTANCE.getLabel(theAmount.amount)).append("</b>");
			}

			return theResult.toString();
		}

	}

}
