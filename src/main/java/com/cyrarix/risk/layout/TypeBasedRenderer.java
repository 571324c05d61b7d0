package com.cyrarix.risk.layout;

import com.cyrarix.basic.xml.TagWriter;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.basic.ThemeImage;

import java.io.IOException;

/**
 * Renders the icon for a risk item type name.
 */
public class TypeBasedRenderer implements Renderer<String> {
    private static final String RPM_ACTIVITY = "Activity";

    private static final String RPM_ISSUE = "Issue";

    private static final String RPM_RISK = "Risk";

    /** {@link ThemeImage} for a linked activity. */
    public static final ThemeImage IMAGE_ACTIVITY_LINK = Icons.ACTIVITY;

    /** {@link ThemeImage} for a linked issue. */
    public static final ThemeImage IMAGE_ISSUE_LINK = Icons.ISSUE;

    /** {@link ThemeImage} for a linked risk. */
    public static final ThemeImage IMAGE_RISK_LINK = Icons.RISK;

    /**
     * @see com.cyrarix.layout.Renderer#write(com.cyrarix.layout.DisplayContext,
     *      com.cyrarix.basic.xml.TagWriter, java.lang.Object)
     */
    @Override
    public void write(DisplayContext context, TagWriter out, String value) throws IOException {
        ThemeImage theImage;
        // Type names are matched exactly and case-sensitively.
        if (RPM_ACTIVITY.equals(value)) {
            theImage = IMAGE_ACTIVITY_LINK;
        }
        else if (RPM_ISSUE.equals(value)) {
            theImage = IMAGE_ISSUE_LINK;
        }
        else if (RPM_RISK.equals(value)) {
            theImage = IMAGE_RISK_LINK;
        }
        else {
            // A null or unknown type writes nothing at all.
            return;
        }

        theImage.write(context, out);
    }

}
