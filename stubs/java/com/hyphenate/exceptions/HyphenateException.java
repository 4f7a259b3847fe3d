package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate chat SDK's HyphenateException: thrown when a message attribute that is
 * read is missing or of another type.
 */
public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
