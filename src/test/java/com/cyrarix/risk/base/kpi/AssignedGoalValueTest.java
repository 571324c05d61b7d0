/*
 * Tests how an assigned goal reads its values. The Cost KPI, in EUR, configures the actual value,
 * a read-only target value and a manual beacon. A goal under Project refers to Cost and holds its
 * values as text. An accessor resolves each kind of value by taking the goal's own configuration
 * if it has one, otherwise the KPI's; a kind with no configuration gives null. A separate
 * constraint checks the syntax of a configuration string.
 */
package com.cyrarix.risk.base.kpi;

import static com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_BEACON_MANUAL;
import static com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_COMMENT;
import static com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_VALUE;
import static com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor.VALUE_CURRENT_TARGET_VALUE;
import static com.cyrarix.risk.base.kpi.AssignedGoalValueImpl.newAmount;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.unit.Unit;
import com.cyrarix.layout.form.CheckException;
import com.cyrarix.layout.form.Constraint;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.structure.TLRiskStructureElement;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J18: the values of an assigned goal come from the configurations on the goal, else on its KPI;
 * the constraint refuses a malformed configuration.
 */
class AssignedGoalValueTest {

	private TLRiskStructureElement project;

	private Unit eur;

	private AssignedGoal goal;

	@BeforeEach
	void boot() {
		KnowledgeBaseFactory.boot();
		project = (TLRiskStructureElement) KnowledgeBaseFactory.newObject("riskStructureElement", "Project", null, Map.of());
		eur = (Unit) KnowledgeBaseFactory.newObject("unit", "EUR", null, Map.of());
		// A configuration string is 'class:' followed by a value class name, optionally followed
		// by options separated by semicolons, such as readOnly.
		KnowledgeBaseFactory.newObject("KPI.Numeric", "Cost", null, Map.of("unit", "EUR",
			"currentActualValueConfig", "class:AssignedGoalValueImpl",
			"currentTargetValueConfig", "class:AssignedGoalValueImpl;readOnly",
			"currentActualBeaconManualConfig", "class:BeaconAssignedGoalValue"));
		// The goal's parent is Project by name, and its KPI is Cost by name. All values are passed
		// as text.
		goal = (AssignedGoal) KnowledgeBaseFactory.newObject("assignedGoal", "Cost goal", "Project", Map.of("kpi", "Cost",
			"currentActualValue", "120", "currentTargetValue", "100",
			"currentActualBeaconManual", "tl.beacon.three.red", "currentActualComment", "over budget"));
	}

	@Test
	void valuesOfAGoalWithANumericKPIComeFromTheKPIsConfigurations() {
		assertEquals(List.of(goal), project.getAssignedGoals());
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, project);

		// The text 120 becomes an amount in the KPI's unit, here 120 EUR.
		assertEquals(newAmount(120, eur), accessor.getAssignedGoalValue(VALUE_CURRENT_ACTUAL_VALUE).getValue());
		// The shared accessor instance returns the same value that the value object itself holds.
		assertEquals(newAmount(100, eur), AssignedGoalAccessor.INSTANCE.getValue(accessor, VALUE_CURRENT_TARGET_VALUE));
		BeaconAssignedGoalValue beacon = (BeaconAssignedGoalValue) accessor.getAssignedGoalValue(VALUE_CURRENT_ACTUAL_BEACON_MANUAL);
		assertEquals("tl.beacon.three.red", beacon.getValue().getName());
		// A comment is stored on the goal, but neither the goal nor the KPI configures one, so
		// there is no value object for it.
		assertNull(accessor.getAssignedGoalValue(VALUE_CURRENT_ACTUAL_COMMENT), "not configured");
	}

	@Test
	void configurationsOnTheGoalOverrideTheKPIs() {
		// An empty configuration on the goal overrides the KPI's target configuration and removes
		// that value kind.
		goal.setValue("currentTargetValueConfig", "");
		goal.setValue("currentActualCommentConfig", "class:AssignedGoalValueImpl");
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, project);

		// Setting a comment configuration on the goal alone adds the comment kind. The target kind
		// has been dropped.
		assertEquals(Set.of(VALUE_CURRENT_ACTUAL_VALUE, VALUE_CURRENT_ACTUAL_BEACON_MANUAL, VALUE_CURRENT_ACTUAL_COMMENT),
			accessor.getAssignedGoalValueTypes());
		assertNull(accessor.getAssignedGoalValue(VALUE_CURRENT_TARGET_VALUE));
		assertEquals("over budget", AssignedGoalAccessor.INSTANCE.getValue(accessor, VALUE_CURRENT_ACTUAL_COMMENT));
	}

	@Test
	void aMalformedConfigurationIsRefused() throws CheckException {
		Constraint constraint = AssignedGoalValueConstraint.INSTANCE;
		// Spaces around options are tolerated, and more than one option is accepted.
		assertTrue(constraint.check("class:BeaconAssignedGoalValue; readOnly;useCurrent"));
		// The error message quotes the unknown class name.
		assertEquals("Unknown class: 'Nope'!", assertThrows(CheckException.class, () -> constraint.check("class:Nope")).getMessage());
		// Options without a class part are refused. So are an unknown option and a colon in place
		// of the separating semicolon.
		assertThrows(CheckException.class, () -> constraint.check("readOnly"));
		assertThrows(CheckException.class, () -> constraint.check("class:AssignedGoalValueImpl;fast"));
		assertThrows(CheckException.class, () -> constraint.check("class:AssignedGoalValueImpl:x"));

		// The goal accepts the malformed configuration when it is set. The failure only appears as
		// an IllegalArgumentException once the accessor is asked for that value.
		goal.setValue("currentActualValueConfig", "class:Nope");
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, project);
		assertThrows(IllegalArgumentException.class, () -> accessor.getAssignedGoalValue(VALUE_CURRENT_ACTUAL_VALUE));
	}
}
