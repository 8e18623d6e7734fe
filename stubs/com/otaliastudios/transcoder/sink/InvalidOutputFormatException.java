package com.otaliastudios.transcoder.sink;

/** Stand-in for the transcoder's exception for an output track in a format it cannot write. */
public class InvalidOutputFormatException extends RuntimeException {
    public InvalidOutputFormatException(String message) {
        super(message);
    }
}
