/*
 * Wraps one page of results together with the total element count and the page request that
 * produced it, and works out paging facts from these. The offset, the page count and the first,
 * last, previous and next checks all read the request's 1-based number and size, so pageRequest
 * must be set before any of them is called. isLastPage and hasNextPage both rely on
 * getTotalPagesCount.
 */
package com.alsalio.sf.lang.data;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 分页结果的封装类，包含本页数据，页面请求类，总数等信息.
 */
@Getter
@Setter
public class PageResult<V> implements Serializable {
    private static final long serialVersionUID = -7818043689327534633L;

    private static final int FIRST_OFFSET = 0;

    private static final int FIST_NUMBER = 1;

    private int totalElementsCount;

    private PageRequest pageRequest;

    private List<V> elements;

    public PageResult() {

    }

    public PageResult(int totalCount, PageRequest page, List<V> elements) {
        totalElementsCount = totalCount;
        pageRequest = page;
        this.elements = elements;
    }

    public boolean hasElements() {
        return elements != null && !elements.isEmpty();
    }

    /**
     * 取得当前显示结果的开始索引.
     */
    public int getOffset() {
        // Pages are numbered from 1. Page 1 starts at 0 and page n at (n-1)*size, e.g. size 10,
        // page 3 gives 20.
        return pageRequest.getNumber() == FIST_NUMBER ? FIRST_OFFSET : (pageRequest.getNumber() - FIST_NUMBER)
                * pageRequest.getSize();

    }

    /**
     * 取得总页数.
     */
    public int getTotalPagesCount() {
        // Rounds up and counts an empty result as one page: 25 items at size 10 give 2 remainder
        // 5, so 3 pages; 20 items give exactly 2; 0 items give 1. A size of 0 throws
        // ArithmeticException.
        int totalPage = totalElementsCount / pageRequest.getSize();
        int totalPageMod = totalElementsCount % pageRequest.getSize();
        if (totalPage == 0 || totalPageMod != 0) {
            totalPage++;
        }
        return totalPage;
    }

    /**
     * 取得本页是否在第一页.
     */
    public boolean isFirstPage() {
        return pageRequest.getNumber() == FIST_NUMBER;
    }

    /**
     * 取得本页是否在最后一页.
     */
    public boolean isLastPage() {
        // With no elements the total is 1, so page 1 is both the first and the last page.
        return pageRequest.getNumber() == getTotalPagesCount();
    }

    /**
     * 取得是否这有前一页.
     */
    public boolean hasPreviousPage() {
        return pageRequest.getNumber() > FIST_NUMBER;
    }

    /**
     * 取得是否这有后一页.
     */
    public boolean hasNextPage() {
        return pageRequest.getNumber() < getTotalPagesCount();
    }
}
