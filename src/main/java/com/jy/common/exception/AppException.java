package com.jy.common.exception;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
