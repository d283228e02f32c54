package com.dorrerio.tsdb.dto.db;

import java.util.ArrayList;
import java.util.List;

/**
 * QueryDTO contains all query parameters 
 * or tags that are received from the 
 * front end which further will sent to 
 * the database module based on the database mapping
 *
 */
public class QueryDTO{

    private String name; // metric - tag - kpi name.
    private ComputeDTO compute;
    private List<String> groupby; 
    private String sortby;
    private SearchDTO search; 
    private List<FilterDTO> filter; 
    private int limit;
    private int dbId;
    private RollUpDTO rollup;
    private int frequency;
   
    //this is default constructor
    public QueryDTO () {
       // Every query made here starts with a frequency of 60 until setFrequency replaces it,
       // unlike limit and dbId, which start at 0.
       frequency = 60;
    }
   
   public int getFrequency() {
      return frequency;
   }

   public void setFrequency(int frequency) {
      this.frequency = frequency;
   }

   /**
    * This method provide name of metrics
    * 
    * @return
    */
    public String getName() {
        return name;
    }

    /**
     * This method provide object of compute dto
     * 
     * @return
     */
    public ComputeDTO getCompute() {
        return compute;
    }

    /**
     * This method provides groupBy object
     * 
     * @return
     */
    public List<String> getGroupby() {
        return groupby;
    }

    /**
     * This method provides string object of sortBy
     * 
     * @return
     */
    public String getSortby() {
        return sortby;
    }

    /**
     * This method provides object of SearchDTO
     * 
     * @return
     */
    public SearchDTO getSearch() {
        return search;
    }

    /**
     * This method provides List of FilterDTO objects
     * 
     * @return
     */
    public List<FilterDTO> getFilter() {
        return filter;
    }

    /**
     * This method provides limit or Rows
     * 
     * @return
     */
    public int getLimit() {
        return limit;
    }

    /**
     * This method set name of metrics
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This method set object of COmputeDTO
     * 
     * @param compute
     */
    public void setCompute(ComputeDTO compute) {
        this.compute = compute;
    }

    /**
     * This method set groupBy
     * 
     * @param groupby
     */
    public void setGroupby(List<String> groupby) {
        // A null group-by list becomes an empty list, so getGroupby never returns null once this
        // setter has run. Before any call the field is still null.
        if (groupby == null)
          groupby = new ArrayList<String>();
        this.groupby = groupby;
    }

    /**
     * This method set sortBy
     * 
     * @param sortby
     */
    public void setSortby(String sortby) {
        this.sortby = sortby;
    }

    /**
     * This method set Object of SearchDTO
     * 
     * @param search
     */
    public void setSearch(SearchDTO search) {
        this.search = search;
    }

    /**
     * This method set List of FilterDTO object
     * 
     * @param filter
     */
    public void setFilter(List<FilterDTO> filter) {
        // Unlike setGroupby, null is stored as given here, so readers of getFilter must allow for
        // null.
        this.filter = filter;
    }

    /**
     * This method set limit or rows
     * 
     * @param limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getDbId() {
      return dbId;
   }

   public void setDbId(int dbId) {
      this.dbId = dbId;
   }
   
   public RollUpDTO getRollup() {
      return rollup;
   }

   public void setRollup(RollUpDTO rollup) {
      this.rollup = rollup;
   }

   @Override
    public String toString() {
        // Frequency is not printed, so two queries that differ only in frequency give the same
        // text.
        return "QueryDTO [name=" + name + ", compute=" + compute + ", groupby=" + groupby + ", sortby=" + sortby + ", search=" + search + ", filter=" + filter + ", limit=" + limit + ", dbId=" + dbId + ", rollup=" + rollup + "]";
    }
}
