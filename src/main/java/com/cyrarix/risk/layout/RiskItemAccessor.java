package com.cyrarix.risk.layout;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.NamedComparator;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.xml.TagUtil;
import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperAccessor;
import com.cyrarix.layout.AbstractResourceProvider;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayValue;
import com.cyrarix.layout.Flavor;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.SimpleDisplayValue;
import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.AbstractTableFilterProvider;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.filter.StaticFilterWrapper;
import com.cyrarix.mig.html.DefaultResourceProvider;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredType;
import com.cyrarix.model.TLType;
import com.cyrarix.model.resources.TLTypeResourceProvider;
import com.cyrarix.model.util.TLModelUtil;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.version.RiskItemVersionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Accessor for {@link RiskItem}s.
 */
public class RiskItemAccessor extends ReadOnlyAccessor<Object> {

	/**
	 * Singleton {@link RiskItemAccessor} instance.
	 */
	public static final RiskItemAccessor RISK_ITEM_INSTANCE = new RiskItemAccessor();

	/**
	 * Property that contains the responsible person of a {@link RiskItem}.
	 */
	public static final String PROPERTY_OWNER = "riskItemOwner";

	/**
	 * Property that contains the name of the responsible person.
	 */
	public static final String PROPERTY_OWNER_NAME = "riskItemOwnerName";

	/**
	 * Property that contains the sorted types of all holders on which this
	 * {@link RiskItem} has an influence.
	 */
	public static final String PROPERTY_INFLUENCE = "influenceOn";

	/**
	 * Only valid RiskItems get the derived properties below. Every other property, and every
	 * object that is not a RiskItem, falls through to WrapperAccessor.
	 */
	@Override
	public Object getValue(Object anObject, String aProperty) {
		if (anObject instanceof RiskItem) {
			RiskItem theItem = (RiskItem) anObject;

			// A RiskItem that is no longer valid yields null for every property, before any
			// attribute is read.
			if (!theItem.tValid()) {
				return null;
			}

			if ("state".equals(aProperty)) {
				return theItem.getValue("state");
			}
			else if ("kindofrisk".equals(aProperty)) {
				Object theValue = theItem.getValue("kindofrisk");

				// "kindofrisk" may be stored as a collection. In that case the single contained
				// value is returned, so the cell shows one value rather than a collection.
				if (theValue instanceof Collection) {
					return CollectionUtil.getSingleValueFromCollection((Collection) theValue);
				}
				else {
					return theValue;
				}
			}
			else if (PROPERTY_OWNER.equals(aProperty)) {
				return theItem.getRiskItemVersionHolder().getResponsibleManager();
			}
			else if (PROPERTY_OWNER_NAME.equals(aProperty)) {
				// Like PROPERTY_OWNER, a version holder without responsible manager gives null.
				RiskItemVersionManager theManager = theItem.getRiskItemVersionHolder().getResponsibleManager();
				return theManager == null ? null : theManager.getName();
			}
			else if (PROPERTY_INFLUENCE.equals(aProperty)) {
				// The set drops duplicates when several holders share a type. Holders that are not
				// Wrappers add nothing, and no holders gives an empty list.
				Set<TLStructuredType> types = new HashSet<>();
				for (RiskItemHolder theHolder : theItem.getHolders()) {
					if (theHolder instanceof Wrapper) {
						types.add(((Wrapper) theHolder).tType());
					}
				}
				List<TLStructuredType> theResult = CollectionUtil.toList(types);
				// Sorting by name gives the cell a stable order, because the HashSet order is
				// undefined.
				Collections.sort(theResult, NamedComparator.INSTANCE);
				return theResult;
			} else if ("priority".equals(aProperty)) {
				// For an Issue, "priority" is not answered here. It falls through to
				// WrapperAccessor below.
				if (!(anObject instanceof Issue)) {
					// Items other than issues have no priority.
					return null;
				}
			}
		}

		return WrapperAccessor.INSTANCE.getValue(anObject, aProperty);
	}

	/**
	 * Resource provider for the types of the holders of a {@link RiskItem}.
	 */
	public static class MetaElementTypeResourceProvider extends AbstractResourceProvider {

		@Override
		public String getTooltip(Object anObject) {
			if (anObject == null) {
				return null;
			}
			
			// The label is XML-encoded so it can be embedded in the rendered tooltip markup.
			return TagUtil.encodeXML(TLTypeResourceProvider.getMetaElementLabel((TLStructuredType) anObject));
		}
		
		@Override
		public ThemeImage getImage(Object anObject, Flavor aFlavor) {
			if (anObject == null) {
				return null;
			}
			
			// The type image is looked up by the dotted qualified name of the type.
			String theTypeName = TLModelUtil.qualifiedNameDotted((TLType) anObject);
			return DefaultResourceProvider.getTypeImage(theTypeName, aFlavor);
		}

	}

	/**
	 * Will filter the influence types for the {@link RiskItem}.
	 */
	public static class RiskItemInfluenceFilterProvider extends AbstractTableFilterProvider {

		/**
		 * Always the same four filters, in this order. The global types are looked up by name on
		 * every call.
		 */
		@Override
		protected List<ConfiguredFilter> createFilterList(TableViewModel tableViewModel, String filterPosition) {
			List<ConfiguredFilter> theFilters = new ArrayList<>();
			theFilters.add(createFilter(getGlobalMetaElement("riskItem.goal")));
			theFilters.add(createFilter(getGlobalMetaElement("riskItem.risk")));
			theFilters.add(createFilter(getGlobalMetaElement("riskItem.issue")));
			theFilters.add(createFilter(getGlobalMetaElement("riskItem.activity")));

			return theFilters;
		}

		/**
		 * Creates the {@link ConfiguredFilter} for the given {@link TLClass}.
		 */
		protected ConfiguredFilter createFilter(TLClass anElement) {
			return new StaticFilterWrapper(createMetaElementFilter(anElement), createDisplayValue(anElement));
		}

		/**
		 * Fetches a {@link TLClass} of a given name.
		 */
		protected TLClass getGlobalMetaElement(String aName) {
			return MetaElementFactory.getInstance().lookupGlobalMetaElement(aName);
		}

		/**
		 * Creates the {@link Filter} for the given {@link TLClass}
		 */
		protected Filter<Object> createMetaElementFilter(TLClass anElement) {
			return new Filter<Object>() {

				@Override
				public boolean accept(Object anObject) {
					// Influence cells hold lists of types (see PROPERTY_INFLUENCE). A list matches
					// when it contains the type, and a single value matches by equality.
					if (anObject instanceof Collection) {
						return ((Collection) anObject).contains(anElement);
					}

					return anElement.equals(anObject);
				}
			};
		}

		/**
		 * Creates the {@link DisplayValue} to display the given {@link TLClass}
		 */
		protected DisplayValue createDisplayValue(TLClass anElement) {
			return new SimpleDisplayValue() {

				@Override
				public String get(DisplayContext aContext) {
					return MetaResourceProvider.INSTANCE.getLabel(anElement);
				}
			};
		}

	}

}
