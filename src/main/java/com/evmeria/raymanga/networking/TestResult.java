/*
 * Pairs an address with its score; natural ordering compares the other score against this one, so
 * higher scores sort first.
 */
package com.evmeria.raymanga.networking;

public class TestResult implements Comparable<TestResult> {
    public String address;
    public int score;

    public TestResult(String address, int score) {
        this.address = address;
        this.score = score;
    }

    @Override
    public int compareTo(TestResult result) {
        return Integer.compare(result.score, this.score);
    }
}
