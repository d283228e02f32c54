package com.dorrerio.tsdb.dto.db;

/**
 * Roll-up part of a query; QueryDTO only holds it.
 */
public class RollUpDTO {

}
