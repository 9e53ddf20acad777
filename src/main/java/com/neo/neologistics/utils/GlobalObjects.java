/*
 * Lazily created singleton; the synchronized getInstance guarantees one instance even on
 * concurrent first calls, and the private constructor blocks direct creation.
 */
package com.neo.neologistics.utils;

public class GlobalObjects {

    private static GlobalObjects instance;

    // global objects
    private String userIdString;
    private String gcmRegestrationIdString;
    private String cabIdString;

    private GlobalObjects(){}

    public static synchronized GlobalObjects getInstance(){
        if(instance==null){
            instance=new GlobalObjects();
        }
        return instance;
    }



}
