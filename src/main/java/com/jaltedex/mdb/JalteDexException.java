/*
 * Checked exception that carries an integer error code, which toString prints in place of any
 * message.
 */
package com.jaltedex.mdb;

/**
 * JalteDex exception definition
 */
public class JalteDexException extends Exception {
    /**
     * Stays 0 when the no-argument or message constructor is used.
     */
    private int errorCode;

    public JalteDexException() {
        super();
    }
    public JalteDexException(String message) {
        super(message);
    }

    public JalteDexException(int code) {
        errorCode = code;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder("JalteDexException{");
        sb.append(errorCode);
        sb.append('}');
        return sb.toString();
    }
}
