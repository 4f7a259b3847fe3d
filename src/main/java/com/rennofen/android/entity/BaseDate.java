/*
 * Empty base that makes subclasses Serializable, so BundleHelper stores them with putSerializable.
 */
package com.rennofen.android.entity;

import java.io.Serializable;

public class BaseDate implements Serializable{
}
