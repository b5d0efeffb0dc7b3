/*
 * Dagger scope annotation, kept at runtime, for application-lifetime bindings.
 */
package com.lanvitor.hnc.mvp.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PreApplication {
}
