/*
 * Stand-in for the host platform's DataSet: rows to read, each a map of field name to value.
 */
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSet implements Iterable<Map<String, Object>> {

    private final List<Map<String, Object>> rows;

    DataSet(List<Map<String, Object>> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<Map<String, Object>> iterator() {
        return rows.iterator();
    }
}
