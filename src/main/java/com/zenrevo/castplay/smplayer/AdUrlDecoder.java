/*
 * Offers a single static decode that throws IllegalStateException on every call, whatever the
 * input.
 */
package com.zenrevo.castplay.smplayer;

/**
 * Turns the hidden ad-switch address back into its bytes. This build holds neither the hidden
 * address nor the way to read it, so it always throws and the splash logs that.
 */
public class AdUrlDecoder {
    /**
     * No byte array is ever returned, so every caller must handle the exception.
     */
    public static byte[] decode(String hidden) {
        throw new IllegalStateException("The ad-switch address is hidden in this build");
    }
}
