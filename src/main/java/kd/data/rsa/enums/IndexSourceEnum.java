/*
 * Names the two index sources, each with a lowercase code, and resolves a code back to its source.
 */
package kd.data.rsa.enums;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 指标口径枚举
 */
public enum IndexSourceEnum {

    FASINDEX("fasindex"),
    AGENT_INDEX("agentindex");

    private final String code;

    IndexSourceEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching ignores case, so "AgentIndex" gives AGENT_INDEX. Null, empty or unknown codes all
     * fall back to FASINDEX, never null.
     */
    public static IndexSourceEnum getByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return FASINDEX;
        }
        for (IndexSourceEnum indexSource : IndexSourceEnum.values()) {
            if (indexSource.getCode().equalsIgnoreCase(code)) {
                return indexSource;
            }
        }
        return FASINDEX;
    }

}
