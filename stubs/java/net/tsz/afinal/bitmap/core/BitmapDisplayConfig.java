// Replacement for afinal's BitmapDisplayConfig, written from the app's callers: the app only passes
// it along to FinalBitmap.display (Config.bitmapConfig1, never set, so null), and reads no member of
// it. FinalBitmap shows with its own loading and fail images whatever config it gets.
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}
