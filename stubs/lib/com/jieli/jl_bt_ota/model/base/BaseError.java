package com.jieli.jl_bt_ota.model.base;

/** Stand-in (JieLi OTA, not served): an error code with its message, as the RCSP module's. */
public class BaseError extends com.jieli.jl_rcsp.model.base.BaseError {
    public BaseError(int code, String message) {
        super(code, message);
    }
}
