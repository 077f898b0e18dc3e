package com.adjust.sdk;

/** Stand-in for Adjust's log levels (see {@link Adjust}). */
public enum LogLevel {
    VERBOSE
}
