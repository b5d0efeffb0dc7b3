/*
 * Empty Serializable base class with no fields; HomepageNewFind extends it.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;

public class BaseEntity implements Serializable {

}
