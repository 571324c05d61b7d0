package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.FilterUtil;
import com.cyrarix.basic.col.filter.FilterFactory;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.gui.layout.list.FastListElementLabelProvider;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.ValueListener;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.filter.RiskItemCategoryFilter;
import com.cyrarix.risk.base.filter.RiskItemFilterUtil;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.util.ListUtil;
import com.cyrarix.util.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Filter form that counts risk items of one selected type per version and status, and fires the
 * result as a StatisticsVO.
 */
public class StatisticsOverviewFilterComponent extends VersionFilterComponent {

	public static final String CATEGORY_FIELD = "catFilter";
	public static final String RISK_ITEM_TYPE = "type";
	public static final String RISK_ITEM_STATUS = "status";
	public static final String VERSION_START = "startVersion";
	public static final String VERSION_END = "endVersion";

	/**
	 * Create a {@link StatisticsOverviewFilterComponent}.
	 */
	public StatisticsOverviewFilterComponent(InstantiationContext context, VersionFilterComponent.Config atts)
			throws ConfigurationException {
		super(context, atts);
	}

	@Override
	public FormContext createFormContext() {
		FormContext theContext = super.createFormContext();
		// The category field is created hidden and only shown by TypeValueListener while the type
		// "Risk" is selected.
		RiskItemFilterUtil.addField(theContext, CATEGORY_FIELD, "kindofrisk", "risk.kindofrisk");
		FormField theCategoryField = theContext.getField(CATEGORY_FIELD);
		theCategoryField.setVisible(false);
		List theRiskItemTypes = this.getRiskItemTypes();
		// getRiskItemTypes always returns four entries, so index 0 exists and "Goal" becomes the
		// initial type.
		String theSelected = (String) theRiskItemTypes.get(0);
		SelectField theTypeField = FormFactory.newSelectField(RISK_ITEM_TYPE, theRiskItemTypes);
		theTypeField.setOptionLabelProvider(new TypeLabelProvider(getResPrefix()));
		StatisticsOverviewFilterComponent.setAsSelection(theTypeField, theSelected);
		theContext.addMember(theTypeField);
		theTypeField.addValueListener(new TypeValueListener(this, theCategoryField));
		// Status options follow the preselected type, e.g. "Goal" loads the list named
		// "risk.itemstates.goal".
		List theStatusList = this.getRiskItemStatusList(theSelected);
		SelectField theStatusField = FormFactory.newSelectField(RISK_ITEM_STATUS, theStatusList, true, false);
		theStatusField.setOptionLabelProvider(FastListElementLabelProvider.INSTANCE);
		// If no status list exists for the type, the options are empty and no status is
		// preselected.
		if (theStatusList.size() > 0) {
			StatisticsOverviewFilterComponent.setAsSelection(theStatusField, theStatusList.get(0));
		}
		theContext.addMember(theStatusField);
		return theContext;
	}

	@Override
	protected void afterModelSet(final Object oldModel, final Object newModel) {
		super.afterModelSet(oldModel, newModel);
		FormContext theFormContext = getFormContext();
		SelectField theTypeField = (SelectField) theFormContext.getField(RISK_ITEM_TYPE);
		// After a model change the status options are rebuilt for the current type. The previous
		// status selection is read first and restored after setOptions, so it survives the reload.
		List theSelectionList = theTypeField.getSelection();
		if (theSelectionList.size() > 0) {
			SelectField theStatusField = (SelectField) theFormContext.getField(RISK_ITEM_STATUS);
			List theSelection = theStatusField.getSelection();
			theStatusField.setOptions(this.getRiskItemStatusList((String) theSelectionList.get(0)));
			theStatusField.setAsSelection(theSelection);
		}
		// Nothing is fired while hidden; becomingVisible fires once the component shows.
		if (this.isVisible()) {
			this.handleEvent();
		}
	}

	/**
	 * fire the new model
	 */
	@Override
	protected void handleEvent() {
		// Without a selected type, no selection is fired.
		if (this.getSelectedType() != null) {
			fireSelection(this.filter());
		}
	}

	/**
	 * @see com.cyrarix.risk.layout.report.filter.VersionFilterComponent#becomingVisible()
	 */
	@Override
	protected void becomingVisible() {
		super.becomingVisible();
		this.handleEvent();
	}

