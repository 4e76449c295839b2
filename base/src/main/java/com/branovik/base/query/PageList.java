/*
 * One page of results for the client: its rows, the total count, the current page number and the
 * page size.
 */
package com.branovik.base.query;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PageList<T> {
    private List<T> rows;
    private long total;
    private long page;
    private long pageSize;

    /**
     * Copies the records and counts from a page that the query has already filled.
     */
    public PageList(IPage<T> iPage) {
        this.rows = iPage.getRecords();
        this.total = iPage.getTotal();
        this.page = iPage.getCurrent();
        this.pageSize = iPage.getSize();
    }
}
