/*
 * Pairs a ViewType with an optional string payload and a map payload to describe one view action.
 */
package app.model.view;

import java.io.Serializable;
import java.util.Map;

public class ViewOperation implements Serializable {
    public ViewType type;
    public String data;
    /**
     * Neither constructor fills this map; it must be set directly, and serializing fails if it
     * holds values that are not serializable.
     */
    public Map<String, Object> dataMap;

    public ViewOperation(ViewType type) {
        this.type = type;
    }

    public ViewOperation(ViewType type, String data) {
        this.type = type;
        this.data = data;
    }

    public ViewType getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ViewOperation{\n" +
                "code=" + type + '\n' +
                ", data='" + data + '\n' +
                ", dataMap=" + dataMap + '\n' +
                '}';
    }
}
