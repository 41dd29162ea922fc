/*
 * Wraps the remote index calculation service. Two lookups list a given index's dimension ids for a
 * using organization, and the query methods submit an index with dimension filters and return the
 * computed rows. Every query overload ends in queryFasIndexCachedDataSet. That method first lets
 * beforeQueryProcess fill dimensions the caller left unfiltered with default total values from an
 * agent index's dimension entries, and stores the rewritten maps on the param. It then submits the
 * query, fetches the cached result by its id, and turns any failure into a localized business
 * exception.
 */
package kd.data.rsa.external;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Algo;
import kd.bos.algo.CachedDataSet;
import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.data.rsa.constant.ResourceConstant;

public class FasindexHelper {
    private static final Log logger = LogFactory.getLog(FasindexHelper.class);
    private static final String ALGO = FasindexHelper.class.getName();

    /**
     * 根据指标Id查询该指标必选维度
     *
     * @param fsaindexId
     * @param useOrgId
     */
    public static List<Long> getNecessityDimensionFromFsaindex(long fsaindexId, long useOrgId) {
        // Gets at most two ids, organization first and then period, each added only when the
        // service returned it; an empty list comes back when the service returns nothing.
        List<Long> idList = new ArrayList<>(2);
        Map<String, Object> map = (Map<String, Object>) DispatchServiceHelper.invokeBizService("macc", "faf",
                "FAFIndexCalculateService", "querySelectableGroupDimensions", new Object[]{fsaindexId, useOrgId});
        if (map == null || map.isEmpty()) {
            return idList;
        }
        // 必填组织维度
        DynamicObject orgDimension = (DynamicObject) map.get("necessityOrg");
        if (orgDimension != null) {
            idList.add(orgDimension.getLong("id"));
        }
        // 必填期间维度
        DynamicObject periodDimension = (DynamicObject) map.get("necessityPeriod");
        if (periodDimension != null) {
            idList.add(periodDimension.getLong("id"));
        }
        return idList;
    }

    /**
     * 根据指标Id查询全部维度（不含必填组织、期间维度）
     * @param fsaindexId 指标标识
     * @param useOrgId 使用组织
     */
    public static List<Long> getDimensionFromFsaindex(long fsaindexId, long useOrgId) {
        // Collects every dimension id the service lists, then takes out the required organization
        // and period ids; the list is empty when the service returns nothing or has no dimension
        // list.
        List<Long> idList = new ArrayList<>(2);
        Map<String, Object> map = (Map<String, Object>) DispatchServiceHelper.invokeBizService("macc", "faf",
                "FAFIndexCalculateService", "querySelectableGroupDimensions", new Object[]{fsaindexId, useOrgId});
        if (map == null || map.isEmpty()) {
            return idList;
        }
        List<DynamicObject> dimensionList = (List<DynamicObject>) map.get("alldimenisons");
        if (dimensionList == null || dimensionList.isEmpty()) {
            return idList;
        }
        for (DynamicObject obj : dimensionList) {
            idList.add(obj.getLong("id"));
        }
        // 移除必填组织维度
        DynamicObject orgDimension = (DynamicObject) map.get("necessityOrg");
        if (orgDimension != null) {
            // The id is removed by value, not by position, and only its first occurrence goes; for
            // example ids [5, 7, 9] with organization 7 leave [5, 9].
            idList.remove(orgDimension.getLong("id"));
        }
        // 移除必填期间维度
        DynamicObject periodDimension = (DynamicObject) map.get("necessityPeriod");
        if (periodDimension != null) {
            idList.remove(periodDimension.getLong("id"));
        }
        return idList;
    }


    /**
     * 查询指标数据
     *
     * @return algo数据集
     */
    public static DataSet queryFasIndexData(QueryFasIndexParam param) {
        return queryFasIndexData(null, param);
    }

    /**
     * 查询指标数据
     *
     * @param agentIndexId agent指标标识，允许为空，为空时不改写参数
     * @param param        查询指标参数
     * @return algo数据集
     */
    public static DataSet queryFasIndexData(Long agentIndexId, QueryFasIndexParam param) {
        // The cached result is turned into a DataSet under an Algo context named after this class.
        CachedDataSet cachedDataSet = queryFasIndexCachedDataSet(agentIndexId, param);
        return cachedDataSet.toDataSet(Algo.create(ALGO), true);
    }

    /**
     * 查询指标数据返回缓存数据集
     *
     * @return 缓存数据集
     */
    public static CachedDataSet queryFasIndexCachedDataSet(QueryFasIndexParam param) {
        return queryFasIndexCachedDataSet(null, param);
    }

