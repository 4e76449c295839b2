/*
 * Jackson helpers sharing one configured ObjectMapper. toJson, toBean and toJsonNode throw on
 * failure, toJsonString swallows the failure, and getString reads one text field from a parsed
 * tree.
 */
package com.branovik.base.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;

public class JsonUtil {

    /**
     * Configured once and then only read, which Jackson allows across threads. Java time values
     * are written as ISO text rather than numbers, and unknown properties in input are skipped
     * rather than causing a failure.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static String toJson(Object o) throws IOException {
        return MAPPER.writeValueAsString(o);
    }

    /**
     * Like toJson, but answers null where the object can't be written.
     */
    public static String toJsonString(Object o) {
        try {
            return toJson(o);
        } catch (IOException e) {
            return null;
        }
    }

    public static <T> T toBean(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static JsonNode toJsonNode(String json) throws IOException {
        return MAPPER.readTree(json);
    }

    public static String getString(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        // A missing field and a JSON null both give null; any other value gives its text, so the
        // number 5 becomes "5".
        return value == null || value.isNull() ? null : value.asText();
    }
}
