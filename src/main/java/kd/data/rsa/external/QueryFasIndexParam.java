/*
 * Carries one index query's inputs: the index id, the comparison type, and the included and
 * excluded dimension members keyed by dimension id. It also carries the rewritten filter maps that
 * FasindexHelper fills in before querying. The helper sends the rewritten maps when they are
 * non-null and the original ones otherwise, so both pairs live on the same mutable object.
 */
package kd.data.rsa.external;

import java.util.Map;

public class QueryFasIndexParam {
    /**
     * 指标ID
     */
    private Long fasIndexId;
    /**
     * 比较类型
     */
    private String comparisonType;
    /**
     * 包含的枚举值维度成员
     */
    private Map<Long,Object[]> inDimFilters;

    /**
     * 不包含的枚举值维度成员
     */
    private Map<Long,Object[]> notInDimFilters;

    /**
     * 查询前处理，参数补空值，按行业指标默认方案处理，改写后的参数
     */
    private Map<Long,Object[]> afterProcessedInDimFilters;
    /**
     * Rewritten copy of notInDimFilters, always set together with the in-filter copy; null until
     * an agent index rewrite happens.
     */
    private Map<Long,Object[]> afterProcessedNotInDimFilters;

    /**
     * The excluded-member map starts null and can only be set through its setter; the given map is
     * kept by reference, not copied.
     */
    public QueryFasIndexParam(Long fasIndexId, String comparisonType, Map<Long, Object[]> inDimFilters) {
        this.fasIndexId = fasIndexId;
        this.comparisonType = comparisonType;
        this.inDimFilters = inDimFilters;
    }


    public Long getFasIndexId() {
        return fasIndexId;
    }

    public void setFasIndexId(Long fasIndexId) {
        this.fasIndexId = fasIndexId;
    }

    public String getComparisonType() {
        return comparisonType;
    }

    public void setComparisonType(String comparisonType) {
        this.comparisonType = comparisonType;
    }

    public Map<Long, Object[]> getInDimFilters() {
        return inDimFilters;
    }

    public void setInDimFilters(Map<Long, Object[]> inDimFilters) {
        this.inDimFilters = inDimFilters;
    }

    public Map<Long, Object[]> getNotInDimFilters() {
        return notInDimFilters;
    }

    public void setNotInDimFilters(Map<Long, Object[]> notInDimFilters) {
        this.notInDimFilters = notInDimFilters;
    }

    public Map<Long, Object[]> getAfterProcessedInDimFilters() {
        return afterProcessedInDimFilters;
    }

    public void setAfterProcessedInDimFilters(Map<Long, Object[]> afterProcessedInDimFilters) {
        this.afterProcessedInDimFilters = afterProcessedInDimFilters;
    }

    public Map<Long, Object[]> getAfterProcessedNotInDimFilters() {
        return afterProcessedNotInDimFilters;
    }

    public void setAfterProcessedNotInDimFilters(Map<Long, Object[]> afterProcessedNotInDimFilters) {
        this.afterProcessedNotInDimFilters = afterProcessedNotInDimFilters;
    }
}
