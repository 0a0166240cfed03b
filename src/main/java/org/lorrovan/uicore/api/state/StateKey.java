/*
 * Typed keys for menu state, built only through the four static factories. Each factory pairs a
 * name and a non-null default with a parser from strings and a formatter back to strings. parse
 * and format just delegate to those functions, so bad input surfaces as the parser's or
 * formatter's exception.
 */
package org.lorrovan.uicore.api.state;

import java.util.Objects;
import java.util.function.Function;

/**
 * Typed state key with a name, a default value and a parser and formatter for its string form.
 */
public final class StateKey<T> {
    private final String name;
    private final T defaultValue;
    private final Function<String, T> parser;
    private final Function<T, String> formatter;

    private StateKey(String name, T defaultValue, Function<String, T> parser, Function<T, String> formatter) {
        // Blank names such as "  " are rejected along with null.
        if (name == null || name.isBlank()) throw new IllegalArgumentException("State key is empty");
        this.name = name;
        this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
        this.parser = parser;
        this.formatter = formatter;
    }

    public static StateKey<String> string(String name, String defaultValue) {
        return new StateKey<>(name, defaultValue, Function.identity(), Function.identity());
    }

    public static StateKey<Integer> integer(String name, int defaultValue) {
        // Integer.parseInt throws NumberFormatException on text such as "1.5" or "abc".
        return new StateKey<>(name, defaultValue, Integer::parseInt, String::valueOf);
    }

    public static StateKey<Double> decimal(String name, double defaultValue) {
        // NaN and infinities are refused for the default, for parsed text and for formatted
        // values; for example "1e400" parses to Infinity and then throws.
        if (!Double.isFinite(defaultValue)) throw new IllegalArgumentException("Default value must be finite");
        return new StateKey<>(name, defaultValue, raw -> {
            double parsed = Double.parseDouble(raw);
            if (!Double.isFinite(parsed)) throw new IllegalArgumentException("State value must be finite");
            return parsed;
        }, value -> {
            if (!Double.isFinite(value)) throw new IllegalArgumentException("State value must be finite");
            return String.valueOf(value);
        });
    }

    public static StateKey<Boolean> bool(String name, boolean defaultValue) {
        return new StateKey<>(name, defaultValue, raw -> {
            // Only true or false in any letter case pass, whereas Boolean.parseBoolean alone would
            // quietly turn "yes" into false.
            if (!"true".equalsIgnoreCase(raw) && !"false".equalsIgnoreCase(raw))
                throw new IllegalArgumentException("Invalid boolean state");
            return Boolean.parseBoolean(raw);
        }, String::valueOf);
    }

    public String name() { return name; }
    public T defaultValue() { return defaultValue; }

    public T parse(String raw) { return parser.apply(raw); }
    /**
     * A null value is rejected before the formatter runs.
     */
    public String format(T value) { return formatter.apply(Objects.requireNonNull(value, "value")); }
}
