/*
 * Wraps the SQL error or the unsupported-class error raised by DbHelperImpl.
 */
package cn.norvobex.wggnlf.support.db;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
