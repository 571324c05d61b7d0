package com.cyrarix.risk.base.filter;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.risk.base.RiskItem;

/**
 * This filter accepts (true) if the value of a {@link RiskItem}'s "originalID" attribute
 *  equals the given ID. 
 * 
 */
public class RiskItemOrigIDFilter implements Filter {

	// Attributes
	private TLID id;
	
	// Constructor
	public RiskItemOrigIDFilter (TLID aId) {
		this.id = aId;
	}
	
	// Implementation of Filter
	/**
	 * @see com.cyrarix.basic.col.Filter#accept(java.lang.Object)
	 */
	public boolean accept(Object anObject) {
		RiskItem theRiskItem = (RiskItem) anObject;
		TLID theRiskItemId = (TLID) theRiskItem.getValue("originalID");
		// An item without an "originalID" value is rejected. Throws ClassCastException if the
		// argument is not a RiskItem.
		if (theRiskItemId != null && theRiskItemId.equals(id)){
			return true;
		}else{
			return false;
		}
	}

}
