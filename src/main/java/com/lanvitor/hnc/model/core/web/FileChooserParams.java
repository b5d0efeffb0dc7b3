/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvitor.hnc.model.core.web;

public class FileChooserParams {
}
