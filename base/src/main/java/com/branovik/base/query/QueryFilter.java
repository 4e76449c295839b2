package com.branovik.base.query;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Paging, conditions and sorting of a query. A condition's property is a column name.
 */
@Data
public class QueryFilter<T> {
    private PageBean pageBean = new PageBean();
    private List<QueryField> querys = new ArrayList<>();
    private List<FieldSort> sorter = new ArrayList<>();

    @Data
    public static class QueryField {
        private String property;
        private Object value;
        private QueryOP operation = QueryOP.EQUAL;
    }

    @Data
    public static class FieldSort {
        private String property;
        private String direction = "ASC";
    }

    public enum QueryOP {
        EQUAL, LIKE
    }
}