	/**
	 * filters the {@link RiskItem}s.
	 * 
	 * @return the {@link StatisticsVO} for the charts..
	 */
	@SuppressWarnings("unchecked")
	protected StatisticsVO filter() {

		StructuredElement theElement = this.getStructuredElement();
		// Without a model, callers receive null instead of a StatisticsVO.
		if (theElement == null) {
			return null;
		}

		String theType = this.getSelectedType();

		Filter theStatusFilter = this.getStatusFilter();
		Filter theVersionFilter = this.getVersionFilter();
		RiskItemVersionManager theManager = (RiskItemVersionManager) theElement;

		List theVersions = theManager.getRiskItemVersionDescriptors();

		// check if we should get the current version of a structure.
		this.handleCurrentVersion(theVersions);

		Iterator theVersionIter = theVersions.iterator();
		// The TreeMap sorts by VersionDescriptor, so the descriptors must be mutually comparable.
		SortedMap theVersionMap = new TreeMap();
		while (theVersionIter.hasNext()) {
			VersionDescriptor theVersion = (VersionDescriptor) theVersionIter.next();
			if (theVersionFilter.accept(theVersion) == false) {
				continue;
			}
			RiskItemVersionHolder theHolder = theManager.getRiskItemVersionHolder(theVersion);
			Collection theRiskItems = theHolder.getAllRiskItems(theType);
			// The category filter applies only to the type "Risk", compared ignoring case. It
			// passes everything when no category is selected.
			if (theType.equalsIgnoreCase("Risk")) {
				// if a risk category has been selected filter
				theRiskItems = FilterUtil.filterList(this.getRiskCategoryFilter(), theRiskItems);
			}
			// The status filter starts from a false filter. With no status selected, no item
			// passes and each version gets an empty status map.
			Collection theFilteredItems = FilterUtil.filterList(theStatusFilter, theRiskItems);
			HashMap theStatusMap = new HashMap();
			Iterator theItemsIter = theFilteredItems.iterator();
			while (theItemsIter.hasNext()) {
				RiskItem theItem = (RiskItem) theItemsIter.next();
				Object theValue = theItem.getValue("state");
				// Items without a state value are not counted.
				if (theValue == null) {
					continue;
				}
				// Items whose getKey result is equal share one list in the status map.
				String theKey = this.getKey(theValue);
				List theList = (List) theStatusMap.get(theKey);
				if (theList == null) {
					theList = new ArrayList();
					theList.add(theItem);
					theStatusMap.put(theKey, theList);
				} else {
					theList.add(theItem);
				}
			}
			// Every version accepted by the version filter gets an entry, even if its status map
			// is empty.
			theVersionMap.put(theVersion, theStatusMap);
		}
		// The FastList may be null for an unknown type; StatisticsVO then reports no list
		// elements.
		FastList theOrderedList = FastList.getFastList(getStatusListName(theType));
		String theI18NType = this.getResString(theType);
		return new StatisticsVO(theVersionMap, theOrderedList, theI18NType);
	}

	/**
	 * Get a unique name.
	 * 
	 * @param theValue
	 *        the object.
	 * @return a string value as id for given objects.
	 */
	private String getKey(Object theValue) {
		// A value that is neither a collection nor a FastListElement, or an empty collection,
		// yields the key "".
		String theKey = "";
		if (theValue instanceof Collection) {
			Iterator theIt = ((Collection) theValue).iterator();
			if (theIt.hasNext()) {
				// Only the first element of a collection decides the key.
				theKey = ((FastListElement) theIt.next()).getName();
			}
		}
		else if (theValue instanceof FastListElement) {
			theKey = ((FastListElement) theValue).getName();
		}
		return theKey;
	}

	/**
	 * get the selected risk category filter - if any.
	 * 
	 * @return a filter.
	 */
	private Filter getRiskCategoryFilter() {
		// The true filter leaves the item list unchanged when no category is chosen.
		Filter theFilter = FilterFactory.trueFilter();
		FormContext theFormContext = this.getFormContext();
		SelectField theCategoryField = (SelectField) theFormContext.getField(CATEGORY_FIELD);
		Object theSelected = theCategoryField.getSingleSelection();
		if (theSelected != null) {
			theFilter = new RiskItemCategoryFilter("kindofrisk", (FastListElement) theSelected);
		}
		return theFilter;
	}

