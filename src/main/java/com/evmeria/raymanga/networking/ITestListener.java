package com.evmeria.raymanga.networking;

import java.util.List;

/**
 * Receives every address's result once all are scored, highest first.
 */
public interface ITestListener {
    /**
     * @param resultList sorted from good to bad
     */
    void onResult(List<TestResult> resultList);
}
