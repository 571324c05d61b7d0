package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.UnreachableAssertion;
import com.cyrarix.dob.ex.NoSuchAttributeException;
import com.cyrarix.element.ElementException;
import com.cyrarix.element.meta.MetaElementFactory;
import com.cyrarix.element.meta.MetaElementUtil;
import com.cyrarix.element.meta.kbbased.WrapperMetaAttributeUtil;
import com.cyrarix.element.model.DynamicModelService;
import com.cyrarix.element.structured.util.StructuredElementUtil;
import com.cyrarix.element.structured.wrap.StructuredElementWrapperFactory;
import com.cyrarix.knowledge.search.ExpressionFactory;
import com.cyrarix.knowledge.search.RevisionQuery;
import com.cyrarix.knowledge.search.RevisionQueryArguments;
import com.cyrarix.knowledge.search.SetExpression;
import com.cyrarix.knowledge.service.Branch;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.knowledge.wrap.list.FastList;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLObject;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.risk.base.approachingcurve.impl.ApproachingCurveRootImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper factory for structure approachingCurveStructure
 * 
 */
public class ApproachingCurveStructureFactory extends StructuredElementWrapperFactory {

    /**
     * Structure name under which DynamicModelService registers this factory. getInstance looks the
     * factory up by this name, so it must match the model configuration.
     */
    public static final String APPROACHING_CURVE_STRUCTURE_STRUCTURE =
        "ApproachingCurveStructure";

    private static final String CONFIG_FILE_NAME = "approachingCurveFactoryConfig.xml";

    public static final String APPROACHING_CURVE_ROOT_NODE =
        "ApproachingCurveRoot";

    public static final String KO_NAME_APPROACHING_CURVE_ROOT =
        "StructuredElement";

    public static final String APPROACHING_CURVE_NODE =
        "ApproachingCurve";

    /**
     * Several nodes share one knowledge-object type: global, local and KKT curves are all stored
     * as "ApproachingCurve". A query over that type therefore returns all three kinds.
     */
    public static final String KO_NAME_APPROACHING_CURVE =
        "ApproachingCurve";

    public static final String APPROACHING_CURVE_LOCAL_NODE =
        "ApproachingCurveLocal";

    public static final String KO_NAME_APPROACHING_CURVE_LOCAL =
        "ApproachingCurve";

    public static final String APPROACHING_CURVE_KKT_NODE =
        "ApproachingCurveKKT";

    public static final String KO_NAME_APPROACHING_CURVE_KKT =
        "ApproachingCurve";

    public static final String APPROACHING_CURVE_CORRIDOR_MVS_NODE =
        "ApproachingCurveCorridorMvS";

    /**
     * Both corridor kinds, MvS and DateRef, are stored in the same "ApproachingCurveCorridor"
     * type.
     */
    public static final String KO_NAME_APPROACHING_CURVE_CORRIDOR_MVS =
        "ApproachingCurveCorridor";

    public static final String APPROACHING_CURVE_CORRIDOR_DATEREF_NODE =
        "ApproachingCurveCorridorDateRef";

