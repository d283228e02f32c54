package com.dorrerio.tsdb.dto.db;

/**
 * Search part of a query; QueryDTO only holds it.
 */
public class SearchDTO {

}
