/*
 * Holds the state of a rule table as passed between layers: search, sort, column headers, paging
 * and filter settings, plus the rows themselves. Values pass through the setters and getters
 * unchanged.
 */
package com.dorrerio.web.dto.alert.rule;

import com.dorrerio.web.dto.alert.Paginator;
import com.dorrerio.web.dto.alert.SearchInTable;
import com.dorrerio.web.dto.alert.SortInTable;
import com.dorrerio.web.dto.alert.TableFilters;
import com.dorrerio.web.dto.alert.TableHeaders;

import java.util.ArrayList;
import java.util.List;

public class TableRuleData {

    private SearchInTable search;
    private SortInTable sort;
    private List<TableHeaders> headers;
    private Paginator paginator;
    private TableFilters tableFilter;
    /**
     * Only this field starts non-null, so a fresh instance returns an empty list from getData and
     * callers can add rows straight away, until setData replaces it, possibly with null.
     */
    private ArrayList<Rule> data = new ArrayList<Rule>();

    public SearchInTable getSearch() {
        return search;
    }

    public void setSearch(SearchInTable search) {
        this.search = search;
    }

    public SortInTable getSort() {
        return sort;
    }

    public void setSort(SortInTable sort) {
        this.sort = sort;
    }

    public List<TableHeaders> getHeaders() {
        return headers;
    }

    public void setHeaders(List<TableHeaders> headers) {
        this.headers = headers;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    public void setPaginator(Paginator paginator) {
        this.paginator = paginator;
    }

    public TableFilters getTableFilter() {
        return tableFilter;
    }

    public void setTableFilter(TableFilters tableFilter) {
        this.tableFilter = tableFilter;
    }

    /**
     * Returns the live list, so rows added through it land directly in this object.
     */
    public ArrayList<Rule> getData() {
        return data;
    }

    public void setData(ArrayList<Rule> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints every field; unset settings appear as null and an untouched data list as [], for
        // example "TableRuleData [search=null, ..., data=[]]".
        StringBuilder builder = new StringBuilder();
        builder.append("TableRuleData [search=");
        builder.append(search);
        builder.append(", sort=");
        builder.append(sort);
        builder.append(", headers=");
        builder.append(headers);
        builder.append(", paginator=");
        builder.append(paginator);
        builder.append(", tableFilter=");
        builder.append(tableFilter);
        builder.append(", data=");
        builder.append(data);
        builder.append("]");
        return builder.toString();
    }

}
