/*
 * Declares BaseApiServer, a class with no fields, constructors or methods of its own.
 */
package com.lanvitor.hnc.mvp.data.api;

public class BaseApiServer {
}
