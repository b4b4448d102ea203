/*
 * Checks RegexUtils' password and e-mail rules on their boundary cases; both return false for
 * null.
 */
package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The password and e-mail rules the login, register, change- and reset-password screens check
 * before they send anything.
 */
public class RegexUtilsTest extends AppTestCase {

    @Test
    public void passwordMustHave6To16Characters() {
        // The 16-character string of letters, digits and symbols passes, while 5 characters, 17
        // characters and the empty string fail.
        assertTrue(RegexUtils.isPasswordValid("abc123"));
        assertTrue(RegexUtils.isPasswordValid("Ab_1!@#$%^&*()-+"));
        assertFalse(RegexUtils.isPasswordValid("abc12"));
        assertFalse(RegexUtils.isPasswordValid("abcdefghij1234567"));
        assertFalse(RegexUtils.isPasswordValid(""));
        assertFalse(RegexUtils.isPasswordValid(null));
    }

    @Test
    public void emailNeedsNameAtDomainDotSuffix() {
        // Dots and a plus sign in the name and a multi-part domain pass; a domain without a dotted
        // suffix, a missing at sign and a space all fail.
        assertTrue(RegexUtils.isEmailValid("reader@comicsite.example"));
        assertTrue(RegexUtils.isEmailValid("first.last+tag@mail.co.id"));
        assertFalse(RegexUtils.isEmailValid("reader@comicsite"));
        assertFalse(RegexUtils.isEmailValid("reader.comicsite.example"));
        assertFalse(RegexUtils.isEmailValid("read er@comicsite.example"));
        assertFalse(RegexUtils.isEmailValid(null));
    }
}