    /**
     * 查询指标数据返回缓存数据集
     *
     * @param agentIndexId agent指标标识，允许为空，为空时不改写参数
     * @param param        查询指标参数
     * @return 缓存数据集
     */
    public static CachedDataSet queryFasIndexCachedDataSet(Long agentIndexId, QueryFasIndexParam param) {
        // 查询前处理，参数补空值，按行业指标默认方案处理
        beforeQueryProcess(agentIndexId, param);

        Long fasIndexId = param.getFasIndexId();
        Map<String, Object> mixParams = new HashMap<>();
        mixParams.put("comparisonType", param.getComparisonType());
        // Rewritten filters win over the caller's when beforeQueryProcess produced them. They stay
        // on param, so a later call with the same object sends them again, even with no agent
        // index.
        mixParams.put("params", param.getAfterProcessedInDimFilters() == null ? param.getInDimFilters() : param.getAfterProcessedInDimFilters());
        mixParams.put("notIn", param.getAfterProcessedNotInDimFilters() == null ? param.getNotInDimFilters() : param.getAfterProcessedNotInDimFilters());

        logger.info("invoke FAFIndexCalculateService commitMix start, fasIndexId: {}, params: {}", fasIndexId, mixParams);
        try {
            Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("macc", "faf",
                    "FAFIndexCalculateService", "commitMix", new Object[]{fasIndexId, mixParams});
            logger.info("invoke FAFIndexCalculateService commitMix end, fasIndexId: {}, result: {}", fasIndexId, result);
            // Only a code of "success" leads to a data set; any other code falls through to the
            // exception below. A null result fails inside the try and is wrapped there.
            if ("success".equals(result.get("code"))) {
                String cacheId = result.get("cacheId").toString();
                return Algo.getCacheDataSet(cacheId);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            message = String.format(ResManager.loadKDString("指标计算异常：%s", "FasindexHelper_0", ResourceConstant.BUSINESS), message);
            throw new KDBizException(e, new ErrorCode("", message), message);
        }
        String message = String.format(ResManager.loadKDString("指标计算异常：%s", "FasindexHelper_0", ResourceConstant.BUSINESS), "parse index calculate result failed");
        throw new KDBizException(message);
    }

    /**
     * Nothing is rewritten when there is no agent index id (null or 0), no param, or no dimension
     * with a total value. In those cases the param keeps whatever after-processed maps it already
     * had.
     */
    private static void beforeQueryProcess(Long agentIndexId, QueryFasIndexParam param) {
        if (agentIndexId == null || agentIndexId == 0l || param == null) {
            return;
        }
        // 按行业指标默认方案，必填维度可能默认总值
        Map<Long, String> dimTotalValueMap = queryAgentIndexDimTotalValue(agentIndexId);
        if (dimTotalValueMap.isEmpty()) {
            return;
        }
        // 复制一份做修改
        Map<Long, Object[]> afterProcessedInDimFilters = null;
        if (param.getInDimFilters() == null) {
            afterProcessedInDimFilters = Maps.newHashMapWithExpectedSize(dimTotalValueMap.size());
        } else {
            afterProcessedInDimFilters = new HashMap<>(param.getInDimFilters());
        }
        Map<Long, Object[]> afterProcessedNotInDimFilters = null;
        if (param.getNotInDimFilters() == null) {
            afterProcessedNotInDimFilters = Maps.newHashMapWithExpectedSize(dimTotalValueMap.size());
        } else {
            afterProcessedNotInDimFilters = new HashMap<>(param.getNotInDimFilters());
        }
        logger.info("参数改写前, inDimFilters: {}, notInDimFilters: {}"
                , SerializationUtils.toJsonString(afterProcessedInDimFilters), SerializationUtils.toJsonString(afterProcessedNotInDimFilters));

        // 添加默认的总值
        for (Map.Entry<Long, String> totalValueEntry : dimTotalValueMap.entrySet()) {
            Long dimId = totalValueEntry.getKey();
            if (!afterProcessedInDimFilters.containsKey(dimId)) {
                afterProcessedInDimFilters.put(dimId, new Object[]{totalValueEntry.getValue()});
            }
        }
        logger.info("参数改写后, inDimFilters: {}, notInDimFilters: {}"
                , SerializationUtils.toJsonString(afterProcessedInDimFilters), SerializationUtils.toJsonString(afterProcessedNotInDimFilters));

        // Both copies are stored, though this method only copies the not-in map and never changes
        // it.
        param.setAfterProcessedInDimFilters(afterProcessedInDimFilters);
        param.setAfterProcessedNotInDimFilters(afterProcessedNotInDimFilters);
    }

    /**
     * Loads the agent index from cache with only each entry's dimension and total value, and maps
     * dimension id to total value; an index that cannot be loaded gives an empty map.
     */
    private static Map<Long, String> queryAgentIndexDimTotalValue(Long agentIndexId) {
        DynamicObject agentIndexDy = BusinessDataServiceHelper.loadSingleFromCache(agentIndexId, "faf_agentindex", "dimentry.dimension,dimentry.dimtotalvalue");
        if (agentIndexDy == null) {
            return new HashMap<>();
        }
        DynamicObjectCollection dimensionEntryCol = agentIndexDy.getDynamicObjectCollection("dimentry");
        Map<Long, String> dimTotalValueMap = Maps.newHashMapWithExpectedSize(dimensionEntryCol.size());
        for (DynamicObject dimensionEntry : dimensionEntryCol) {
            String dimTotalValue = dimensionEntry.getString("dimtotalvalue");
            // Entries with an empty total are skipped; if two entries name the same dimension, the
            // later one wins.
            if (StringUtils.isNotEmpty(dimTotalValue)) {
                Long dimId = dimensionEntry.getLong("dimension_id");
                dimTotalValueMap.put(dimId, dimTotalValue);
            }
        }
        return dimTotalValueMap;
    }

}
