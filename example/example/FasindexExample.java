/*
 * Runs the library on the host platform stand-ins: it does the host's part (registers the index
 * calculation service stand-in with its data and stores an agent index), then prints each job.
 */
package example;

import java.util.HashMap;
import java.util.Map;

import indexservice.IndexCalculateService;
import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.data.rsa.enums.AgentRiskNumericalUnitEnum;
import kd.data.rsa.enums.IndexSourceEnum;
import kd.data.rsa.external.FasindexHelper;
import kd.data.rsa.external.QueryFasIndexParam;

public class FasindexExample {

    /**
     * The dimension ids do double duty: they are keys in the filter maps, and as text they are the
     * field names of the service's rows.
     */
    private static final long INDEX = 1001L;
    private static final long AGENT_INDEX = 5001L;
    private static final long ORG = 101L, PERIOD = 102L, PRODUCT = 103L, CHANNEL = 104L;

    public static void main(String[] args) {
        IndexCalculateService service = new IndexCalculateService();
        // ORG and PERIOD go in the organization and period slots, so the service reports them as
        // required; every row below must give its members in the order ORG, PERIOD, PRODUCT,
        // CHANNEL, after the value.
        service.addIndex(INDEX, ORG, PERIOD, PRODUCT, CHANNEL);
        service.addRow(INDEX, 120, "HQ", "2026-11", "ALL", "ALL");
        service.addRow(INDEX, 70, "HQ", "2026-11", "P1", "ONLINE");
        service.addRow(INDEX, 50, "HQ", "2026-11", "P2", "STORE");
        service.addRow(INDEX, 90, "HQ", "2026-11", "ALL", "ONLINE");
        service.addRow(INDEX, 40, "BRANCH", "2026-11", "P1", "ONLINE");
        service.addRow(INDEX, 130, "HQ", "2026-12", "ALL", "ALL");
        // The registry keeps one service per name, so a later register call under this name
        // replaces this service.
        DispatchServiceHelper.register("FAFIndexCalculateService", service);

        // Each entry gives a dimension and its total member; PERIOD's empty total means the agent
        // index adds no filter for it.
        DynamicObjectCollection entries = new DynamicObjectCollection();
        entries.add(entry(PRODUCT, "ALL"));
        entries.add(entry(CHANNEL, "ALL"));
        entries.add(entry(PERIOD, ""));
        DynamicObject agentIndex = new DynamicObject();
        agentIndex.set("dimentry", entries);
        // The second query reaches this object by passing AGENT_INDEX.
        BusinessDataServiceHelper.store("faf_agentindex", AGENT_INDEX, agentIndex);

        // Codes the enum does not define give null, which the ternary prints as null.
        for (String code : new String[]{"1", "5", "7", "8"}) {
            AgentRiskNumericalUnitEnum unit = AgentRiskNumericalUnitEnum.getEnum(code);
            System.out.println("unit " + code + ": " + (unit == null ? null : unit.getCode() + " " + unit.getName()));
        }
        // getByCode ignores case and falls back to FASINDEX, so "other" and null both print
        // FASINDEX.
        for (String code : new String[]{"AgentIndex", "fasindex", "other", null}) {
            System.out.println("source " + code + ": " + IndexSourceEnum.getByCode(code));
        }
        // The service lists 101 to 104; the required list holds ORG then PERIOD, [101, 102], and
        // the selectable list holds the rest, [103, 104].
        System.out.println("required dimensions: " + FasindexHelper.getNecessityDimensionFromFsaindex(INDEX, 1L));
        System.out.println("selectable dimensions: " + FasindexHelper.getDimensionFromFsaindex(INDEX, 1L));

        Map<Long, Object[]> in = new HashMap<>();
        in.put(ORG, new Object[]{"HQ", "BRANCH"});
        in.put(PERIOD, new Object[]{"2026-11"});
        QueryFasIndexParam param = new QueryFasIndexParam(INDEX, "none", in);
        Map<Long, Object[]> notIn = new HashMap<>();
        notIn.put(PRODUCT, new Object[]{"ALL"});
        param.setNotInDimFilters(notIn);
        // Trace: the in-filters drop the row with value 130 (other period); not-in ALL on PRODUCT
        // drops 120 and 90; rows 70, 50 and 40 print.
        print("rows in HQ or BRANCH, 2026-11, product not ALL:", FasindexHelper.queryFasIndexData(param));

        Map<Long, Object[]> agentIn = new HashMap<>();
        agentIn.put(ORG, new Object[]{"HQ"});
        agentIn.put(PERIOD, new Object[]{"2026-11"});
        agentIn.put(CHANNEL, new Object[]{"ONLINE"});
        // The agent index adds PRODUCT = ALL; CHANNEL keeps ONLINE because the caller already
        // filtered it; only the row with value 90 matches.
        print("rows in HQ, 2026-11, ONLINE, product filled by the agent index:",
                FasindexHelper.queryFasIndexData(AGENT_INDEX, new QueryFasIndexParam(INDEX, "none", agentIn)));

        try {
            // The service answers an unknown index with no cached result, and the helper turns
            // this into a KDBizException.
            FasindexHelper.queryFasIndexData(new QueryFasIndexParam(9999L, "none", in));
        } catch (KDBizException e) {
            System.out.println("unknown index: " + e.getMessage());
        }
    }

    /**
     * Builds one agent-index entry under the property names the helper reads.
     */
    private static DynamicObject entry(long dimensionId, String totalValue) {
        DynamicObject entry = new DynamicObject();
        entry.set("dimension_id", dimensionId);
        entry.set("dimtotalvalue", totalValue);
        return entry;
    }

    private static void print(String title, DataSet rows) {
        System.out.println(title);
        for (Map<String, Object> row : rows) {
            System.out.println("  " + row);
        }
    }
}
