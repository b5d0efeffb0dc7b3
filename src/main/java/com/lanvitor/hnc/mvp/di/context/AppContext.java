/*
 * Marks an injected Context as the application-wide one, and keeps the mark visible at runtime.
 */
package com.lanvitor.hnc.mvp.di.context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppContext {}
