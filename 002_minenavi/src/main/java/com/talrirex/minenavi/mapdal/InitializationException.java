/*
 * A checked exception for initialization failures; each of its four constructors passes its
 * message and cause straight to Exception.
 */
package com.talrirex.minenavi.mapdal;

public final class InitializationException extends Exception { // 初始化的异常
    /**
     * A fixed value keeps serialized instances readable as long as the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    public InitializationException() {
        super();
    }

    public InitializationException(String detailMessage) {
        super(detailMessage);
    }

    public InitializationException(Throwable throwable) {
        super(throwable);
    }

    public InitializationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
