/*
 * Checks that AgentRiskNumericalUnitEnum maps a code to its constant and label, and that getEnum
 * gives null, not an exception, for null, an undefined code, or a code with a leading space, so
 * only an exact code matches.
 */
package kd.data.rsa.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AgentRiskNumericalUnitEnumTest {

    @Test
    void codeGivesUnitAndLabel() {
        AgentRiskNumericalUnitEnum thousand = AgentRiskNumericalUnitEnum.getEnum("1");
        assertEquals(AgentRiskNumericalUnitEnum.THOUSAND, thousand);
        assertEquals("1", thousand.getCode());
        assertEquals("千", thousand.getName());
        assertEquals(AgentRiskNumericalUnitEnum.PERCENTAGE, AgentRiskNumericalUnitEnum.getEnum("7"));
        assertEquals("%", AgentRiskNumericalUnitEnum.PERCENTAGE.getName());
    }

    @Test
    void unknownCodeGivesNull() {
        assertNull(AgentRiskNumericalUnitEnum.getEnum(null));
        assertNull(AgentRiskNumericalUnitEnum.getEnum("8"));
        assertNull(AgentRiskNumericalUnitEnum.getEnum(" 1"));
    }
}
