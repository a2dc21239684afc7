// Stand-in for a minified JSON mapper: Gson serialisation under the names the callers use.
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonMapper {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public String toJson(Object value, Type type) {
        return gson.toJson(value, type);
    }

    public String convert(Object value) {
        return toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
