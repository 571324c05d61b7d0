package com.cyrarix.risk.util;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.knowledge.gui.layout.list.FastListElementLabelProvider;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.reporting.report.view.name.Namable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Filter to filter wrappers with the given fastlist element in a multiref attribute.
 */
public class WrapperFastListFilter implements Filter<Wrapper>, Namable {

	/** The mc element name to check with. */
	private String fastListElementName;

	/** The name of the multiref to check. */
	private String attributeName;

	/** Name */
	private String label;

	/**
	 * Create a new {@link WrapperFastListFilter}.
	 *
	 * @param fastListElement The mc element to check for. Must not be <code>null</code>.
	 * @param attributeName The name of the multiref to check for. Must not be <code>null</code>.
	 * @param label The name of this filter. May be <code>null</code>. 
	 */
	public WrapperFastListFilter (FastListElement fastListElement, String attributeName, String label) {
		// Only the name is kept, so matching compares element names, not identity. A null element
		// fails here.
		this.fastListElementName = fastListElement.getName();
		this.attributeName = attributeName;
		// Without a given label, the element's display label is used.
		this.label = label != null ? label : FastListElementLabelProvider.INSTANCE.getLabel(fastListElement);
	}
	
	@Override
	public boolean accept (Wrapper anObject) {
		// null is never accepted.
		if (anObject == null) {
			return false;
		}
		
		// The attribute value must be a collection of FastListElements; other element types fail
		// with a ClassCastException.
		List theElements = CollectionUtil.toList (((Collection) anObject.getValue(getAttributeName())));
		String theElementName = getFastListElementName();
		
		for (Iterator theIt = theElements.iterator(); theIt.hasNext(); ) {
			FastListElement theElement = (FastListElement) theIt.next();
			
			// Accepts on the first element with the same name.
			if (theElementName.equals(theElement.getName())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Return the the mc element name to check with.
	 *
	 * @return <code>non null</code> name of {@link FastListElement}
	 */
	public String getFastListElementName() {
		return this.fastListElementName;
	}

	/**
	 * Return the the name of the multiref to check.
	 *
	 * @return <code>non null</code> name of wrapper attribute
	 */
	public String getAttributeName() {
		return this.attributeName;
	}
	
	/**
	 * @see com.cyrarix.reporting.report.view.name.Namable#getName()
	 */
	public String getName() {
		return this.label;
	}

}
