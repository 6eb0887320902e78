package net.sf.andpdf.refs;

/**
 * Holds the reader's keep-caches setting, which the reader sets from its intent.
 */
public class HardReference {

    public static boolean sKeepCaches;
}
