package com.lanvitor.hnc.mvp.di;

/**
 * Interface to be implemented by any class that exposes a component that wraps the injector.
 */
public interface HasComponent<C> {
    /**
     * Retrieves the component that wraps the injector.
     *
     * @return the component
     */
    C getComponent();
}
