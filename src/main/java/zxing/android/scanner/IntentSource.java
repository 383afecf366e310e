/*
 * Fixed set of four source constants, with NONE standing for no source.
 */
package zxing.android.scanner;

enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
