/*
 * Tests FasindexHelper against the in-memory calculation service and agent-index store. The
 * service registry and store are static maps that keep their contents between tests, so setUp
 * re-registers a fresh service and re-stores agent index 7 before each test. That reset also
 * undoes the failing service that one test registers. The tests cover the required and selectable
 * dimension lists, in and not-in filtering, the agent index's rewrite of filters, the path without
 * an agent index, and the wrapping of calculation failures as KDBizException.
 */
package kd.data.rsa.external;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import indexservice.IndexCalculateService;
import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FasindexHelperTest {

    private static final long INDEX = 1L, AGENT_INDEX = 7L, ORG = 11L, PERIOD = 12L, PRODUCT = 13L, CHANNEL = 14L;

    @BeforeEach
    void setUp() {
        IndexCalculateService service = new IndexCalculateService();
        // Row members follow the order ORG, PERIOD, PRODUCT, CHANNEL that this call fixes.
        service.addIndex(INDEX, ORG, PERIOD, PRODUCT, CHANNEL);
        service.addRow(INDEX, 100, "HQ", "2026-11", "ALL", "ALL");
        service.addRow(INDEX, 60, "HQ", "2026-11", "P1", "ONLINE");
        service.addRow(INDEX, 80, "HQ", "2026-11", "ALL", "ONLINE");
        service.addRow(INDEX, 30, "BRANCH", "2026-11", "P1", "ONLINE");
        DispatchServiceHelper.register("FAFIndexCalculateService", service);

        DynamicObjectCollection entries = new DynamicObjectCollection();
        entries.add(entry(PRODUCT, "ALL"));
        entries.add(entry(CHANNEL, "ALL"));
        // An empty total means the agent index adds no filter for PERIOD.
        entries.add(entry(PERIOD, ""));
        DynamicObject agentIndex = new DynamicObject();
        agentIndex.set("dimentry", entries);
        BusinessDataServiceHelper.store("faf_agentindex", AGENT_INDEX, agentIndex);
    }

    @Test
    void requiredDimensionsAreOrganizationThenPeriod() {
        assertEquals(Arrays.asList(ORG, PERIOD), FasindexHelper.getNecessityDimensionFromFsaindex(INDEX, 1L));
        // The service returns an empty map for an unknown index, which the helper turns into an
        // empty list.
        assertEquals(Collections.emptyList(), FasindexHelper.getNecessityDimensionFromFsaindex(99L, 1L));
    }

    @Test
    void selectableDimensionsLeaveOutOrganizationAndPeriod() {
        // Of the four dimensions the service lists, only those besides the required organization
        // and period come back.
        assertEquals(Arrays.asList(PRODUCT, CHANNEL), FasindexHelper.getDimensionFromFsaindex(INDEX, 1L));
    }

    @Test
    void queryKeepsRowsPassingInAndNotInFilters() {
        QueryFasIndexParam param = new QueryFasIndexParam(INDEX, "none", filter(ORG, "HQ"));
        param.setNotInDimFilters(filter(PRODUCT, "ALL"));
        // Trace: HQ keeps the rows with values 100, 60 and 80; not-in ALL on PRODUCT removes 100
        // and 80, leaving 60.
        assertEquals(Collections.singletonList(60), values(FasindexHelper.queryFasIndexData(param)));
    }

    @Test
    void agentIndexFillsUnfilteredDimensionsWithTotals() {
        Map<Long, Object[]> in = filter(ORG, "HQ");
        in.put(CHANNEL, new Object[]{"ONLINE"});
        QueryFasIndexParam param = new QueryFasIndexParam(INDEX, "none", in);

        // The agent index adds PRODUCT = ALL but leaves CHANNEL at ONLINE, since the caller
        // filtered it; the only match is the HQ, ALL, ONLINE row with value 80.
        assertEquals(Collections.singletonList(80), values(FasindexHelper.queryFasIndexData(AGENT_INDEX, param)));
        Map<Long, Object[]> rewritten = param.getAfterProcessedInDimFilters();
        assertEquals(3, rewritten.size());
        assertArrayEquals(new Object[]{"ALL"}, rewritten.get(PRODUCT));
        assertArrayEquals(new Object[]{"ONLINE"}, rewritten.get(CHANNEL));
        // The caller's map still has two entries, so the helper writes its rewrite into a separate
        // map that getAfterProcessedInDimFilters returns.
        assertEquals(2, in.size());
        // With an agent index, the processed not-in filters are an empty map, not null.
        assertEquals(Collections.emptyMap(), param.getAfterProcessedNotInDimFilters());
    }

    @Test
    void noAgentIndexLeavesFiltersAsGiven() {
        // Both null and 0 mean no agent index: the filters reach the service unchanged and the
        // processed getters stay null, while rows come back in insertion order.
        for (Long agentIndexId : new Long[]{null, 0L}) {
            QueryFasIndexParam param = new QueryFasIndexParam(INDEX, "none", filter(CHANNEL, "ONLINE"));
            assertEquals(Arrays.asList(60, 80, 30), values(FasindexHelper.queryFasIndexData(agentIndexId, param)));
            assertNull(param.getAfterProcessedInDimFilters());
            assertNull(param.getAfterProcessedNotInDimFilters());
        }
    }

    @Test
    void failedCalculationBecomesBusinessException() {
        KDBizException unknown = assertThrows(KDBizException.class,
                () -> FasindexHelper.queryFasIndexData(new QueryFasIndexParam(99L, "none", null)));
        // For an unknown index the service sends no cache id, and the helper reports this as a
        // failure to parse the result.
        assertEquals("指标计算异常：parse index calculate result failed", unknown.getMessage());

        IllegalStateException failure = new IllegalStateException("service down");
        // This override lasts only until setUp registers a fresh service for the next test.
        DispatchServiceHelper.register("FAFIndexCalculateService", new IndexCalculateService() {
            @Override
            public Map<String, Object> commitMix(Long indexId, Map<String, Object> mixParams) {
                throw failure;
            }
        });
        KDBizException thrown = assertThrows(KDBizException.class,
                () -> FasindexHelper.queryFasIndexData(new QueryFasIndexParam(INDEX, "none", null)));
        assertEquals("指标计算异常：service down", thrown.getMessage());
        // The dispatcher rethrows commitMix's RuntimeException unchanged, so the helper's
        // exception keeps the very same object as its cause and takes its message text.
        assertSame(failure, thrown.getCause());
    }

    /**
     * Returns a mutable HashMap so a test can add further dimensions to it.
     */
    private static Map<Long, Object[]> filter(long dimensionId, Object member) {
        Map<Long, Object[]> filters = new HashMap<>();
        filters.put(dimensionId, new Object[]{member});
        return filters;
    }

    private static DynamicObject entry(long dimensionId, String totalValue) {
        DynamicObject entry = new DynamicObject();
        entry.set("dimension_id", dimensionId);
        entry.set("dimtotalvalue", totalValue);
        return entry;
    }

    /**
     * Collects each row's "value" field, keeping the data set's order.
     */
    private static List<Object> values(DataSet rows) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            values.add(row.get("value"));
        }
        return values;
    }
}
