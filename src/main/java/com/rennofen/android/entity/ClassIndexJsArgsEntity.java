/*
 * Holds a class key and a class name as one argument object.
 */
package com.rennofen.android.entity;

public class ClassIndexJsArgsEntity {

    public String classKey;
    public String className;

}
