// Plain stand-in for the what3words offline SDK (not served): the SDK's own optional value; toString() shows a value in braces.
package com.what3words.javasdk;

import java.util.NoSuchElementException;

public final class Optional<T> {
    private final T value;

    private Optional(T value) { this.value = value; }

    static <T> Optional<T> of(T value) { return new Optional<>(value); }

    static <T> Optional<T> absent() { return new Optional<>(null); }

    public boolean isPresent() { return value != null; }

    public T get() {
        if (value == null) throw new NoSuchElementException("no value present");
        return value;
    }

    @Override
    public String toString() { return value != null ? "Optional{" + value + "}" : "Optional.absent()"; }
}
