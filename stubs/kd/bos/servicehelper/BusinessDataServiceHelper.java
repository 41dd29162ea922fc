/*
 * Stand-in for the host platform's BusinessDataServiceHelper: objects are kept in memory by entity
 * name and primary key, and loaded whole whatever properties are asked for.
 */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    public static void store(String entityName, Object pk, DynamicObject object) {
        STORE.computeIfAbsent(entityName, name -> new HashMap<>()).put(pk, object);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
        return STORE.getOrDefault(entityName, new HashMap<>()).get(pk);
    }
}
