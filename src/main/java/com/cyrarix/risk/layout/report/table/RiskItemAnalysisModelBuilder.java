package com.cyrarix.risk.layout.report.table;

import com.cyrarix.mig.html.ModelBuilder;
import com.cyrarix.mig.html.layout.LayoutComponent;

import java.util.Collection;
import java.util.Collections;

/** 
 * Model builder for the analysis component, accepting collections as model.
 */
public class RiskItemAnalysisModelBuilder implements ModelBuilder {

    /** We need only one instance of this class since it has no state. */
    public static final RiskItemAnalysisModelBuilder INSTANCE = new RiskItemAnalysisModelBuilder();
    
    private RiskItemAnalysisModelBuilder() {
        // singleton instance
    }
    
    /**
     * Any business model that is not a collection, including null, yields an empty list, so the
     * component always gets a collection.
     */
    public Object getModel(Object businessModel, LayoutComponent aComponent) {
        if (businessModel instanceof Collection) {
            return businessModel;
        }
        else {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Must agree with getModel, which passes collections through unchanged and replaces everything
     * else.
     */
    public boolean supportsModel(Object aModel, LayoutComponent aComponent) {
        return (aModel instanceof Collection);
    }

}
