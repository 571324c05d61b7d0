package com.cyrarix.risk.layout;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.knowledge.gui.layout.list.FastListElementLabelProvider;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;

import java.io.IOException;
import java.util.Collection;

/** Renders the label of a {@link FastListElement} for a cell.
 * 
 */
public class RiskCategoryRenderer implements Renderer<Object> {
	
    /** Singleton instance of this class. */
    public static final RiskCategoryRenderer INSTANCE = new RiskCategoryRenderer();

    private RiskCategoryRenderer() {
    	// Singleton constructor
    }
    
	/*
	 * A collection is reduced to its single element before its label is written.
	 */
    @Override
	public void write(DisplayContext aContext, TagWriter anOut, Object aValue) throws IOException {
        // A null value writes no output.
        if (aValue == null) {
            return;
        }

        // After a collection is reduced to its single element, the value must be a
        // FastListElement, or the cast below throws ClassCastException.
        if(aValue instanceof Collection<?>) {
        		 aValue = CollectionUtil.getSingleValueFrom(aValue);
        } 

        FastListElement element = (FastListElement) aValue;

        String theLabel = FastListElementLabelProvider.INSTANCE.getLabel(element);
        anOut.writeText(theLabel);
    }
}