	/**
	 * get a filter for the selected {@link RiskItem} status.
	 * 
	 * @return the related filter.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Filter getStatusFilter() {
		// The false filter is the neutral start of the or chain. Selections that are not
		// FastListElements add nothing.
		Filter resultFilter = FilterFactory.falseFilter();
		Iterator iter = this.getSelectedStatus().iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			if (object instanceof FastListElement) {
				RiskItemCategoryFilter theFilter = new RiskItemCategoryFilter("state",
						(FastListElement) object);
				resultFilter = FilterFactory.or(resultFilter, theFilter);
			}
		}
		return resultFilter;
	}

	/**
	 * Get the selected {@link RiskItem} status.
	 * 
	 * @return a {@link List} with {@link FastListElement}.
	 */
	private List getSelectedStatus() {
		FormContext theFormContext = this.getFormContext();
		SelectField theStatusField = (SelectField) theFormContext.getField(RISK_ITEM_STATUS);
		return theStatusField.getSelection();
	}

	/**
	 * Get the selected {@link RiskItem} type.
	 * 
	 * @return a String representing the {@link RiskItem} type.
	 */
	private String getSelectedType() {
		FormContext theFormContext = this.getFormContext();
		SelectField theTypeField = (SelectField) theFormContext.getField(RISK_ITEM_TYPE);

		return (String) theTypeField.getSingleSelection();
	}

