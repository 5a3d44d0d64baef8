// Small working replacement for the xUtils 2 library (not served by any registry): the checked
// exception of DbUtils, written for this app's callers.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
