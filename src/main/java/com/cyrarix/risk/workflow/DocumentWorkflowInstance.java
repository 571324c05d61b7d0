package com.cyrarix.risk.workflow;

import com.cyrarix.basic.Logger;
import com.cyrarix.dob.ex.NoSuchAttributeException;
import com.cyrarix.element.comment.wrap.Comment;
import com.cyrarix.element.meta.AttributeOperations;
import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.meta.kbbased.WrapperMetaAttributeUtil;
import com.cyrarix.extensions.ewe.EWEDriver;
import com.cyrarix.extensions.ewe.model.WorkflowProcess;
import com.cyrarix.extensions.ewe.wrap.TopicProvider;
import com.cyrarix.extensions.ewe.wrap.WorkflowInstance;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.wrap.Document;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.util.error.TopLogicException;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class represents a process, that uses a single Document 
 * and captures the comments given on it.
 * 
 * 
 */
public class DocumentWorkflowInstance extends WorkflowInstance implements TopicProvider {

	
	/**
	 * Name of attribute referencing a document to review
	 */
	public static final String DOCUMENT_ATTRIBUTE_NAME = "document";
	
	
	/**
	 * Name of attribute to capture any comments given on document
	 */
	public static final String COMMENTS_ATTRIBUTE_NAME = "comments";
	
	
	public DocumentWorkflowInstance(KnowledgeObject ko) {
		super(ko);
	}

	
	/**
	 * Access the document behind this {@link DocumentWorkflowInstance}
	 */
	public Document getDocument() throws NoSuchAttributeException {
		// Throws NoSuchAttributeException when the type has no "document" attribute.
		return (Document) getValue(DOCUMENT_ATTRIBUTE_NAME);
	}

	/**
	 * the topic for this workflow is document
	 */
	@Override
    public Wrapper getTopic() {
		// Logs and returns null instead of throwing when the document attribute is missing.
		try {
			return getDocument();
		} catch (NoSuchAttributeException e) {
			Logger.error("unable to access document.", e, this);
			return null;
		}
		
	}
	
	/**
	 * Find the running {@link DocumentWorkflowInstance} for the given {@link Document}
	 * 
	 * @return null: no such process
	 */
	public static DocumentWorkflowInstance getProcessForDocument(Document aDocument) {
		MetaElementFactory theFactory = MetaElementFactory.getInstance();
		TLClass theME;
		try {
			// An unknown type "DocumentWorkflowInstance" means no process can exist, so null is
			// returned.
			theME = theFactory.getGlobalMetaElement("DocumentWorkflowInstance");
		} catch (IllegalArgumentException ex) {
			return null; // type not known
		}
		try {
			TLStructuredTypePart metaAttribute = MetaElementUtil.getLocalMetaAttribute(theME, "document");
			// All objects whose "document" attribute holds the given document; may include other
			// types, which are skipped below.
			Collection theWFIs = WrapperMetaAttributeUtil.getWrappersWithValue(metaAttribute, aDocument);
			if (theWFIs == null || theWFIs.isEmpty()) {
				return null;
			}

			Iterator theIt = theWFIs.iterator();
			while (theIt.hasNext()) {
				Object theSource = theIt.next();
				if (!(theSource instanceof DocumentWorkflowInstance)) {
					continue;
				}
				DocumentWorkflowInstance theWFI = (DocumentWorkflowInstance) theSource;
				WorkflowProcess theProcess = EWEDriver.getProcessContext().getWorkflowProcess(KBUtils.getWrappedObjectName(theWFI));
				// State 0 means running. The first running instance found is returned; finished
				// ones are skipped.
				boolean isRunning = theProcess.getState() == 0;
				if (isRunning) {
					return theWFI;
				}
			}
		} catch (NoSuchAttributeException e) {
			// A missing "document" attribute on the type is wrapped as TopLogicException.
			throw new TopLogicException(DocumentWorkflowInstance.class, "noSuchAttribute", e);
		}

		return null;
	}

	/**
	 * Each call appends a new Comment to "comments"; equal texts are not merged.
	 */
	public void addComment(String aComment) {
		Comment theComment = Comment.createComment(aComment);

		AttributeOperations.addValue(this, COMMENTS_ATTRIBUTE_NAME, theComment);
	}
}
