package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.xml.DOMUtil;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.DisplayDimension;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.basic.CommandModel;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormFactory;
import com.cyrarix.layout.form.model.StringField;
import com.cyrarix.layout.form.model.TableField;
import com.cyrarix.layout.form.template.DefaultFormFieldControlProvider;
import com.cyrarix.layout.form.template.FormTemplate;
import com.cyrarix.layout.messagebox.AbstractFormDialog;
import com.cyrarix.layout.messagebox.MessageBox;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.util.Resources;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Error dialog to show errors in the values of a table.
 * 
 * 
 */
public class ErrorDialog extends AbstractFormDialog implements CurveGuiConstants {

	/**
	 * The template document to display the form.
	 */
    private static final Document TEMPLATE =
        DOMUtil.parseThreadSafe("<div xmlns='http://www.w3.org/1999/xhtml' xmlns:t='http://www.top-logic.com/ns/form/template/1.0' xmlns:p='http://www.top-logic.com/ns/form/pattern/1.0'><p:field name='info' /><p:field name='dataTable' /></div>");

	/**
	 * A list of {@link TransientCorridorElement}s that contain the values holding the wrong
	 * parameters. Never <code>null</code>.
	 */
    private List<? extends TransientCorridorElement> corridors;

    /**
     * The {@link ApproachingCurve.DATE_TYPE} of the table.
     */
    private final ApproachingCurve.DATE_TYPE dateType;

	/**
	 * Another info message, that will be shown at the end of the displayed text.
	 */
    private final String info;

    /**
     * The {@link FastList} for the synchros in the table.
     */
    private final FastList synchroList;

	/**
	 * Creates a {@link ErrorDialog}
	 * 
	 * @param someCorridors
	 *        Holds the values with wrong parameters.
	 * @param aDateType The {@link ApproachingCurve.DATE_TYPE} of the table.
	 * @param aPrefix
	 *        {@link ResPrefix} to get i18n strings.
	 * @param aMessage
	 *        Another message to explain the error.
	 * @param width
	 *        The {@link DisplayDimension width} of the dialog.
	 * @param height
	 *        The {@link DisplayDimension height} of the dialog.
     * @param aSynchroList
     *        The {@link FastList} for the synchros in the table.
	 */
    public ErrorDialog(List<? extends TransientCorridorElement> someCorridors, ApproachingCurve.DATE_TYPE aDateType, ResPrefix aPrefix,
            String aMessage, DisplayDimension width, DisplayDimension height, FastList aSynchroList) {
		// The dialog title comes from the key "title" under the given prefix.
		super(aPrefix.key("title"), width, height);
		corridors = someCorridors;
		dateType = aDateType;
		info = aMessage;
        synchroList = aSynchroList;
	}

	/**
	 * Only a close button for this dialog due to it should not be used to do something.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void fillButtons(List<CommandModel> buttons) {
		// The dialog only shows results, so the only action offered is closing it.
		addClose(buttons, MessageBox.ButtonType.CLOSE);
	}

	/**
	 * The table shows the problem with the wrong parameters. The other info
	 * message is shown below the table.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected void fillFormContext(FormContext aContext) {
        // The table is built by the same helper as the entry table, so the faulty rows appear with
        // the same columns for the same date type.
        TableField theTableField = CurveGuiHelper.INSTANCE.getTable(dateType, corridors, aContext, synchroList);
		StringField theStringField = FormFactory.newStringField("info");
		// info is a key suffix under PREFIX_RISK_CURVE_ERROR, for example "infoOverlapping" or
		// "infoBounds" as passed from Enter.
		theStringField.setValue(Resources.getInstance().getString(PREFIX_RISK_CURVE_ERROR.key(info)));

		aContext.addMember(theTableField);
		aContext.addMember(theStringField);

		// Set after the members are added, so the whole dialog, including the table, is
		// display-only.
		aContext.setImmutable(true);
	}

	/**
	 * The {@link FormTemplate} used for the formular to display.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected FormTemplate getTemplate() {
		// The template places the members named 'info' and 'dataTable'. The table built by
		// CurveGuiHelper must carry the name "dataTable" to appear.
		return new FormTemplate(I18NConstants.ERROR_TEMPLATE, DefaultFormFieldControlProvider.INSTANCE, true, TEMPLATE);
	}

	/**
	 * Creates an open dialog the info message.
	 * 
	 * @param checkResult
	 *        A list of {@link TransientCorridorElement}s that contain the error information. Can not
	 *        be <code>null</code>.
	 * @param dateType
	 *        The {@link ApproachingCurve.DATE_TYPE} of the table.
	 * @param infoMsg
	 *        The message to show. Can not be <code>null</code>.
	 * @param context
	 *        The {@link DisplayContext} for this dialog. Can not be <code>null</code> .
	 * @param width
	 *        The {@link DisplayDimension width} of the dialog.
	 * @param height
	 *        The {@link DisplayDimension height} of the dialog.
     * @param aSynchroList
     *        The {@link FastList} for the synchros in the table.
	 */
	public static void openDialog(List<? extends TransientCorridorElement> checkResult, ApproachingCurve.DATE_TYPE dateType, String infoMsg,
            DisplayContext context, DisplayDimension width, DisplayDimension height, FastList aSynchroList) {
        // The resource prefix is always PREFIX_RISK_CURVE from CurveGuiConstants.
        ErrorDialog dialog = new ErrorDialog(checkResult, dateType, PREFIX_RISK_CURVE, infoMsg, width, height, aSynchroList);
		dialog.open(context);
	}

}
