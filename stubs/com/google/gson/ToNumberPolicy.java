package com.google.gson;

import com.google.gson.internal.LazilyParsedNumber;

import java.io.IOException;

import unnamed.JsonReader;
import unnamed.ToNumberStrategy;

/**
 * Stand-in for Gson's ToNumberPolicy, shadowing gson's: the tree hands it to its own number-strategy type, which
 * gson's enum does not implement. Only the lazily parsed policy is used.
 */
public enum ToNumberPolicy implements ToNumberStrategy {
    LAZILY_PARSED_NUMBER {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            return new LazilyParsedNumber(in.nextString());
        }
    }
}
