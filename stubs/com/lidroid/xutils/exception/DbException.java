// Stand-in for xUtils 2 DbException: the checked error of every DbUtils read and write.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
