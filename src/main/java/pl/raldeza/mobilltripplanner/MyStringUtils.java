/*
 * String and number helpers: finding substrings, pulling a number out of free text, formatting
 * floats and currency amounts, turning HTML into plain text and splitting a URL query into decoded
 * parameters. The two number parsers walk the text one character at a time. They keep only digits
 * and the first comma or dot, and they cap both the integer part and the number of decimals. The
 * currency helpers depend on the locale passed in; getPolishLocale supplies the one MyDateUtils
 * uses.
 */
package pl.raldeza.mobilltripplanner;

import android.os.Build;
import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class MyStringUtils {

    /**
     * Returns -1 when the string has no space, as indexOf does.
     */
    public static int findSpacePosition (String string) {
        return getPositionOfString(string, " ");
    }

    public static int findLastSpacePosition (String string) {
        return getLastPositionOfString(string, " ");
    }

    public static int getPositionOfString(String mainString, String occurence) {
        return mainString.indexOf(occurence);
    }

    public static int getLastPositionOfString(String mainString, String occurence) {
        return mainString.lastIndexOf(occurence);
    }

    /**
     * Keeps only digits and turns the first comma or dot into a dot; later ones are skipped. The text before the first
     * separator is capped at 5 characters, and reading stops after two digits past a separator.
     * For example, "12345678" with digitNumberToDelete 2 gives "12345", then "123", which is
     * 123.0. "3,456" gives 3.45.
     */
    public static float getNumberFromString (String string, int digitNumberToDelete) {
        String number = "";
        boolean isComa = false;
        boolean isFloatTooBig = false;
        int numbersAfterComaOrDot = 0;

        for (char c : string.toCharArray()) {
            if (Character.isDigit(c)) {
                // Zabezpieczenie przed maksymalnym rozmiarem floata
                if (!isFloatTooBig || isComa) {
                    number += c;
                }

                if (isComa) {
                    numbersAfterComaOrDot++;
                }

                if (number.length() == 5) {
                    isFloatTooBig = true;
                }
            }

            // Pierwszy przecinek lub kropka dodaje kropkę
            if ((c == ',' || c == '.') && !isComa) {
                isComa = true;
                number += ".";
            }

            // Checked after every character, so at most two decimals are kept: "1.999" gives 1.99.
            if (numbersAfterComaOrDot == 2) {
                break;
            }
        }

        // Checks the original text, not the collected digits, so a comma or dot anywhere in it
        // turns the trim off.
        if (!string.contains(",") && !string.contains(".") && number.length() > digitNumberToDelete) {
            number = number.substring(0, (number.length() - digitNumberToDelete));
        }

        // Text with no digits and no separator gives 0.
        return (number.length() > 0) ? Float.valueOf(number ) : 0;
    }

    /**
     * Counts the characters after the dot in Float.toString: 2.5f gives "2.5" and 1, and 3.25f
     * gives 2. Text without a separator, such as "NaN", gives 0.
     */
    public static int getNumberOfDigitsAfterComaOrDot(float currentNumber) {
        int indexOfFound = 0;
        if(("" + currentNumber).contains(",") || ("" + currentNumber).contains(".")) {
            indexOfFound = ("" + currentNumber).indexOf(",");
            if(indexOfFound == -1) {
                indexOfFound = ("" + currentNumber).indexOf(".");
            }
            if(indexOfFound != -1) {
                return (("" + currentNumber).substring(indexOfFound ).length() - 1);
            }
        }
        return indexOfFound;
    }

    public static String currentFloatToString(float currency, boolean replaceDotWithComa) {
        // Concatenation uses Float.toString, which always writes a dot, so a comma only appears
        // through the replacement below.
        String currentString = "" + currency;
        if(replaceDotWithComa) {
            currentString = currentString.replaceAll("\\.", ",");
        }

        int numberOfDigits = MyStringUtils.getNumberOfDigitsAfterComaOrDot(currency);
        // One decimal is padded to two, so 2.5f becomes "2.50" or "2,50"; 3.25f is left as it is.
        if(numberOfDigits == 1) {
            currentString += "0";
        }
        return currentString;
    }

    public static double getCurrencyDoubleFromString (String string) {
        String number = "";
        boolean isComa = false;
        boolean isFloatTooBig = false;
        int numbersAfterComaOrDot = 0;

        for (char c : string.toCharArray()) {
            // Digits are taken while the integer part has fewer than 12 characters, and after a
            // separator they are always taken until two decimals are read.
            if (Character.isDigit(c) && !isFloatTooBig || isComa && Character.isDigit(c)) {
                number += c;
                if(!isFloatTooBig && number.length() >= 12){
                    isFloatTooBig = true;
                }
                if (isComa) {
                    numbersAfterComaOrDot++;
                    // Stops at the second decimal: "1,50 zł" gives "1.50", which is 1.5.
                    if (numbersAfterComaOrDot == 2) {
                        break;
                    }
                }
            }

            // Jeśli spotka pierwszy przecinek lub kropkę
            if ((c == ',' || c == '.') && !isComa) {
                isComa = true;
                number += ".";
            }
        }

        // Without a separator the last two digits become the fractional part, so "12345" becomes
        // "123.45", while "99" stays 99.
        if (number.length() > 2 && !isComa) {
            number = number.substring(0, number.length() - 2) + "." + number.substring(number.length() - 2);
        }

        double parsedCurrency=0;

        if (!number.isEmpty()) {
            try {
                parsedCurrency = Double.valueOf(number);
            } catch (Exception exception) {

            }
        }

        return parsedCurrency;
    }

    /**
     * A new Locale is created on every call.
     */
    public static Locale getPolishLocale() {
        return new Locale("pl", "PL");
    }

    public static String getCurrencySymbol (Locale locale) {
        // Currency.getInstance throws IllegalArgumentException when the locale's country has no
        // supported currency.
        Currency currency = Currency.getInstance(locale);
        return currency.getSymbol();
    }

    public static Currency getCurrency (Locale locale) {
        Currency currency = Currency.getInstance(locale);
        return currency;
    }

    public static String doubleToCurrencyString (double number, Locale locale) {
        // No grouping separators and at most two fractional digits, so 1234.567 appears as 1234.57
        // with the locale's currency symbol and decimal sign.
        NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(2);
        return nf.format(number);
    }

    public static boolean isMoreThanOneComma(String string) {
        int comaIndex = getPositionOfString(string, ",");
        int lastComaIndex = getLastPositionOfString(string, ",");
        // True only when the first and last comma are at different positions: "1,2,3" gives true,
        // while "1,2" and "12" give false.
        return comaIndex != -1 && comaIndex != lastComaIndex;
    }

    public static String reverseString(String string) {
        return new StringBuilder(string).reverse().toString();
    }

    public static String fromHtmlToString (String htmlString) {
        // The overload that takes a mode exists from API 24; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(htmlString).toString();
        }
    }

    public static String replaceHTMLToSpaces(String tags) {
        System.out.println(tags);
        // Removes tab characters and the literal two-character text "\t", then turns runs of
        // newlines and backslash-n escapes into a blank-line break.
        String test = tags.replaceAll("\\t", "").replaceAll("\\\\t", "")
                .replaceAll("\\n+", "\n\n").replaceAll("\\\\n+", "\n\n")
                .replaceAll("\\n", "\n").replaceAll("\\\\n", "\n");
        return test;
    }

    public static Map<String, String> getParamsFromURL(URL url) {
        // LinkedHashMap keeps the parameters in query order; a repeated key keeps only its last
        // value.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            try {
                // Splits at the first '=', so "a=b=c" yields key "a" and value "b=c". Both halves
                // are URL-decoded, so "x%20y" becomes "x y".
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On a decoding failure the whole result is null rather than a partial map.
                query_pairs = null;
                break;
            }
        }

        return query_pairs;
    }
}
