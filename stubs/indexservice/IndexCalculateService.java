/*
 * Stand-in for the remote index calculation service that FasindexHelper calls as
 * "FAFIndexCalculateService". Whoever sets it up hands it each index's dimensions and rows; it
 * lists an index's dimensions and computes the rows that pass a query's filters into Algo's cache.
 */
package indexservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Algo;
import kd.bos.algo.CachedDataSet;
import kd.bos.dataentity.entity.DynamicObject;

public class IndexCalculateService {

    private final Map<Long, Long> orgDimensions = new HashMap<>();
    private final Map<Long, Long> periodDimensions = new HashMap<>();
    private final Map<Long, List<Long>> dimensions = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> rows = new HashMap<>();

    /**
     * The organization and period dimensions may be null; the index's dimensions are the
     * organization, the period and the others, in that order.
     */
    public void addIndex(Long indexId, Long orgDimensionId, Long periodDimensionId, Long... otherDimensionIds) {
        List<Long> all = new ArrayList<>();
        for (Long dimensionId : new Long[]{orgDimensionId, periodDimensionId}) {
            if (dimensionId != null) {
                all.add(dimensionId);
            }
        }
        all.addAll(Arrays.asList(otherDimensionIds));
        orgDimensions.put(indexId, orgDimensionId);
        periodDimensions.put(indexId, periodDimensionId);
        dimensions.put(indexId, all);
        rows.put(indexId, new ArrayList<>());
    }

    /**
     * A member for each of the index's dimensions, in the order addIndex gives them, then the value.
     */
    public void addRow(Long indexId, Object value, Object... members) {
        Map<String, Object> row = new LinkedHashMap<>();
        List<Long> dimensionIds = dimensions.get(indexId);
        for (int i = 0; i < members.length; i++) {
            row.put(String.valueOf(dimensionIds.get(i)), members[i]);
        }
        row.put("value", value);
        rows.get(indexId).add(row);
    }

    public Map<String, Object> querySelectableGroupDimensions(Long indexId, Long useOrgId) {
        Map<String, Object> result = new HashMap<>();
        if (!dimensions.containsKey(indexId)) {
            return result;
        }
        List<DynamicObject> all = new ArrayList<>();
        for (Long dimensionId : dimensions.get(indexId)) {
            all.add(dimension(dimensionId));
        }
        result.put("alldimenisons", all);
        if (orgDimensions.get(indexId) != null) {
            result.put("necessityOrg", dimension(orgDimensions.get(indexId)));
        }
        if (periodDimensions.get(indexId) != null) {
            result.put("necessityPeriod", dimension(periodDimensions.get(indexId)));
        }
        return result;
    }

    /**
     * Keeps the rows whose member of each dimension in "params" is listed there, and whose member
     * of each dimension in "notIn" is not.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> commitMix(Long indexId, Map<String, Object> mixParams) {
        Map<String, Object> result = new HashMap<>();
        if (!rows.containsKey(indexId)) {
            result.put("code", "unknownindex");
            return result;
        }
        Map<Long, Object[]> in = (Map<Long, Object[]>) mixParams.get("params");
        Map<Long, Object[]> notIn = (Map<Long, Object[]>) mixParams.get("notIn");
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : rows.get(indexId)) {
            if (matches(row, in, true) && matches(row, notIn, false)) {
                kept.add(row);
            }
        }
        result.put("code", "success");
        result.put("cacheId", Algo.putCacheDataSet(new CachedDataSet(kept)));
        return result;
    }

    private static boolean matches(Map<String, Object> row, Map<Long, Object[]> filters, boolean listed) {
        if (filters == null) {
            return true;
        }
        for (Map.Entry<Long, Object[]> filter : filters.entrySet()) {
            Object member = row.get(String.valueOf(filter.getKey()));
            if (Arrays.asList(filter.getValue()).contains(member) != listed) {
                return false;
            }
        }
        return true;
    }

    private static DynamicObject dimension(Long id) {
        DynamicObject dimension = new DynamicObject();
        dimension.set("id", id);
        return dimension;
    }
}
