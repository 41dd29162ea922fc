/*
 * Stand-in for the host platform's DispatchServiceHelper: calls a method, by name, on the service
 * object registered under the service name; an exception the method throws reaches the caller.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static void register(String serviceName, Object service) {
        SERVICES.put(serviceName, service);
    }

    /**
     * This stub ignores cloudId and appId and picks the service by serviceName alone, while the
     * host platform uses the cloud and app ids to route the call; methods are matched by name and
     * argument count only.
     */
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        Object service = SERVICES.get(serviceName);
        if (service == null) {
            throw new IllegalStateException("no service registered as " + serviceName);
        }
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(service, params);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(serviceName + " has no method " + methodName);
    }
}
