package com.brideno.helper;

/**
 * Told which button of a terms screen was pressed; the argument names the class that opened it.
 */
public interface ListenerTermActions {

    void onClickAccept(String classNameParent);

    void onClickDecline(String classNameParent);
}
