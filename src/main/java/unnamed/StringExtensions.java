/*
 * Static string helpers mirroring Kotlin text functions: UTF-8 conversion, prefix, suffix and
 * region tests with optional case folding, null-aware case-insensitive equality, repetition and
 * replacement. The case-insensitive checks go through String.regionMatches, which returns false
 * instead of throwing when a range falls outside either string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.text.StringsKt;

public abstract class StringExtensions extends LongParser {
    public StringExtensions() {
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return bytes;
    }

    public static boolean endsWithIgnoreCaseIf(String text, String suffix, boolean ignoreCase) {
        boolean result;
        if (!ignoreCase) {
            result = text.endsWith(suffix);
        } else {
            // A suffix longer than the text gives a negative offset, so regionMatches returns
            // false; text a with suffix abc gives offset -2.
            int offset = text.length() - suffix.length();
            int suffixLength = suffix.length();
            result = text.regionMatches(true, offset, suffix, 0, suffixLength);
        }

        return result;
    }

    public static boolean equalsIgnoreCaseNullable(String text, String other) {
        boolean result;
        if (text == null) {
            // Two nulls are equal; a non-null text against null gives false, since
            // equalsIgnoreCase returns false for null.
            result = other == null;
        } else {
            result = text.equalsIgnoreCase(other);
        }

        return result;
    }

    public static boolean regionMatchesIf(int thisOffset, int otherOffset, int length, String text, String other,
            boolean ignoreCase) {
        boolean result;
        if (!ignoreCase) {
            result = text.regionMatches(thisOffset, other, otherOffset, length);
        } else {
            result = text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
        }

        return result;
    }

    public static String repeat(int count, CharSequence text) {
        if (count < 0) {
            String message = "Count 'n' must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message.toString());
        } else {
            String result;
            switch (count) {
                case 0:
                    result = "";
                    break;
                case 1:
                    result = text.toString();
                    break;
                default:
                    // A one-character text is written into a char array of exactly count chars.
                    // Longer text is appended count times into a builder presized to length times
                    // count, so count 3 of ab gives capacity 6 and ababab.
                    switch (text.length()) {
                        case 0:
                            result = "";
                            return result;
                        case 1:
                            char single = text.charAt(0);
                            char[] chars = new char[count];

                            for (int index = 0; index < count; index++) {
                                chars[index] = single;
                            }

                            result = new String(chars);
                            break;
                        default:
                            StringBuilder builder = new StringBuilder(text.length() * count);
                            int iteration = 1;
                            if (1 <= count) {
                                while (true) {
                                    builder.append(text);
                                    if (iteration == count) {
                                        break;
                                    }

                                    ++iteration;
                                }
                            }

                            result = builder.toString();
                    }
            }

            return result;
        }
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        String result = text.replace(oldChar, newChar);
        return result;
    }

    // Replaces every occurrence of oldValue; an empty oldValue advances one character per match.
    public static String replaceText(String text, String oldValue, String newValue) {
        // When oldValue is absent, the same text object is returned unchanged.
        int index = StringsKt.indexOf(text, oldValue, 0, false);
        if (index < 0) {
            return text;
        }

        int oldLength = oldValue.length();
        // step is at least 1, so an empty oldValue still moves the search forward and the loop
        // ends; a non-empty oldValue skips past the whole match, so matches never overlap.
        int step = 1;
        if (oldLength >= 1) {
            step = oldLength;
        }

        // The hint is the length after one replacement; a negative value means int overflow, which
        // is reported as OutOfMemoryError.
        int newLengthHint = text.length() - oldLength + newValue.length();
        if (newLengthHint < 0) {
            throw new OutOfMemoryError();
        }

        StringBuilder builder = new StringBuilder(newLengthHint);
        int start = 0;
        while (true) {
            // Each pass copies the text from the previous match end up to this match, then the
            // replacement; replacing a with xy in banana appends b+xy, n+xy, n+xy, then the empty
            // tail, giving bxynxynxy.
            builder = builder.append(text, start, index).append(newValue);
            start = index + oldLength;
            // With an empty oldValue the final match is at text.length(), which ends the search;
            // replacing the empty string with - in ab gives -a-b-.
            if (index < text.length()) {
                index = StringsKt.indexOf(text, oldValue, index + step, false);
                if (index > 0) {
                    continue;
                }
            }

            return builder.append(text, start, text.length()).toString();
        }
    }

    public static boolean startsWithAt(int startIndex, String text, String prefix, boolean ignoreCase) {
        boolean result;
        if (!ignoreCase) {
            // Both startsWith with an offset and the regionMatches path return false for a
            // negative or too large startIndex.
            result = text.startsWith(prefix, startIndex);
        } else {
            int prefixLength = prefix.length();
            result = regionMatchesIf(startIndex, 0, prefixLength, text, prefix, ignoreCase);
        }

        return result;
    }

    public static boolean startsWithIf(String text, String prefix, boolean ignoreCase) {
        boolean result;
        if (!ignoreCase) {
            result = text.startsWith(prefix);
        } else {
            int prefixLength = prefix.length();
            result = regionMatchesIf(0, 0, prefixLength, text, prefix, ignoreCase);
        }

        return result;
    }
}
