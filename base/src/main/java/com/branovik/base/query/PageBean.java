/*
 * Page number and page size for a query; the no-argument form starts at page 1 with 10 rows.
 */
package com.branovik.base.query;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PageBean {
    private Integer page = 1;
    private Integer pageSize = 10;

    public PageBean(Integer page, Integer pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
