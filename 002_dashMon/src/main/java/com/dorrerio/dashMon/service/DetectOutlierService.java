/*
 * Declares an empty service class with no fields or methods.
 */
package com.dorrerio.dashMon.service;

public class DetectOutlierService 
{
}
