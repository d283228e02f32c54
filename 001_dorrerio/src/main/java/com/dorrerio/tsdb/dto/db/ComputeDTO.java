package com.dorrerio.tsdb.dto.db;

/**
 * Compute part of a query; QueryDTO only holds it.
 */
public class ComputeDTO {

}
