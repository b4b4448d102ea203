/*
 * Shows a fixed list of image servers, one per line. When the start button is pressed, it runs
 * DownloadTest over those servers and three image file names. It then replaces the text with the
 * servers in their declared order, followed by each returned result's address and score in the
 * order of the returned list. The results callback sets the TextView, which Android only allows
 * from the main thread.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.networking.DownloadTest;
import com.evmeria.raymanga.networking.ITestListener;
import com.evmeria.raymanga.networking.TestResult;

import java.util.Arrays;
import java.util.List;

public class NetworkTestActivity extends Activity {
    private static final String TAG = "MixAdTestActivity";

    /**
     * Passed to DownloadTest and also printed as the "before" section in declared order, so
     * changing this order changes both.
     */
    private static final String[] IMAGE_SERVER_LIST = {
            "http://img1.comicsite.example/",
            "http://img2.comicsite.example/",
            "http://img3.toonhost.example/",
            "http://img.comicsite.example/",
    };

    /**
     * Passed to DownloadTest as the second list alongside the servers.
     */
    private static final String[] IMAGE_LIST = {"10K.jpg","50K.jpg","100K.jpg"};

    @BindView(R.id.tv_network_test_log)
    TextView mLogText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);
        ButterKnife.bind(this);
        showServerList(Arrays.asList(IMAGE_SERVER_LIST));
    }

    private void showServerList(List<String> serverList) {
        // The loop appends a newline after every address, so the text ends with an empty line; an
        // empty list leaves the view blank.
        mLogText.setText("");
        StringBuffer textBuffer=new StringBuffer();
        for (String s:serverList){
            textBuffer.append(s);
            textBuffer.append("\n");
        }
        mLogText.setText(textBuffer.toString());
    }


    @OnClick(R.id.btn_network_test_start)
    public void onLoadInterstitial1Clicked(View view) {
        // Stays on screen until onResult replaces it, so it remains if the test never calls back.
        mLogText.setText("testing");
        new DownloadTest().start(Arrays.asList(IMAGE_SERVER_LIST), Arrays.asList(IMAGE_LIST), new ITestListener() {
            @Override
            public void onResult(List<TestResult> testResultList) {
                mLogText.setText("");
                StringBuffer resultBuffer=new StringBuffer();
                resultBuffer.append("before:\n");
                for (String s:IMAGE_SERVER_LIST){
                    resultBuffer.append(s);
                    resultBuffer.append("\n");
                }
                resultBuffer.append("after:\n");
                // Each result becomes one line, e.g. an address followed by ",  score:" and its
                // score; an empty result list leaves the "after" section with only its header.
                for (TestResult result:testResultList){
                    resultBuffer.append(result.address);
                    resultBuffer.append(",  score:");
                    resultBuffer.append(result.score);
                    resultBuffer.append("\n");
                }
                mLogText.setText(resultBuffer.toString());
            }
        });
    }


}
