/*
 * Stand-in for Facebook Audience Network's Ad: what its listener callbacks name.
 */
package com.facebook.ads;

/**
 * Unlike the real interface, declares no methods such as destroy.
 */
public interface Ad {
}