	/**
	 * Get a list of possible stati for the {@link RiskItem} selected represented by the argument.
	 * 
	 * @param aSelected
	 *        the selected item.
	 * @return a list of {@link FastListElement}s or an empty list.
	 */
	private List getRiskItemStatusList(String aSelected) {
		// A null or empty type returns an empty list without a FastList lookup.
		if (StringServices.isEmpty(aSelected)) {
			return Collections.EMPTY_LIST;
		}
		FastList theList = FastList.getFastList(this.getStatusListName(aSelected));
		if (theList != null) {
			return theList.elements();
		}
		else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Get the name for the related status list name for the {@link RiskItem} selection.
	 * 
	 * @param aSelected
	 *        the selection of an {@link RiskItem} type.
	 * @return the related {@link FastList} name.
	 */
	private String getStatusListName(String aSelected) {
		// For example "Risk" gives "risk.itemstates.risk", and null gives "".
		return aSelected != null ? "risk.itemstates." + aSelected.toLowerCase() : "";
	}

	/**
	 * set the as selection with the given object.
	 * 
	 * @param aField
	 *        the related field.
	 * @param anObject
	 *        the object to set.
	 */
	public static void setAsSelection(SelectField aField, Object anObject) {
		// setAsSelection on the field takes a list, so the single object is wrapped in a
		// one-element list.
		ArrayList theList = new ArrayList(1);
		theList.add(anObject);
		aField.setAsSelection(theList);
	}

	/**
	 * get the possible risk item types.
	 * 
	 * @return a list of risk item types.
	 */
	private List getRiskItemTypes() {
		// The order matters: the entry at index 0 is the initial selection in createFormContext.
		ArrayList theList = new ArrayList(4);
		theList.add(0, "Goal");
		theList.add(1, "Risk");
		theList.add(2, "Issue");
		theList.add(3, "Activity");
		return theList;
	}

	/**
	 * @see com.cyrarix.risk.layout.report.filter.VersionFilterComponent#supportsInternalModel(java.lang.Object)
	 */
	@Override
	protected boolean supportsInternalModel(Object anObject) {
		return (anObject instanceof StructuredElement);
	}

	/**
	 * Get the {@link StructuredElement} related to this component instance.
	 * 
	 * @return the {@link StructuredElement}.
	 */
	public StructuredElement getStructuredElement() {
		return (StructuredElement) getModel();
	}

	/**
	 * @see com.cyrarix.risk.layout.report.filter.VersionFilterComponent#getVersionList()
	 */
	@Override
	protected List getVersionList() {
		StructuredElement theElement = this.getStructuredElement();
		if (theElement == null) {
			return Collections.EMPTY_LIST;
		}
		RiskItemVersionHolder theHolder = (RiskItemVersionHolder) theElement;
		List theVersions = theHolder.getResponsibleManager().getRiskItemVersionDescriptors();
		// check if we should get the current version of a structure.
		this.handleCurrentVersion(theVersions);
		return theVersions;
	}

	/**
	 * LabelProvider.
	 */
	private static class TypeLabelProvider implements LabelProvider {
		private ResPrefix resPrefix;

		/**
		 * constructor.
		 */
		public TypeLabelProvider(ResPrefix aResPrefix) {
			this.resPrefix = aResPrefix;
		}

		/**
		 * @see com.cyrarix.layout.LabelProvider#getLabel(java.lang.Object)
		 */
		@Override
		public String getLabel(Object anObject) {
			// The label is the resource for the type string under the component's prefix, e.g.
			// key("Risk").
			return Resources.getInstance().getString(this.resPrefix.key(anObject.toString()));
		}
	}

	/**
	 * value listener for the risk item type field.
	 * 
	 */
	private static class TypeValueListener implements ValueListener {
		private StatisticsOverviewFilterComponent component;

		private FormField category;

		/**
		 * Constructor.
		 */
		public TypeValueListener(StatisticsOverviewFilterComponent aComponent, FormField aCategoryField) {
			this.component = aComponent;
			this.category = aCategoryField;
		}

		/**
		 * @see com.cyrarix.layout.form.ValueListener#valueChanged(com.cyrarix.layout.form.FormField,
		 *      java.lang.Object, java.lang.Object)
		 */
		@Override
		public void valueChanged(FormField aField, Object aOldValue, Object aNewValue) {
			// An empty selection leaves the type as "", which gives empty status options and hides
			// the category field.
			String theSelectedType = "";
			if (aNewValue instanceof List) {
				List theList = (List) aNewValue;
				if (theList.size() > 0) {
					theSelectedType = (String) theList.get(0);
				}
			}
			SelectField theStatusField = (SelectField) component.getFormContext()
					.getField(StatisticsOverviewFilterComponent.RISK_ITEM_STATUS);
			List theStates = component.getRiskItemStatusList(theSelectedType);
			theStatusField.setOptions(theStates);

			// The category field is only visible for the type "Risk", compared ignoring case.
			if (theSelectedType.equalsIgnoreCase("Risk")) {
				category.setVisible(true);
			}
			else {
				category.setVisible(false);
			}
		}
	}

	/**
	 * ValueObject for the StatisticsOverview component.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static class StatisticsVO {
		private Map versions;

		private FastList list;

		private String type;

		/**
		 * Constructor.
		 */
		public StatisticsVO(Map aVersions, FastList aList, String aType) {
			this.versions = aVersions;
			this.list = aList;
			// A null type is stored as "", so getType never returns null unless setType passes
			// null.
			if (aType != null) {
				this.type = aType;
			}
			else {
				this.type = "";
			}
		}

		/**
		 * get a reverse sorted list of versions.
		 * 
		 */
		public List getReverseVersionList() {
			// Returns the version keys in reverse of the map's key order. For the TreeMap built in
			// filter(), that is descending descriptor order.
			if (this.versions == null) {
				return Collections.EMPTY_LIST;
			}
			return ListUtil.getReverseList(this.versions.keySet());
		}

		/**
		 * get the available list elements for the field.
		 */
		public List getListElements() {
			List theList = null;
			if (this.list != null) {
				theList = this.list.elements();
			}
			else {
				return Collections.EMPTY_LIST;
			}
			return theList;
		}

		/**
		 * Get the list.
		 * 
		 * @return Returns the list.
		 */
		public FastList getList() {
			return this.list;
		}

		/**
		 * Set the list.
		 * 
		 * @param aList
		 *        The list to set.
		 */
		public void setList(FastList aList) {
			this.list = aList;
		}

		/**
		 * Get the versions.
		 * 
		 * @return Returns the versions.
		 */
		public Map getVersions() {
			return this.versions;
		}

		/**
		 * Set the versions.
		 * 
		 * @param aVersions
		 *        The versions to set.
		 */
		public void setVersions(Map aVersions) {
			this.versions = aVersions;
		}

		/**
		 * Get the type.
		 * 
		 * @return Returns the type.
		 */
		public String getType() {
			return this.type;
		}

		/**
		 * Set the type.
		 * 
		 * @param aType
		 *        The type to set.
		 */
		public void setType(String aType) {
			this.type = aType;
		}
	}
}
