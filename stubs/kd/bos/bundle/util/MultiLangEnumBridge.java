/*
 * Stand-in for the host platform's MultiLangEnumBridge: keeps a default text, a resource key and a
 * resource group, and looks the label up through ResManager when asked.
 */
package kd.bos.bundle.util;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {

    private final String text;
    private final String key;
    private final String group;

    public MultiLangEnumBridge(String text, String key, String group) {
        this.text = text;
        this.key = key;
        this.group = group;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, key, group);
    }
}
