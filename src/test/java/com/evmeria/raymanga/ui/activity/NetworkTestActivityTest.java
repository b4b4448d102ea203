package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The image-server speed test downloads the test images from each image host of the stub
 * server and lists the hosts again, best score first; a host that fails comes last.
 */
public class NetworkTestActivityTest extends AppTestCase {

    @Test
    public void startListsHostsSortedByScore() {
        mServer.setHostDown("img2.comicsite.example", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkTestActivity.class);
        NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class, intent).setup().get();
        TextView log = activity.findViewById(R.id.tv_network_test_log);
        assertEquals("http://img1.comicsite.example/\nhttp://img2.comicsite.example/\n"
                + "http://img3.toonhost.example/\nhttp://img.comicsite.example/\n", log.getText().toString());

        TestServer.click(activity.findViewById(R.id.btn_network_test_start));
        assertEquals("testing", log.getText().toString());
        TestServer.waitUntil(() -> log.getText().toString().contains("after:"));

        String[] after = log.getText().toString().split("after:\n")[1].split("\n");
        assertEquals(4, after.length);
        // Three downloads of 10000 points each, less the milliseconds they took.
        assertTrue(after[0], Integer.parseInt(after[0].split("score:")[1]) > 20000);
        assertTrue(after[3], after[3].startsWith("http://img2.comicsite.example/,  score:"));
        assertTrue(after[3], Integer.parseInt(after[3].split("score:")[1]) <= 0);
    }
}
