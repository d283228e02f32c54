package com.dorrerio.dashMon.dataProcessing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ****************************************************************************************
 * Extrapolation: placeholder class; it only shows how instance and static methods are called.
 * ****************************************************************************************
 */
public class Extrapolation {
    private static final Logger log = LogManager.getLogger(Extrapolation.class);



    // Instance method
    public void instanceMethod() {
    }

    // Static method
    public static void staticMethod() {
    }

    /**
     * Calls both empty methods once. It prints nothing and exits normally.
     */
    public static void main(String[] args) {
        // Create instance to call instance method
        Extrapolation obj = new Extrapolation();
        obj.instanceMethod();

        // Call static method using class name
        Extrapolation.staticMethod();
    }
}
