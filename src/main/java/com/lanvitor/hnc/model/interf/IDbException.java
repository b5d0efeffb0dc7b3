/*
 * Listener that receives the Throwable raised by a database operation.
 */
package com.lanvitor.hnc.model.interf;

public interface IDbException {
    void onDbException(Throwable t);
}
