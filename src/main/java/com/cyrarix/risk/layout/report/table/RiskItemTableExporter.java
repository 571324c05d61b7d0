package com.cyrarix.risk.layout.report.table;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.knowledge.wrap.WrapperComparator;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.activities.ActivityHolder;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.tool.export.AbstractOfficeExportHandler;
import com.cyrarix.tool.export.ExportAware;
import com.cyrarix.util.Resources;
import com.cyrarix.util.TLContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for Office export of riskitems. Can be used for a variety of models.
 */
public class RiskItemTableExporter implements ExportAware {

	/**
	 * @see com.cyrarix.tool.export.ExportAware#getExportValues(com.cyrarix.layout.progress.DefaultProgressInfo, java.util.Map)
	 */
	public AbstractOfficeExportHandler.OfficeExportValueHolder getExportValues(DefaultProgressInfo progressInfo, Map someArguments) {
		List theObjects = (List) someArguments.get("_exportModel");
		ResPrefix thePrefix = (ResPrefix) someArguments.get("_exportResPrefix");
		String theTemplate = (String) someArguments.get("_exportTemplate");
		String theDownload = (String) someArguments.get("_exportDownload");
		
		return new AbstractOfficeExportHandler.OfficeExportValueHolder(theTemplate, theDownload, this.getExportValues(thePrefix, theObjects, someArguments), false);
	}
	
	/** 
	 * Creates array of values for export. 
	 * 
	 * @param aPrefix
	 * 			The resprefix to use.
	 * @param someObjects
	 * 			The business objects to extract values from.
	 * @param someArguments
	 * 			Parameters from the export context.
	 * 
	 * @return	The array of predefines cell values.
	 */
	public ExcelValue[] getExportValues(ResPrefix aPrefix, List someObjects, Map someArguments) {
		List theResult = new ArrayList();
		
		// Risk rows start at row 7, below the person and date cells written to A4 and E4.
		int theRow = 7;
		int theCol = 0;

        Resources theRes = Resources.getInstance();

        MetaLabelProvider theProvider = MetaLabelProvider.INSTANCE;
		
		// Header cells use fixed A1-style addresses, while data rows use row and column indices.
		theResult.add(new ExcelValue("A4",theRes.getMessage(aPrefix.key("export.person"), new Object[] {theProvider.getLabel(TLContext.getContext().getCurrentPersonWrapper())})));
		theResult.add(new ExcelValue("E4", theRes.getMessage(aPrefix.key("export.date"), new Object[] {theProvider.getLabel(new Date())})));
		
		if (someObjects != null) {
    		// Each risk takes one row per activity and at least one row. With three activities
    		// starting at row r, it fills rows r to r+2 and the next risk starts at r+3.
    		for (int i = 0; i < someObjects.size(); i++) {
    			theCol = 0;
    			
                // Every element must be a Risk that is also an ActivityHolder, or the casts throw
                // ClassCastException.
                Risk theRisk = (Risk) someObjects.get(i);

    			// The returned column is where the activity block begins. Here fillColumns writes
    			// nine columns, so activities start at column 9.
    			int firstActivityCol = fillColumns(theResult, theRow, theCol, i, theProvider, theRisk, someArguments);

                // Kept because the activity loop advances theRow, but the responsible belongs in
                // the risk's first row.
                int responsibleRow = theRow;

                // Add activities next to the risks main information, one row per activity.
                List activities = new ArrayList(((ActivityHolder) theRisk).getActivities());
                if (activities != null) {
                    // Sorting by name works on a new list, so the risk's own activity collection
                    // is not reordered.
                    Collections.sort(activities, new WrapperComparator("name"));
                    Iterator iterator = activities.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = (Activity) iterator.next();

                        // Reset column to the first activity column
                        theCol = firstActivityCol; 
                        theResult.add(new ExcelValue(theRow, theCol++, activity.getName() + ":\n\n" + activity.getDescription()));
                        theResult.add(new ExcelValue(theRow, theCol++, theProvider.getLabel(activity.getPlannedDate())));
                        theResult.add(new ExcelValue(theRow, theCol++, theProvider.getLabel(activity.getValue("state"))));
                        
                        // Add row for next activity
                        if (iterator.hasNext()) {
                            theRow++;
                        }
                    }
                }

                // Responsible goes into the first row of the risk, behind the activity columns.
                theResult.add(new ExcelValue(responsibleRow, firstActivityCol + 3, theProvider.getLabel(theRisk.getValue("responsible"))));

    			theRow++;
    		}
		}

		// Leaves a three-row gap before the two footer lines. With no risks, the footers land on
		// rows 10 and 11.
		theRow += 3;
		theResult.add(new ExcelValue(theRow++, 1, theRes.getString(aPrefix.key("export.footer.1"))));
		theResult.add(new ExcelValue(theRow++, 1, theRes.getString(aPrefix.key("export.footer.2"))));

		return (ExcelValue[]) theResult.toArray(new ExcelValue[theResult.size()]);
	}

    /**
     * Appends values to the result.
     * 
     * @param aResult
     * 			The list to add values to (must not be <code>null</code>).
     * @param aRow
     * 			The current row to add to (must be >= 0).
     * @param aCol
     * 			The current column to add to (must be >= 0).
     * @param aNumber
     * 			The current number in order of all risk items (must be >= 0).
     * @param aProvider
     * 			The label provider (must not be <code>null</code>).
     * @param aRisk
     * 			The risk item (must not nbe <code>null</code>).
     * @param someArguments
     * 			The additional arguments needed in this method.
     * 
     * @return the next free column.
     */
    protected int fillColumns(List aResult, int aRow, int aCol, int aNumber, MetaLabelProvider aProvider, Risk aRisk,
            Map someArguments) {
        // Column 0 holds the 1-based position of the risk in the exported list.
        aResult.add(new ExcelValue(aRow, aCol++, Integer.valueOf(aNumber + 1)));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getRiskItemVersionHolder()
                .getResponsibleManager())));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getValue("itemclass"))));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk)));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getValue("description"))));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getValue("probability"))));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getValue("impact"))));
        // The nine values go to consecutive columns, so the result is aCol + 9.
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(Double.valueOf(aRisk.getRiskIndex()))));
        aResult.add(new ExcelValue(aRow, aCol++, aProvider.getLabel(aRisk.getValue("riskClass"))));

        // Subclasses that add columns must return the advanced column so the activity block
        // follows them.
        return aCol;
    }

}
