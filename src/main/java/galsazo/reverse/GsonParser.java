/*
 * Implements JsonParser with one Gson instance that the parser keeps for its whole life.
 */
package galsazo.reverse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonParser implements JsonParser {

    private final Gson gson = new Gson();

    public GsonParser() {
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T toBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @Override
    public <T> List<T> toList(String json, Class<T> clazz) {
        // A parameterized List<clazz> type makes Gson build elements of clazz; a raw List type
        // would give generic maps instead.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
