/*
 * Wraps another accessor and, when that accessor yields a collection, renders it as one
 * comma-separated string of entry labels from MetaResourceProvider instead of returning the
 * collection. Null entries are skipped, repeated labels can be dropped, and the result is
 * shortened with StringServices.minimizeString when it exceeds the length limit. Values that are
 * not collections pass through unchanged, and writes go straight to the inner accessor.
 */
package com.cyrarix.risk.util.misc;

import com.cyrarix.basic.StringServices;
import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.provider.MetaResourceProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollectionToStringAccessor implements Accessor<Object> {

    private Accessor<Object> _innerAccessor;

    /**
     * A value of zero or less turns shortening off.
     */
    private int _maxLabelLength;

    /**
     * When false, which the two-argument constructor uses, each label appears at most once in the
     * result.
     */
    private boolean _doubleEntriesAllowed;

    public CollectionToStringAccessor(Accessor<Object> anInnerAccessor, int maxLabelLength) {

        this(anInnerAccessor, maxLabelLength, false);
    }

    public CollectionToStringAccessor(Accessor<Object> anInnerAccessor, int maxLabelLength, boolean doubleEntriesAllowed) {

        _innerAccessor = anInnerAccessor;
        _maxLabelLength = maxLabelLength;
        _doubleEntriesAllowed = doubleEntriesAllowed;
    }

    @Override
    public Object getValue(Object anObject, String aProperty) {
        Object theObject = _innerAccessor.getValue(anObject, aProperty);

        if (theObject instanceof Collection) {
            Collection theCollection = (Collection) theObject;

            String theReturnValue = "";
            // Keyed by label text, so duplicates are judged by label rather than by entry: two
            // distinct entries both labelled "A" yield just "A".
            Map theCache = new HashMap();

            Iterator theIt = theCollection.iterator();
            while (theIt.hasNext()) {
                Object theEntry = theIt.next();
                
                // Skipping nulls means an empty or all-null collection yields "" rather than null.
                if (theEntry == null) {
                    continue;
                }
                
                String theLabel = MetaResourceProvider.INSTANCE.getLabel(theEntry);

				if (_doubleEntriesAllowed) {
					if (theReturnValue.length() > 0)
						theReturnValue += ", ";

					theReturnValue += theLabel;
				}
				else {
					if (!theCache.containsKey(theLabel)) {
						if (theReturnValue.length() > 0)
							theReturnValue += ", ";
	
						theReturnValue += theLabel;
	
						theCache.put(theLabel, theLabel);
					}
				}
            }

            //trim the string if it's too long
            if (_maxLabelLength > 0 && theReturnValue.length() > _maxLabelLength) {
                // For example, with a limit of 10, "Alpha, Beta, Gamma" has 18 characters and is
                // passed to minimizeString.
                theReturnValue = StringServices.minimizeString(theReturnValue, _maxLabelLength);
            }
            
            return theReturnValue;
        }
        else {
            // Any non-collection result, including null, is returned as the inner accessor
            // produced it.
            return theObject;
        }
    }

    @Override
    public void setValue(Object anObject, String aProperty, Object aValue) {
        _innerAccessor.setValue(anObject, aProperty, aValue);
    }
}
