package cn.calsaza.nativeui.common.error;

/**
 * An error handed to a callback instead of thrown. One made from a Throwable has code -1 and the
 * throwable's message, and keeps the throwable.
 */
public class NoThrowError implements HNError {

    private final int code;
    private final String msg;
    private final Throwable throwable;

    public NoThrowError(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.throwable = null;
    }

    public NoThrowError(Throwable throwable) {
        this.code = -1;
        this.msg = throwable.getMessage();
        this.throwable = throwable;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String msg() {
        return msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
