package com.dorrerio.tsdb.dto.db;

/**
 * Filter part of a query; QueryDTO only holds it.
 */
public class FilterDTO {

}
