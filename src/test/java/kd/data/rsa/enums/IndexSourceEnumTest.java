/*
 * Checks that IndexSourceEnum.getByCode matches codes whatever their case and gives FASINDEX, not
 * null, for a null, empty or unknown code.
 */
package kd.data.rsa.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IndexSourceEnumTest {

    @Test
    void codeMatchesIgnoringCase() {
        assertEquals(IndexSourceEnum.AGENT_INDEX, IndexSourceEnum.getByCode("AgentIndex"));
        assertEquals(IndexSourceEnum.FASINDEX, IndexSourceEnum.getByCode("fasindex"));
    }

    @Test
    void missingOrUnknownCodeFallsBackToFasindex() {
        assertEquals(IndexSourceEnum.FASINDEX, IndexSourceEnum.getByCode(null));
        assertEquals(IndexSourceEnum.FASINDEX, IndexSourceEnum.getByCode(""));
        assertEquals(IndexSourceEnum.FASINDEX, IndexSourceEnum.getByCode("unknown"));
    }
}