    public static final String KO_NAME_APPROACHING_CURVE_CORRIDOR_DATEREF =
        "ApproachingCurveCorridor";

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveRootType</code>), i.e. the
     * root of this module.
     */
    public TLClass getApproachingCurveRootType() {
        // The type is looked up by name on every call; nothing is cached here.
        return  MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveRootType");
    }

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveType</code>), instance class for node
     * &quot;ApproachingCurve&quot;.
     */
    public TLClass getApproachingCurveType() {
        return MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveType");
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>dateType</code>, attribute "dateType" of node "ApproachingCurve".
     */
    public TLStructuredTypePart getDateTypeApproachingCurveAttr() {
        try {
            // The attribute belongs to the fixed model, so its absence is treated as unreachable.
            // The checked exception becomes an UnreachableAssertion instead of being passed on,
            // and every attribute getter below follows this pattern.
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveType(), "dateType");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'dateType' not found in type 'ApproachingCurve'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>description</code>, attribute "description" of node "ApproachingCurve".
     */
    public TLStructuredTypePart getDescriptionApproachingCurveAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveType(), "description");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'description' not found in type 'ApproachingCurve'",
            ex);
        }
    }

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveLocalType</code>), instance class for node
     * &quot;ApproachingCurveLocal&quot;.
     */
    public TLClass getApproachingCurveLocalType() {
        return MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveLocalType");
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>context</code>, attribute "context" of node "ApproachingCurveLocal".
     */
    public TLStructuredTypePart getContextApproachingCurveLocalAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveLocalType(), "context");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'context' not found in type 'ApproachingCurveLocal'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>indicator</code>, attribute "indicator" of node "ApproachingCurveLocal".
     */
    public TLStructuredTypePart getIndicatorApproachingCurveLocalAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveLocalType(), "indicator");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'indicator' not found in type 'ApproachingCurveLocal'",
            ex);
        }
    }

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveCorridorType</code>), instance class for node
     * &quot;ApproachingCurveCorridor&quot;.
     */
    public TLClass getApproachingCurveCorridorType() {
        return MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveCorridorType");
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>boundType</code>, attribute "boundType" of node "ApproachingCurveCorridor".
     */
    public TLStructuredTypePart getBoundTypeApproachingCurveCorridorAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorType(), "boundType");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'boundType' not found in type 'ApproachingCurveCorridor'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>lowerBoundYellow</code>, attribute "lowerBoundYellow" of node "ApproachingCurveCorridor".
     */
    public TLStructuredTypePart getLowerBoundYellowApproachingCurveCorridorAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorType(), "lowerBoundYellow");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'lowerBoundYellow' not found in type 'ApproachingCurveCorridor'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>lowerBoundYellowIncl</code>, attribute "lowerBoundYellowIncl" of node "ApproachingCurveCorridor".
     */
    public TLStructuredTypePart getLowerBoundYellowInclApproachingCurveCorridorAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorType(), "lowerBoundYellowIncl");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'lowerBoundYellowIncl' not found in type 'ApproachingCurveCorridor'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>upperBoundYellow</code>, attribute "upperBoundYellow" of node "ApproachingCurveCorridor".
     */
    public TLStructuredTypePart getUpperBoundYellowApproachingCurveCorridorAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorType(), "upperBoundYellow");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'upperBoundYellow' not found in type 'ApproachingCurveCorridor'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>upperBoundYellowIncl</code>, attribute "upperBoundYellowIncl" of node "ApproachingCurveCorridor".
     */
    public TLStructuredTypePart getUpperBoundYellowInclApproachingCurveCorridorAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorType(), "upperBoundYellowIncl");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'upperBoundYellowIncl' not found in type 'ApproachingCurveCorridor'",
            ex);
        }
    }

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveCorridorMvSType</code>), instance class for node
     * &quot;ApproachingCurveCorridorMvS&quot;.
     */
    public TLClass getApproachingCurveCorridorMvSType() {
        return MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveCorridorMvSType");
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>start</code>, attribute "start" of node "ApproachingCurveCorridorMvS".
     */
    public TLStructuredTypePart getStartApproachingCurveCorridorMvSAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorMvSType(), "start");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'start' not found in type 'ApproachingCurveCorridorMvS'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>end</code>, attribute "end" of node "ApproachingCurveCorridorMvS".
     */
    public TLStructuredTypePart getEndApproachingCurveCorridorMvSAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorMvSType(), "end");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'end' not found in type 'ApproachingCurveCorridorMvS'",
            ex);
        }
    }

    /**
     * Getter for {@link MetaElementFactory}.{@link MetaElementFactory#getGlobalMetaElement(java.lang.String)
     * getGlobalMetaElement}(<code>ApproachingCurveCorridorDateRefType</code>),
     * instance class for node &quot;ApproachingCurveCorridorDateRef&quot;.
     */
    public TLClass getApproachingCurveCorridorDateRefType() {
        return MetaElementFactory.getInstance().getGlobalMetaElement("ApproachingCurveCorridorDateRefType");
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>start</code>, attribute "start" of node "ApproachingCurveCorridorDateRef".
     */
    public TLStructuredTypePart getStartApproachingCurveCorridorDateRefAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorDateRefType(), "start");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'start' not found in type 'ApproachingCurveCorridorDateRef'",
            ex);
        }
    }

    /**
     * Getter for the {@link TLStructuredTypePart} <code>end</code>, attribute "end" of node "ApproachingCurveCorridorDateRef".
     */
    public TLStructuredTypePart getEndApproachingCurveCorridorDateRefAttr() {
        try {
            return MetaElementUtil.getLocalMetaAttribute(getApproachingCurveCorridorDateRefType(), "end");
        } catch (NoSuchAttributeException ex) {
            throw new UnreachableAssertion(
            "Fixed attribute 'end' not found in type 'ApproachingCurveCorridorDateRef'",
            ex);
        }
    }

    /**
     * @see #getRoot(Branch)
     */
    public ApproachingCurveRootImpl getRootApproachingCurveStructure(Branch requestedBranch) {
        // The cast requires the structure root to be an ApproachingCurveRootImpl; any other root
        // type fails with ClassCastException.
        return (ApproachingCurveRootImpl) getRoot(requestedBranch);
    }

    /**
     * @see #getRoot()
     */
    public ApproachingCurveRootImpl getRootApproachingCurveStructure() {
        return (ApproachingCurveRootImpl) getRoot();
    }

    /**
     * Creates a {@link ApproachingCurve} as child of the {@link ApproachingCurveRootImpl}.
     *
     * @param aName
     *        The name of the element within its parent structure. Must match regular expression:
     *        [_a-zA-Z0-9][-_a-zA-Z0-9]* Note that the name is unique for each parent (folder).
     * @param aDateType
     *        The date type of this approachingCurve
     * @param synchroList
     *        the synchro List for this curve, can be null
     */
    public ApproachingCurve createApproachingCurve(
                            String aName, 
                            ApproachingCurve.DATE_TYPE aDateType,
                            FastList synchroList) {
        
        // New global curves always hang directly under the structure root.
        ApproachingCurveRootImpl root = getRootApproachingCurveStructure();
        // The child type is resolved from the knowledge-object name. Its value "ApproachingCurve"
        // equals APPROACHING_CURVE_NODE.
        String childTypeName = ApproachingCurveStructureFactory.KO_NAME_APPROACHING_CURVE;
        TLClass childType = StructuredElementUtil.resolveChildType(root, childTypeName);
        ApproachingCurve theCurve = (ApproachingCurve) root.createChild(aName, childType);
        
        // createChild may return null, in which case no attribute is written and null goes back to
        // the caller. aDateType is only dereferenced inside this branch and must not be null
        // there.
        if (theCurve != null) {
            // Stored as the numeric id and read back through DATE_TYPE.fromLong.
            theCurve.setValue("dateType", 
                              aDateType.toLong());
            // Only the list's name is persisted, not the list object; without a list, null is
            // stored.
            String synchroListName = (synchroList == null) ? null : synchroList.getName();
            theCurve.setValue("synchroListName", synchroListName);
        }
        return theCurve;
    }

    /**
     * creates a new local curve child instance
     * 
     * @param aName
     *        The name of the element within its parent structure. Must match regular expression:
     *        [_a-zA-Z0-9][-_a-zA-Z0-9]* Note that the name is unique for each parent (folder).
     * @param aDateType
     *        The date type of this approachingCurve
     * @param anElement
     *        the ApproachingCurveContext this Curve works fine for
     * @param aKPI
     *        the kpi, this curve is created for
     * @return a new local curve
     */
    public ApproachingCurveLocal createApproachingCurveLocal(
        String aName, ApproachingCurve.DATE_TYPE aDateType,
        ApproachingCurveContext anElement, ApproachingCurveProvider aKPI,
        FastList classificationList) {

        ApproachingCurveRootImpl root = getRootApproachingCurveStructure();
        // Unlike createApproachingCurve, the child type is resolved from the node name, here
        // "ApproachingCurveLocal".
        String childTypeName = ApproachingCurveStructureFactory.APPROACHING_CURVE_LOCAL_NODE;
        TLClass childType = StructuredElementUtil.resolveChildType(root,childTypeName);
        ApproachingCurveLocal theCurve = (ApproachingCurveLocal) root.createChild(aName, childType);

        // Same rule as for global curves: a null child gets no attributes and is returned as null.
        if (theCurve != null) {
            theCurve.setValue("dateType",
                              aDateType.toLong());
            theCurve.setValue("context", anElement);
            // findAllLocalApproachingCurves queries this "indicator" reference, so a curve created
            // here is found by that search for the same aKPI.
            theCurve.setValue("indicator", aKPI);
            // The classification list is stored by name under "synchroListName", the same
            // attribute a global curve uses for its synchro list.
            String synchroListName = (classificationList == null) ? null : classificationList.getName();
            theCurve.setValue("synchroListName", synchroListName);
        }

        return theCurve;
    }

    /**
     * delivers the factory associated with the <code>ApproachingCurveStructure</code> configuration file
     */
    public static ApproachingCurveStructureFactory getInstance() throws ElementException {
        // Throws ElementException if the lookup fails. A factory of another class registered under
        // this name fails the cast.
        return (ApproachingCurveStructureFactory) DynamicModelService.getFactoryFor(APPROACHING_CURVE_STRUCTURE_STRUCTURE);
    }
    
    /**
     * delivers the synchro lists relevant for classifying the approaching curves
     * 
     * @return a list of synchro lists to filter the available synchro lists
     */
    public List<FastList> getClassificationLists() {
        // The result always has exactly one entry, looked up by the fixed name
        // "risk.approachingcurve.corridor.dateref", whatever the curve.
        return CollectionUtil.createList(FastList.getFastList("risk.approachingcurve.corridor.dateref"));
    }

    /**
     * looks for all curves of this context in the kb, belonging to all
     * approaching curve providers
     * 
     * @param aProvider
     *            the context to look for it also contains a reference to a
     *            global curve, which needs to be excluded
     * @return all found local curves
     */
    public List<ApproachingCurveLocal> findAllLocalApproachingCurves(ApproachingCurveProvider aProvider) {
        // aProvider must be a Wrapper, otherwise the cast throws ClassCastException. Its handle
        // identifies the KPI in the query, and its revision selects which history state is
        // searched.
        Wrapper theKPI = (Wrapper) aProvider;
        // Covers every object of the shared "ApproachingCurve" type, so global and KKT curves
        // match too. They are dropped later at the instanceof check.
        SetExpression allCurves = ExpressionFactory.allOf(KO_NAME_APPROACHING_CURVE);
        TLStructuredTypePart attribute = getInstance().getIndicatorApproachingCurveLocalAttr();
        // The query compares the handle of the attribute's definition, so hasWrapperAttValue rows
        // are matched by that definition rather than by the local attribute.
        TLStructuredTypePart definition = WrapperMetaAttributeUtil.getDefinition(attribute);
        SetExpression filter;
        try {
            // Selects curves whose own identity is the source of a hasWrapperAttValue association
            // with two properties: its metaAttribute is the indicator definition and its
            // destination is the KPI. In other words, these are the curves whose "indicator"
            // points to aProvider.
            filter = ExpressionFactory
                .filter(allCurves,
                    ExpressionFactory
                        .inSet(
                            ExpressionFactory.context(),
                            ExpressionFactory
                                .map(
                                    ExpressionFactory
                                        .filter(
                                            ExpressionFactory.anyOf("hasWrapperAttValue"),
                                            ExpressionFactory
                                                .and(ExpressionFactory
                                                    .eqBinary(ExpressionFactory.attribute(
                                                        "hasWrapperAttValue",
                                                        "metaAttribute"),
                                                        ExpressionFactory.literal(definition.tHandle())), ExpressionFactory
                                                    .eqBinary(ExpressionFactory.destination(),
                                                        ExpressionFactory.literal(theKPI.tHandle())))),
                                    ExpressionFactory.source())));
        }
        catch (ElementException ex) {
            // ElementException is checked; it is rethrown unchecked so the method declares no
            // checked exception.
            throw new RuntimeException(ex);
        }
        RevisionQuery<TLObject> query = ExpressionFactory.queryResolved(filter, TLObject.class);
        // look in the version you are in
        long revisionNo = WrapperHistoryUtils.getRevision(theKPI).getCommitNumber();
        List<TLObject> kbResult;
        // if you are not in the current version, so you want to see your history
        // revision, search in this version
        if (revisionNo != Revision.CURRENT.getCommitNumber()) {
            // A KPI taken from a historic revision is searched in that same revision. It therefore
            // sees the local curves that existed then, not the current ones.
            RevisionQueryArguments args = ExpressionFactory.revisionArgs().setRequestedRevision(revisionNo);
            kbResult = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().search(query, args);
        }
        else {
            // A KPI in the current revision searches the current state without revision arguments.
            kbResult = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().search(query);
        }
        // keep only the local curves of the result
        List<ApproachingCurveLocal> localCurves = new ArrayList<>();
        // Both branches return the same list, so an empty search yields an empty list and null is
        // never returned.
        if (!kbResult.isEmpty()) {
            for (Object o: kbResult) {
                // Only ApproachingCurveLocal instances are kept; global and KKT curves from the
                // shared type are dropped.
                if (o instanceof ApproachingCurveLocal) {
                    localCurves.add((ApproachingCurveLocal) o);
                }
            }
            return localCurves;
        }
        return localCurves;
    }
}
