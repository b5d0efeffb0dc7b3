/*
 * Declares the AssortmentApi interface, which has no methods and so defines no requests.
 */
package com.lanvitor.hnc.mvp.data.api;

public interface AssortmentApi {
}
