/*
 * Supplies a table column filter whose popup dialog offers three fixed type filters, for risks,
 * issues and activities, each shown with a localized label. Each call to createTableFilter builds
 * fresh filter objects, a new dialog model and a new builder, so tables never share them.
 */
package com.cyrarix.risk.layout;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.gui.ThemeFactory;
import com.cyrarix.layout.DisplayUnit;
import com.cyrarix.layout.basic.ResourceText;
import com.cyrarix.layout.structure.DefaultLayoutData;
import com.cyrarix.layout.structure.DefaultPopupDialogModel;
import com.cyrarix.layout.structure.PopupDialogModel;
import com.cyrarix.layout.structure.Scrolling;
import com.cyrarix.layout.table.TableFilter;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.TableFilterProvider;
import com.cyrarix.layout.table.filter.ConfiguredFilter;
import com.cyrarix.layout.table.filter.FilterDialogBuilder;
import com.cyrarix.layout.table.filter.PopupFilterDialogBuilder;
import com.cyrarix.layout.table.filter.StaticFilterWrapper;

import java.util.LinkedList;

/**
 * {@link TableFilterProvider} offering static filters for risks, issues and activities.
 */
public class RPMTypeFilterProvider implements TableFilterProvider {

	private static final ResKey ACTIVITY_FILTER = I18NConstants.ACTIVITY_FILTER; 
	private static final ResKey ISSUE_FILTER = I18NConstants.ISSUE_FILTER;
	private static final ResKey RISK_FILTER = I18NConstants.RISK_FILTER;

	@Override
	public TableFilter createTableFilter(TableViewModel aTableViewModel, String filterPosition) {

		ConfiguredFilter riskFilter;
		ConfiguredFilter issueFilter;
		ConfiguredFilter activityFilter;
		// Each type filter is paired with its label through a StaticFilterWrapper; RiskFilter, for
		// example, accepts the string "Risk" or a RiskItem whose type is Risk.
		riskFilter = new StaticFilterWrapper(new RiskFilter(), new ResourceText(RISK_FILTER));
		issueFilter = new StaticFilterWrapper(new IssueFilter(), new ResourceText(ISSUE_FILTER));
		activityFilter = new StaticFilterWrapper(new ActivityFilter(), new ResourceText(ACTIVITY_FILTER));

		// The dialog width is read from the current theme's filter dialog width setting; the cast
		// fails at runtime if that theme value is not an Integer.
		PopupDialogModel dialogModel =
			new DefaultPopupDialogModel(
				new ResourceText(PopupFilterDialogBuilder.STANDARD_TITLE),
				new DefaultLayoutData((Integer) ThemeFactory.getTheme().getValue(
					FilterDialogBuilder.FILTER_DIALOG_WIDTH), DisplayUnit.PIXEL, 100, 0,
					DisplayUnit.PIXEL, 100, Scrolling.NO),
				1);

		FilterDialogBuilder builder = new PopupFilterDialogBuilder(dialogModel);
		// The filters go into the list in risk, issue, activity order and reach the TableFilter in
		// that order.
		LinkedList<ConfiguredFilter> staticFilters = new LinkedList<ConfiguredFilter>();
		staticFilters.add(riskFilter);
		staticFilters.add(issueFilter);
		staticFilters.add(activityFilter);
		return new TableFilter(builder, staticFilters, true);
	}

}
