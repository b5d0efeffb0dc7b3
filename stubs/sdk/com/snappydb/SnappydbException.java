// Stand-in for the SnappyDB key-value store (its served build only carries Android native libraries).
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }
}
