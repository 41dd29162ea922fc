/*
 * Stand-in for the host platform's CachedDataSet: rows, each a map of field name to value.
 */
package kd.bos.algo;

import java.util.List;
import java.util.Map;

public class CachedDataSet {

    private final List<Map<String, Object>> rows;

    public CachedDataSet(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    public DataSet toDataSet(Algo algo, boolean ignored) {
        return new DataSet(rows);
    }
}
