package com.adjust.sdk;

/** Stand-in for a failed Adjust session (see {@link Adjust}); this stand-in never fails one. */
public class AdjustSessionFailure {
}
