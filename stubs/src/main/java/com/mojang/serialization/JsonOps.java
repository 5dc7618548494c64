// Stand-in for DataFixerUpper com.mojang.serialization.JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    public JsonElement empty() { return JsonNull.INSTANCE; }

    public DataResult<Number> getNumberValue(JsonElement in) {
        // Booleans fail here; DataFixerUpper's JsonOps reads true and false as 1 and 0.
        return in instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    public DataResult<String> getStringValue(JsonElement in) {
        // Numbers fail here; DataFixerUpper's JsonOps turns them into their string form.
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    public DataResult<List<JsonElement>> getList(JsonElement in) {
        if (!(in instanceof JsonArray a)) return DataResult.error(() -> "Not a json array: " + in);
        List<JsonElement> list = new ArrayList<>();
        a.forEach(list::add);
        return DataResult.success(list);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + in);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        o.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }
}
