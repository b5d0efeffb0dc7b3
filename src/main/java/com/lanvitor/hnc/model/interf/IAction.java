/*
 * Callback contract for a parameterless action, run through doAction().
 */
package com.lanvitor.hnc.model.interf;

public interface IAction {
    public void doAction();
}
